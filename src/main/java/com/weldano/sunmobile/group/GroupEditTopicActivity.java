/*
 * Lets the user write a topic's text and attach up to nine images, then submits both to a group
 * through GroupActionImpl. initWidget reads the group id from the launching intent, and initData
 * builds a horizontal image strip backed by mListData. The click handler, the popup callbacks,
 * onActivityResult and the spacing decoration all read or change mListData, which is created in
 * initData. Tapping the slot after the last image opens a popup whose buttons start either the
 * camera or the photo picker, and their results come back through onActivityResult. The top-right
 * button runs saveTopic, which uploads the topic, posts the returned entity on EventBus and closes
 * the screen.
 */
package com.weldano.sunmobile.group;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.OnRecyclerItemClickListener;
import com.weldano.sunmobile.base.app.AppPopupWindow;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.group.GroupActionImpl;
import com.weldano.sunmobile.model.api.GroupTopicApiResponse;
import com.weldano.sunmobile.photopicker.PhotoPicker;
import com.weldano.sunmobile.photopicker.PhotoPreview;
import com.weldano.sunmobile.schoolmate.adapter.PublishDynamicAdapter;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.SelectPicUtil;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.StringTextWatcher;
import com.weldano.sunmobile.utils.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：编辑发布话题
 */
public class GroupEditTopicActivity extends BaseActivityWithTop implements AppPopupWindow.OnClickPopupListener {

    public static final int RESULT_STATE_CODE = 904;
    /**
     * Stays -1 when the intent has no ACTIVITY_ID extra, and is passed to saveTopic unchanged.
     */
    private int mGroupId = -1;
    /**
     * Rebuilt on every saveTopic call, so files from an earlier attempt are not carried over.
     */
    private List<File> mImageFileMap;
    private GroupActionImpl mActionImpl;
    private AppPopupWindow mPopupWindow;
    @Bind(R.id.rv_image_include)
    RecyclerView mRecyclerView;
    private LinearLayoutManager mLlManager;
    private PublishDynamicAdapter mAdapter;
    /**
     * Paths of the chosen images in display order; the adapter shows this list directly, so each
     * change here is followed by notifyDataSetChanged.
     */
    private ArrayList<String> mListData;
    @Bind(R.id.et_content_topic)
    EditText mEtContentTopic;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_publish_topic;
    }

    @Override
    public void initWidget() {
        Intent intent = getIntent();
        mGroupId = intent.getIntExtra(AppConstants.ACTIVITY_ID, -1);
        // The length limit comes from an integer resource, and the watcher gets both the field and
        // the hint string for text beyond that limit.
        mEtContentTopic.addTextChangedListener(new StringTextWatcher(mEtContentTopic, getResources().getInteger(R.integer.input_length_200))
                .setHint(getString(R.string.hint_topic_content_beyond)));
    }

    @Override
    public void initData() {
        setTopBarBackText(R.string.main_back);
        setTopBarTitle(R.string.group_publish_topic);
        setTopRight1Text(R.string.group_publish);
        setTopRight1Visible(true);
        mListData = new ArrayList<>();
        mActionImpl = new GroupActionImpl(getApplicationContext());
        mLlManager = new LinearLayoutManager(this);
        mLlManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.common_measure_5dp);
        // The gap is the 5dp dimension converted to pixels, so it scales with screen density.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mRecyclerView.setLayoutManager(mLlManager);
        mAdapter = new PublishDynamicAdapter(mListData, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(this, new OnRecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With three images, positions 0 to 2 open the preview and position 3 opens the
                // popup; once nine images are chosen, every position goes to the preview.
                if (position == mListData.size() && mListData.size() < 9) {
                    //添加图片
                    if (mPopupWindow == null) {
                        // Created on first use and reused after that, with this activity receiving
                        // its button clicks.
                        mPopupWindow = new AppPopupWindow();
                        mPopupWindow.setListener(GroupEditTopicActivity.this);
                    }
                    mPopupWindow.showSelectPopup(GroupEditTopicActivity.this);
                } else {
                    //预览图片
                    PhotoPreview.builder()
                            .setPhotos(mListData)
                            .setCurrentItem(position)
                            .start(GroupEditTopicActivity.this, PhotoPreview.REQUEST_CODE);
                }
            }
        }));
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                saveTopic();
            }
        };
    }

    /**
     * 发布话题
     */
    private void saveTopic() {
        String content = mEtContentTopic.getText().toString().trim();
        if(StrUtil.isEmpty(content)){
            ToastUtil.showToast(getApplicationContext(), R.string.hint_topic_content_null);
        }else {
            // Selected paths are turned into Files; with no image the list stays empty.
            mImageFileMap = new ArrayList<>();
            if (mListData != null && mListData.size() > 0) {
                for (String filePath : mListData) {
                    mImageFileMap.add(new File(filePath));
                }
            }
            showProgressDialog(R.string.alert_load_upLoading);
            mActionImpl.saveTopic(mGroupId,"", content, mImageFileMap, new IApiCallbackListener<GroupTopicApiResponse>() {
                @Override
                public void onSuccess(GroupTopicApiResponse o) {
                    // The screen closes only when the response code is zero.
                    if (o.getCode() == 0) {
                        EventBus.getDefault().post(o.getTopicEntity());
                        dismissDialog();
                        GroupEditTopicActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // Closes the progress dialog and shows the server's message as a toast.
                    dismissDialog();
                    ToastUtil.showToast(getApplicationContext(), errorMessage);
                }
            });
        }
    }

    @Override
    public void onCancelClick(View v) {
        // The popup's cancel button starts a camera capture; the captured image is picked up under
        // request 102 through SelectPicUtil.filePath.
        SelectPicUtil.getByCamera(this);
    }

    @Override
    public void onSureClick(View v, String... params) {
        // The picker is limited to the slots still free, for example four chosen leaves five. Its
        // own camera is off because the popup offers the camera separately.
        int size = mListData.size();
        PhotoPicker.builder()
                .setPhotoCount(9 - size)
                .setShowCamera(false)
                .setPreviewEnabled(false)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233: photo picker, 666: photo preview, 102: camera
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            // A preview result replaces the whole list, while a picker result is added after the
            // images already there.
            if (requestCode == PhotoPreview.REQUEST_CODE) {
                mListData.clear();
            }
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (photos != null) {
                mListData.addAll(photos);
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 102) {
            String filePath = SelectPicUtil.filePath;
            if (new File(filePath).exists()) {
                mListData.add(filePath);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds a gap to the right of each image cell in the horizontal strip.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space=space;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only image positions 0 to size-1 get the gap. With two images, positions 0 and 1 get
            // it and the trailing slot at position 2 does not.
            if(parent.getChildPosition(view)<=mListData.size()-1) {
                outRect.right = space;
            }
        }
    }
}
