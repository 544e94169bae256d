/*
 * Supplies the banner pages. createView builds one center-cropped ImageView per holder, and
 * UpdateUI loads the page's URL into it, using the same default drawable while loading and on
 * error. UpdateUI relies on createView having run first, since it uses the stored imageView.
 */
package com.weldano.sunmobile.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.utils.widget.convenientbanner.holder.Holder;

/**
 * One page of the home banner: the banner image loaded from its URL.
 */
public class HomeBannerHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageLoad.getInstance().displayImage(context, imageView, data, R.drawable.include_course_default, R.drawable.include_course_default);
    }
}
