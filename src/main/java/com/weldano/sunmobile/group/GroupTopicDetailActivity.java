/*
 * Shows one group topic with its comments: the topic sits in a list header and each comment is a
 * row of the comment adapter. Loading goes through getData, which empties and refills the comment
 * list on page one, appends on later pages, then redraws the header. A header tap, or the adapter
 * through the OnClickReplyCallback, calls updateUI, which sets the shared rootId, parentId,
 * parentUserId, position and mBeiReplyUser fields. The publish button then sends the box text with
 * those fields and, on success, adds the new comment or reply to the local list without reloading.
 * The topic author may delete the topic, which hands the caller's list position back as the
 * result.
 */
package com.weldano.sunmobile.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.CommentType;
import com.weldano.sunmobile.base.OnClickReplyCallback;
import com.weldano.sunmobile.base.OnPraiseClickListener;
import com.weldano.sunmobile.base.app.AppPopupWindow;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.core.group.GroupActionImpl;
import com.weldano.sunmobile.group.adapter.GroupDetailTopicAdapter;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.CommentApiResponse;
import com.weldano.sunmobile.model.api.TopicDetailApiResponse;
import com.weldano.sunmobile.model.app.CommentReplyEntity;
import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.model.app.home.CommentEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.util.DisplayUtil;
import com.weldano.sunmobile.utils.util.KeyBoardUtils;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.StringTextWatcher;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.CircleImageView;
import com.weldano.sunmobile.utils.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群内话题详情
 *
 */
public class GroupTopicDetailActivity extends BaseActivityWithTopList implements OnClickReplyCallback {
    /**
     * Runs the topic detail and delete requests; its public page field is what getData checks to
     * choose between replacing and appending.
     */
    private GroupActionImpl mActionImpl;
    /**
     * Saves comments and replies, and is also handed to the adapter.
     */
    private AppActionImpl mAppActionImpl;

    @Bind(R.id.et_content_reply)
    EditText mEtContentReply;
    @Bind(R.id.tv_publish_reply)
    TextView mTvPublishReply;
    @Bind(R.id.ll_content_comment)
    View mContentViewLayout;

    private GroupDetailTopicAdapter mAdapter;
    /**
     * Both ids come from the launching intent; -1 in either makes getData stop without a request,
     * and mTopicId at -1 also blocks sending.
     */
    private int mGroupId = -1;
    private int mTopicId = -1;
    private View mHeadView;
    /**
     * Backs the comment adapter; the same list object is emptied and refilled rather than
     * replaced, so the adapter built on the first load keeps pointing at it.
     */
    private List<CommentEntity> mList;
    /**
     * isComment and position describe what the next publish sends; with the defaults true and 0, a
     * send is a top-level comment until updateUI picks a reply.
     */
    private boolean isComment = true;
    private int position = 0;
    private AppPopupWindow mDeletePopupWindow;
    /**
     * Topic from the latest page-one response; the header tap, deleting and the comment count all
     * read it, so those paths expect a load to have succeeded.
     */
    private TopicDetailApiResponse mTopicDetail;
    /**
     * Row index of this topic in the launching list, passed back unchanged in the delete result.
     */
    private int mPosition = -1;

    /**
     * updateUI resets these three to 0, 0 and -1 before choosing a new target, and a send with
     * parentUserId still at -1 is dropped.
     */
    private int rootId = 0;    //代表是评论还是回复
    private int parentId = 0;    //代表是评论还是回复的评论id
    private int parentUserId = -1;    //代表是评论还是回复谁的userId
    private UserEntity mBeiReplyUser;    //回复的人信息
    @Bind(R.id.ll_empty_comment)
    View mEmptyViewLayout;

    /**
     * Header views for the topic; an instance is kept as the header's tag so later loads and a
     * successful send reach the views without looking them up again.
     */
    static class HeadViewHolder {
        @Bind(R.id.rl_topic_head)
        RelativeLayout rlTopicHead;
        @Bind(R.id.civ_head_img)
        CircleImageView civHeadImg;
        @Bind(R.id.tv_name_topic)
        TextView tvNameTopic;
        @Bind(R.id.tv_date_topic)
        TextView tvDateTopic;
        @Bind(R.id.tv_content_topic)
        TextView tvContentTopic;
        @Bind(R.id.gv_image_topic)
        NoScrollGridView gvImageTopic;
        @Bind(R.id.tv_praise_include)
        TextView tvPraiseInclude;
        @Bind(R.id.tv_comment_include)
        TextView tvCommentInclude;
        @Bind(R.id.iv_delete_topic)
        ImageView ivDeleteTopic;
        HeadViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the window when the keyboard opens so the reply box stays in view,
        // and STATE_HIDDEN keeps the keyboard closed on entry; the mode is set before the base
        // onCreate runs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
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
            initRootView();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Full-size params make the inflated layout fill the top container it is added to.
            mRootView.setLayoutParams(params);
            mTopContentView.addView(mRootView);
            // The layout's own empty-comment view stands in as the base empty view, so loading and
            // content switch inside this layout; mEmptyViewLayout has to be bound by this point.
            mEmptyView = mEmptyViewLayout;
            initEmptyView(mEmptyView);
        }
    }

    @Override
    public void showLoading() {
        // Loading hides the comment content and shows the empty layout with its rlEmpty part;
        // showContent reverses the first two.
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

    /**
     * 初始化话题的头部信息
     *
     * @param topic 话题信息
     */
    private void initHeadView(final TopicDetailApiResponse topic) {
        // The head view is inflated and added only once. The praise listener is attached on every
        // load, so it acts on the topic object the header shows.
        if (mHeadView == null) {
            // Inflated without a parent because the list view attaches it as a header.
            mHeadView = getLayoutInflater().inflate(R.layout.group_topic_head, null);
            final HeadViewHolder viewHolder = new HeadViewHolder(mHeadView);
            mHeadView.setTag(viewHolder);
            mLoadMoreListView.addHeaderView(mHeadView);
            // The activity itself is the click listener for the header area.
            viewHolder.rlTopicHead.setOnClickListener(this);
        }
        HeadViewHolder viewHolder = (HeadViewHolder) mHeadView.getTag();
        zanOperate(topic, viewHolder.tvPraiseInclude);
        if (topic != null) {
            final UserEntity user = topic.getUserEntity();
            ViewUtils.setHeadImg(viewHolder.civHeadImg, user.getUserImg());
            viewHolder.civHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentJumpUtil.jumpPersonInfoIntent(getApplication(), user.getUserId());
                }
            });
            viewHolder.tvNameTopic.setText(user.getUserName());
            viewHolder.tvDateTopic.setText(topic.getModifiedDate());
            viewHolder.tvContentTopic.setText(topic.getTopicContent());
            viewHolder.tvCommentInclude.setText(String.valueOf(topic.getCommentTotal()));
            // Count and icon state come from the response, so a reload replaces any local praise
            // change with the server's values.
            viewHolder.tvPraiseInclude.setText(String.valueOf(topic.getZanTotal()));
            ViewUtils.updateLeftPraiseUI(viewHolder.tvPraiseInclude, topic.getAlreadyZan() == 1);

            // initHeadView runs on every successful load; until a target is picked, the target
            // user is the topic author, and a picked target is kept through later loads.
            if (parentUserId == -1) {
                // A header tap later goes through updateUI, which replaces this default target.
                parentUserId = user.getUserId();    //默认为话题发表者id
                mBeiReplyUser = AppConstants.loginUserEntity;    //默认为当前登录用户
            }
            ArrayList<String> topicImgList = topic.getTopicImgList();
            if (topicImgList != null && topicImgList.size() > 0) {
                // Three images share a row after the margin is taken off; e.g. a 1080 px screen
                // with that dimension at 72 px gives (1080 - 72) / 3 = 336 px each.
                int imageWidth = (DisplayUtil.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.common_measure_24dp)) / 3;
                ViewUtils.showImages(this, viewHolder.gvImageTopic, topicImgList, imageWidth);
            }
            // Only the topic author sees the delete icon, and a reload that finds a non-author
            // hides it again.
            if(topic.getIsAuthor()==1){
                viewHolder.ivDeleteTopic.setVisibility(View.VISIBLE);
                viewHolder.ivDeleteTopic.setOnClickListener(this);
            }else{
                viewHolder.ivDeleteTopic.setVisibility(View.GONE);
            }
        }
    }
    private void zanOperate(final TopicDetailApiResponse topic, final TextView tvPraiseInclude) {
        tvPraiseInclude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The praise request uses the topic id with the same "T" type string this screen
                // passes to comment saving and to the adapter.
                ViewUtils.praiseOperate(tvPraiseInclude, topic.getTopicId(), 0, "T", new OnPraiseClickListener() {
                    @Override
                    public void zanSuccess(TextView tvPraise, int zanId, int position) {
                        // The local counts flip on success; e.g. total 5 with alreadyZan 1 becomes
                        // 4 and 0, while total 5 with alreadyZan 0 becomes 6 and 1.
                        int zanTotal = topic.getZanTotal();
                        if (topic.getAlreadyZan() == 1) {
                            topic.setZanTotal(--zanTotal);
                            topic.setAlreadyZan(0);
                        } else {
                            topic.setZanTotal(++zanTotal);
                            topic.setAlreadyZan(1);
                        }
                        ViewUtils.updateLeftPraiseUI(tvPraise, topic.getAlreadyZan() == 1);
                        tvPraise.setText(String.valueOf(topic.getZanTotal()));
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The group id defaults to 0 when absent, the topic id to -1, and the list position to -1.
        mGroupId = intent.getIntExtra(AppConstants.ACTIVITY_ID, 0);
        mTopicId = intent.getIntExtra(AppConstants.ACTIVITY_TYPE, -1);
        mPosition = intent.getIntExtra("position", -1);

        mTvPublishReply.setOnClickListener(this);

        setTopBarTitle(R.string.group_topic_detail);

        mActionImpl = new GroupActionImpl(getApplicationContext());    //活动和群操作类
        mAppActionImpl = new AppActionImpl(getApplicationContext());
        mList = new ArrayList<>();

        getData();

        // The watcher caps the reply box at the length in the input_length_200 resource and is
        // given the over-length hint string.
        StringTextWatcher watcher = new StringTextWatcher(mEtContentReply, getResources().getInteger(R.integer.input_length_200));
        watcher.setHint(getResources().getString(R.string.hint_comment_reply_beyond));
        mEtContentReply.addTextChangedListener(watcher);
    }

    private void getData() {
        // Because the group id defaults to 0, this branch is reached by a missing topic id or an
        // explicit -1, and it still ends the pull-to-refresh.
        if (mTopicId == -1 || mGroupId == -1) {
            mPtrFrameLayout.refreshComplete();
            return;
        }
        mActionImpl.getTopicDetail(mGroupId, mTopicId, new IApiCallbackListener<TopicDetailApiResponse>() {
            @Override
            public void onSuccess(TopicDetailApiResponse apiData) {
                // Refresh ends on every answer; a non-zero code changes nothing else.
                refreshComplete();
                if (apiData.getCode() == 0) {
                    // On page one the stored topic is replaced and the list emptied before new
                    // comments are added; the adapter is built and showContent called only the
                    // first time. Later pages append to what is shown.
                    if(mActionImpl.page==1){
                        mTopicDetail = apiData;
                        mList.clear();
                        if(mAdapter==null){
                            mAdapter = new GroupDetailTopicAdapter(GroupTopicDetailActivity.this, mList, mAppActionImpl,mTopicId,"T");
                            mAdapter.setCallback(GroupTopicDetailActivity.this);
                            mLoadMoreListView.setAdapter(mAdapter);
                            showContent();
                        }
                    }
                    List<CommentEntity> commentList = apiData.getCommentList();
                    if(commentList!=null&&commentList.size()>0){
                        mList.addAll(commentList);
                    }
                    // The header is redrawn from every page's response, not just the first.
                    initHeadView(apiData);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // A failed request only ends the refresh indicator; the list keeps what it showed.
                refreshComplete();
            }
        });
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish_reply:
                // The trimmed text goes out with the target from the last updateUI call, or with
                // the defaults set when the header was first filled.
                String content = mEtContentReply.getText().toString().trim();
                saveCommentReply(content, isComment, position);
                break;
            case R.id.rl_topic_head:
                String hint = getString(R.string.hint_group_reply_content);
                // A header tap makes the next send a new comment aimed at the topic author, with
                // position 0.
                updateUI(hint, 0, mTopicDetail.getTopicId(), mTopicDetail.getUserEntity(), CommentType.COMMENT);
                break;
            case R.id.iv_delete_topic:
                deleteTopic();
                break;
        }
    }

    private void deleteTopic() {
        // The popup and its listener are built once and reused on later taps.
        if (mDeletePopupWindow == null) {
            mDeletePopupWindow = new AppPopupWindow();
            mDeletePopupWindow.setListener(new AppPopupWindow.OnClickPopupListener() {
                @Override
                public void onCancelClick(View v) {
                    mDeletePopupWindow.dismiss();
                }

                @Override
                public void onSureClick(View v, String... params) {
                    mActionImpl.deleteTopic(mTopicDetail.getTopicId(), new IApiCallbackListener<ApiResponse>() {
                        @Override
                        public void onSuccess(ApiResponse o) {
                            // Only code 0 sets the result and finishes; the result carries
                            // mPosition so the caller can find the deleted row.
                            if(o.getCode()==0){
                                Intent intent = new Intent();
                                intent.putExtra("position",mPosition);
                                setResult(GroupDetailActivity.RESULT_STATE_CODE, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {

                        }
                    });
                }
            });
        }
        mDeletePopupWindow.showJudgePopupContent(this.getWindow(), R.string.dialog_delete_topic_title, R.string.dialog_delete_topic);
    }

    /**
     * 发表评论或回复
     *
     * @param content            评论或回复内容
     * @param isComment          发表的是否是评论
     * @param commentPos         回复那个评论的position
     */
    private void saveCommentReply(final String content, final boolean isComment,final int commentPos) {
        // Sending stops silently without a topic id, with text that is blank after trimming, or
        // with no target user.
        if (mTopicId == -1 || StrUtil.isEmpty(content) || parentUserId == -1) {
            return;
        }
        // The box is cleared and the keyboard closed before the server answers; a failure puts
        // the text back.
        mEtContentReply.setText("");
        mEtContentReply.clearFocus();
        KeyBoardUtils.closeKeybord(mEtContentReply, getApplicationContext());
        // rootId, parentId and parentUserId are read when the request is built, so a later
        // updateUI cannot change a request already sent; isComment and commentPos are the values
        // passed at the click.
        mAppActionImpl.saveCommentReply(mTopicId, rootId, parentId, parentUserId, "T", content, new IApiCallbackListener<CommentApiResponse>() {
            @Override
            public void onSuccess(CommentApiResponse apiData) {
                if (apiData.getCode() == 0) {
                    // A new comment goes to the end of the list, and the comment count rises by
                    // one, e.g. 3 to 4, in both the stored topic and the header text.
                    if (isComment) {
                        CommentEntity commentListEntity = new CommentEntity();
                        HeadViewHolder viewHolder = (HeadViewHolder) mHeadView.getTag();
                        int commentTotal = mTopicDetail.getCommentTotal() + 1;
                        mTopicDetail.setCommentTotal(commentTotal);
                        viewHolder.tvCommentInclude.setText(String.valueOf(commentTotal));

                        // The logged-in user wrote the comment.
                        commentListEntity.setUserEntity(AppConstants.loginUserEntity);
                        commentListEntity.setContent(content);
                        commentListEntity.setAlreadyZan(0);
                        commentListEntity.setCreateDate(apiData.getCommentTime());
                        commentListEntity.setCommentId(apiData.getCommentId());
                        mList.add(commentListEntity);
                    } else {
                        // A reply attaches to the comment at commentPos, the position given to
                        // updateUI; that comment's reply count rises by one, and a missing reply
                        // list is created and stored on it first.
                        CommentEntity commentListEntity = mList.get(commentPos);
                        commentListEntity.setReplyTotal(commentListEntity.getReplyTotal() + 1);
                        List<CommentReplyEntity> replyList = commentListEntity.getReplyList();
                        if (replyList == null) {
                            replyList = new ArrayList<>();
                            mList.get(commentPos).setReplyList(replyList);

                        }
                        CommentReplyEntity entity = new CommentReplyEntity();
                        entity.setReplyId(apiData.getCommentId());
                        entity.setReplyUserName(AppConstants.loginUserEntity.getUserName());
                        entity.setReplyContent(content);
                        // The new reply is marked as the current user's and addressed to
                        // mBeiReplyUser, the user picked in updateUI.
                        entity.setIsAuthor(1);
                        entity.setCreateDate(apiData.getCommentTime());
                        entity.setBeReplyUserName(mBeiReplyUser.getUserName());
                        entity.setBeReplyUserId(mBeiReplyUser.getUserId());
                        replyList.add(entity);
                    }
                    // One notify redraws the rows for either kind of new entry.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // The text comes back to the box, so it can be sent again.
                mEtContentReply.setText(content);
                ToastUtil.showToast(getApplicationContext(), errorMessage);
            }
        });
    }

    @Override
    public void updateUI(String hint, int position, int commentId, UserEntity user, CommentType type) {
        // Only sets the state for the next send; nothing is sent from here.
        mEtContentReply.setHint(hint);

        // The target is cleared first so nothing from the previous choice carries into a type that
        // does not set it.
        rootId = 0;    //代表是评论还是回复
        parentId = 0;    //代表是评论还是回复的评论\回复id
        parentUserId = -1;    //代表是评论还是回复谁的userId
        switch (type) {
            case COMMENT:
                isComment = true;
                parentUserId = user.getUserId();
                break;
            case REPLY:
                isComment = false;
                showInputMethod();
                // For a reply inside a thread, the root is the comment at the row position and the
                // parent is the clicked reply; e.g. a tap on reply 57 under the comment in row 2
                // sends row 2's comment id as rootId and 57 as parentId.
                rootId = mList.get(position).getCommentId();    //代表根评论id
                parentId = commentId;    //代表是回复的回复id
                parentUserId = user.getUserId();    //点击回复为评论or回复的发表者id
                break;
            case COMMENT_REPLY:
                showInputMethod();
                isComment = false;
                // Replying straight to a comment uses its id as both root and parent.
                rootId = commentId;
                parentId = commentId;    //点击回复为评论or回复的评论id
                break;
        }
        // After the switch the target user is the clicked user whatever the type, COMMENT_REPLY
        // included.
        parentUserId = user.getUserId();    //点击回复为评论or回复的发表者id
        // position becomes saveCommentReply's commentPos, so for reply types it must index mList.
        this.position = position;
        mBeiReplyUser = user;    //点击回复为评论or回复的发表者
    }

    private void showInputMethod(){
        mEtContentReply.requestFocus();
        // 调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput opens the keyboard when it is closed; focus is requested first so typing
        // lands in the reply box.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The comment adapter is not the base list's, so the base check would find no rows and hide
     * the topic; the topic header stays shown once the adapter exists.
     */
    @Override
    protected void notifyDataSetChanged() {
        if (mAdapter != null) {
            showContent();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes back to page one, which makes getData replace the list.
        mActionImpl.page=1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The counter moves forward before the request, and the answer is appended to the list.
        mActionImpl.page++;
        getData();
    }

    /**
     * Row taps do nothing here; reply targets arrive through updateUI instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // do nothing
    }
}
