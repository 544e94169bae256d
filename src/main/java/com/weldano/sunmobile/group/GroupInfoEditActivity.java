/*
 * Collects a new group's picture, name, description and openness, then sends them in one request.
 * Taps on the picture and openness views go through onWidgetClick to popups that are built when
 * first needed. The picture popup leads back through onActivityResult, which keeps the cropped
 * image and its file path in mImagePath. The openness popup writes mOpeningDegree and the label.
 * The top-right action runs saveGroup, which reads these fields, shows a progress dialog and
 * closes the screen only when the response code is 0.
 */
package com.weldano.sunmobile.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.AppPopupWindow;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.group.GroupActionImpl;
import com.weldano.sunmobile.model.api.GroupInfoApiResponse;
import com.weldano.sunmobile.utils.SelectPicUtil;
import com.weldano.sunmobile.utils.eventbus.GroupEditMsgEvent;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.StringTextWatcher;
import com.weldano.sunmobile.utils.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建讨论圈: picture (camera or album, cropped square), name, description and openness. On
 * success GroupEditMsgEvent tells the group list, and the screen closes.
 */
public class GroupInfoEditActivity extends BaseActivityWithTop {

    @Bind(R.id.iv_img_group)
    ImageView mIvImg;
    @Bind(R.id.et_title_group)
    EditText mEtTitle;
    @Bind(R.id.et_desc_group)
    EditText mEtDesc;
    @Bind(R.id.tv_degree_group)
    TextView mTvDegree;

    private GroupActionImpl mActionImpl;
    private AppPopupWindow mCameraPopup;
    private AppPopupWindow mDegreePopup;
    private String mImagePath;
    /**
     * Starts as "OPEN" to match the label set in initData. The degree popup switches it between
     * "OPEN" and "PRIVATE", which are the strings sent in the request.
     */
    private String mOpeningDegree = "OPEN";

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_act_info_edit;
    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                saveGroup();
            }
        };
    }

    @Override
    public void initWidget() {
        // Each watcher gets its field, a maximum length read from an integer resource, and the
        // message to show when input goes past it.
        mEtTitle.addTextChangedListener(new StringTextWatcher(mEtTitle, getResources().getInteger(R.integer.input_length_10))
                .setHint(getString(R.string.group_title_beyond)));
        mEtDesc.addTextChangedListener(new StringTextWatcher(mEtDesc, getResources().getInteger(R.integer.input_length_200))
                .setHint(getString(R.string.group_desc_beyond)));
        mIvImg.setOnClickListener(this);
        mTvDegree.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTopBarBackText(R.string.main_back);
        setTopBarTitle(R.string.group_create);
        setTopRight1Text(R.string.group_finish);
        mActionImpl = new GroupActionImpl(this);
        mTvDegree.setText(R.string.popup_group_open);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.iv_img_group:
                // Each popup is built on the first tap and reused for later taps.
                if (mCameraPopup == null) {
                    mCameraPopup = new AppPopupWindow();
                }
                mCameraPopup.showCameraPopup(this);
                break;
            case R.id.tv_degree_group:
                if (mDegreePopup == null) {
                    // The listener is attached only when the popup is first built, because it
                    // writes to this activity's own fields and never needs to change.
                    mDegreePopup = new AppPopupWindow();
                    // In the degree popup the "open" row reports cancel and the "private" row sure.
                    mDegreePopup.setListener(new AppPopupWindow.OnClickPopupListener() {
                        @Override
                        public void onCancelClick(View v) {
                            mOpeningDegree = "OPEN";
                            mTvDegree.setText(R.string.popup_group_open);
                        }

                        @Override
                        public void onSureClick(View v, String... str) {
                            mOpeningDegree = "PRIVATE";
                            mTvDegree.setText(R.string.popup_group_private);
                        }
                    });
                }
                mDegreePopup.showDegreePopup(this);
                break;
            default:
                break;
        }
    }

    private void saveGroup() {
        // The title is trimmed, so a name made only of spaces counts as empty and stops the save
        // with a toast before any request is sent.
        String title = mEtTitle.getText().toString().trim();
        if (StrUtil.isEmpty(title)) {
            ToastUtil.showToast(getApplicationContext(), R.string.group_title_null);
            return;
        }
        // The picture is optional: without a chosen image, an empty file list is sent.
        List<File> files = new ArrayList<>();
        if (mImagePath != null) {
            files.add(new File(mImagePath));
        }
        showProgressDialog(R.string.alert_load_upLoading);
        // The two zero arguments are passed as they stand. The trimmed description may be empty.
        mActionImpl.saveOrModifiedGroup(0, title, mEtDesc.getText().toString().trim(), mOpeningDegree, 0, files,
                new IApiCallbackListener<GroupInfoApiResponse>() {
                    @Override
                    public void onSuccess(GroupInfoApiResponse response) {
                        dismissDialog();
                        // A response with a non-zero code only closes the progress dialog: no
                        // event is posted, no message is shown and the screen stays open.
                        if (response.getCode() == 0) {
                            // The event carries the values the server returned rather than the
                            // typed ones, so the group list shows what was stored.
                            EventBus.getDefault().post(new GroupEditMsgEvent(response.getGroupId(),
                                    response.getOpeningDegree(), response.getGroupImg(), response.getTitle()));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        dismissDialog();
                        ToastUtil.showToast(getApplicationContext(), errorMessage);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "1:1" ratio crops the chosen picture square. A null bitmap means no picture came
        // back, and the earlier image and path stay.
        Bitmap bitmap = SelectPicUtil.onActivityResult(this, requestCode, resultCode, data, "1:1");
        if (bitmap != null) {
            mIvImg.setImageBitmap(bitmap);
            // The path is read from SelectPicUtil's static field right after the call that
            // produced the bitmap, so it belongs to this picture.
            mImagePath = SelectPicUtil.filePath;
        }
    }
}
