/*
 * Generic ListView adapter over a List using the view-holder pattern. getView inflates the
 * subclass's layout only when no recycled view is given, scales it with AutoUtils and stores the
 * subclass's ViewHolder as its tag, then passes the item, holder and position to initializeViews.
 * The list passed in is kept as is, so getDataList returns that same list and changes to it appear
 * after notifyDataSetChanged.
 */
package com.weldano.sunmobile.base.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldano.sunmobile.autolayout.utils.AutoUtils;
import com.weldano.sunmobile.utils.log.MyLog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater layoutInflater;
    /**
     * Starts empty so getCount returns 0 when the constructor receives null.
     */
    protected List<T> mList = new ArrayList<>();

    /**
     * 数据源
     *
     * @param context 上下文
     * @param list    数据List
     */
    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        if (list != null) {
            mList = list;
        }
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new views are inflated, sized and given a holder; recycled views keep the holder
        // set the first time.
        if (convertView == null) {
            convertView = layoutInflater.inflate(getLayout(), null);
            AutoUtils.autoSize(convertView);
            convertView.setTag(getViewHolder(convertView));
        }
        // Exceptions while filling a row are caught and printed only when MyLog.DEBUG is set, and
        // the row is still returned as it stands.
        try {
            initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        } catch (Exception e) {
            if (MyLog.DEBUG) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    public List<T> getDataList() {
        return mList;
    }

    //获得布局
    protected abstract int getLayout();

    //封装的ViewHolder
    protected abstract ViewHolder getViewHolder(View convertView);

    //初始化ViewHolder中的View
    protected abstract void initializeViews(T object, ViewHolder holder, int position);

    /**
     * Empty base type that subclass holders extend so getView can cast the tag to it.
     */
    public abstract static class ViewHolder {
        protected ViewHolder() {}
    }

}
