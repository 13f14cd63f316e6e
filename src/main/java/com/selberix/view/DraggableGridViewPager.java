/*
 * A paged grid. Each adapter item becomes a direct child measured to one cell, and children are
 * laid out page after page along x. The view scrolls so that only the current page shows. Data
 * changes reach dataSetChanged through the registered observer, which reuses existing children and
 * clamps the current page. A horizontal move past the touch slop is intercepted, and on release
 * the grid turns one page when the swipe exceeds a quarter of the width. rowCount times colCount
 * is the page size used by measuring, layout and page counting.
 */
package com.selberix.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 分页网格：把adapter的各项按rowCount x colCount排成一页页的格子（格间距gridGap），只显示当前页，
 * 左右滑动翻页。点击/长按格子时回调AdapterView的监听（parent参数为null）。拖动重排未实现。
 */
public class DraggableGridViewPager extends ViewGroup {

    private int colCount = 2;
    private int rowCount = 2;
    private int gridGap = 0;
    private int currentItem = 0;

    private Adapter adapter;
    /**
     * A single observer instance, so setAdapter can unregister exactly the observer it registered.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    private OnPageChangeListener onPageChangeListener;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    private OnRearrangeListener onRearrangeListener;

    /**
     * Minimum horizontal movement, in pixels, before a gesture counts as a swipe; it comes from
     * the platform's scaled touch slop.
     */
    private final int touchSlop;
    private float downX;
    /**
     * Set once a move passes the slop. While it is true, onInterceptTouchEvent takes the gesture
     * away from the children.
     */
    private boolean dragging;

    public DraggableGridViewPager(Context context) {
        this(context, null);
    }

    public DraggableGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Both single-dimension setters go through setRowAndColumn, so clamping and relayout happen in
     * one place.
     */
    public void setColCount(int colCount) {
        setRowAndColumn(rowCount, colCount);
    }

    public void setRowCount(int rowCount) {
        setRowAndColumn(rowCount, colCount);
    }

    public void setGridGap(int gridGap) {
        this.gridGap = gridGap;
        requestLayout();
    }

    public void setRowAndColumn(int row, int col) {
        // Each dimension is at least 1, so getPageCount and the cell-size division never divide by
        // zero.
        this.rowCount = Math.max(1, row);
        this.colCount = Math.max(1, col);
        // Clamps the page to the new page count. With 10 items on page 2 of a 2x2 grid, switching
        // to 3x3 leaves 2 pages, so the page becomes 1.
        currentItem = Math.max(0, Math.min(currentItem, getPageCount() - 1));
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            // Detaches the old adapter so its later changes no longer rebuild this view.
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // Children built by the old adapter are discarded rather than offered as convertViews to
        // the new one.
        removeAllViews();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
            dataSetChanged();
        }
    }

    /**
     * 重新取adapter的各项视图，已有的子View作为convertView复用
     */
    private void dataSetChanged() {
        // Reached only with a non-null adapter: setAdapter checks for null, and the observer is
        // registered only on a non-null adapter.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Child i is offered back for item i. When the adapter returns a different view, that
            // view replaces child i at the same index.
            View convertView = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, convertView, this);
            if (child != convertView) {
                if (convertView != null) {
                    removeViewAt(i);
                }
                addView(child, i);
            }
            // Listeners are reset on every rebuild. They look up the position with indexOfChild
            // when clicked, so positions stay correct after children are replaced.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int position = indexOfChild(v);
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            child.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener == null) {
                        return false;
                    }
                    int position = indexOfChild(v);
                    return onItemLongClickListener.onItemLongClick(null, v, position, adapter.getItemId(position));
                }
            });
        }
        // Children beyond the new count are removed from the end; going from 7 items to 5 removes
        // children 6 and then 5.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        // With zero items getPageCount is 0, so min gives -1 and max lifts the page back to 0.
        currentItem = Math.max(0, Math.min(currentItem, getPageCount() - 1));
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnRearrangeListener(OnRearrangeListener onRearrangeListener) {
        this.onRearrangeListener = onRearrangeListener;
    }

    public int getPageCount() {
        int count = adapter == null ? 0 : adapter.getCount();
        int pageSize = rowCount * colCount;
        // Ceiling division: 5 items in a 2x2 grid give (5+3)/4 = 2 pages, and 0 items give 0
        // pages.
        return (count + pageSize - 1) / pageSize;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 切换到第page页（从0开始，超出范围时取最近的页）
     */
    public void setCurrentItem(int page) {
        currentItem = Math.max(0, Math.min(page, getPageCount() - 1));
        // Jumps without animation, since page p sits at x = p times the width. onPageSelected
        // fires even when the page did not change.
        scrollTo(currentItem * getWidth(), 0);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(currentItem);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The cell size goes negative when padding and gaps exceed the view's size; max keeps the
        // EXACTLY spec at 0.
        int cellWidth = Math.max(0, getCellWidth(width));
        int cellHeight = Math.max(0, getCellHeight(height));
        for (int i = 0; i < getChildCount(); i++) {
            // Every child, on any page, gets the same exact cell size, whatever its own layout
            // params ask for.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
    }

    private int getCellWidth(int width) {
        // Uses integer division. Width 400 with no padding, a gap of 10 and 3 columns gives
        // (400-20)/3 = 126, leaving 2 px unused.
        return (width - getPaddingLeft() - getPaddingRight() - gridGap * (colCount - 1)) / colCount;
    }

    private int getCellHeight(int height) {
        return (height - getPaddingTop() - getPaddingBottom() - gridGap * (rowCount - 1)) / rowCount;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 第p页排在横向偏移p个宽度处，滚动到当前页即只显示当前页
        int width = r - l;
        int cellWidth = getCellWidth(width);
        int cellHeight = getCellHeight(b - t);
        int pageSize = rowCount * colCount;
        for (int i = 0; i < getChildCount(); i++) {
            int page = i / pageSize;
            // Row-major order within a page: in a 2x2 grid, i = 6 lands on page 1, row 1, column
            // 0.
            int row = (i % pageSize) / colCount;
            int col = (i % pageSize) % colCount;
            // Page offset plus column position. Page 1 at width 400, with column 1, cell 126, gap
            // 10 and no padding, gives left = 400 + 136 = 536.
            int left = page * width + getPaddingLeft() + col * (cellWidth + gridGap);
            int top = getPaddingTop() + row * (cellHeight + gridGap);
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
        // Scrolls again after layout, so a change of size keeps the current page in view.
        scrollTo(currentItem * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts, so vertical moves never start a drag.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
        }
        // Until a drag starts, taps pass through to the children and their click listeners.
        // Returning true takes the rest of the gesture.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the down event; otherwise downX was already set
                // in onInterceptTouchEvent.
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // 横向滑过四分之一宽度时翻页
                float dx = ev.getX() - downX;
                // A negative dx means the finger moved left, so the next page is shown. At width
                // 400 the swipe must exceed 100 px, and swipes past the first or last page are
                // ignored.
                if (dx < -getWidth() / 4f && currentItem < getPageCount() - 1) {
                    setCurrentItem(currentItem + 1);
                } else if (dx > getWidth() / 4f && currentItem > 0) {
                    setCurrentItem(currentItem - 1);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Consumes every event, so ACTION_UP arrives here once this view owns the gesture.
        return true;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface OnRearrangeListener {
        void onRearrange(int oldIndex, int newIndex);
    }
}
