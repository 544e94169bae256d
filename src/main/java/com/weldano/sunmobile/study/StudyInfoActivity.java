/*
 * Shows one course's details and lets the user zan it, collect it, share it, comment on it and
 * write a note for it. An "isDownload" intent extra picks the mode. Online mode fetches full
 * details through IStudyAction, fills the header, the tabbed pager and the bottom bar, and bumps
 * the view count. Download mode hides the bottom bar and fills the pages when a
 * StudyInfoDownloadMsgEvent arrives. Every callback reads and updates the shared mCourseEntity,
 * whose zanId, collectId and alreadyShare values decide which icons are drawn. Share and download
 * events arrive through the event bus registered in initWidget, and note edits come back through
 * onActivityResult.
 */
package com.weldano.sunmobile.study;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.autolayout.utils.AutoUtils;
import com.weldano.sunmobile.base.IResultBackListener;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.core.study.IStudyAction;
import com.weldano.sunmobile.core.study.StudyActionImpl;
import com.weldano.sunmobile.main.PublicCommentActivity;
import com.weldano.sunmobile.mine.MineNoteEditActivity;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.CollectApiResponse;
import com.weldano.sunmobile.model.api.StudyCourseDetailApiesponse;
import com.weldano.sunmobile.model.api.ZanApiResponse;
import com.weldano.sunmobile.model.app.mine.MineNoteEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.share.ShareActivity;
import com.weldano.sunmobile.study.adapter.StudyInfoAdapter;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.eventbus.ShareMsgEvent;
import com.weldano.sunmobile.utils.eventbus.StudyInfoDownloadMsgEvent;
import com.weldano.sunmobile.utils.util.DrawableUtil;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.BlurView;
import com.weldano.sunmobile.utils.widget.PagerSlidingTabStrip;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyInfoActivity extends BaseActivityWithTop {
    /**
     * Bound fields are package-visible because the binder in this package assigns them directly.
     * They are null before binding and after unbind.
     */
    @Bind(R.id.study_iv_img)
    ImageView studyIvImg;
    @Bind(R.id.study_bv_img)
    BlurView studyBvImg;
    @Bind(R.id.pager_tabs)
    PagerSlidingTabStrip pagerTabs;
    @Bind(R.id.appbarlayout)
    AppBarLayout appbarlayout;
    @Bind(R.id.vp_context)
    ViewPager vpContext;
    @Bind(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorlayout;
    @Bind(R.id.study_bt_zan)
    Button studyBtZan;
    @Bind(R.id.study_bt_comment)
    Button studyBtComment;
    @Bind(R.id.study_bt_note)
    Button studyBtNote;
    @Bind(R.id.study_ll_bottom)
    LinearLayout studyLlBottom;
    @Bind(R.id.study_tv_title)
    TextView studyTvTitle;
    @Bind(R.id.study_tv_author)
    TextView studyTvAuthor;
    @Bind(R.id.study_iv_play)
    ImageView studyIvPlay;

    /**
     * Both action objects are created only in online mode and only when a course was passed. Every
     * path that uses them must first have gone through that branch of initData.
     */
    private IStudyAction mIStudyAction;
    private AppActionImpl mIAppAction;

    private StudyInfoAdapter mStudyInfoAdapter;

    /**
     * Starts as the course passed in the intent under "Course". In online mode it is replaced by
     * the server's copy, and every handler below reads and changes this one object.
     */
    private CourseEntity mCourseEntity;

    /**
     * True when the screen is opened for a downloaded course. In that mode there is no bottom bar
     * and no server call, and page content comes from download events.
     */
    private boolean isDownload = false;


    /**
     * Top bar layout with the right-side icon slots used for share and collect.
     */
    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_act_courseinfo1;

    }
    /**
     * 改变Zan的小图标
     *
     * @param isZan
     */

    private void changeZanDrawable(boolean isZan) {
        // The plain icon means not zanned and the gray one means zanned. The icon is 20 by 19 with
        // a gap of 5, sized from dimensions scaled to screen width and placed above the text.
        int drawableid = R.drawable.study_bottom_zan;
        if (isZan) {
            drawableid = R.drawable.study_bottom_zan_gray;
        }
        DrawableUtil.setControlsDrawable(this,
                studyBtZan,
                drawableid,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_20dp)),
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_19dp)),
                Gravity.TOP,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_5dp)));
    }
    /**
     * Sets the share icon from alreadyShare, where 1 shows the selected icon, and the collect icon
     * from alreadyCollect. In the detail callback fillCourseDetail runs afterwards and redraws the
     * collect icon from collectId, so that value is what shows last.
     */
    private void updateTitleUI(){

        if(mCourseEntity!=null){
            if(mCourseEntity.getAlreadyShare()==1){
                setTopRight1Img(R.drawable.include_share_s, R.dimen.common_measure_21dp, R.dimen.common_measure_21dp);
            }
            else{
                setTopRight1Img(R.drawable.include_share, R.dimen.common_measure_21dp, R.dimen.common_measure_21dp);
            }
            changeCollectDrawable(mCourseEntity.getAlreadyCollect()==1);    //根据收藏状态切换不同的收藏图标
        }
    }
    /**
     * 改变收藏的小图标
     *
     * @param isCollect
     */
    private void changeCollectDrawable(boolean isCollect) {
        // Slot placement matches the click listeners. When getAllowShareWeixin returns 1, slot 1
        // holds share and collect moves to slot 2; otherwise collect takes slot 1. Without a
        // course nothing is drawn, so a call made before mCourseEntity is set has no effect.
        if(mCourseEntity!=null) {
            if (mCourseEntity.getAllowShareWeixin() == 1) {
                if (isCollect) {
                    setTopRight2Img(R.drawable.include_collect_s, R.dimen.common_measure_21dp, R.dimen.common_measure_21dp);
                } else {
                    setTopRight2Img(R.drawable.include_collect, R.dimen.common_measure_21dp, R.dimen.common_measure_21dp);
                }
            } else {
                if (isCollect) {
                    setTopRight1Img(R.drawable.include_collect_s, R.dimen.common_measure_21dp, R.dimen.common_measure_21dp);
                } else {
                    setTopRight1Img(R.drawable.include_collect, R.dimen.common_measure_21dp, R.dimen.common_measure_21dp);
                }
            }
        }
    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                // Slot 1 means share when getAllowShareWeixin is 1 and collect otherwise, the same
                // rule changeCollectDrawable uses. onShareEventMain reacts only to events with the
                // same "share_course" type passed here.
                if(mCourseEntity!=null){

                    if(mCourseEntity.getAllowShareWeixin()==1){
                        ShareActivity.jumpIntentShare(getApplicationContext()
                                ,"share_course"
                                , ApiConstants.API_URL +mCourseEntity.getCourseImg()
                                ,mCourseEntity.getCourseName()
                                ,mIStudyAction.getShareUrl(mCourseEntity.getCourseId())
                                ,mCourseEntity.getCourseDesc());
                    }
                    else {
                        collect();
                    }
                }
            }
        };
    }
    @Override
    protected ITopClickListener getTopRight2Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                // Collect is drawn in slot 2 only when share holds slot 1, so this slot always
                // toggles collection.
                collect();
            }
        };
    }
    /**
     * Toggles collection by collectId. A positive id means collected, so the collection is
     * cancelled and the id is reset to 0; otherwise the server is asked to collect. A failure in
     * either direction is ignored and leaves the icon unchanged.
     */
    private void collect(){
        if(mCourseEntity!=null){
            if(mCourseEntity.getCollectId()>0){
                mIAppAction.collectCancel(mCourseEntity.getCollectId(), new IActionCallbackListener<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse data, Object... pParam) {
                        mCourseEntity.setCollectId(0);
                        changeCollectDrawable(false);
                        ToastUtil.showToast(getApplicationContext(), R.string.hint_collect_cancel);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                    }
                });
            }
            else {
                mIAppAction.collectCourse(mCourseEntity.getCourseId(), new IActionCallbackListener<CollectApiResponse>() {
                    @Override
                    public void onSuccess(CollectApiResponse data, Object... pParam) {
                        int collectId = data.getCollectId();
                        // Only a positive id counts as collected; zero or a negative reply leaves
                        // the state and the icon as they were. A later click uses the stored id to
                        // cancel.
                        if (collectId > 0) {
                            changeCollectDrawable(true);
                            mCourseEntity.setCollectId(collectId);
                            ViewUtils.showCollectWindow(getWindow(), collectId);
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                    }
                });
            }
        }
    }
    @Override
    public void initWidget() {
        // Registers for the share and download events handled by the @Subscribe methods below.
        // isDownload is read from the intent here, so this must run before initData, which
        // branches on it.
        registerEventBus();
        isDownload = getIntent().getBooleanExtra("isDownload", false);
        setTopBarBackText(R.string.main_back);
        setTopBarTitle(R.string.study_course_info);
        if(isDownload==false){
            // The share icon starts at 18dp, and updateTitleUI redraws it at 21dp once details
            // arrive.
            setTopRight1Img(R.drawable.include_share, R.dimen.common_measure_18dp, R.dimen.common_measure_18dp);
            changeCollectDrawable(false);
            initBottomMenu();
        }
        else{
            // Download mode hides zan, comment and note entirely and never attaches their click
            // listeners.
            studyLlBottom.setVisibility(View.GONE);
        }
        initMainView();
    }

    private void initBottomMenu() {

        // The comment icon is 21 by 19 and the note icon 19 by 19, each above its text with a 5dp
        // gap and scaled to screen width.
        changeZanDrawable(false);
        DrawableUtil.setControlsDrawable(this,
                studyBtComment,
                R.drawable.study_bottom_comments,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_21dp)),
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_19dp)),
                Gravity.TOP,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_5dp)));
        DrawableUtil.setControlsDrawable(this, studyBtNote, R.drawable.study_bottom_notes,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_19dp)),
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_19dp)),
                Gravity.TOP,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_5dp)));

        // The activity itself is the listener, so clicks go to onWidgetClick. The play image is
        // wired only here, so it does nothing in download mode.
        studyBtZan.setOnClickListener(this);
        studyBtNote.setOnClickListener(this);
        studyBtComment.setOnClickListener(this);
        studyIvPlay.setOnClickListener(this);
    }

    private void initMainView() {

        // Tab titles come from a string array, and the adapter is told the mode so its pages can
        // choose their data source.
        mStudyInfoAdapter = new StudyInfoAdapter(getSupportFragmentManager(),
                getResources().getStringArray(R.array.study_infotitle)
                , isDownload);
        vpContext.setAdapter(mStudyInfoAdapter);
        // Keeps two pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        vpContext.setOffscreenPageLimit(2);
        pagerTabs.setViewPager(vpContext);
    }

    @Override
    public void initData() {

        // Without a "Course" extra nothing is loaded, and both action objects stay null.
        mCourseEntity = (CourseEntity) getIntent().getSerializableExtra("Course");
        if (mCourseEntity != null) {
            if (isDownload == false) {
                mIAppAction = new AppActionImpl(this);
                mIStudyAction = new StudyActionImpl(this);
                // On success the server's course replaces the intent copy. The top bar visibility,
                // header, icons, adapter pages and bottom bar are then filled from it in that
                // order, and the view count is bumped. A null reply or a failure leaves only what
                // initWidget drew.
                mIStudyAction.getCourseDetailById(mCourseEntity.getCourseId(), new IActionCallbackListener<StudyCourseDetailApiesponse>() {
                    @Override
                    public void onSuccess(StudyCourseDetailApiesponse data, Object... pParam) {
                        if(data!=null && data.getCourseEntity()!=null) {
                            mCourseEntity = data.getCourseEntity();
                            setTopRight1Visible(mCourseEntity.getAllowShareWeixin()==1);
                            initCourseInfo();
                            updateTitleUI();
                            //填充详情,课程相关资源，上节，下节课程数据
                            mStudyInfoAdapter.setCourseResEntity(mCourseEntity,
                                    data.getResourceList(),
                                    data.getPreCourseEntity(),
                                    data.getAfterCourseEntity());
                            mStudyInfoAdapter.setCourseDescEntity(mCourseEntity);
                            fillCourseDetail();

                            //点击量增加
                            updateCourseViewCount();
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String pMessage) {

                    }
                });
            } else {
                // Download mode fills only the title and cover here; onStudyInfoDownloadEventMain
                // fills the pages and counts.
                initCourseInfo();
            }
        }
    }

    private void updateCourseViewCount() {
        // Sent once after each successful detail load. The reply and any failure are both ignored.
        mIStudyAction.updateCourseViewCount(mCourseEntity.getCourseId(),new IActionCallbackListener<ApiResponse>(){

            @Override
            public void onSuccess(ApiResponse data, Object... pParam) {
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * 初始化课程的基本信息
     */
    private void initCourseInfo() {
        // Expects mCourseEntity to be non-null, and both callers check that first.
        studyTvTitle.setText(mCourseEntity.getCourseName());
        //加载课程封面图
        ImageLoad.getInstance().displayImage(this, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        studyIvImg.setImageBitmap(resource);
                    }
                }, mCourseEntity.getCourseImg()
                , R.mipmap.include_course_default,
                R.mipmap.include_course_default);
        // The blur view is hidden whenever the course info is filled.
        studyBvImg.setVisibility(View.GONE);
    }

    /**
     * 填充课程信息
     */
    private void fillCourseDetail() {
        // The author text is still set, but the view stays hidden.
        studyTvAuthor.setVisibility(View.GONE);
        studyTvAuthor.setText(getResources().getString(R.string.study_info_author)+mCourseEntity.getCreator());
        // Counts are shown as plain numbers; for example, a zanTotal of 5 shows "5".
        studyBtZan.setText(String.valueOf(mCourseEntity.getZanTotal()));
        studyBtComment.setText(String.valueOf(mCourseEntity.getCommentTotal()));

        // A zanId above 0 means the user has already zanned, the same rule the zan click handler
        // uses.
        if (mCourseEntity.getZanId() > 0) {
            changeZanDrawable(true);
        } else {
            changeZanDrawable(false);
        }
        // Collect icons exist only in online mode, so download mode skips them.
        if(isDownload==false){
            if (mCourseEntity.getCollectId() > 0) {
                changeCollectDrawable(true);
            } else {
                changeCollectDrawable(false);
            }
        }
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.study_bt_zan:
                // The server toggles the zan state. A zanId > 0 means the course is now zanned and
                // the count goes up by one (for example 5 becomes 6). Any other value means the
                // zan was removed and the count goes down by one. Without a course nothing is sent.
                if (mCourseEntity == null) {
                    break;
                }
                mIAppAction.zanCourse(mCourseEntity.getCourseId(), new IActionCallbackListener<ZanApiResponse>() {
                    @Override
                    public void onSuccess(ZanApiResponse data, Object... pParam) {
                        if (data.getZanId() > 0) {
                            mCourseEntity.setZanId(data.getZanId());
                            mCourseEntity.setZanTotal(mCourseEntity.getZanTotal()+1);
                            changeZanDrawable(true);
                            ToastUtil.showToast(getApplicationContext(), R.string.hint_zan_already);
                        } else {
                            mCourseEntity.setZanId(data.getZanId());
                            mCourseEntity.setZanTotal(mCourseEntity.getZanTotal()-1);
                            changeZanDrawable(false);
                            ToastUtil.showToast(getApplicationContext(), R.string.hint_zan_cancel);
                        }
                        studyBtZan.setText(String.valueOf(mCourseEntity.getZanTotal()));
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // Shows the server's message only when it is non-empty. Otherwise the
                        // failure is silent, and the count and icon stay unchanged.
                        if (!StrUtil.isEmpty(message)) {
                            ToastUtil.showToast(getApplicationContext(), message);
                        }
                    }
                });
                break;
            case R.id.study_bt_comment:
                // Opens the comment screen for this course with "C" as its type.
                if (mCourseEntity != null) {
                    Intent intent=new Intent(getApplicationContext(),PublicCommentActivity.class);
                    intent.putExtra(AppConstants.ACTIVITY_ID,mCourseEntity.getCourseId());
                    intent.putExtra(AppConstants.ACTIVITY_TYPE,"C");
                    intent.putExtra(AppConstants.ACTIVITY_TITLE,getString(R.string.study_course_comment));
                    startActivity(intent);
                }
                break;
            case R.id.study_bt_note:
                if (mCourseEntity != null) {
                    // Without an existing note, noteId 0 and empty content open the editor for a
                    // new note. The editor is given 207, and onActivityResult accepts only a
                    // result code of 207.
                    MineNoteEntity noteEntity=mCourseEntity.getNoteEntity();
                    int noteId=(noteEntity==null)?0:noteEntity.getNoteId();
                    String content=(noteEntity==null)?"":noteEntity.getContent();
                    MineNoteEditActivity.jumpNoteEdit(StudyInfoActivity.this,
                            noteId,mCourseEntity.getCourseName(), content,mCourseEntity.getCourseId(),"COURSE",207,getString(R.string.mine_edit_note_title));
                }
                break;
            case R.id.study_iv_play:
                // The adapter plays its first resource. It exists from initWidget onward in both
                // modes.
                mStudyInfoAdapter.playFirstRes();
                break;
            default:
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEventMain(ShareMsgEvent msgEvent) {
        // Reacts only to the "share_course" type sent by the slot 1 listener. Delivery on the main
        // thread lets the icons be redrawn directly.
        if("share_course".equals(msgEvent.getShareType())){
            shareSchoolmate();
        }
    }
    private void shareSchoolmate() {
        if(mCourseEntity!=null){
            // Runs after a share or a cancel finishes. It flips alreadyShare (1 becomes 0, 0
            // becomes 1), stores the returned value as shareId and redraws the slot 1 icon. For
            // example, cancelling with alreadyShare 1 leaves 0 and the plain share icon.
            IResultBackListener iResultBackListener=new IResultBackListener() {
                @Override
                public void resultBack(int returnValue) {
                    if(mCourseEntity.getAlreadyShare()==1){
                        mCourseEntity.setAlreadyShare(0);
                    }else{
                        mCourseEntity.setAlreadyShare(1);
                    }
                    mCourseEntity.setShareId(returnValue);
                    setTopRight1Img(mCourseEntity.getAlreadyShare()==1 ? R.drawable.include_share_s : R.drawable.include_share,
                            R.dimen.common_measure_21dp, R.dimen.common_measure_21dp);
                }
            };
            // An existing share is cancelled by its stored id; otherwise a new share starts with
            // id 0 and type "C".
            if(mCourseEntity.getAlreadyShare()==1){
                int shareId=mCourseEntity.getShareId();
                ViewUtils.shareOperateCancel(getApplicationContext(), shareId, iResultBackListener);
            }else{
                int shareId=0;
                ViewUtils.showShareWindow(getWindow(),
                        mCourseEntity.getCourseId(),
                        shareId,
                        "C",
                        mCourseEntity.getCourseName(),
                        mCourseEntity.getCourseImg(),
                        iResultBackListener);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStudyInfoDownloadEventMain(StudyInfoDownloadMsgEvent msgEvent) {
        // Ignored in online mode, where the detail callback fills the pages. Index 0 loads the
        // downloaded resource list with no previous or next course, and index 1 loads the
        // description. Any other index only refreshes the counts and icons.
        if(isDownload){
            if(msgEvent.getIndex()==0){
                mStudyInfoAdapter.setCourseResEntity(mCourseEntity,mCourseEntity.getDownloadResList(),null,null);
            }else if(msgEvent.getIndex()==1){
                mStudyInfoAdapter.setCourseDescEntity(mCourseEntity);
            }
            fillCourseDetail();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only a result code of 207 with data updates the course's note.
        if(resultCode==207 && data!=null){
            MineNoteEntity noteEntity=mCourseEntity.getNoteEntity();
            // 课程尚无笔记时新建笔记对象，下次编辑即修改这条笔记
            if(noteEntity==null){
                noteEntity=new MineNoteEntity();
                mCourseEntity.setNoteEntity(noteEntity);
            }
            // Copies the fields the editor returned; a missing int extra becomes 0.
            noteEntity.setNoteId(data.getIntExtra("noteId",0));
            noteEntity.setTitle(data.getStringExtra("noteTitle"));
            noteEntity.setContent(data.getStringExtra("noteContent"));
            noteEntity.setNoteType(data.getStringExtra("noteType"));
            noteEntity.setZanTotal(data.getIntExtra("zanTotal",0));
        }
    }

    /**
     * Adds nothing to the base class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
