/*
 * A LinearLayout that inflates R.layout.custombtnv into itself and binds its ImageView and
 * TextView, so callers set the icon and label through two setters.
 */
package com.selberix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class ImageBtnV extends LinearLayout {
    @Bind(R.id.iv_img)
    ImageView iv;
    @Bind(R.id.tv_text)
    TextView tv;

    public ImageBtnV(Context context) {
        // Passes null attributes, so the view is built with no XML attributes.
        this(context, null);
    }

    public ImageBtnV(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.custombtnv, this, true);
        // Must follow the inflate, since the bound views exist only once the layout is attached to
        // this view.
        ButterKnife.bind(this);

    }
    public void setImageResource(int res){
        iv.setImageResource(res);
    }

    public void setTextViewText(String text){
        tv.setText(text);
    }
}
