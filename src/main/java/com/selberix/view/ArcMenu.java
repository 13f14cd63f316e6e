/*
 * A ViewGroup menu whose first child toggles the others. Inflation wires up the clicks and hides
 * the items, and setOpen switches item visibility. onMeasure always reserves room for the full
 * stack, and onLayout stacks every child upward from the bottom-right, centred on the main
 * button's column.
 */
package com.selberix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 弹出式菜单：第一个子View是主按钮（放在右下角），其余子View是菜单项，依次叠放在主按钮上方。
 * 点击主按钮展开/收起菜单项；点击第i个菜单项（从1开始）回调OnMenuItemClickListener并收起。
 */
public class ArcMenu extends ViewGroup {

    /**
     * Changed only by the toggle and item clicks, through setOpen.
     */
    private boolean open = false;
    private OnMenuItemClickListener onMenuItemClickListener;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Listeners are attached only to children present at inflation, so children added later
        // get none.
        if (getChildCount() == 0) {
            return;
        }
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(!open);
            }
        });
        for (int i = 1; i < getChildCount(); i++) {
            // Copied into a final local so each listener reports its own index. Indexes start at 1
            // because index 0 is the main button.
            final int pos = i;
            View item = getChildAt(i);
            // Items start hidden, which matches open = false.
            item.setVisibility(View.GONE);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpen(false);
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onClick(v, pos);
                    }
                }
            });
        }
    }

    private void setOpen(boolean open) {
        this.open = open;
        for (int i = 1; i < getChildCount(); i++) {
            // A GONE item keeps its slot, because onMeasure and onLayout ignore visibility.
            getChildAt(i).setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 按展开后的大小测量，收起和展开时菜单占的位置相同
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            // Heights add up and width takes the maximum. A 60 px main button with two 40 px items
            // gives 140 px high and 60 px wide, before padding.
            height += child.getMeasuredHeight();
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        View main = getChildAt(0);
        // The x position of the main button's centre. Every child is centred on it, so narrower
        // items line up over the button.
        int centerX = r - l - getPaddingRight() - main.getMeasuredWidth() / 2;
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(centerX - w / 2, bottom - h, centerX - w / 2 + w, bottom);
            // The next child sits directly on top. With heights 60, 40, 40 and a bottom of 140,
            // the tops are 80, 40 and 0.
            bottom -= h;
        }
    }

    public interface OnMenuItemClickListener {
        void onClick(View view, int pos);
    }
}
