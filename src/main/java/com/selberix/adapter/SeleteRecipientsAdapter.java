/*
 * Shows sections and their members in an ExpandableListView with check images, drawing each
 * member's image from its own check flag when the row is bound. Group rows show the section name
 * and member count. reflash lets a caller redraw after changing a child's flag: it paints the
 * image bound last and then requests a full rebind. Child clicks reaching onChildClick are
 * consumed with no change here.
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

import com.selberix.hwzx.R;
import com.selberix.model.ChildModel;
import com.selberix.model.MemberModel;
import com.selberix.model.SectionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头像带名字的图片复选框
 *
 */
public class SeleteRecipientsAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {

	private Context context;
	private ArrayList<SectionModel> groups; // 组群
	private List<MemberModel> selectMembers;
	/**
	 * Holds the check image of the child view bound most recently, which need not be the row reflash
	 * is given.
	 */
	private ImageView chbChild;
	LayoutInflater inflater;

	public SeleteRecipientsAdapter(Context context, ArrayList<SectionModel> groups) {
		this.context = context;
		this.groups = groups;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		SectionModel groupItem = groups.get(groupPosition);
		// Returns null for a section whose child list is missing or empty.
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
		// Ids are positions, so they are reported as unstable.
		return false;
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

			// Views are recycled, but no holder is stored, so each bind finds its views again with
			// findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_select_recipients_group, null);
			} 

		TextView tv = (TextView) convertView.findViewById(R.id.group_name);
		TextView num = (TextView) convertView.findViewById(R.id.group_num);
		ImageView chbGroup = (ImageView)convertView.findViewById(R.id.chbGroup);
		tv.setText(group.getSectionName());
		// Reads the child list without a null check, so each section must have a non-null list.
		num.setText("(" + group.getChildLists().size() + "人)");
		chbGroup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;

	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		final ChildModel child = (ChildModel) groups.get(groupPosition).getChildLists().get(childPosition);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_select_recipients_child, null);
			}
		// Each bind overwrites the shared chbChild field, so after a layout pass it points at
		// whichever row was bound last.
		chbChild = (ImageView) convertView.findViewById(R.id.chbChild);
		TextView tv = (TextView) convertView.findViewById(R.id.recipient_name);
		tv.setText(child.getChildName());
		// The image depends only on the flag, and nothing in this adapter changes the flag, so
		// callers set it before calling reflash.
		if (child.isCheck()) {
			chbChild.setImageResource(R.mipmap.frame_checked);
		} else {
			chbChild.setImageResource(R.mipmap.frame_unchecked);
		}
		return convertView;

	}

	/**
	 * Draws the child's state into the view getChildView bound last; the rebind that follows redraws
	 * every visible row, the child's own included, from its own flag.
	 */
	public void reflash(int groupPosition, int childPosition){
		// Reads the flag of the child given by position, which may belong to a different row than
		// chbChild.
		final ChildModel child = (ChildModel) groups.get(groupPosition).getChildLists().get(childPosition);
		if (child.isCheck()) {
			chbChild.setImageResource(R.mipmap.frame_checked);
		} else {
			chbChild.setImageResource(R.mipmap.frame_unchecked);
		}
		// Rebinding every visible row is what guarantees that the intended row shows its own flag.
		notifyDataSetChanged();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		// Returns true so every child click counts as handled and the list applies no default
		// behaviour.
		return true;
	}
}
