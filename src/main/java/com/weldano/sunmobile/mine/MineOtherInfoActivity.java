/*
 * Shows another user's profile. initData reads the target user id from the launching intent and
 * requests that user's details through IMineAction, and updateUI copies the returned UserEntity
 * into the bound views. Taps then start separate server calls for liking the profile and for
 * following or unfollowing, or they open the share history; each call updates mUserEntity or the
 * views from its own response rather than reloading the profile. mUserEntity is the shared state:
 * it stays null until a successful detail response, and both the like handler and the background
 * preview read it. The follow button's text and the share-history row's visibility both come from
 * updateAttentionStatus.
 */
package com.weldano.sunmobile.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.core.mine.IMineAction;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.model.api.MineAttentionApiResponse;
import com.weldano.sunmobile.model.api.MineDetailApiResponse;
import com.weldano.sunmobile.model.api.ZanApiResponse;
import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.model.app.mine.MineDepartEntity;
import com.weldano.sunmobile.model.app.mine.MinePostEntity;
import com.weldano.sunmobile.photopicker.PhotoPreview;
import com.weldano.sunmobile.schoolmate.SchoolmateShareActivity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description:其他用户个人信息
 * </p>
 */
public class MineOtherInfoActivity extends BaseActivityWithTop {
    @Bind(R.id.mine_bj_iv)
    ImageView mIvBackground;
    @Bind(R.id.mine_head_img_civ)
    CircleImageView mCivMineHeadImg;
    @Bind(R.id.mine_nickname_sex_tv)
    TextView mTvNickSex;
    @Bind(R.id.mine_autograph_tv)
    TextView mTvAutograph;

    @Bind(R.id.mine_info_account_tv)
    TextView mTvAccount;
    @Bind(R.id.mine_info_name_tv)
    TextView mTvName;
    @Bind(R.id.mine_info_department_tv)
    TextView mTvDepartment;
    @Bind(R.id.mine_info_job_tv)
    TextView mTvJob;

    @Bind(R.id.mine_info_share_ll)
    LinearLayout mLlShareHistory;

    @Bind(R.id.mine_info_btn)
    TextView mTvAttention;

    @Bind(R.id.tv_praise_user)
    TextView mTvPraiseUser;

    /**
     * Null until getData receives a response with code 0. praiseOperate changes its like count and
     * flag in place, so the screen can be redrawn without fetching the profile again.
     */
    private UserEntity mUserEntity;

    private IMineAction mActionImpl;
    /**
     * Passed unchanged to the detail, like and follow calls, and to the share-history screen.
     */
    private int mUserId;//用户id

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_act_other_info;
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void initData() {
        setTopBarTitle(R.string.mine_person_info);
        Intent intent = getIntent();
        // With no ACTIVITY_ID extra the id falls back to the logged-in user's own id, and getData
        // then skips the request.
        mUserId = intent.getIntExtra(AppConstants.ACTIVITY_ID, AppConstants.loginUserEntity.getUserId());
        mActionImpl = new IMineActionImpl(getApplicationContext());

        getData();

        initEvent();
    }

    public void getData(){
        // The request runs only for a different user. For the logged-in user's own id nothing is
        // fetched, mUserEntity stays null and the views keep their layout contents. A failure or a
        // non-zero code leaves the same state.
        if(AppConstants.loginUserEntity.getUserId() != mUserId){
            mActionImpl.getMineDetail(mUserId, new IApiCallbackListener<MineDetailApiResponse>() {
                @Override
                public void onSuccess(MineDetailApiResponse response) {
                    if(response.getCode() == 0){
                        mUserEntity = response.getUserEntity();
                        updateUI();
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {

                }
            });
        }
    }

    private void updateUI(){
        if(mUserEntity != null){
            ViewUtils.setHeadImg(mCivMineHeadImg, mUserEntity.getUserImg());

            ViewUtils.setHeadImg(mCivMineHeadImg, mUserEntity.getUserImg());
            // The placeholder and the error image are both mine_bj, so a missing or failing
            // background URL still shows that drawable.
            ImageLoad.getInstance().displayImage(getApplicationContext(), mIvBackground, mUserEntity.getBgImg(), R.drawable.mine_bj, R.drawable.mine_bj);
            // The preview reads mUserEntity, so the background takes taps once it has loaded.
            mIvBackground.setOnClickListener(this);

            String strNickSex;
            // When a sex value is present, the nickname and sex are combined through the
            // mine_nickname_and_sex format string. Otherwise only the trimmed nickname is shown.
            if(!StrUtil.isEmpty(mUserEntity.getSex())){
                strNickSex = getString(R.string.mine_nickname_and_sex, mUserEntity.getNickName(), mUserEntity.getSex()).trim();
            } else {
                strNickSex = mUserEntity.getNickName().trim();
            }
            mTvNickSex.setText(strNickSex);
            mTvAutograph.setText(mUserEntity.getSign());

            mTvAccount.setText(mUserEntity.getUserAccount());
            mTvName.setText(mUserEntity.getUserName());
            List<MineDepartEntity> userDepartList = mUserEntity.getUserDepartList();
            // Only the first department and the first position are displayed. A null or empty list
            // leaves the text view as it was.
            if(userDepartList != null && userDepartList.size() > 0){
                mTvDepartment.setText(userDepartList.get(0).getDepartName());
            }
            List<MinePostEntity> userPostList = mUserEntity.getUserPostList();
            if(userPostList != null && userPostList.size() > 0){
                mTvJob.setText(userPostList.get(0).getPositionName());
            }

            updateAttentionStatus(mUserEntity.getAttentionStatus());

            //点赞
            mTvPraiseUser.setText(String.valueOf(mUserEntity.getZanTotal()));
            // An alreadyZan of 1 means the current user has already liked this profile and selects
            // the solid icon; any other value shows the outline icon.
            updateLeftPraiseUI(mTvPraiseUser,mUserEntity.getAlreadyZan() == 1);
        }
    }

    /**
     * The background image is not registered here; updateUI adds its listener once profile data
     * exists.
     */
    private void initEvent(){
        mLlShareHistory.setOnClickListener(this);
        mTvAttention.setOnClickListener(this);
        mTvPraiseUser.setOnClickListener(this);
    }

    @Override
    public void onWidgetClick(View v) {
        // Every registered view routes through this switch. The share row passes mUserId on as
        // ACTIVITY_ID, so the next screen works on this user rather than the logged-in one.
        switch (v.getId()){
            case R.id.mine_bj_iv://头部背景图片
                ArrayList<String> bjImgList = new ArrayList<>();
                bjImgList.add(mUserEntity.getBgImg());
                PhotoPreview.builder()
                        .setShowDeleteButton(false)//是否显示删除按钮
                        .setPhotos(bjImgList)//图片列表
                        .setCurrentItem(0)//第几项图片
                        .start(this);
                break;
            case R.id.tv_praise_user:
                praiseOperate();
                break;
            case R.id.mine_info_share_ll:
                Intent intent = new Intent(this, SchoolmateShareActivity.class);
                intent.putExtra(AppConstants.ACTIVITY_TITLE, getResources().getString(R.string.schoolmate_share));
                intent.putExtra(AppConstants.ACTIVITY_ID, mUserId);
                startActivity(intent);
                break;
            case R.id.mine_info_btn://关注 好友
                attentionOrCancelUser();
                break;
            default:
                break;
        }
    }

    /**
     * <p>
     * Description:个人信息详情点赞:
     * </p>
     */
    private void praiseOperate(){
        // Does nothing before the profile has loaded, because the success handler reads and
        // changes mUserEntity.
        if(mUserEntity != null){
            AppActionImpl mAppAction = new AppActionImpl(getApplicationContext());
            mAppAction.zan("P",mUserId, new IActionCallbackListener<ZanApiResponse>(){

                @Override
                public void onSuccess(ZanApiResponse response,Object...objects) {
                    /**
                     * 若是点赞成功，那么赞的人数增加，并且自己可以再次点赞取消
                     * 取消点赞，那么赞的人数减少，并且自己可以再次点赞
                     */
                    if(response.getCode()==0){
                        int zanTotal = mUserEntity.getZanTotal();
                        // The response decides the direction. A zanId of 0 means the like was
                        // removed: a count of 5 becomes 4 and alreadyZan becomes 0. Any other
                        // zanId adds one, so 5 becomes 6 and alreadyZan becomes 1. The count is
                        // adjusted locally and not read from the response.
                        if (response.getZanId() == 0){
                            mUserEntity.setZanTotal(--zanTotal);
                            mUserEntity.setAlreadyZan(0);
                            ToastUtil.showToast(getApplicationContext(),R.string.hint_zan_cancel);
                        }else {
                            mUserEntity.setZanTotal(++zanTotal);
                            mUserEntity.setAlreadyZan(1);
                            ToastUtil.showToast(getApplicationContext(),R.string.hint_zan_already);
                        }
                        mTvPraiseUser.setText(String.valueOf(mUserEntity.getZanTotal()));
                        updateLeftPraiseUI(mTvPraiseUser,mUserEntity.getAlreadyZan() == 1);
                    }
                }

                @Override
                public void onFailure(String errorCode,String errorMessage){
                    // A failure with an empty message shows no toast.
                    if(!StrUtil.isEmpty(errorMessage)){
                        ToastUtil.showToast(getApplicationContext(), errorMessage);
                    }
                }
            });
        }
    }

    /**
     * <p>
     * Description:更新个人信息详情点赞图标:
     * </p>
     */
    public void updateLeftPraiseUI(TextView tvPraise,boolean isAlreadyZan){
        int resId;
        if (isAlreadyZan){
            resId = R.drawable.zan_white_solid;
        }else{
            resId =R.drawable.zan_white;
        }
        Drawable drawable = getApplicationContext().getResources().getDrawable(resId);
        if (drawable != null){
            // setCompoundDrawables draws with the bounds already set on the drawable, so they are
            // set to its minimum size first; with no bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPraise.setCompoundDrawables(drawable, null, null, null);
        }

    }

    /**
     * <p>
     * Description:关注：好友
     * </p>
     */
    private void attentionOrCancelUser() {
        // mActionImpl is created in initData, so a tap before that does nothing. The request sends
        // only the user id, and the status shown afterwards is the one the response reports, not
        // one computed here.
        if (mActionImpl != null){
            mActionImpl.attentionOrCancelUser(mUserId, new IApiCallbackListener<MineAttentionApiResponse>() {
                @Override
                public void onSuccess(MineAttentionApiResponse response) {
                    // Only code 0 carries the new status; other codes keep the current one.
                    if (response.getCode() == 0) {
                        updateAttentionStatus(response.getAttentionStatus());
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {

                }
            });
        }
    }

    private void updateAttentionStatus(int attentionStatus) {
        // Zero means no text was chosen. An unknown status keeps the previous button text, but it
        // still marks the button as selected and hides the share row.
        int resStrId = 0;
        switch (attentionStatus) {
            case 0: //未关注
                resStrId = R.string.mine_no_attention;
                break;
            case 1: //已关注
                resStrId = R.string.mine_already_attention;
                break;
            case 2: //好友
                resStrId = R.string.mine_friend;
                break;
            default:
                break;
        }
        // Any nonzero status selects the button: a status of 1 and a status of 2 both show the
        // selected state, and only 0 clears it.
        mTvAttention.setSelected(attentionStatus != 0);
        if (resStrId != 0)  mTvAttention.setText(resStrId);

        // The share-history row shows only to a friend, both on load and after each follow toggle.
        mLlShareHistory.setVisibility(attentionStatus == 2 ? View.VISIBLE : View.GONE);

    }


}
