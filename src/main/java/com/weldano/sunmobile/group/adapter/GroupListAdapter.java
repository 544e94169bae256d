/*
 * Flattens a list of sections into one run of rows. getItem walks the sections, taking each one's
 * item count off the position until the position falls inside one. getItemViewType, isEnabled and
 * getView all decide by whether that item is a MemberGroupListEntity. Name rows and group rows use
 * separate layouts and are told apart on recycling by a "name" or "group" tag. getTypeCategoryItem
 * walks the sections the same way to return the section index.
 */
package com.weldano.sunmobile.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.model.app.group.GroupCategory;
import com.weldano.sunmobile.model.app.group.MemberGroupListEntity;

import java.util.List;

/**
 * The user's groups in sections: each section is a name row followed by its groups (picture,
 * title, the user's role, openness and a pin mark). Only group rows can be tapped.
 */
public class GroupListAdapter extends BaseAdapter {

    /**
     * Two view types, matching getViewTypeCount.
     */
    private static final int TYPE_NAME = 0;
    private static final int TYPE_GROUP = 1;

    private final Context mContext;
    private final List<GroupCategory> mCategoryList;

    public GroupListAdapter(Context context, List<GroupCategory> categoryList) {
        mContext = context;
        mCategoryList = categoryList;
    }

    @Override
    public int getCount() {
        // The row count is the sum of the section item counts: sections of 3 and 2 give 5.
        int count = 0;
        for (GroupCategory category : mCategoryList) {
            count += category.getItemCount();
        }
        return count;
    }

    /** The section name (a String) or the group (a MemberGroupListEntity) at the row. */
    @Override
    public Object getItem(int position) {
        for (GroupCategory category : mCategoryList) {
            // With sections of 3 and 2, position 4 fails 4 < 3, becomes 1 and returns item 1 of
            // the second section. Position 5 or more runs past every section and gets null.
            if (position < category.getItemCount()) {
                return category.getItem(position);
            }
            position -= category.getItemCount();
        }
        return null;
    }

    /** Index in the category list of the section holding the row, or -1. */
    public int getTypeCategoryItem(int position) {
        for (int i = 0; i < mCategoryList.size(); i++) {
            int count = mCategoryList.get(i).getItemCount();
            // Same walk as getItem: with sections of 3 and 2, position 4 gives index 1.
            if (position < count) {
                return i;
            }
            position -= count;
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof MemberGroupListEntity ? TYPE_GROUP : TYPE_NAME;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Not every row is enabled, so the list checks isEnabled, and only group rows take taps.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_GROUP;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        // Any item that is not a group, such as the section name string, is shown as text through
        // String.valueOf.
        if (!(item instanceof MemberGroupListEntity)) {
            // The swipe list may hand in a recycled group row, so the row kind is checked by tag.
            if (convertView == null || !"name".equals(convertView.getTag())) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.group_adp_list_name, parent, false);
                convertView.setTag("name");
            }
            ((TextView) convertView.findViewById(R.id.tv_name_category)).setText(String.valueOf(item));
            return convertView;
        }
        // A recycled name row, or a view without a tag, is replaced by a fresh group layout.
        if (convertView == null || !"group".equals(convertView.getTag())) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_adp_list, parent, false);
            convertView.setTag("group");
        }
        MemberGroupListEntity group = (MemberGroupListEntity) item;
        ImageLoad.getInstance().displayImage(mContext, (ImageView) convertView.findViewById(R.id.iv_img_group),
                group.getGroupImg(), R.drawable.group_img_default, R.drawable.group_img_default);
        ((TextView) convertView.findViewById(R.id.tv_title_group)).setText(group.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_role_group)).setText(roleName(group.getGroupRole()));
        ((TextView) convertView.findViewById(R.id.tv_degree_group)).setText(
                "PRIVATE".equals(group.getOpeningDegree()) ? R.string.popup_group_private : R.string.popup_group_open);
        // The pin mark shows for any non-zero pin value.
        convertView.findViewById(R.id.tv_top_group).setVisibility(group.getAlreadyTop() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private int roleName(String role) {
        // "HARMAST" and "ADMIN" get their own labels; any other role, null included, shows as
        // member.
        if ("HARMAST".equals(role)) {
            return R.string.group_role_harmast;
        } else if ("ADMIN".equals(role)) {
            return R.string.group_role_admin;
        }
        return R.string.group_role_member;
    }
}
