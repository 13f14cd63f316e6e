/*
 * Shows a to-do list that the user can pull to refresh, page through by scrolling, and edit or
 * delete through a dialog. Requests go out through UserManager.getToDoList, and the results come
 * back on the event-bus methods tagged loadToDoList.success and loadToDoList.fail. Both handlers
 * close the loading dialog and finish the pull-to-refresh animation. The field lists is shared
 * state. The adapter renders it, item clicks index into it, and the scroll handler uses its size
 * as the next request offset. onCreate must bind views and create lists before initView hands that
 * list to the adapter.
 */
package com.selberix.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.interfaces.ResponseListener;
import com.selberix.model.TodoListModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.StringUtils;
import com.selberix.zsbyw.Constant;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 说明： 待办事宜
 */
public class MemorandumActivity extends BaseActivity implements AbsListView.OnScrollListener{
    @Bind(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.listView)
    ListView listView;
    /**
     * Built over lists in initView and refilled in full from lists after each successful load.
     */
    private QuickAdapter<TodoListModel> adapter;
    private Intent intent;// 执行页面跳转intent
    private Context mContext = this;// 上下文对象
    /**
     * Holds every item loaded so far, with no duplicates and newest first. Its size is used as the
     * offset for the next request.
     */
    private List<TodoListModel> lists;
    /**
     * Footer row added under the list. It shows a spinner while loading and a no-more-data message
     * once an empty batch arrives.
     */
    private View loadMoreView;
    private ProgressBar progress;
    private TextView loadText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memorandum);
        ButterKnife.bind(this);
        lists = new ArrayList<>();
        initView();
        initToolBar();
        // The pull handler is installed before the first request so that refreshComplete in either
        // event handler finds the frame already set up.
        reflashData();
        initData(0);
        // The loading dialog is shown after the request is sent. Either result handler closes it.
        AlertPromptManager.getInstance().showLoadingWithMessage(this, "正在加载...");
    }

    /**
     * Must run after ButterKnife.bind and after lists is created, because it uses listView and
     * passes lists to the adapter.
     */
    private void initView() {
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);
        // Passing false for isSelectable means a tap on the footer does not reach the item click
        // listener. That is why lists.get(position) there never goes past the end.
        listView.addFooterView(loadMoreView, null, false);
        listView.setOnScrollListener(this);
        listView.setAdapter(adapter = new QuickAdapter<TodoListModel>(this, R.layout.list_memorandum, lists) {
            @Override
            protected void convert(BaseAdapterHelper helper, TodoListModel item) {
                helper.setText(R.id.memorandum_title, item.getWorkname());// 标题
                helper.setText(R.id.todo_content, item.getWorkdesc());// 内容
                helper.setText(R.id.level, "紧急程度:" + item.getPriorityString());// 紧急程度
                helper.setText(R.id.time, item.getCreatetime());// 发出时间
                // Rows are recycled, so the link row is hidden or shown on every bind. Otherwise a
                // previous item's link could remain visible.
                if (StringUtils.isEmpty(item.getLinkurl())) {
                    helper.setVisible(R.id.url_layout, false);
                } else {
                    helper.setVisible(R.id.url_layout, true);
                    helper.setText(R.id.todo_url, item.getLinkurl());// 链接地址
                }
                // Chooses the state icon from the complete code: done, undone or cancel.
                if (Constant.Complete.done == item.getComplete()) {
                    helper.setImageResource(R.id.state_img, R.drawable.selector_finish);// 已完成
                } else if (Constant.Complete.undone == item.getComplete()) {
                    helper.setImageResource(R.id.state_img, R.drawable.selector_unfinish);// 未完成
                } else if (Constant.Complete.cancel == item.getComplete()) {
                    helper.setImageResource(R.id.state_img, R.drawable.selector_cancel);//　撤销
                }
                // Colours the urgency text by emergency level: high, middle or low.
                if (Constant.Emergency.height == item.getEmergency()) {
                    helper.setTextColor(R.id.level, getResources().getColor(R.color.delete_bgcolor));//　高
                } else if (Constant.Emergency.middle == item.getEmergency()) {
                    helper.setTextColor(R.id.level, getResources().getColor(R.color.material_oriange_500));//　中
                } else if (Constant.Emergency.low == item.getEmergency()) {
                    helper.setTextColor(R.id.level, getResources().getColor(R.color.swipe_phone_color));//　低
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // With no header views, position maps directly to an index in lists.
                final TodoListModel todoList = lists.get(position);// 获取点击项
                List<String> items = new ArrayList<String>();
                items.add("编辑");
                items.add("删除");

                AlertPromptManager.getInstance().showItemsDialog(MemorandumActivity.this, items, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                intent = new Intent(mContext, AddMemorandumActivity.class);
                                Bundle bundle = new Bundle();
                                // type 2 opens AddMemorandumActivity in edit mode with the
                                // serialized item. The toolbar add button sends type 1 for a new
                                // entry.
                                bundle.putInt("type", 2);
                                bundle.putSerializable("todoList", todoList);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);

                                break;
                            case 1:
                                AlertPromptManager.getInstance().showLoadingWithMessage(MemorandumActivity.this, "正在删除。。。");
                                // The id is turned into a String by appending an empty string.
                                UserManager.getInstance().deleteToDo(todoList.getWorkid() + "", new ResponseListener() {

                                    @Override
                                    public void ResponseSuccess() {
                                        AlertPromptManager.getInstance().hide();
                                        AlertPromptManager.getInstance().showAutoDismiss("删除成功");
                                        // The item is removed from the backing list and from the
                                        // adapter only after the server confirms. A failure leaves
                                        // the row in place and shows the error message.
                                        lists.remove(todoList);
                                        adapter.remove(todoList);
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void ResponseFail(String errorMsg) {
                                        AlertPromptManager.getInstance().hide();
                                        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
                                    }

                                });

                                break;
                        }

                    }
                });
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void reflashData() {

        // Resistance 4.5 makes the pull move slower than the finger. A pull to 1.2 times the
        // header height arms the refresh. The header closes over 200 ms, or over 1000 ms once
        // loading finishes.
        mPtrFrame.setResistance(4.5f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pullToRefresh false, the refresh starts when the finger is released past the
        // threshold, not while the user is still dragging.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        final MaterialHeader header = new MaterialHeader(this);
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh asks for offset 0 again. The success handler merges the results into
                // lists and does not clear it, so rows already loaded stay.
                initData(0);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull only starts when the list is scrolled to the top, so an ordinary upward
                // scroll is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * 初始化标题并设置事件
     */
    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("待办事宜");
        operateImg.setImageResource(R.drawable.selector_add);
        operateImg.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        operateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MemorandumActivity.this, AddMemorandumActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData(int page) {
        // Only sends the request. The reply arrives later through one of the two subscriber
        // methods below.
        UserManager.getInstance().getToDoList(page);
    }

    /**
     * 加载待办事宜列表成功
     */
    @Subscriber(tag = "com.selberix.event.loadToDoList.success")
    void loadToDoListSuccess(List<TodoListModel> todoListModels) {
        // Items are added only when lists.contains reports no equal entry, so a refresh that
        // returns rows already shown does not add them twice.
        AlertPromptManager.getInstance().hide();
        for (TodoListModel todoList : todoListModels) {
            if (!lists.contains(todoList)) {
                lists.add(todoList);
            }
        }
        // Sorts by createtime as text, ignoring case, with rhs compared against lhs so larger
        // strings come first. For example, "b" is placed before "A".
        Collections.sort(lists,new Comparator<TodoListModel>(){
            @Override
            public int compare(TodoListModel lhs, TodoListModel rhs) {
               return rhs.getCreatetime().compareToIgnoreCase(lhs.getCreatetime());
            }
        });
        // The adapter is emptied and refilled from the merged, sorted list, so it always matches
        // lists.
        adapter.clear();
        adapter.addAll(lists);
        adapter.notifyDataSetChanged();
        mPtrFrame.refreshComplete();
        // An empty batch means no more pages. The footer stays visible with its spinner hidden and
        // a no-more-data message.
        if (todoListModels.size() == 0) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        }

    }

    /**
     * 加载待办列表失败
     */

    @Subscriber(tag = "com.selberix.event.loadToDoList.fail")
    void loadToDoListFail(String errorMsg) {
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
        mPtrFrame.refreshComplete();
        // Hides the footer so a failed page request does not leave the load-more spinner showing.
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Required by OnScrollListener. Paging relies only on scroll-state changes, so this stays
     * empty.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        // The footer sits at adapter index lists.size(), so seeing it as the last visible row
        // means the end was reached and the next offset is requested.
        case SCROLL_STATE_IDLE:
            //加载更多
            loadMoreView.setVisibility(View.VISIBLE);
            // For example, with 20 items the footer is at index 20. When index 20 is the last
            // visible row, initData(20) runs. This check fires on every idle stop while the footer
            // is in view, so one batch can be requested more than once.
            if (listView.getLastVisiblePosition() == lists.size()) {
                initData(lists.size());
            }


            break;
        default:
            break;
        }

    }
}
