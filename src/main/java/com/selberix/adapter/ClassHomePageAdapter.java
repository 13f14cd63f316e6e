/*
 * Binds a list of ClassHomePageModel posts to list_class_homepage rows, reusing recycled rows
 * through a ViewHolder stored as each row's tag. Only the sender, send time, content and like and
 * comment counts are set on each bind; the other holder views are looked up and left as inflated.
 */
package com.selberix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.hwzx.R;
import com.selberix.model.ClassHomePageModel;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class ClassHomePageAdapter extends BaseAdapter {

  private Context context;
  /**
   * Holds the holder of the row bound most recently and is overwritten on every getView call, so
   * it carries no per-row state.
   */
  private ViewHolder viewHolder;
  private List<ClassHomePageModel> lists;

  private QuickAdapter<String> mAdapter;

  class ViewHolder {
    ImageView senderImg;
    TextView sender;
    TextView sendTime;
    TextView content;
    TextView likeNum;
    TextView commentNum;
    ImageView likeImg;
    ImageView commentImg;
    LinearLayout likeLayout;
    LinearLayout commentLayout;
    GridView gridView;
  }

  public ClassHomePageAdapter(Context context, List<ClassHomePageModel> lists) {
    this.context = context;
    this.lists = lists;
  }

  @Override
  public int getCount() {
    // A null list reports zero rows, so getView is never asked for a position in that case.
    return lists == null ? 0 : lists.size();
  }

  @Override
  public Object getItem(int i) {
    // getItem always returns null and getItemId always returns 0; the model for a row is only
    // reachable through the list passed to the constructor.
    return null;
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new row inflates the layout and looks up its views once; a recycled row takes its holder
    // back from the tag, skipping the lookups.
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView =
          LayoutInflater.from(context).inflate(R.layout.list_class_homepage, parent, false);

      viewHolder.senderImg = (ImageView) convertView.findViewById(R.id.sender_img);
      viewHolder.sender = (TextView) convertView.findViewById(R.id.sender_text);
      viewHolder.sendTime = (TextView) convertView.findViewById(R.id.send_time_text);
      viewHolder.content = (TextView) convertView.findViewById(R.id.content_text);
      viewHolder.likeNum = (TextView) convertView.findViewById(R.id.like_num);
      viewHolder.commentNum = (TextView) convertView.findViewById(R.id.comment_num);
      viewHolder.likeImg = (ImageView) convertView.findViewById(R.id.like_img);
      viewHolder.commentImg = (ImageView) convertView.findViewById(R.id.comment_img);
      viewHolder.likeLayout = (LinearLayout) convertView.findViewById(R.id.like_layout);
      viewHolder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
      viewHolder.gridView = (GridView) convertView.findViewById(R.id.image_gridview);
      convertView.setTag(viewHolder);
    } else {

      viewHolder = (ViewHolder) convertView.getTag();
    }

    ClassHomePageModel item = lists.get(position);

    viewHolder.sender.setText(item.getSender());
    viewHolder.sendTime.setText(item.getSendTime());
    viewHolder.content.setText(item.getContent());
    viewHolder.likeNum.setText(item.getLikeNum());
    viewHolder.commentNum.setText(item.getCommentNum());

    return convertView;

  }
}
