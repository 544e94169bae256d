/*
 * Shows the image paths or urls from the launching intent as ViewPager pages, with an "n/total"
 * counter and a delete button unless the caller turned it off. The adapter, the counter and the
 * result all share one photos list. Each delete removes from that list, republishes it as the
 * activity result at once, and then rebuilds the pages. So the caller gets the remaining list
 * however the screen is closed, and deleting the last image finishes the activity.
 */
package com.weldano.sunmobile.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.autolayout.AutoLayoutActivity;

import java.util.ArrayList;

/**
 * Pages through images with a ViewPager, showing "n/total" above them, and, when asked, a delete
 * button that removes the image shown. The remaining list is always the result
 * ({@link PhotoPicker#KEY_SELECTED_PHOTOS}, RESULT_OK); deleting the last image closes the screen.
 */
public class PhotoPagerActivity extends AutoLayoutActivity implements View.OnClickListener {

    /**
     * Backs the adapter and is the list handed back; never null after onCreate.
     */
    private ArrayList<String> photos;
    private ViewPager viewPager;
    private TextView tvIndex;
    /**
     * Created with the activity but only asked for pages after setAdapter, by which time photos
     * has been set.
     */
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a fresh ImageView filled through ImageLoad; the view itself is the key
            // object that isViewFromObject compares.
            ImageView iv = new ImageView(container.getContext());
            ImageLoad.getInstance().displayImage(PhotoPagerActivity.this, iv, photos.get(position),
                    R.drawable.photo_placeholder, R.drawable.photo_placeholder);
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // Without POSITION_NONE, notifyDataSetChanged would keep the existing page views, and a
        // deleted image could stay on screen.
        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a delete.
            return POSITION_NONE;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopicker_act_pager);
        Intent intent = getIntent();
        // A missing extra becomes an empty list, so getCount and onClick never see null.
        photos = intent.getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        tvIndex = (TextView) findViewById(R.id.tv_photo_index);
        View delete = findViewById(R.id.tv_photo_delete);
        delete.setVisibility(intent.getBooleanExtra(PhotoPreview.EXTRA_SHOW_DELETE, true) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp_photos);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        // Starting at index 0 causes no page change, so the counter is set explicitly below
        // instead of relying on onPageSelected.
        viewPager.setCurrentItem(intent.getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0), false);
        updateIndex();
        // Set before any delete, so leaving without changes still returns RESULT_OK with the full
        // list.
        updateResult();
    }

    @Override
    public void onClick(View v) {
        // Guards a screen opened with no photos, where the current item names no image.
        if (photos.isEmpty()) {
            return;
        }
        int position = viewPager.getCurrentItem();
        photos.remove(position);
        // The result is refreshed before the possible finish, so the caller never gets the deleted
        // image back.
        updateResult();
        if (photos.isEmpty()) {
            finish();
            return;
        }
        adapter.notifyDataSetChanged();
        // Example: with 3 photos and index 2 deleted, 2 remain and the pager moves to min(2, 1) =
        // 1, so the counter reads 2/2.
        viewPager.setCurrentItem(Math.min(position, photos.size() - 1), false);
        updateIndex();
    }

    private void updateIndex() {
        // The counter is one-based: index 0 of 4 images shows as 1 and 4.
        tvIndex.setText(getString(R.string.photo_preview_index, viewPager.getCurrentItem() + 1, photos.size()));
    }

    private void updateResult() {
        Intent result = new Intent();
        // Puts the live list in the result; each later delete calls this again so the result stays
        // current.
        result.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
        setResult(RESULT_OK, result);
    }
}
