/*
 * Backs an AbsListView grid with one square ImageView for each image string. getView reuses the
 * recycled view when one is given, or else creates a center-cropped cell of mSize by mSize. It
 * then asks ImageLoad to show that position's image, passing the same placeholder for both
 * drawable arguments.
 */
package com.weldano.sunmobile.schoolmate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;

import java.util.ArrayList;

/**
 * Cells of an image grid: each image of the list as a square of the given size in pixels.
 */
public class OriginalImageAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mImages;
    /**
     * Side length in pixels of every cell; it is applied only when a cell is first created.
     */
    private int mSize;

    public OriginalImageAdapter(Context context, ArrayList<String> images, int size) {
        mContext = context;
        mImages = images;
        mSize = size;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells always come from this adapter's own getView, so the cast to ImageView
        // holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(mSize, mSize));
        }
        // Also runs for recycled cells, so a reused view is given the image of its new position.
        ImageLoad.getInstance().displayImage(mContext, imageView, mImages.get(position),
                R.drawable.photo_placeholder, R.drawable.photo_placeholder);
        return imageView;
    }
}
