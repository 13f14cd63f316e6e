/*
 * Shows two leaderboards, one ranked by share count and one by like count, each in its own list.
 * onCreate creates the two backing lists, fires the two rank requests through UserManager and
 * binds an adapter to each list view. Results come back by tag to the Subscriber methods. Each
 * success handler merges new entries into its backing list, sorts the list by rank and pushes the
 * whole list into its adapter again. A failure only shows the error text, and the other
 * leaderboard is not affected.
 */
package com.selberix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.LikeCountRankModel;
import com.selberix.model.ShareCountRankModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.ImageLoader;
import com.selberix.view.NoScrollListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**排行榜页面
 */
public class RankingActivity extends BaseActivity {

    @Bind(R.id.share_ranking_listview)
    NoScrollListView shareRankingListview;
    @Bind(R.id.credit_ranking_listview)
    NoScrollListView creditRankingListview;

    /**
     * Assigned inside setCreditListView and setShareListView; the success handlers clear and
     * refill them.
     */
    private QuickAdapter<LikeCountRankModel> likeAdapter;
    private QuickAdapter<ShareCountRankModel> shareAdapter;
    /**
     * Backing lists that gather every entry received so far, with repeats skipped and sorted by
     * rank; the adapters display copies of them.
     */
    private List<ShareCountRankModel> shareRankinglists;
    private List<LikeCountRankModel> likeRankinglists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        ButterKnife.bind(this);
        initToolBar();
        // The lists must exist before the adapters are built from them and before any success
        // handler adds to them.
        shareRankinglists = new ArrayList<>();
        likeRankinglists = new ArrayList<>();
        initShareRankData();
        setShareListView();
        initLikeRankData();
        setCreditListView();
    }

    private void initToolBar() {
        // The back arrow closes this screen; the title is fixed text.
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("排行榜");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingActivity.this.finish();
            }
        });
    }

    /**
     * Binds the share ranking rows; the adapter keeps its own copy of shareRankinglists, which the
     * success handler fills, sorts and hands to it again.
     */
    private void setShareListView() {
        shareRankingListview.setAdapter(shareAdapter = new QuickAdapter<ShareCountRankModel>(RankingActivity.this,
                R.layout.list_share_ranking, shareRankinglists) {
            @Override
            protected void convert(BaseAdapterHelper helper, ShareCountRankModel item) {
                // Ranks 1 to 3 get a medal image and hide the number; any other rank, e.g. 7,
                // hides the image and shows "7". Each branch sets the visibility of both views
                // because list rows are reused, so a row that once showed rank 1 would otherwise
                // keep its medal.
                switch (item.getRank()){
                    case 1://第一名
                        helper.setVisible(R.id .ranking_text,false);
                        helper.setVisible(R.id.ranking_img,true);
                        helper.setImageResource(R.id.ranking_img, R.mipmap.icon_share_ranking1);
                        break;
                    case 2://第二名
                        helper.setVisible(R.id .ranking_text,false);
                        helper.setVisible(R.id.ranking_img,true);
                        helper.setImageResource(R.id.ranking_img, R.mipmap.icon_share_ranking2);
                        break;
                    case 3://第三名
                        helper.setVisible(R.id .ranking_text,false);
                        helper.setVisible(R.id.ranking_img,true);
                        helper.setImageResource(R.id.ranking_img, R.mipmap.icon_share_ranking3);
                        break;
                    default:
                        helper.setVisible(R.id .ranking_text,true);
                        helper.setVisible(R.id.ranking_img,false);
                        helper.setText(R.id.ranking_text,item.getRank()+"");
                        break;
                }
                ImageView image= helper.getView(R.id.sharer_img);
                // The avatar is looked up by user id, not by user name.
                ImageLoader.loadAvatar(item.getUid(),image);

                helper.setText(R.id.sharer, item.getUsername());
                helper.setText(R.id.share_num, item.getTotal());
            }
        });
    }

    private void setCreditListView(){
        creditRankingListview.setAdapter(likeAdapter = new QuickAdapter<LikeCountRankModel>(RankingActivity.this,
                R.layout.list_credit_ranking, likeRankinglists) {
            @Override
            protected void convert(BaseAdapterHelper helper, LikeCountRankModel item) {
                // Same rank display as the share list but with the credit medal images; here the
                // total is turned into text with +"" before it is set.
                switch (item.getRank()){
                    case 1://第一名
                        helper.setVisible(R.id.ranking_img,true);
                        helper.setVisible(R.id .ranking_text,false);
                        helper.setImageResource(R.id.ranking_img,R.mipmap.icon_credit_ranking1);
                        break;
                    case 2://第二名
                        helper.setVisible(R.id .ranking_text,false);
                        helper.setVisible(R.id.ranking_img,true);
                        helper.setImageResource(R.id.ranking_img,R.mipmap.icon_credit_ranking2);
                        break;
                    case 3://第三名
                        helper.setVisible(R.id .ranking_text,false);
                        helper.setVisible(R.id.ranking_img,true);
                        helper.setImageResource(R.id.ranking_img,R.mipmap.icon_credit_ranking3);
                        break;
                    default:
                        helper.setVisible(R.id.ranking_img,false);
                        helper.setVisible(R.id .ranking_text,true);
                        helper.setText(R.id.ranking_text,item.getRank()+"");
                        break;
                }
                ImageView image= helper.getView(R.id.sharer_img);
                ImageLoader.loadAvatar(item.getUid(),image);

                helper.setText(R.id.sharer, item.getUsername());
                helper.setText(R.id.credit_num, item.getTotal()+"");
            }
        });
    }

    private void initShareRankData(){
        // Only starts the request; the list is filled later by loadShareCountRankSuccess, or
        // loadShareCountRankFail shows an error.
        UserManager.getInstance().getShareCountRank();
    }

    private void initLikeRankData(){
        // Only starts the request; loadLikeCountRankSuccess or loadLikeCountRankFail handles the
        // outcome.
        UserManager.getInstance().getLikeCountRank();
    }

    @Subscriber(tag = "com.selberix.event.ShareCountRank.success")
    public void loadShareCountRankSuccess(List<ShareCountRankModel> shareCountRankModels){
        // Skips entries the list already holds, as judged by the model's equals, so a repeated
        // delivery does not duplicate rows; a null list throws here.
        for (ShareCountRankModel shareCountRank:shareCountRankModels){
            if (!shareRankinglists.contains(shareCountRank)) {
                shareRankinglists.add(shareCountRank);
            }
        }
        // Sorts ascending by rank, so entries received as ranks 3, 1, 2 end up as 1, 2, 3,
        // wherever the new arrivals were appended.
        Collections.sort(shareRankinglists, new Comparator<ShareCountRankModel>() {//排序
            @Override
            public int compare(ShareCountRankModel lhs, ShareCountRankModel rhs) {
                return Integer.valueOf(lhs.getRank()).compareTo(Integer.valueOf(rhs.getRank()));
            }
        });
        // Clearing first keeps rows from being listed twice when the full sorted list is added
        // back.
        shareAdapter.clear();
        shareAdapter.addAll(shareRankinglists);
        shareAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "com.selberix.event.ShareCountRank.fail")
    public void loadShareCountRankFail(String errorMsg){
        // Only shows the error text; rows that are already shown stay as they are.
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Subscriber(tag = "com.selberix.event.LikeCountRank.success")
    public void loadLikeCountRankSuccess(List<LikeCountRankModel> likeCountRankModels){
        // Same merge, sort and refill as the share handler, applied to the like ranking.
        for (LikeCountRankModel likeCountRank:likeCountRankModels){
            if (!likeRankinglists.contains(likeCountRank)) {
                likeRankinglists.add(likeCountRank);
            }
        }
        Collections.sort(likeRankinglists, new Comparator<LikeCountRankModel>() {//排序
            @Override
            public int compare(LikeCountRankModel lhs, LikeCountRankModel rhs) {
                return Integer.valueOf(lhs.getRank()).compareTo(Integer.valueOf(rhs.getRank()));
            }
        });
        likeAdapter.clear();
        likeAdapter.addAll(likeRankinglists);
        likeAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "com.selberix.event.LikeCountRank.fail")
    public void loadLikeCountRankFail(String errorMsg){
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
}
