/*
 * Shows one user's profile: head image, nickname, sign, account, name, departments and positions,
 * loaded by id through IMineAction.getMineDetail. The id comes from the starting intent and falls
 * back to the logged-in user's id. Loading the logged-in user replaces
 * AppConstants.loginUserEntity, which MineFragment reads again on start. The nickname and sign
 * rows open an edit screen for a result, and onActivityResult applies the returned text or a
 * picked head picture. Picture files saved while the activity is open are deleted in onDestroy.
 */
package com.weldano.sunmobile.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.AppPopupWindow;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.mine.IMineAction;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.model.api.MineDetailApiResponse;
import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.model.app.mine.MineDepartEntity;
import com.weldano.sunmobile.model.app.mine.MinePostEntity;
import com.weldano.sunmobile.schoolmate.SchoolmateShareActivity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.SelectPicUtil;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.util.FileUtils;
import com.weldano.sunmobile.utils.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资料
 */
public class MineInfoActivity extends BaseActivityWithTop {

    // 头像
    @Bind(R.id.mine_info_head_civ)
    CircleImageView mCivHeadImg;

    // 头像布局
    @Bind(R.id.mine_info_head_ll)
    LinearLayout mLlHead;

    // 昵称布局
    @Bind(R.id.mine_info_nickname_ll)
    LinearLayout mLlNickname;

    // 我的昵称
    @Bind(R.id.mine_info_nickname_tv)
    TextView mTvNickname;

    // 个人签名布局
    @Bind(R.id.mine_info_autograph_ll)
    LinearLayout mLlAutograph;

    // 个人签名
    @Bind(R.id.mine_info_autograph_tv)
    TextView mTvAutograph;

    // 所属部门
    @Bind(R.id.mine_info_department_tv)
    TextView mTvDepartment;

    // 职位
    @Bind(R.id.mine_info_job_tv)
    TextView mTvJob;

    //账号
    @Bind(R.id.mine_info_account_tv)
    TextView mTvAccount;

    //姓名
    @Bind(R.id.mine_info_name_tv)
    TextView mTvName;

    /**
     * Paths of head pictures saved while this activity is open. The list is created on the first
     * picture, and each path is deleted in onDestroy.
     */
    private ArrayList<String> mFilePath;

    // 弹出框
    private AppPopupWindow mCameraPopup;
    /**
     * Id of the profile on screen. It is compared with the login user's id to decide whether the
     * global user and head image get updated.
     */
    private int mUserId;
    private IMineAction mIMineAction;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_act_info;
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void initData() {
        setTopBarTitle(R.string.mine_person_info);
        Intent intent = getIntent();
        // The default is evaluated even when the extra is present, so AppConstants.loginUserEntity
        // must be non-null by now.
        mUserId = intent.getIntExtra(AppConstants.ACTIVITY_ID, AppConstants.loginUserEntity.getUserId());
        mIMineAction = new IMineActionImpl(getApplicationContext());
        getData();
        initEvent();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // On one's own profile the head image is read again from the global login user on return,
        // so a change made on another screen shows without a new request.
        if (mUserId == AppConstants.loginUserEntity.getUserId()) {
            ViewUtils.setHeadImg(mCivHeadImg, AppConstants.loginUserEntity.getUserImg());
        }
    }

    public void getData() {

        // Only a response with code 0 updates the views. Other codes and failures leave the
        // layout's initial text in place.
        mIMineAction.getMineDetail(mUserId, new IApiCallbackListener<MineDetailApiResponse>() {
            @Override
            public void onSuccess(MineDetailApiResponse response) {

                if (response.getCode() == 0) {

                    updateUI(response.getUserEntity());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    private void updateUI(UserEntity entity) {

        if (entity != null) {

            // Only the login user's own profile replaces the global entity, so viewing someone
            // else leaves it untouched.
            if (entity.getUserId() == AppConstants.loginUserEntity.getUserId()) {
                AppConstants.loginUserEntity = entity;
            }

            ViewUtils.setHeadImg(mCivHeadImg, entity.getUserImg());
            mTvNickname.setText(entity.getNickName());
            mTvAutograph.setText(entity.getSign());
            mTvAccount.setText(entity.getUserAccount());
            mTvName.setText(entity.getUserName());
            List<MineDepartEntity> departlist = entity.getUserDepartList();
            StringBuilder strDepart = new StringBuilder();

            // Department names are joined with "、". For ["A","B","C"], "、" goes before items 1 and
            // 2, giving "A、B、C". A null or empty list leaves the view's text unchanged.
            if (departlist != null && departlist.size() > 0) {

                for (int i = 0; i < departlist.size(); i++) {

                    if (i > 0) {

                        strDepart.append("、");
                    }

                    strDepart.append(departlist.get(i).getDepartName());
                }

                mTvDepartment.setText(strDepart.toString());
            }

            StringBuilder strPost = new StringBuilder();
            List<MinePostEntity> posList = entity.getUserPostList();

            // Position names are joined the same way as departments.
            if (posList != null && posList.size() > 0) {
                for (int j = 0; j < posList.size(); j++) {

                    if (j > 0) {
                        strPost.append("、");
                    }

                    strPost.append(posList.get(j).getPositionName());
                }

                mTvJob.setText(strPost.toString());
            }
        }
    }

    private void initEvent() {
        mCivHeadImg.setOnClickListener(this);
        mLlHead.setOnClickListener(this);
        mCivHeadImg.setOnClickListener(this);
        mLlNickname.setOnClickListener(this);
        mLlAutograph.setOnClickListener(this);
        mTvAutograph.setOnClickListener(this);
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {

            // 打开头像页面
            case R.id.mine_info_head_ll:
            // Both the head row and the head image open MineInfoImageActivity.
            case R.id.mine_info_head_civ:
                startActivity(new Intent(getApplicationContext(), MineInfoImageActivity.class));
                break;
            case R.id.mine_info_nickname_ll:

                // The edit screen gets the R.integer.input_length_10 limit, the nickname title,
                // the current trimmed nickname and a hint.
                Bundle bundleNickName = IntentJumpUtil.getJumpParam(0,
                        getResources().getInteger(R.integer.input_length_10), getString(R.string.mine_nickname)
                        , mTvNickname.getText().toString().trim(), getString(R.string.hint_nickname_input));

                Intent editNickNameIntent = IntentJumpUtil.getJumpEditIntent(getApplicationContext(),
                        204, bundleNickName, true);
                // 204 is used as the request code. onActivityResult expects the edited nickname to
                // come back with result code 204.
                startActivityForResult(editNickNameIntent, 204);
                break;
            case R.id.mine_info_autograph_ll:
            case R.id.mine_info_autograph_tv:
                // The sign is edited the same way, with the input_length_50 limit and code 205.
                Bundle bundleAutograph = IntentJumpUtil.getJumpParam(0, getResources()
                                .getInteger(R.integer.input_length_50), getString(R.string.mine_autograph_title),
                        mTvAutograph.getText().toString().trim(), getString(R.string.hint_include_say));
                Intent editAutographIntent = IntentJumpUtil.getJumpEditIntent(getApplicationContext(),
                        205, bundleAutograph, true);
                startActivityForResult(editAutographIntent, 205);
                break;
            case R.id.mine_info_share_ll:
                Intent intent = new Intent(this, SchoolmateShareActivity.class);
                intent.putExtra(AppConstants.ACTIVITY_TITLE, getResources().getString(R.string.schoolmate_share));
                intent.putExtra(AppConstants.ACTIVITY_ID, mUserId);
                startActivity(intent);
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on resultCode. RESULT_OK carries a picked picture, while 204 and 205 are
        // returned by the edit screens with the new text in ACTIVITY_CONTENT.
        switch (resultCode) {
            case RESULT_OK:
                Bitmap bitmap = SelectPicUtil.onActivityResult(this, requestCode, resultCode, data, "1:1");
                if (bitmap != null) {
                    if (mFilePath == null) {
                        mFilePath = new ArrayList<>();
                    }
                    // SelectPicUtil.filePath is read after SelectPicUtil.onActivityResult has
                    // returned a bitmap, so it holds the path for that bitmap.
                    String path = SelectPicUtil.filePath;
                    mFilePath.add(path);
                    // The saved head picture is shown at once, and its path is kept in mFilePath
                    // for deletion later.
                    ViewUtils.saveHeadImg(mCivHeadImg, path, bitmap);
                }
                break;
            case 204:
                mTvNickname.setText(data.getStringExtra(AppConstants.ACTIVITY_CONTENT));
                break;
            case 205:
                mTvAutograph.setText(data.getStringExtra(AppConstants.ACTIVITY_CONTENT));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes every picture file recorded while this activity was open. If none was picked,
        // mFilePath is still null and nothing is deleted.
        if (mFilePath != null) {
            for (String path : mFilePath) {
                FileUtils.delFile(path, getApplicationContext());
            }
        }
    }
}
