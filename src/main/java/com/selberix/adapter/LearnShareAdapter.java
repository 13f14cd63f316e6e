/*
 * Renders a feed of shared posts. Each row shows the sender's avatar, name and time, the text,
 * like and comment counts, and optional nested grids of images and attached files. The image grid
 * uses CommonImageAdapter, and tapping an image opens PhotoBrowseActivity with all of the post's
 * image URLs and the tapped index. The file grid delegates to CommonFileAdapter, which handles
 * opening or downloading each file. Each grid is hidden when its list is null or empty, and rows
 * are recycled through a ViewHolder kept as the view's tag.
 */
package com.selberix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.activity.CommonImageAdapter;
import com.selberix.activity.PhotoBrowseActivity;
import com.selberix.hwzx.R;
import com.selberix.model.FilesModel;
import com.selberix.model.ImagesModel;
import com.selberix.model.ShareListModel;
import com.selberix.utils.ImageLoader;
import com.selberix.view.NoScrollGridView;
import com.joanzapata.android.QuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LearnShareAdapter extends BaseAdapter {
	private Context context;
	private List<ShareListModel> lists;
	private QuickAdapter<String> mAdapter;

	public LearnShareAdapter(Context context, List<ShareListModel> models) {
		this.context = context;
		this.lists = models;

	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked to index it.
		return lists == null ? 0 : lists.size();

	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the ShareListModel at that position.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Assigns the shared field declared further down. It is reassigned on every call, so
			// it always refers to the row currently being bound.
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_learn_share, parent, false);
			viewHolder.senderImg = (CircleImageView) convertView.findViewById(R.id.sharer_img);
			viewHolder.sender = (TextView) convertView.findViewById(R.id.sharer);
			viewHolder.sendTime = (TextView) convertView.findViewById(R.id.share_time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.share_content);
			viewHolder.likeNum = (TextView) convertView.findViewById(R.id.like_num);
			viewHolder.commentNum = (TextView) convertView.findViewById(R.id.comment_num);
			viewHolder.likeImg = (ImageView) convertView.findViewById(R.id.like_img);
			viewHolder.commentImg = (ImageView) convertView.findViewById(R.id.comment_img);
			viewHolder.likeLayout = (LinearLayout) convertView.findViewById(R.id.like_layout);
			viewHolder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
			viewHolder.gridImg = (NoScrollGridView) convertView.findViewById(R.id.grid_img);
			viewHolder.gridFile = (NoScrollGridView) convertView.findViewById(R.id.grid_file);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LearnShareAdapter.ViewHolder) convertView.getTag();
		}
		final ShareListModel item = lists.get(position);
		ImageLoader.loadAvatar(item.getUid(), viewHolder.senderImg);
		viewHolder.sender.setText(item.getUsername());
		viewHolder.sendTime.setText(item.getDatetime());
		viewHolder.content.setText(item.getContent());
		viewHolder.likeNum.setText(item.getLikecount());
		viewHolder.commentNum.setText(item.getCommentcount());
		final List<ImagesModel> urls = item.getImages();
		// The image grid is hidden explicitly because a recycled row could otherwise keep showing
		// the previous post's images.
		if (urls == null || urls.size() == 0) {
			viewHolder.gridImg.setVisibility(View.GONE);
		} else {
			viewHolder.gridImg.setVisibility(View.VISIBLE);
			// A fresh adapter is built on every bind, so the grid always reflects this post's
			// image list.
			viewHolder.gridImg.setAdapter(new CommonImageAdapter(context, urls));
			viewHolder.gridImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
					// The URL list is built at tap time from the captured images. Example: with
					// three images, tapping the second sends a three-entry "image_urls" list with
					// "image_index" 1.
					ArrayList<String> imgPath = new ArrayList<String>();
					for (int m = 0; m < urls.size(); m++) {
						imgPath.add(urls.get(m).getUrl());
					}
					Intent intent = new Intent(context, PhotoBrowseActivity.class);
					intent.putExtra("image_urls", imgPath);
					intent.putExtra("image_index", index);
					context.startActivity(intent);
				}
			});
		}
		List<FilesModel> file = item.getFiles();
		// The same null-or-empty rule as for images applies here. It also guarantees that
		// CommonFileAdapter, which calls size() on its list directly, never receives null.
		if (file == null || file.size() == 0) {
			viewHolder.gridFile.setVisibility(View.GONE);
		} else {
			viewHolder.gridFile.setVisibility(View.VISIBLE);
			viewHolder.gridFile.setAdapter(new CommonFileAdapter(context, file));
		}
		return convertView;
	}

	private ViewHolder viewHolder;

	class ViewHolder {
		CircleImageView senderImg;
		TextView sender;
		TextView sendTime;
		TextView content;
		ImageView likeImg;
		ImageView commentImg;
		TextView likeNum;
		TextView commentNum;
		LinearLayout likeLayout;
		LinearLayout commentLayout;
		NoScrollGridView gridImg;
		NoScrollGridView gridFile;
	}
}
