/*
 * Home screen showing the current user's avatar, a welcome line and a grid of six fixed functions.
 * onCreate binds views, loads the avatar, asks for a version check, logs the user in through
 * HXSDKManager, fills the function list and attaches an adapter. A tap is routed by grid position
 * to the matching screen, so the positions have to follow the order set in initData. The version
 * check answers through event-bus tags, and on success an update dialog is shown.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.FunctionModel;
import com.selberix.model.UpdateModel;
import com.selberix.sdkmanager.HXSDKManager;
import com.selberix.utils.ImageLoader;
import com.selberix.utils.MD5PasswordEncoder;
import com.selberix.zsbyw.UpdateVersion;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 首页-功能列表
 */
public class MainActivity extends BaseActivity {

    @Bind(R.id.headerImg)
    CircleImageView headerImg;
    @Bind(R.id.welcome_word)
    TextView welcomeWord;
    @Bind(R.id.function_gridview)
    GridView gridView;

    private Intent intent;

    private List<FunctionModel> functionModels;

    private FunctionModel functionModel;

    private QuickAdapter<FunctionModel> quickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_homepage);
        ButterKnife.bind(this);
        // This line and the welcome text both expect a current user to be set already; a null user
        // would throw here.
        ImageLoader.loadAvatar(UserManager.getInstance().getCurrentUser().getUserid(), headerImg);
        // Sends the installed version code; the answer arrives in updateSuccess or updateFail.
        UserManager.getInstance().update(UpdateVersion.getVersionCode(getApplicationContext()));
        initToolBar();
        loginHx();
        welcomeWord.setText(UserManager.getInstance().getCurrentUser().getUsername() + ",欢迎您...");
        // initData fills this list before the adapter wraps it, so the grid has all six entries
        // when it first appears.
        functionModels = new ArrayList<FunctionModel>();
        initData();
        gridView.setAdapter(quickAdapter = new QuickAdapter<FunctionModel>(this, R.layout.list_homepage, functionModels) {
            @Override
            protected void convert(BaseAdapterHelper helper, FunctionModel item) {
                // The model's code is passed in as the drawable resource for the menu icon.
                helper.setImageResource(R.id.menu_img, item.getCode());
                helper.setText(R.id.menu_text, item.getName());
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read before the switch but used only for the title extra in the two video cases.
                FunctionModel model = functionModels.get(position);
                // The cases follow initData order: 0 opens the portal, 1 and 2 both open
                // ClassBoradcastActivity, 3 and 4 open VideoMonitorActivity with type 2 and type
                // 1, and 5 opens LearnShareActivity. Any other position does nothing, so adding or
                // reordering entries in initData needs a matching change here.
                switch (position) {
                    case 0:
                        intent = new Intent(MainActivity.this, HwCompusPorrtalActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                    case 2:
                        intent = new Intent(MainActivity.this, ClassBoradcastActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(MainActivity.this, VideoMonitorActivity.class);
                        intent.putExtra("title", model.getName());
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(MainActivity.this, VideoMonitorActivity.class);
                        intent.putExtra("title", model.getName());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(MainActivity.this, LearnShareActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * The toolbar views come from BaseActivity; the operate image is shown with a person icon and
     * opens HwPersonActivity.
     */
    private void initToolBar() {
        this.toolbarTitle.setVisibility(View.VISIBLE);
        this.toolbarTitle.setText("青松学校");
        this.operateImg.setVisibility(View.VISIBLE);
        this.operateImg.setImageResource(R.mipmap.hw_icon_person);
        this.operateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity.this, HwPersonActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The user id serves as the account name and its parseStrToMd5L16 hash as the password.
     */
    private void loginHx() {
        String uid = UserManager.getInstance().getCurrentUser().getUserid();
        HXSDKManager.getInstance().login(uid, MD5PasswordEncoder.parseStrToMd5L16(uid));
    }

    /**
     * Ids run from 1 to 6 while grid positions run from 0 to 5; the click handler switches on
     * position, not id.
     */
    private void initData() {
        FunctionModel model1 = new FunctionModel(1, "校园门户", R.drawable.selector_hw_homepage);
        functionModels.add(model1);
        FunctionModel model2 = new FunctionModel(2, "课堂观摩", R.drawable.selector_hw_class_observe);
        functionModels.add(model2);
        FunctionModel model3 = new FunctionModel(3, "课堂直播", R.drawable.selector_hw_class_boradcast);
        functionModels.add(model3);
        FunctionModel model4 = new FunctionModel(4, "课堂监控", R.drawable.selector_hw_class_view);
        functionModels.add(model4);
        FunctionModel model5 = new FunctionModel(5, "安全监控", R.drawable.selector_hw_safe_view);
        functionModels.add(model5);
        FunctionModel model6 = new FunctionModel(6, "分享圈", R.drawable.selector_hw_share);
        functionModels.add(model6);
    }


    @Subscriber(tag = "com.selberix.event.update.success")
    void updateSuccess(UpdateModel updateModel) {
        UpdateVersion.showUpdateDialog(this, updateModel);
    }

    /**
     * A failed version check is ignored, and the home screen stays as it is.
     */
    @Subscriber(tag = "com.selberix.event.update.fail")
    void updateFail(String errorMsg) {
    }


}
