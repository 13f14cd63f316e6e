/*
 * Shows contacts grouped into sections in an expandable list. Each group header shows the section
 * name with its child count and an arrow for its expanded state. Each child row shows an avatar,
 * name and phone number, plus buttons that send an SMS or place a call. Child data come from
 * SectionModel.getChildLists(), and getChild and getChildrenCount both treat a null group or a
 * null or empty child list as having no children. The adapter also serves as a child click
 * listener that consumes every click.
 */
package com.selberix.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.expandableswipelistview.ExpandableSwipeListView;
import com.selberix.hwzx.R;
import com.selberix.model.ChildModel;
import com.selberix.model.SectionModel;
import com.selberix.utils.ImageLoader;
import com.selberix.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener{
	private Context _context;
	private List<SectionModel> lists;
	private ExpandableSwipeListView list;
	private DeleteListener del_listener;

	public ExpandableListAdapter(Context context, List<SectionModel> lists) {
		_context = context;
		this.lists = lists;
	}

	// 重写ExpandableListAdapter中的各个方法
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		SectionModel groupItem = lists.get(groupPosition);
		// Returns null for a null group or a null or empty child list; otherwise it indexes the
		// list directly. getChildView casts and uses the result without a check, so it relies on
		// the list view asking only for positions below getChildrenCount.
		return groupItem != null && groupItem.getChildLists() != null && !groupItem.getChildLists().isEmpty() ? groupItem.getChildLists().get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within the group, so the first child of every group has id 0.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildModel item = (ChildModel) getChild(groupPosition, childPosition);
		final ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(_context).inflate(R.layout.list_contact_list_child, null);
			holder.contactName = (TextView) convertView.findViewById(R.id.contact_name);
			holder.contactPhone = (TextView) convertView.findViewById(R.id.contact_phone);
			holder.callButton = (ImageButton) convertView.findViewById(R.id.callBtn);
			holder.smsButton = (ImageButton) convertView.findViewById(R.id.smsBtn);
			holder.contacter_img = (CircleImageView) convertView.findViewById(R.id.contacter_img);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// The avatar is looked up by the child's id, not by its name.
		ImageLoader.loadAvatar(item.getChildId(), holder.contacter_img);
		holder.contactName.setText(item.getChildName());
		// A placeholder text is shown when there is no mobile number, and both buttons are disabled.
		holder.contactPhone.setText(StringUtils.isEmpty(item.getMobile()) ? "未提供联系号码" : item.getMobile());
		// Enabled state is reset on every bind because a recycled row may still carry the state of
		// a contact that had a number.
		holder.smsButton.setEnabled(!StringUtils.isEmpty(item.getMobile()));
		holder.callButton.setEnabled(!StringUtils.isEmpty(item.getMobile()));
		// Listeners are set again on each bind so they capture the contact of this row, not of the
		// one the recycled view showed before.
		holder.smsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The "smsto:" URI with ACTION_SENDTO hands the number to a messaging app without
				// sending anything itself.
				Uri smsToUri = Uri.parse("smsto:" + item.getMobile());
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				_context.startActivity(intent);
			}
		});
		holder.callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri phoneToUri = Uri.parse("tel:" + item.getMobile());
				Intent intent = new Intent(Intent.ACTION_CALL, phoneToUri);
				// Below API 23 the permission is granted at install time. From Android M on it is
				// checked at runtime, and when it is not granted the tap does nothing, because no
				// permission request is made here.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || _context.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					_context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		SectionModel groupItem = lists.get(groupPosition);
		// Uses the same guard as getChild, so a section with a null or empty child list reports 0
		// and never expands to any rows.
		return groupItem != null && groupItem.getChildLists() != null && !groupItem.getChildLists().isEmpty() ? groupItem.getChildLists().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Only this method and getGroupCount guard a null list. The other methods index lists
		// directly and rely on a count of 0 so that no position is ever requested.
		return lists == null ? null : lists.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		SectionModel groupItem = lists.get(groupPosition);

		HeaderViewHolder holder = null;
		// 如果convertView没有缓存
		if (convertView == null) {
			holder = new HeaderViewHolder();
			// Inflated against the parent without attaching, so the header's layout parameters are
			// resolved by the list view.
			convertView = LayoutInflater.from(_context).inflate(R.layout.list_contect_list_group, parent, false);
			holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Example: a section named X with three children shows "X (3)"; the count comes from
		// getChildrenCount, so an empty or null child list shows "(0)".
		holder.groupName.setText(groupItem.getSectionName() + " (" + getChildrenCount(groupPosition) + ")");

		// The arrow is set in both branches, so a recycled header never keeps the arrow of another
		// group.
		if (isExpanded) {
			holder.arrow.setImageResource(R.mipmap.icon_down_arrow);
		} else {
			holder.arrow.setImageResource(R.mipmap.icon_right_arrow);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows receive click events at all.
		return true;
	}

	public void enableExpandableSwipeListView(ExpandableSwipeListView list) {
		this.list = list;
	}

	public void setOnDeleteButton(DeleteListener del_listener) {
		this.del_listener = del_listener;
	}

	/**
	 * Callback that takes a group position and reports success as a boolean; instances are stored
	 * through setOnDeleteButton.
	 */
	public interface DeleteListener {
		public boolean onDeleteItem(int groupPosition);
	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
		// Returning true marks every child click as handled, so the list view performs no default
		// action on it.
		return true;
	}

	class HeaderViewHolder {
		TextView groupName;
		ImageView arrow;
	}

	class ChildViewHolder {
		TextView contactName;
		TextView contactPhone;
		ImageButton callButton;
		ImageButton smsButton;
		CircleImageView contacter_img;
	}
}
