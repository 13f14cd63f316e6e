/*
 * Shows one mailbox tab's campus mails in a list, with pull-to-refresh and paging when the list is
 * scrolled to its end. Requests go out through UserManager, chosen by the tab's name. Results come
 * back as bus events to the @Subscriber methods, which merge them into lists, sort them descending
 * by send-time string and refill mAdapter. onCreateView must bind the views before
 * onActivityCreated builds the list, footer and refresh header. A first load or a refresh clears
 * lists and requests offset 0, while paging requests from lists' current size.
 */
package com.selberix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.activity.CampusEmailDetailActivity;
import com.selberix.adapter.MailPagerAdapter;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.CampusEmailModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.EventBusUtils;
import com.selberix.utils.ImageLoader;
import com.selberix.utils.XDLog;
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

public class EmailBoxFragment extends Fragment implements AbsListView.OnScrollListener {

    /**
     * Both views are set by the generated binder in onCreateView and set back to null in
     * onDestroyView.
     */
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;
    private View view;
    /**
     * A result list of this size (zero) means the server had no more mails at the requested
     * offset.
     */
    private final  int start = 0;
    private QuickAdapter<CampusEmailModel> mAdapter;
    private Intent intent;
    /**
     * Mails merged from every result since the last clear; its size is the next paging offset and
     * also the footer row's position.
     */
    private List<CampusEmailModel> lists;
    private String tabItem;
    /**
     * Footer row shown while paging or after an empty result; progress and loadText are its
     * children.
     */
    private View loadMoreView;
    private ProgressBar progress;
    private TextView loadText;
    private boolean visibleToUser;//the pager's last hint; a page restored from saved state reads back its old one




    /**
     * The tab name goes into the arguments so onCreate can read it back after recreation; creating
     * the fragment any other way leaves getArguments() null there.
     */
    public static EmailBoxFragment newInstance(String tabItem){
        EmailBoxFragment fragment = new EmailBoxFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabItem",tabItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here until onDestroyView removes it, the bus delivers results to this page's
        // @Subscriber methods.
        EventBusUtils.addSubscriber(this);
        tabItem  = getArguments().getString("tabItem");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored first so onActivityCreated can still see a hint given before the view existed.
        visibleToUser = isVisibleToUser;
        // isVisible() is false until the view is attached, so listView is not read before binding;
        // a built page that becomes shown reloads from offset 0.
        if (isVisibleToUser && isVisible() && listView.getVisibility() == View.VISIBLE) {
            loadEmailData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          view = inflater.inflate(R.layout.fragment_mailbox,container,false);
          ButterKnife.bind(this, view);
          return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh list each time the activity is created; setListView hands it to the adapter, so
        // it must come first.
        lists = new ArrayList<>();
             setListView();
            // Loads only if the pager has marked this page visible; other pages wait for
            // setUserVisibleHint(true).
            if ((getUserVisibleHint() || visibleToUser) && listView.getVisibility() == View.VISIBLE) {
            loadEmailData();
            }
        reflashData();
    }

    private void setListView() {
        // Starting GONE keeps the footer hidden until paging starts or an empty result arrives.
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);
        // Passing false makes the footer unselectable, so clicks reach only mail rows; the footer
        // still takes position lists.size(), which onScrollStateChanged checks.
        listView.addFooterView(loadMoreView, null, false);
        listView.setAdapter(mAdapter = new QuickAdapter<CampusEmailModel>(getActivity(),R.layout.list_campus_email,lists){
            @Override
            protected void convert(BaseAdapterHelper helper, CampusEmailModel item) {
                // Only the first tab toggles the unread red dot; on other tabs red_pot is left as
                // the layout sets it.
                if (tabItem.contentEquals(MailPagerAdapter.tabItems[0])){
                    if (item.isRead() == false){
                        helper.setVisible(R.id.red_pot,true);
                    }else {
                        helper.setVisible(R.id.red_pot,false);
                    }
                }

                ImageView image = helper.getView(R.id.sender_img);
                ImageLoader.loadAvatar(item.getSendId(),image);
                helper.setText(R.id.sender_text, item.getSenderName());
                helper.setText(R.id.email_title, item.getSubject());
                helper.setText(R.id.send_time_text, item.getSendTime());
            }
        });
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter's rows, the ones shown (lists may be emptied by a
                // refresh meanwhile); no header views are added and the footer cannot be clicked.
                CampusEmailModel item = mAdapter.getItem(position);
                intent = new Intent(getActivity(), CampusEmailDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("boxId",item.getBoxId());
                bundle.putString("tabItem",tabItem);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    private void loadEmailData() {
        // The prompt stays up until a success event or the receive-list fail event hides it.
        AlertPromptManager.getInstance().showLoadingWithMessage(getActivity(), "加载中...");
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        // Chooses the request by matching tabItem against MailPagerAdapter.tabItems; a name
        // matching none of the four requests nothing.
        if (tabItem.contentEquals(MailPagerAdapter.tabItems[0])){
           XDLog.e("0",""+MailPagerAdapter.tabItems[0]);
            // removeAll(lists) empties lists so the merge in getReciverMailListSuccess starts from
            // nothing, and offset 0 asks for the first page.
            lists.removeAll(lists);
            initReceiveMailDatas(0);
        }else if (tabItem.contentEquals(MailPagerAdapter.tabItems[1])){
            XDLog.e("1",""+MailPagerAdapter.tabItems[1]);
            lists.removeAll(lists);
            initListSendMailData(0);
        }else if (tabItem.contentEquals(MailPagerAdapter.tabItems[2])){
            XDLog.e("2",""+MailPagerAdapter.tabItems[2]);
            lists.removeAll(lists);
            initlistTempMailData(0);
        }else if (tabItem.contentEquals(MailPagerAdapter.tabItems[3])){
            XDLog.e("3",""+MailPagerAdapter.tabItems[3]);
            lists.removeAll(lists);
            initlistDeletedMailData(0);
        }
    }

    private void reflashData() {
        // Resistance 2.5 makes the header move slower than the finger; a pull of 1.2 times the
        // header height arms a refresh.
        mPtrFrame.setResistance(2.5f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, the refresh starts on release rather than as soon as the threshold is
        // passed; the header stays shown until the success or fail handler calls refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        final MaterialHeader header = new MaterialHeader(getContext());
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Unlike loadEmailData, this keeps the old rows on screen and shows no prompt;
                // lists is still cleared, so the result replaces them.
                if (tabItem.contentEquals(MailPagerAdapter.tabItems[0])){
                    XDLog.e("0",""+MailPagerAdapter.tabItems[0]);
                    lists.removeAll(lists);
                    initReceiveMailDatas(0);
                }else if (tabItem.contentEquals(MailPagerAdapter.tabItems[1])){
                    XDLog.e("1",""+MailPagerAdapter.tabItems[1]);
                    lists.removeAll(lists);
                    initListSendMailData(0);
                }else if (tabItem.contentEquals(MailPagerAdapter.tabItems[2])){
                    XDLog.e("2",""+MailPagerAdapter.tabItems[2]);
                    lists.removeAll(lists);
                    initlistTempMailData(0);
                }else if (tabItem.contentEquals(MailPagerAdapter.tabItems[3])){
                    XDLog.e("3",""+MailPagerAdapter.tabItems[3]);
                    lists.removeAll(lists);
                    initlistDeletedMailData(0);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }


        });
    }

    /**
     * Each init method passes its offset straight to UserManager; the result comes back later as a
     * tagged bus event.
     */
    private void initReceiveMailDatas(int page) {
       UserManager.getInstance().getReciverMailList(page);
    }

    private void initListSendMailData(int page) {
     UserManager.getInstance().getListSendMail(page);

    }

    private void  initlistTempMailData(int page) {
        UserManager.getInstance().getlistTempMail(page);
    }

    private void initlistDeletedMailData(int page) {
        UserManager.getInstance().getlistDeletedMail(page);
    }

    /**
     * Each box's list arrives under its own tag, and a page takes only its own tab's list.
     */
    @Subscriber(tag = "com.selberix.event.getReciverMailList.success")
    private void inboxListed(List<CampusEmailModel> mails) { if (isTab(0)) getReciverMailListSuccess(mails); }
    @Subscriber(tag = "com.selberix.event.getListSendMail.success")
    private void sentListed(List<CampusEmailModel> mails) { if (isTab(1)) getReciverMailListSuccess(mails); }
    @Subscriber(tag = "com.selberix.event.getlistTempMail.success")
    private void draftsListed(List<CampusEmailModel> mails) { if (isTab(2)) getReciverMailListSuccess(mails); }
    @Subscriber(tag = "com.selberix.event.getlistDeleted.success")
    private void trashListed(List<CampusEmailModel> mails) { if (isTab(3)) getReciverMailListSuccess(mails); }

    private boolean isTab(int i) {
        return tabItem.contentEquals(MailPagerAdapter.tabItems[i]);
    }

    public void getReciverMailListSuccess(List<CampusEmailModel> campusEmailModels){
        AlertPromptManager.getInstance().hide();
        for (CampusEmailModel campusEmail : campusEmailModels){
            // Mails already held, judged by the model's equals, are skipped, so a repeated page
            // adds nothing.
            if (!lists.contains(campusEmail)){
                lists.add(campusEmail);
            }
        }

        // Descending by send-time string, ignoring case: compare(a, b) compares b to a, so "10:05"
        // sorts before "09:30".
        Collections.sort(lists, new Comparator<CampusEmailModel>() {
            @Override
            public int compare(CampusEmailModel campusEmailModel, CampusEmailModel t1) {

                return t1.getSendTime().compareToIgnoreCase(campusEmailModel.getSendTime());

            }
        });
         // The adapter is rebuilt from the whole merged list rather than appended to, so each
         // result reorders every row.
         mAdapter.clear();
         mAdapter.addAll(lists);
         mAdapter.notifyDataSetChanged();
         mPtrFrame.refreshComplete();

     /* 没有更多数据 */
        if (campusEmailModels.size() == start){
            // Only an empty page shows the footer, with its spinner hidden and the no-more-data
            // text; a nonempty page leaves the footer as it was.
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        }
    }

    /**
     * Only failures tagged for the receive list arrive here; the handler shows the message briefly
     * and closes the refresh header.
     */
    @Subscriber(tag = "com.selberix.event.getReciverMailList.fail")
    public void getReciverMailListFail(String errorMsg){
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
        mPtrFrame.refreshComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and stops bus delivery, so results arriving later are not handled
        // by this page.
        ButterKnife.unbind(this);
        EventBusUtils.removeSubscriber(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState ){
            case SCROLL_STATE_IDLE:

                // When scrolling stops with the footer as the last visible row, the next page is
                // requested; for example, 20 mails fill rows 0–19 and the footer is row 20, so a
                // last visible position of 20 requests from offset 20.
                if (listView.getLastVisiblePosition() == lists.size()){
                    // The footer shows while the next page loads; lists is not cleared here, so
                    // the result merges with the mails already held.
                    loadMoreView.setVisibility(View.VISIBLE);
                    int startIndex = lists.size();
                    if (tabItem.contentEquals(MailPagerAdapter.tabItems[0])){
                        XDLog.e("0",""+MailPagerAdapter.tabItems[0]);
                        initReceiveMailDatas(startIndex);
                    }else if (tabItem.contentEquals(MailPagerAdapter.tabItems[1])){
                        XDLog.e("1",""+MailPagerAdapter.tabItems[1]);
                        initListSendMailData(startIndex);
                    }else if (tabItem.contentEquals(MailPagerAdapter.tabItems[2])){
                        XDLog.e("2",""+MailPagerAdapter.tabItems[2]);
                        initlistTempMailData(startIndex);
                    }else if (tabItem.contentEquals(MailPagerAdapter.tabItems[3])){
                        XDLog.e("3",""+MailPagerAdapter.tabItems[3]);
                        initlistDeletedMailData(startIndex);
                    }
                }
                break;

        }

    }

}
