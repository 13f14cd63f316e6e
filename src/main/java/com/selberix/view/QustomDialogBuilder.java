/*
 * Builds an AlertDialog whose title area holds a column built in code: a title text, a 2 dp
 * divider and a message text, so the title and divider colors can be set from color strings.
 * setTitle and setMessage write into those views instead of the builder's own title and message,
 * and getmDialogView returns the column.
 */
package com.selberix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可设置标题颜色和分隔线颜色的对话框Builder。
 * 标题、分隔线和消息放在代码生成的mDialogView中，作为对话框的自定义标题。
 */
public class QustomDialogBuilder extends AlertDialog.Builder {

    private final View mDialogView;
    private final TextView mTitle;
    private final View mDivider;
    private final TextView mMessage;

    public QustomDialogBuilder(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The padding is 16 dp in pixels. At density 2.0 it is 32 px, and the title's bottom
        // padding is half that, 16 px.
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTitle.setPadding(padding, padding, padding, padding / 2);
        layout.addView(mTitle, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The divider has no background until setDividerColor sets one, so it draws nothing by
        // default.
        mDivider = new View(context);
        layout.addView(mDivider, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (2 * density)));

        mMessage = new TextView(context);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mMessage.setPadding(padding, padding, padding, padding);
        // 没有消息时不占位置
        mMessage.setVisibility(View.GONE);
        layout.addView(mMessage, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mDialogView = layout;
        setCustomTitle(mDialogView);
    }

    @Override
    public QustomDialogBuilder setTitle(CharSequence title) {
        // super.setTitle is not called, so the builder's own title stays unset and only the custom
        // title view shows the text.
        mTitle.setText(title);
        return this;
    }

    @Override
    public QustomDialogBuilder setMessage(CharSequence message) {
        mMessage.setText(message);
        // This undoes the GONE set in the constructor, and nothing hides the message again
        // afterwards.
        mMessage.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @param colorString 如"#089840"
     */
    public QustomDialogBuilder setTitleColor(String colorString) {
        mTitle.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public QustomDialogBuilder setDividerColor(String colorString) {
        mDivider.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    public View getmDialogView() {
        return mDialogView;
    }
}
