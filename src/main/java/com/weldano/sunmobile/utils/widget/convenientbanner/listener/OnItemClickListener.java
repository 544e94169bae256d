package com.weldano.sunmobile.utils.widget.convenientbanner.listener;

/**
 * Told when a banner page is tapped, with the page's index in the data list.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
