/*
 * Feeds an ExpandableListView with sections as groups and their members as children, and marks at
 * most one child as picked. setSelectedItem stores the picked child's numeric id in a
 * SparseBooleanArray and remembers the group it was picked in. getChildView then draws the checked
 * frame only for a child whose id is marked and whose group matches the remembered one. Group rows
 * show the section name and its member count. Callers call setSelectedItem and then
 * notifyDataSetChanged so visible rows are drawn again.
 */
package com.selberix.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selberix.hwzx.R;
import com.selberix.model.ChildModel;
import com.selberix.model.SectionModel;
import com.selberix.utils.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class SeleteOperaterAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener{

	private Context _context;
	private LayoutInflater inflater;
	private RadioButton radio;
	/**
	 * Sections in display order, held by reference; getGroup and getGroupCount treat a null list
	 * as empty.
	 */
	List<SectionModel> lists;
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	/**
	 * Keyed by the child id parsed as an int, not by list position, so the mark follows the member
	 * even when rows move.
	 */
	SparseBooleanArray selected; // 设置每个Item的状态-选中或未选中

	public SeleteOperaterAdapter(Context context, List<SectionModel> lists) {
		this._context = context;
		this.lists = lists;
		this.inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selected = new SparseBooleanArray();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		SectionModel groupItem = lists.get(groupPosition);
		// A missing or empty child list yields null; getChildrenCount reports 0 in the same cases,
		// so the list does not request a child there.
		if (groupItem != null && groupItem.getChildLists() != null && !groupItem.getChildLists().isEmpty()) {
			return groupItem.getChildLists().get(childPosition);
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final ChildModel item = (ChildModel) getChild(groupPosition, childPosition);
		ChildViewHolder holder = null;
			if (convertView == null) {
				holder = new ChildViewHolder();
				convertView = inflater.inflate(R.layout.list_select_operate_child, null);
				holder.operaterImg = (ImageView) convertView.findViewById(R.id.operater_img);
				holder.operaterName = (TextView) convertView.findViewById(R.id.operater_name);
				holder.radioBtn = (ImageView)convertView.findViewById(R.id.radioBtn);
				convertView.setTag(holder);
			}else{
				holder = (ChildViewHolder) convertView.getTag();
			}
			holder.operaterName.setText(item.getChildName());
			ImageLoader.loadAvatar(item.getChildId(), holder.operaterImg);
		// Both tests must pass, so a member listed under two sections is checked only in the
		// section it was picked from; for example, id 12 picked through group 2 draws unchecked
		// when it is shown in group 0.
		if (selected.get(Integer.parseInt(item.getChildId())) && parentPosition == groupPosition) {
			holder.radioBtn.setImageResource(R.mipmap.frame_checked);
		} else {
			holder.radioBtn.setImageResource(R.mipmap.frame_unchecked);
		}
		return convertView;
	}
	
	/**
	 * 单选
	 */
	int old = -1;
	/**
	 * Stays -1 until the first selection, so no row can pass the group test before then.
	 */
	int parentPosition = -1;
	public void setSelectedItem(int _parentPosition,int childPosition) {
		ChildModel item = (ChildModel) getChild(_parentPosition, childPosition);
		parentPosition = _parentPosition;
		// old holds the previously picked id, and clearing it first keeps at most one true entry;
		// picking id 5 and then id 8 leaves {5:false, 8:true} with old = 8.
		if (old != -1) {
			selected.put(old, false);
		}
		// Integer.parseInt throws NumberFormatException for a non-numeric id, so child ids must be
		// decimal integers.
		selected.put(Integer.parseInt(item.getChildId()), true);
		old = Integer.parseInt(item.getChildId());
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		SectionModel groupItem = lists.get(groupPosition);
		if (groupItem != null && groupItem.getChildLists() != null && !groupItem.getChildLists().isEmpty()) {
			return groupItem.getChildLists().size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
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
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = inflater.inflate(R.layout.list_select_operate_group, parent, false);
				holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
				holder.groupNum = (TextView) convertView.findViewById(R.id.group_num);
				convertView.setTag(holder);
			}else{
				holder = (HeaderViewHolder) convertView.getTag();
			}
			holder.groupName.setText(groupItem.getSectionName());
			// Unlike getChildrenCount, this reads the child list without a null check, so each
			// section needs a non-null list.
			holder.groupNum.setText("(" + groupItem.getChildLists().size() + "人)");
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class HeaderViewHolder {
		TextView groupName;
		TextView groupNum;
	}

	class ChildViewHolder {
		ImageView operaterImg;
		TextView operaterName;
		ImageView radioBtn;
	}
	
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Consumes every child click without touching the selection; the selection changes only
	 * through setSelectedItem.
	 */
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return true;
	}
}
