/*
 * Multi-select recipient picker over sections and their members, sharing a caller-supplied
 * selectChild list that records every picked member. Each SectionModel and ChildModel carries its
 * own check flag. The click handlers update the flags and the shared list together, then call
 * notifyDataSetChanged to redraw. Clicking a group checkbox toggles the section and copies its new
 * state to all its members. Clicking a member toggles it and recomputes whether the whole section
 * counts as checked. While rows are bound, membership in selectChild can raise a flag to checked
 * but never lowers it.
 */
package com.selberix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selberix.hwzx.R;
import com.selberix.model.ChildModel;
import com.selberix.model.SectionModel;
import com.selberix.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SeleteRecipientAdapter extends BaseExpandableListAdapter implements
		ExpandableListView.OnChildClickListener {

	private Context context;
	private ArrayList<SectionModel> groups; // 组群
	/**
	 * Held by reference, so the caller sees every add and remove made here; contains and remove
	 * depend on how ChildModel defines equality.
	 */
	private List<ChildModel> selectChild;
	/**
	 * Only a scratch reference to the child list of the group being bound in getGroupView.
	 */
	private List<ChildModel> childModels = null;
	LayoutInflater inflater;

	public SeleteRecipientAdapter(Context context, ArrayList<SectionModel> groups, List<ChildModel> selectChild) {
		this.context = context;
		this.groups = groups;
		this.selectChild = selectChild;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		SectionModel groupItem = groups.get(groupPosition);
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
	public int getChildrenCount(int groupPosition) {
		// No null check, so each section must carry a non-null child list.
		return groups.get(groupPosition).getChildLists().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final SectionModel group = groups.get(groupPosition);
		GroupViewHolder viewHolder;

			if (convertView == null) {
				viewHolder = new GroupViewHolder();
				convertView = inflater.inflate(R.layout.list_select_recipient_group, null);
				viewHolder.tv = (TextView) convertView.findViewById(R.id.group_name);
				viewHolder.num = (TextView) convertView.findViewById(R.id.group_num);
				viewHolder.chbGroup = (CheckBox) convertView.findViewById(R.id.chbGroup);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GroupViewHolder) convertView.getTag();
			}

			viewHolder.tv.setText(group.getSectionName());
			viewHolder.num.setText("(" + group.getChildLists().size() + "人)");
			// If every child is already in selectChild the group is forced to checked; otherwise,
			// and for a group with no children, the group's own stored flag is shown unchanged.
			if (group.getChildLists().size() != 0) {
				childModels = group.getChildLists();
				if (selectChild.containsAll(childModels)) {
					group.setCheck(true);
				}

		}
		viewHolder.chbGroup.setChecked(group.isCheck());
		// A new listener is attached on every bind and carries the current groupPosition, so a
		// recycled row acts on the group it now shows.
		viewHolder.chbGroup.setOnClickListener(new Group_CheckBox_Click(groupPosition)); // 对CheckBox点击事件进行监听

		return convertView;

	}

	class Group_CheckBox_Click implements View.OnClickListener {
		private int groupPosition;

		Group_CheckBox_Click(int groupPosition) {
			this.groupPosition = groupPosition;

		}

		@Override
		public void onClick(View v) {
			// The group is toggled first, and its new state is then pushed to every child in the
			// loop below.
			groups.get(groupPosition).toggle();
			int childrenCount = groups.get(groupPosition).getChildLists().size(); // 获取该组群下子项的个数
			boolean groupIsChecked = groups.get(groupPosition).isCheck(); // 获取组群是否选中

			// 遍历组群的所有子项
			for (int i = 0; i < childrenCount; i++) {
				ChildModel child = (ChildModel) groups.get(groupPosition).getChildLists().get(i);

				child.setCheck(groupIsChecked); // 设置子项状态

				if (child.isCheck()) {
					// The contains check keeps selectChild free of duplicates; in a group of 3
					// with one member already picked, checking the group adds only the other 2.
					if (!selectChild.contains(child)) {
						selectChild.add(child);
					}
				} else {

					if (selectChild.contains(child)) {
						// Removes one equal entry, which undoes the single add made by the branch
						// above.
						selectChild.remove(child);
					}
				}
			}

			notifyDataSetChanged();
		}

	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		final ChildModel child = (ChildModel) groups.get(groupPosition).getChildLists().get(childPosition);
		ChildViewHolder childViewHolder;
		
			if (convertView == null) {
				childViewHolder = new ChildViewHolder();
				convertView = inflater.inflate(R.layout.list_select_recipient_child, null);
				childViewHolder.recipient_img = (CircleImageView)convertView.findViewById(R.id.recipient_img);
				childViewHolder.chbChild = (CheckBox) convertView.findViewById(R.id.chbChild);
				childViewHolder.tv = (TextView) convertView.findViewById(R.id.recipient_name);
				convertView.setTag(childViewHolder);
			}else{
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}
			
			childViewHolder.tv.setText(child.getChildName());
			ImageLoader.loadAvatar(child.getChildId(), childViewHolder.recipient_img);
			// A child found in selectChild is forced to checked; a child not found keeps its own
			// flag, so a flag set elsewhere still shows as checked.
			if (selectChild.contains(child)) {
				child.setCheck(true);
				childViewHolder.chbChild.setChecked(child.isCheck());
			} else {
				childViewHolder.chbChild.setChecked(child.isCheck());
			}

		// As with groups, a fresh listener binds this row's current positions so a recycled view
		// does not act on an old child.
		childViewHolder.chbChild.setOnClickListener(new Child_CheckBox_Click(groupPosition, childPosition));

		return convertView;

	}

	class Child_CheckBox_Click implements View.OnClickListener {
		private int groupPosition;
		private int childPosition;

		Child_CheckBox_Click(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			handleClick(childPosition, groupPosition);
		}
	}

	/**
	 * Shared by the checkbox listener and onChildClick, so tapping the box or the row has the same
	 * effect.
	 */
	public void handleClick(int childPosition, int groupPosition) {
		ChildModel childModel = (ChildModel) groups.get(groupPosition).getChildLists().get(childPosition);
		childModel.toggle(); // 修改子项的选中状态

		if (childModel.isCheck()) {
			selectChild.add(childModel);
		} else {
			selectChild.remove(childModel);
		}

		int childrenCount = groups.get(groupPosition).getChildLists().size();
		// Starts true and any unchecked child clears it; with 3 children of which 2 are checked
		// the group ends unchecked, and a group with no children ends checked.
		boolean childrenAllIsChecked = true; // 设置一个childrenAllIsChecked默认值，默认该组群下子项全被选中
		for (int i = 0; i < childrenCount; i++) { // 判断该组群下的子项是否全被选中
			ChildModel childModel1 = (ChildModel) groups.get(groupPosition).getChildLists().get(i);
			if (!childModel1.isCheck()) {
				childrenAllIsChecked = false;
			}
		}
		// The group flag is written both ways, so unchecking one member also unchecks its section.
		groups.get(groupPosition).setCheck(childrenAllIsChecked);

		notifyDataSetChanged();

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		handleClick(childPosition, groupPosition);
		// Returns true so the list treats the click as handled after handleClick has run.
		return true;
	}

	class GroupViewHolder {
		TextView tv;
		TextView num;
		CheckBox chbGroup;
	}

	class ChildViewHolder {
		TextView tv;
		CheckBox chbChild;
		CircleImageView recipient_img;
	}
}
