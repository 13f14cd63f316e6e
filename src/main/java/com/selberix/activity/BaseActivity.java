package com.selberix.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selberix.hwzx.R;
import com.selberix.utils.EventBusUtils;
import com.selberix.view.ImageBtnH;

/**
 * Base of the screens with the shared toolbar (layout toolbar, included by their layouts). The
 * toolbar views are looked up after setContentView; each starts hidden and the screen shows what
 * it needs. The screen is an EventBus subscriber from onCreate to onDestroy.
 */
public class BaseActivity extends AppCompatActivity {

    protected TextView toolbarTitle;
    protected ImageBtnH toolbarBack;
    protected View toolbarQuit;
    protected ImageView operateImg;
    protected TextView oprateText;
    protected RadioGroup radioGroup;
    protected RadioButton leftRadioGroup;
    protected RadioButton rightRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen subscribes before the subclass onCreate body runs, so events posted while it
        // builds its views already reach it.
        EventBusUtils.addSubscriber(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // These lookups have to follow the inflation. findViewById returns null for any toolbar
        // view the layout lacks, so a screen may only touch the views its layout has.
        super.setContentView(layoutResID);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBack = (ImageBtnH) findViewById(R.id.toorbar_back);
        toolbarQuit = findViewById(R.id.toolbar_quit);
        operateImg = (ImageView) findViewById(R.id.operate_img);
        oprateText = (TextView) findViewById(R.id.oprate_text);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        leftRadioGroup = (RadioButton) findViewById(R.id.leftRadioButton);
        rightRadioGroup = (RadioButton) findViewById(R.id.rightRadioButton);
    }

    @Override
    protected void onDestroy() {
        // The subscription is removed before super.onDestroy, so no event is delivered to a screen
        // that is being torn down.
        EventBusUtils.removeSubscriber(this);
        super.onDestroy();
    }
}
