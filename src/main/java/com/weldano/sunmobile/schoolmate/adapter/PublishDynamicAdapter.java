/*
 * Shows the picked image paths in a RecyclerView, followed by a trailing add tile. getItemCount
 * adds one slot while fewer than MAX_IMAGES paths exist. onBindViewHolder shows the tile at the
 * index equal to the path count and loads a local file everywhere else. Every cell is a square,
 * center-cropped ImageView of the schoolmate_publish_image size.
 */
package com.weldano.sunmobile.schoolmate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures picked for a new post (local file paths), followed by an "add" tile while fewer
 * than nine are picked. Taps are handled by the caller's item touch listener.
 */
public class PublishDynamicAdapter extends RecyclerView.Adapter<PublishDynamicAdapter.ImageHolder> {

    private static final int MAX_IMAGES = 9;

    /**
     * This is the caller's list, kept by reference; after changing it, the caller must notify this
     * adapter so that the count and the add tile update.
     */
    private ArrayList<String> mPaths;
    private Context mContext;

    public PublishDynamicAdapter(ArrayList<String> paths, Context context) {
        mPaths = paths;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // For example, 3 paths give 4 cells (three images and the tile), while 9 paths give 9
        // cells and no tile.
        return mPaths.size() < MAX_IMAGES ? mPaths.size() + 1 : mPaths.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The dimension is read in pixels and used for both the width and the height.
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.schoolmate_publish_image);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        // This index is bound only while fewer than nine paths exist; at nine the count equals the
        // list size, so this index never occurs.
        if (position == mPaths.size()) {
            imageView.setImageResource(R.drawable.schoolmate_add_tile);
        } else {
            // The strings are local paths, so they are wrapped in a File for the loader.
            ImageLoad.getInstance().displayImage(mContext, imageView, new File(mPaths.get(position)),
                    R.drawable.photo_placeholder, R.drawable.photo_placeholder);
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(View itemView) {
            super(itemView);
        }
    }
}
