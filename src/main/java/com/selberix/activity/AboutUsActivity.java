/*
 * Shows the app's label and installed version name in one text view under the shared toolbar. The
 * toolbar fields are only filled by BaseActivity.setContentView, so the layout is set before
 * initToolBar runs, and the back button just finishes the screen.
 */
package com.selberix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selberix.hwzx.R;
import com.selberix.zsbyw.UpdateVersion;

/**
 * 关于我们: the app name and its installed version name.
 */
public class AboutUsActivity extends BaseActivity {

    private TextView aboutText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        aboutText = (TextView) findViewById(R.id.about_text);
        // Must follow setContentView, because toolbarBack and toolbarTitle are null until
        // BaseActivity looks them up there.
        initToolBar();
        // The label and the version go on two lines, the second starting with 版本：.
        aboutText.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n版本：" + UpdateVersion.getVersionName(this));
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("关于我们");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
