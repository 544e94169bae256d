/*
 * Shows the comment list for one target (a target id plus a one-letter type read from the
 * launching intent) and posts new comments or replies to it. Paging calls fill a comment list that
 * the adapter also holds, so adding to that list and notifying the adapter updates the screen. The
 * fields rootId, parentId, parentUserId, mPosition, mBeiReplyUser and mIsComment hold the current
 * reply target. updateUI sets them when a row or reply is chosen, and saveCommentReply reads them
 * to send the text. After each send, initCommentParams puts them back to a plain top-level
 * comment, and a failed send restores them.
 */
package com.weldano.sunmobile.main;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.CommentType;
import com.weldano.sunmobile.base.OnClickReplyCallback;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.emoji.EMoJiIcon;
import com.weldano.sunmobile.emoji.EMoJiIconEditText;
import com.weldano.sunmobile.emoji.EMoJiIconFragment;
import com.weldano.sunmobile.emoji.EMoJiInputFilter;
import com.weldano.sunmobile.emoji.EMoJiViewHolder;
import com.weldano.sunmobile.emoji.utils.EMoJiController;
import com.weldano.sunmobile.emoji.utils.SystemUtils;
import com.weldano.sunmobile.main.adapter.PublicCommentAdapter;
import com.weldano.sunmobile.model.api.CommentApiResponse;
import com.weldano.sunmobile.model.api.CommentListApiResponse;
import com.weldano.sunmobile.model.app.CommentReplyEntity;
import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.model.app.home.CommentEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.util.KeyBoardUtils;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.StringTextWatcher;
import com.weldano.sunmobile.utils.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 评论列表
 */
public class PublicCommentActivity extends BaseActivityWithTopList
        implements OnClickReplyCallback,
        EMoJiViewHolder.OnEMoJiIconClickedListener,
        EMoJiIconFragment.OnEMoJiIconBackspaceClickedListener {
    private List<CommentEntity> mCommentList;
    /**
     * -1 means no target was passed, and both isParamsPass and saveCommentReply then refuse to
     * work.
     */
    private int mTargetId = -1;//标的Id
    private String mTargetType;//标的类型 C　讨论组　T　话题　I　活动　D　文档
    private PublicCommentAdapter mAdapter;
    private AppActionImpl mActionImpl;
    /**
     * Id of the top-level comment a reply goes under, or 0 when posting a new top-level comment.
     */
    private int rootId = 0;//0或则回复的评论
    /**
     * Id of the comment or reply being answered, or 0 for a new top-level comment.
     */
    private int parentId = 0;//评论的ID为评论,回复的评论ID为回复
    /**
     * Id of the user being answered; updateUI stores 0 when that user is the logged-in user, and
     * saveCommentReply refuses to send while this is -1.
     */
    private int parentUserId = AppConstants.loginUserEntity.getUserId();//回复的用户ID
    /**
     * Index in mCommentList of the comment a reply is attached under; the reply branch of
     * saveCommentReply reads it back.
     */
    private int mPosition = 0;//要回复的评论 position;默认为0
    private UserEntity mBeiReplyUser = AppConstants.loginUserEntity;//默认为发布人的回复//要回复的评论用户
    private boolean mIsComment = true;//true 评论,false 回复

    @Bind(R.id.ll_content_comment)
    View mContentViewLayout;
    @Bind(R.id.ll_empty_comment)
    View mEmptyViewLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Starts with the keyboard hidden and resizes the window when it opens, so the reply bar
        // stays above the keyboard.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        // Built after super.onCreate and takes the reply box, emoji panels and top-bar title, so
        // those views must be set by then.
        mEMoJiController = new EMoJiController(mEtContentReply, mEMoJiIconContainer, mRlEMoJiIcon, mTopContentView, mTopViewHolder.getTopbarLlTitle(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_act_topic_detail;
    }

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected void initContentView() {
        initTopBar();
        if (getLayoutId() != 0) {
            // The inflated page fills the whole top content area, and the bound empty layout
            // becomes the base class's empty view.
            initRootView();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mRootView.setLayoutParams(params);
            mTopContentView.addView(mRootView);
            mEmptyView = mEmptyViewLayout;
            initEmptyView(mEmptyView);
        }
    }

    @Override
    public void showLoading() {
        // While loading, the list area is hidden and the empty layout with its rlEmpty block is
        // shown in its place.
        mContentViewLayout.setVisibility(View.GONE);
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setVisibility(View.VISIBLE);
            mEmptyViewHolder.rlEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showContent() {
        mContentViewLayout.setVisibility(View.VISIBLE);
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing id defaults to -1, so requests are skipped until a valid target is given.
        mTargetId = intent.getIntExtra(AppConstants.ACTIVITY_ID, -1);
        mTargetType = intent.getStringExtra(AppConstants.ACTIVITY_TYPE);
        String title = intent.getStringExtra(AppConstants.ACTIVITY_TITLE);
        if (!StrUtil.isEmpty(title)) {
            setTopBarTitle(title);
        }
        mTvPublishReply.setOnClickListener(this);
        mIvInputEMoJi.setOnClickListener(this);
        // Limits the reply text to the length in the input_length_200 resource and shows the
        // beyond-length hint.
        StringTextWatcher watcher = new StringTextWatcher(mEtContentReply, getResources().getInteger(R.integer.input_length_200));
        watcher.setHint(getResources().getString(R.string.hint_comment_reply_beyond));
        mEtContentReply.addTextChangedListener(watcher);
        // Replaces any earlier input filters with the emoji filter alone.
        mEtContentReply.setFilters(new
                InputFilter[]{new EMoJiInputFilter(getApplicationContext())
        });
        mActionImpl = new AppActionImpl(getApplicationContext());
        mCommentList = new ArrayList<>();
        // The adapter holds the same list instance that requestData and saveCommentReply change in
        // place.
        mAdapter = new PublicCommentAdapter(this, mCommentList, mActionImpl, mTargetId, mTargetType);
        mAdapter.setCallback(this);
        setAdapter(mAdapter);
        mLoadMoreListView.setSelector(new ColorDrawable(Color.WHITE));
        mLoadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserEntity userEntity = mCommentList.get(position).getUserEntity();
                String hint = getString(R.string.hint_comment_reply_input, userEntity.getUserName());
                // Clicking a row targets that comment and its author.
                updateUI(hint, position, mCommentList.get(position).getCommentId(), userEntity, CommentType.COMMENT_REPLY);
                // Clears the row's focus after choosing it, so the tap does not leave the row
                // focused.
                view.clearFocus();
            }
        });
        // Loads the first page, then points the reply box at a top-level comment by the logged-in
        // user.
        autoRefresh();
        initCommentParams();
    }

    private void initCommentParams() {
        // Resets the target to a new top-level comment: root and parent 0, with the logged-in user
        // as the replied user.
        rootId = 0;
        parentId = 0;
        parentUserId = AppConstants.loginUserEntity.getUserId();
        mBeiReplyUser = AppConstants.loginUserEntity;
    }

    /**
     * Row clicks are handled by the listener set on the list in initData, so this override does
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.et_content_reply://文本编辑输入框
                mEMoJiController.hideEmotionView(true);
                break;
            case R.id.iv_input_emoji://情绪输入按钮
                // Toggles the emoji panel: if it is showing, it is hidden and the button
                // deselected; otherwise it opens, and the controller is told whether the keyboard
                // is currently up.
                if (mRlEMoJiIcon.isShown()) {
                    mIvInputEMoJi.setSelected(false);
                    mEMoJiController.hideEmotionView(true);
                } else {
                    mIvInputEMoJi.setSelected(true);
                    mEMoJiController.showEmotionView(SystemUtils.isKeyBoardShow(this));
                }
                break;
            case R.id.tv_publish_reply://发送按钮
                String content = mEtContentReply.getText().toString().trim();
                saveCommentReply(content, mIsComment, mPosition);
                break;
        }
    }

    private void requestData() {
        // With an invalid target no request is made, but refreshComplete still runs to end the
        // refresh indicator.
        if (!isParamsPass()) {
            refreshComplete();
            return;
        }
        mActionImpl.getCommentReplyList(mTargetId, mTargetType, new IApiCallbackListener<CommentListApiResponse>() {
            @Override
            public void onSuccess(CommentListApiResponse o) {
                // A non-zero code leaves the list unchanged. Page 1 replaces the list, and later
                // pages append to it. For example, a refresh sets page 1 and clears the list, then
                // a load-more sets page 2 and adds to the end.
                if (o.getCode() == 0) {
                    if (mActionImpl.page == 1) {
                        mCommentList.clear();
                    }
                    List<CommentEntity> commentList = o.getCommentList();
                    if (commentList != null && commentList.size() > 0) {
                        mCommentList.addAll(commentList);
                    }
                }
                refreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                refreshComplete();
            }
        });
    }

    private boolean isParamsPass() {
        boolean flag = false;
        if ("C".equals(mTargetType) || "T".equals(mTargetType) || "I".equals(mTargetType) || "D".equals(mTargetType)) {
            flag = true;
        }
        return mTargetId < 0 || !flag ? false : true;
    }

    private void saveCommentReply(String content, boolean isComment, int position) {
        // Sends nothing without a target, with blank text, or while parentUserId is -1.
        if (mTargetId == -1 || StrUtil.isEmpty(content) || parentUserId == -1) {
            return;
        }
        // The input is cleared and the keyboard closed right away, before the server answers.
        mEtContentReply.setText("");
        mEtContentReply.clearFocus();
        KeyBoardUtils.closeKeybord(mEtContentReply, getApplication());
        // The reply target is copied into finals because initCommentParams resets the fields as
        // soon as the request is started, and the callback needs the values from send time.
        final String contentCopy = content;
        final boolean isCommentCopy = isComment;
        final int positionCopy = position;
        final UserEntity userEntity = mBeiReplyUser;
        final int rootCopy = rootId, parentCopy = parentId, parentUserCopy = parentUserId;
        mActionImpl.saveCommentReply(mTargetId, rootId, parentId, parentUserId, mTargetType, content, new IApiCallbackListener<CommentApiResponse>() {
            @Override
            public void onSuccess(CommentApiResponse o) {
                if (isCommentCopy) {//评论
                    // A new top-level comment is built locally from the response's id and time and
                    // put at the top of the list, so no reload is needed.
                    CommentEntity commentListEntity = new CommentEntity();
                    commentListEntity.setUserEntity(userEntity);
                    commentListEntity.setContent(contentCopy);
                    commentListEntity.setAlreadyZan(0);
                    commentListEntity.setCreateDate(o.getCommentTime());
                    commentListEntity.setCommentId(o.getCommentId());
                    mCommentList.add(0,commentListEntity);
                } else {
                    // A reply is added under the comment at the saved position: its reply count
                    // goes up by one, and a reply list is created if it has none. The reply is
                    // written as from the logged-in user to the target user.
                    CommentEntity commentListEntity = mCommentList.get(positionCopy);
                    commentListEntity.setReplyTotal(commentListEntity.getReplyTotal() + 1);
                    List<CommentReplyEntity> replyList = commentListEntity.getReplyList();
                    if (replyList == null) {
                        replyList = new ArrayList<>();
                        mCommentList.get(positionCopy).setReplyList(replyList);
                    }
                    CommentReplyEntity entity = new CommentReplyEntity();
                    entity.setReplyUserName(AppConstants.loginUserEntity.getUserName());
                    entity.setReplyContent(contentCopy);
                    entity.setIsAuthor(1);
                    entity.setCreateDate(o.getCommentTime());
                    entity.setReplyId(o.getCommentId());//评论回复中 replyId 为 replyId
                    entity.setBeReplyUserName(userEntity.getUserName());
                    entity.setBeReplyUserId(userEntity.getUserId());
                    replyList.add(entity);
                }
                // After a successful send, the box goes back to commenting on the target itself,
                // with the default hint.
                mIsComment = true;
                mBeiReplyUser = AppConstants.loginUserEntity;
                String hint = getString(R.string.hint_group_reply_content);
                updateUI(hint, 0, 0, AppConstants.loginUserEntity, CommentType.COMMENT);
                // The first comment on an empty list switches the screen from the empty view to
                // the list.
                if (mCommentList.size() > 0) {
                    showContent();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // The text and its reply target come back, so it can be sent again.
                rootId = rootCopy;
                parentId = parentCopy;
                parentUserId = parentUserCopy;
                mBeiReplyUser = userEntity;
                mEtContentReply.setText(contentCopy);
                ToastUtil.showToast(getApplicationContext(), errorMessage);
            }
        });
        mEMoJiController.hideEmotionView(false);
        initCommentParams();
    }

    @Override
    public void updateUI(String hint, int position, int commentId, UserEntity user, CommentType type) {
        // Clears root, parent and parent user first, then each type fills in only the ids it
        // needs.
        mEtContentReply.setHint(hint);
        rootId = 0;
        parentId = 0;
        parentUserId = -1;
        switch (type) {
            case COMMENT:
                mIsComment = true;
                break;
            case COMMENT_REPLY://评论的用户
                mEMoJiController.hideEmotionView(true);
                mIsComment = false;
                // When replying to a comment, that comment is both the root and the parent.
                rootId = commentId;
                parentId = commentId;
                break;
            case REPLY://回复
                mEMoJiController.hideEmotionView(true);
                mIsComment = false;
                // When replying to a reply, the root is the comment at the given position and the
                // parent is the reply's id; for example, position 2 holding comment 100 with reply
                // 305 gives root 100 and parent 305.
                rootId = mCommentList.get(position).getCommentId();//回复的评论ID
                parentId = commentId;//回复的回复ID

                break;
            default:
                break;
        }
        // Answering yourself stores 0 and answering anyone else stores their id; for example, with
        // login id 7, target 42 gives 42 and target 7 gives 0.
        parentUserId = user.getUserId() == AppConstants.loginUserEntity.getUserId() ? 0 : user.getUserId();
        mPosition = position;
        mBeiReplyUser = user;
    }

    private void showInputMethod() {
        // Focuses the reply box and forces the soft keyboard to toggle.
        mEtContentReply.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts paging at page 1, which makes requestData replace the list.
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page, and requestData appends its comments.
        mActionImpl.page++;
        requestData();
    }

    @Bind(R.id.emojicons_layout)
    RelativeLayout mRlEMoJiIcon;
    @Bind(R.id.tv_publish_reply)
    TextView mTvPublishReply;
    @Bind(R.id.et_content_reply)
    EMoJiIconEditText mEtContentReply;
    @Bind(R.id.iv_input_emoji)
    ImageView mIvInputEMoJi;
    @Bind(R.id.rl_content)
    RelativeLayout rlContent;
    @Bind(R.id.ll_emojiicon_container)
    LinearLayout mEMoJiIconContainer;
    @Bind(R.id.ll_comment_root)
    LinearLayout mLinearLayout;

    private EMoJiController mEMoJiController;

    private final LayoutTransition transitioner = new LayoutTransition();

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEMoJiIconClicked(EMoJiIcon icon) {
        // Emoji taps and backspace are passed to the controller that owns the reply box.
        mEMoJiController.onEMoJiIconClicked(icon);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEMoJiBackspaceClicked(View v) {
        mEMoJiController.onEMoJiBackspaceClicked(v);
    }

}
