/*
 * Shows MonitorDeviceModel groups with their DeviceModel children in an expandable list. A group's
 * name is drawn in a dimmer color when it has no devices. In multi-select mode each device row
 * shows a check icon that follows its isCheck flag; in single mode the icon is hidden. Child and
 * count lookups treat a null group or a null or empty device list as having no children, and the
 * adapter consumes every child click.
 */
package com.selberix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.expandableswipelistview.ExpandableSwipeListView;
import com.selberix.hwzx.R;
import com.selberix.model.DeviceModel;
import com.selberix.model.MonitorDeviceModel;

import java.util.List;

public class MonitorDeviceListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener{
	/**
	 * Fixed at construction. Rows recycled within one adapter therefore never switch modes, which
	 * is why the multi-select branch does not reset visibility.
	 */
	private boolean isSingle;
	private Context _context;
	private List<MonitorDeviceModel> lists;
	private ExpandableSwipeListView list;
	private DeleteListener del_listener;

	public MonitorDeviceListAdapter(Context context, List<MonitorDeviceModel> lists, boolean isSingle) {
		_context = context;
		this.lists = lists;
		this.isSingle = isSingle;
	}

	// 重写ExpandableListAdapter中的各个方法
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		MonitorDeviceModel groupItem = lists.get(groupPosition);
		// Returns null for a null or empty device list; otherwise it indexes directly, relying on
		// the list view staying below getChildrenCount.
		return groupItem != null && groupItem.getDeviceModels() != null && !groupItem.getDeviceModels().isEmpty() ? groupItem.getDeviceModels().get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final DeviceModel item = (DeviceModel) getChild(groupPosition, childPosition);
		final DeviceViewHolder holder;
		if (convertView == null) {
			holder = new DeviceViewHolder();
			// Inflated without a parent, unlike the group rows, which are inflated against the
			// list view.
			convertView = LayoutInflater.from(_context).inflate(R.layout.item_device_list, null);
			holder.deviceNameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			holder.checkImageView = (ImageView) convertView.findViewById(R.id.checkImageView);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		holder.deviceNameTextView.setText(item.getName());
		// Example: with isSingle false, a device whose isCheck is true shows the orange icon and
		// one whose flag is false shows the gray icon. Changing the flag and refreshing the
		// adapter updates the icon, because the flag is read on each bind.
		if (isSingle) {
			holder.checkImageView.setVisibility(View.GONE);
		} else if (item.isCheck()) {
			holder.checkImageView.setImageResource(R.mipmap.select_orange);
		} else {
			holder.checkImageView.setImageResource(R.mipmap.select_gray);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		MonitorDeviceModel groupItem = lists.get(groupPosition);
		// Same guard as getChild, so a group with no devices reports 0 and shows no children when
		// expanded.
		return groupItem != null && groupItem.getDeviceModels() != null && !groupItem.getDeviceModels().isEmpty() ? groupItem.getDeviceModels().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// A null list is guarded here and in getGroupCount; the other lookups rely on the count of
		// 0 so that no position is ever requested.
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
		MonitorDeviceModel groupItem = lists.get(groupPosition);

		ServerViewHolder holder = null;
		// 如果convertView没有缓存
		if (convertView == null) {
			holder = new ServerViewHolder();
			convertView = LayoutInflater.from(_context).inflate(R.layout.item_server_list, parent, false);
			holder.serverNameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			convertView.setTag(holder);
		} else {
			holder = (ServerViewHolder) convertView.getTag();
		}
		holder.serverNameTextView.setText(groupItem.getName());

		// Uses the same null-or-empty test as getChildrenCount, so the dim time_text_color marks
		// exactly the groups that expand to nothing. Both branches set a color, so recycled
		// headers never carry a stale one.
		if (groupItem.getDeviceModels() == null || groupItem.getDeviceModels().size() == 0) {
			holder.serverNameTextView.setTextColor(_context.getResources().getColor(R.color.time_text_color));
		} else {
			holder.serverNameTextView.setTextColor(_context.getResources().getColor(R.color.title_text_color));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Group and child ids are plain positions; child ids restart at 0 in each group.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets device rows receive click events.
		return true;
	}

	public void enableExpandableSwipeListView(ExpandableSwipeListView list) {
		this.list = list;
	}

	public void setOnDeleteButton(DeleteListener del_listener) {
		this.del_listener = del_listener;
	}

	public interface DeleteListener {
		public boolean onDeleteItem(int groupPosition);
	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
		// Returning true marks the click as handled, so the list view performs no default action
		// on it.
		return true;
	}

	class ServerViewHolder {
		TextView serverNameTextView;
		ImageView checkImageView;
	}

	class DeviceViewHolder {
		TextView deviceNameTextView;
		ImageView checkImageView;
	}
}
