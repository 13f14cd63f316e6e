/*
 * Declares the callbacks that a swipeable list view reports to its host: the swipe mode for each
 * row, the start, change and end of choice mode, rows opening, closing and moving, taps on front
 * and back views, dismissals, and reaching the first or last item.
 */
package com.selberix.expandableswipelistview;

public interface SwipeListViewListener {
    int onChangeSwipeMode(int position);

    void onChoiceChanged(int position, boolean selected);

    void onChoiceEnded();

    void onChoiceStarted();

    void onOpened(int position, boolean toRight);

    void onClosed(int position, boolean fromRight);

    void onListChanged();

    void onMove(int position, float x);

    void onStartOpen(int position, int action, boolean right);

    void onStartClose(int position, boolean right);

    void onClickFrontView(int position);

    void onClickBackView(int position);

    void onDismiss(int[] reverseSortedPositions);

    void onFirstListItem();

    void onLastListItem();
}
