package com.weldano.sunmobile.model.app.group;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled section of the group list: a name row followed by its groups, pinned groups first.
 */
public class GroupCategory {

    private final String mCategoryName;
    private final List<MemberGroupListEntity> mCategoryItem = new ArrayList<>();

    public GroupCategory(String categoryName) {
        mCategoryName = categoryName;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    /**
     * Rows of this section: the name row plus one per group.
     */
    public int getItemCount() {
        return mCategoryItem.size() + 1;
    }

    /**
     * Row at a position within this section: 0 is the name (a String), the rest are groups.
     */
    public Object getItem(int position) {
        return position == 0 ? mCategoryName : mCategoryItem.get(position - 1);
    }

    public void addItem(MemberGroupListEntity entity) {
        mCategoryItem.add(entity);
    }

    public void addItem(List<MemberGroupListEntity> entities) {
        mCategoryItem.addAll(entities);
    }

    /**
     * Pins the group: marks it and moves it to the top of the section.
     */
    public void topHandler(MemberGroupListEntity entity) {
        if (mCategoryItem.remove(entity)) {
            entity.setAlreadyTop(1);
            mCategoryItem.add(0, entity);
        }
    }

    /**
     * Unpins the group: clears the mark and moves it below the groups still pinned.
     */
    public void cancelTopHandler(MemberGroupListEntity entity) {
        if (mCategoryItem.remove(entity)) {
            entity.setAlreadyTop(0);
            int index = 0;
            while (index < mCategoryItem.size() && mCategoryItem.get(index).getAlreadyTop() != 0) {
                index++;
            }
            mCategoryItem.add(index, entity);
        }
    }

    public void removeHandler(MemberGroupListEntity entity) {
        mCategoryItem.remove(entity);
    }
}
