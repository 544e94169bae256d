/*
 * Binds catalog cells for a BaseListAdapter. getLayout names the cell layout, getViewHolder wraps
 * one cell's views, and initializeViews puts one catalog's name and picture into a holder.
 */
package com.weldano.sunmobile.study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.study.CatalogEntity;

import java.util.List;

/**
 * Grid cells of the catalog page: each catalog's picture and name.
 */
public class StudyCatalogAdapter extends BaseListAdapter<CatalogEntity> {

    public StudyCatalogAdapter(Context context, List<CatalogEntity> list) {
        super(context, list);
    }

    @Override
    protected int getLayout() {
        return R.layout.study_adp_catalog;
    }

    @Override
    protected BaseListAdapter.ViewHolder getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void initializeViews(CatalogEntity catalog, BaseListAdapter.ViewHolder holder, int position) {
        // The cast holds because getViewHolder in this class only ever returns this class's
        // ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(catalog.getCatalogName());
        // The default course drawable fills both drawable arguments, so the cell shows the same
        // fallback in either case ImageLoad uses them for.
        ImageLoad.getInstance().displayImage(context, viewHolder.ivImg, catalog.getCatalogImg(),
                R.drawable.include_course_default, R.drawable.include_course_default);
    }

    static class ViewHolder extends BaseListAdapter.ViewHolder {
        ImageView ivImg;
        TextView tvName;

        /**
         * The two views are looked up once per cell, so binding an item does no further
         * findViewById.
         */
        ViewHolder(View view) {
            ivImg = (ImageView) view.findViewById(R.id.study_iv_catalog_img);
            tvName = (TextView) view.findViewById(R.id.study_tv_catalog_name);
        }
    }
}
