/*
 * Shows a share panel anchored to the bottom of the screen. It either sends a web-page message
 * through WechatShareManager or posts a ShareMsgEvent. Callers start it through one of the two
 * jumpIntentShare overloads, which put title, url, content and either an image URL or PNG bytes
 * into the intent. onCreate turns those extras into a thumbnail and hands it, with the texts, to
 * the manager's four-argument getShareContentWebpag. A button press later shares the manager's
 * no-argument getShareContentWebpag result.
 */
package com.weldano.sunmobile.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.autolayout.utils.AutoUtils;
import com.weldano.sunmobile.utils.eventbus.ShareMsgEvent;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.AppManager;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;

public class ShareActivity extends Activity implements View.OnClickListener {
    /**
     * Value for the shareType extra; whatever shareType arrives is echoed back in the
     * ShareMsgEvent posted by btn_share_class.
     */
    public static final String SHARE_TYP_COURSE = "share_course";
    @Bind(R.id.btn_share_exit)
    Button btnShareExit;
    @Bind(R.id.btn_share_friend)
    Button btnShareFriend;
    @Bind(R.id.btn_share_wechart)
    Button btnShareWechart;
    @Bind(R.id.btn_share_class)
    Button btnShareClass;

    private WechatShareManager mWechatShareManager;

    private String mShareType;

    private String imageUrl;
    private String title;
    private String url;
    private String content;
    private Bitmap mBitmap;
    @Override
            protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.share_board);
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);		//此处可以设置dialog显示的位置
        // The panel spans the full display width, and its height is 410 scaled to the screen by
        // AutoUtils.
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = m.getDefaultDisplay().getWidth();
        window.setLayout(width, AutoUtils.getPercentWidthSize(410));
        mWechatShareManager = WechatShareManager.getInstance(getApplicationContext());

        mShareType = getIntent().getStringExtra("shareType");
        imageUrl = getIntent().getStringExtra("image");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        content = getIntent().getStringExtra("content");
        // With no image URL, the PNG bytes from the bitmap overload are decoded instead; if they
        // are missing or fail to decode, mBitmap stays null and nothing is handed to the manager.
        if(StrUtil.isEmpty(imageUrl)) {
            byte[] bitmapByte = getIntent().getByteArrayExtra("bitmapByte");
            if(bitmapByte != null) {
                mBitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
            }
            if(mBitmap != null){
                mWechatShareManager.getShareContentWebpag(title, content, url, mBitmap);
            }
        }else {
            // Absolute URLs load unchanged; anything else is treated as a server path, e.g.
            // "upload/a.png" becomes ApiConstants.API_URL + "upload/a.png", with no separator
            // added.
            if (imageUrl.startsWith("http")) {
                ImageLoad.getInstance().displayThumbnailImage(this, simpleTarget, imageUrl);
            } else {
                ImageLoad.getInstance().displayThumbnailImage(this, simpleTarget, ApiConstants.API_URL + imageUrl);
            }
        }

        btnShareExit.setOnClickListener(this);
        btnShareFriend.setOnClickListener(this);
        btnShareWechart.setOnClickListener(this);
        btnShareClass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // btn_share_wechart passes true, which webchatShare maps to WXSceneSession;
            // btn_share_friend passes false, which maps to WXSceneTimeline.
            case R.id.btn_share_wechart:
                webchatShare(true, mBitmap);
                break;
            case R.id.btn_share_friend:
                webchatShare(false, mBitmap);
                break;
            // mShareType is null when the panel was started through the bitmap overload, which
            // puts no shareType extra.
            case R.id.btn_share_class:
                EventBus.getDefault().post(new ShareMsgEvent(mShareType));
                finish();
                break;
            case R.id.btn_share_exit:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 微信分享
     */
    private void webchatShare(boolean isFriend, Bitmap bitmap) {
        try {
            // Without the client app installed, only a toast is shown and the panel stays open.
            // Any exception is swallowed and logged only when MyLog.DEBUG is set, and garbage
            // collection is requested after every attempt.
            if(mWechatShareManager.getWXApi().isWXAppInstalled()){
                if(!isFriend) {
                    mWechatShareManager.shareByWebchat(mWechatShareManager.getShareContentWebpag(), SendMessageToWX.Req.WXSceneTimeline);        //朋友圈
                }else {
                    mWechatShareManager.shareByWebchat(mWechatShareManager.getShareContentWebpag(), SendMessageToWX.Req.WXSceneSession);        //好友会话
                }
                finish();
            }else{
                ToastUtil.showToast(getApplicationContext(), R.string.share_cue);
            }
        }catch(Exception e){
            if (MyLog.DEBUG) {
                MyLog.e("分享出错", e);
                e.printStackTrace();
            }
        }finally{
            System.gc();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; empty content falls back
     * to examine_content_intro.
     */
    public static void jumpIntentShare(Context context, String shareType, String imageUrl, String title, String url, String content){
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("shareType", shareType);
        intent.putExtra("image", imageUrl);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content", StrUtil.isEmpty(content)?context.getString(R.string.examine_content_intro):content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * PNG is lossless, so quality 100 has no effect. A null bitmap throws inside the try and
     * leaves bitmapByte null, so the panel has no thumbnail. Unlike the other overload, this one
     * sets no shareType and no new-task flag.
     */
    public static void jumpIntentShare(Context context, String imageUrl, String title, String url, String content, Bitmap bitmap){
        byte[] bitmapByte = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            bitmapByte =  baos.toByteArray();

        }catch (Exception e){
            e.printStackTrace();
        }

        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("image", imageUrl);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        intent.putExtra("bitmapByte", bitmapByte);
        context.startActivity(intent);
    }

    /**
     * Built by the field initializer, so it exists before onCreate starts the load. On failure the
     * app_logo_teach mipmap takes the place of the image, so the manager still receives a
     * thumbnail.
     */
    private SimpleTarget simpleTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
            if(bitmap != null){
                mBitmap = bitmap;
                mWechatShareManager.getShareContentWebpag(title, content, url, mBitmap);
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo_teach);
            if(mBitmap != null){
                mWechatShareManager.getShareContentWebpag(title, content, url, mBitmap);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
