/*
 * Shows the logged-in user's head image full size and lets them replace it through a
 * camera/picture popup opened from the top-right button. Glide loads the current image URL into
 * ivImg, and head_img is shown while it loads and if it fails. A picked picture comes back through
 * onActivityResult. There the bitmap is saved as the new head image and its file path is recorded
 * in mFilePath. When the activity is destroyed, every recorded path is deleted.
 */
package com.weldano.sunmobile.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.AppPopupWindow;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.SelectPicUtil;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.util.FileUtils;

import java.util.ArrayList;

public class MineInfoImageActivity extends BaseActivityWithTop {

    @Bind(R.id.iv_img)
    ImageView ivImg;

    /**
     * Created on the first top-right tap and reused for later taps.
     */
    private AppPopupWindow mCameraPopup;
    /**
     * Every picture file made while the screen is open; it stays null until the first successful
     * pick.
     */
    private ArrayList<String> mFilePath;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_act_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills ivImg from the layout; initWidget's loader callback writes into it.
        ButterKnife.bind(this);
    }

    @Override
    public void initWidget() {
        ImageLoad.getInstance().displayImage(this, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                ivImg.setImageBitmap(resource);
            }
        }, AppConstants.loginUserEntity.getUserImg(), R.drawable.head_img, R.drawable.head_img);
        // Shows the button whose listener comes from getTopRight1Listener.
        setTopRight1Img(R.drawable.group_top_more, R.dimen.common_measure_21dp, R.dimen.common_measure_21dp);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                if (mCameraPopup == null) {
                    mCameraPopup = new AppPopupWindow();
                }
                mCameraPopup.showCameraPopup(MineInfoImageActivity.this);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled or failed picks change nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // A null bitmap means nothing usable came back, so no path is recorded.
                Bitmap bmp = SelectPicUtil.onActivityResult(this, requestCode, resultCode, data, "1:1");
                if (bmp != null) {
                    if (mFilePath == null)
                        mFilePath = new ArrayList<String>();
                    // The static filePath is read right after the call that produced bmp, so it
                    // names that picture's file.
                    String path = SelectPicUtil.filePath;
                    mFilePath.add(path);
                    // The new bitmap goes both into ivImg and into the save step, along with its
                    // path.
                    ViewUtils.saveHeadImg(ivImg, path, bmp);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFilePath != null) {
            // Deletes each temporary picture once, after the user has left the screen.
            for (String path: mFilePath) {
                FileUtils.delFile(path,
                        this.getApplicationContext());
            }
        }
    }
}
