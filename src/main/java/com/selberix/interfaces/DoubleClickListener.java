package com.selberix.interfaces;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * Separates single and double item clicks with a 300 ms window. onSingleClick is delayed by that
 * window, so a second tap can still turn the pair into a double click.
 */
public abstract class DoubleClickListener implements AdapterView.OnItemClickListener {

    /**
     * Cleared when a double click fires, so the single-click Runnable already posted for the first
     * tap does nothing.
     */
    private boolean nonDoubleClick = true;
    /**
     * 0 means no first tap is pending. Any other value is the elapsedRealtime of the first tap.
     */
    private long firstClickTime = 0;
    /**
     * Milliseconds, used both as the double-click limit and as the delay before a single click is
     * reported.
     */
    private final int DOUBLE_CLICK_TIMEOUT = 300;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Debouncing double-click here
        synchronized (this) {
            if (firstClickTime == 0) {
                // elapsedRealtime is used because it is not changed by adjustments to the wall
                // clock.
                firstClickTime = SystemClock.elapsedRealtime();
                nonDoubleClick = true;
            } else {
                // Taps at 1000 ms and 1200 ms give deltaTime 200, under 300, so a double click
                // fires. A gap of 300 or more does not.
                long deltaTime = SystemClock.elapsedRealtime() - firstClickTime;
                // Reset before the check, so a third tap always begins a new pair.
                firstClickTime = 0;
                if (deltaTime < DOUBLE_CLICK_TIMEOUT) {
                    nonDoubleClick = false;
                    onDoubleClick(position);
                    return;
                }
            }
            // Queued on the view's thread. It runs 300 ms later and reports a single click only if
            // no double click cleared the flag meanwhile and its tap is still the pending one.
            final long clickTime = firstClickTime;
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (nonDoubleClick && firstClickTime == clickTime) {
                        onSingleClick(position);
                        // Clears the pending first tap, so the next tap after a reported single
                        // click starts fresh.
                        firstClickTime = 0;
                    }
                }
            }, DOUBLE_CLICK_TIMEOUT);
        } // end of synchronized def
    }

    public abstract void onSingleClick(int position);

    public abstract void onDoubleClick(int position);
}
