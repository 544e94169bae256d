/*
 * Builds the home screen as a pull-to-refresh list whose header holds a poster banner, module
 * shortcut buttons, a rotating announcement line and horizontal rows of newest and hottest
 * courses. initWidget creates the header through initHeadView, and initData installs the list
 * adapter and sends the first requestData; every pull sends another. The success callback fills
 * each header part, updates the unread dot and refreshes the cached login user. Course, banner and
 * announcement lists are fields that adapters, decorations and click handlers read later, so
 * replies refill them in place or replace them before the views change. Banner autoplay follows
 * the fragment's visibility callbacks.
 */
package com.weldano.sunmobile.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.autolayout.utils.AutoUtils;
import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.core.app.IAppAction;
import com.weldano.sunmobile.group.GroupListActivity;
import com.weldano.sunmobile.main.adapter.HomeBannerHolderView;
import com.weldano.sunmobile.main.adapter.HomeFragmentAdapter;
import com.weldano.sunmobile.main.adapter.HorizontalCourseAdapter;
import com.weldano.sunmobile.mall.MallActivity;
import com.weldano.sunmobile.model.api.HomeApiResponse;
import com.weldano.sunmobile.model.app.home.AnnounceEntity;
import com.weldano.sunmobile.model.app.home.PosterEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.push.PushMessageCenterActivity;
import com.weldano.sunmobile.schoolmate.SchoolmateListActivity;
import com.weldano.sunmobile.study.StudyActivity;
import com.weldano.sunmobile.study.StudyInfoActivity;
import com.weldano.sunmobile.study.StudyMoreActivity;
import com.weldano.sunmobile.train.TrainClassListActivity;
import com.weldano.sunmobile.update.UploadDialogView;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.PermissionHelper;
import com.weldano.sunmobile.utils.eventbus.PushMessageEvent;
import com.weldano.sunmobile.utils.util.DrawableUtil;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.widget.AutoTextView;
import com.weldano.sunmobile.utils.widget.convenientbanner.ConvenientBanner;
import com.weldano.sunmobile.utils.widget.convenientbanner.holder.CBViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类说明：首页的fragment，
 */
public class HomeFragment extends BaseFragmentWithList{
    /**
     * Inflated header root, added to mLoadMoreListView as its header view.
     */
    private View mHeadView;
    /**
     * Holder of the header's views. It stays null until initHeadView runs, which is why the
     * visibility and course-row code checks it first.
     */
    private ViewHolder mHeadHolder;
    private HomeFragmentAdapter mHomeFragmentAdapter;
    private IAppAction mIAppAction;
    /*
     * 信息列表
     */
    private List<AnnounceEntity> mAnnounceList;
    /*
     *轮播图list
     */
    private List<PosterEntity> mBannerEntityList;
    /**
     * Image urls of mBannerEntityList in the same order, so a banner page position also indexes
     * the poster entity.
     */
    private List<String> mBannerUrlList;

    @Bind(R.id.iv_history)
    ImageView ivHistory;
    private UploadDialogView mDialogView;
    @Bind(R.id.tv_search_title)
    TextView tvSearchTitle;
    /*
     * 最新课程
     */
    private HorizontalCourseAdapter newAdapter;
    /**
     * The same list object that the newest-course adapter and its SpaceItemDecoration were given.
     * It is only cleared and refilled, never reassigned, so both keep seeing its current contents.
     */
    private List<CourseEntity> newCourseList;
    /*
     * 最热课程
     */
    private HorizontalCourseAdapter hotAdapter;
    /**
     * Hottest-course counterpart of newCourseList, shared in the same way with hotAdapter and its
     * decoration.
     */
    private List<CourseEntity> hotCourseList;
    @Override
    protected int getLayoutId() {
        return R.layout.main_frag_home;
    }
    /**
     * Unread-message dot, shown or hidden by updateUiDot.
     */
    @Bind(R.id.iv_dot)
    ImageView ivDot;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;

    @Override
    public void initWidget() {
        super.initWidget();
        showContent();
        loadMoreFinish(false);
        registerEventBus();
        // Horizontal drags inside the banner and course rows are not treated as a pull-to-refresh
        // gesture.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        tvSearchTitle.setOnClickListener(this);
        ivHistory.setOnClickListener(this);
        DrawableUtil.setControlsDrawable(getContext(),tvSearchTitle,R.drawable.main_search_gray,
                AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_18dp)),
                AutoUtils.getPercentHeightSize((int)getResources().getDimension(R.dimen.common_measure_18dp)), Gravity.LEFT,
                AutoUtils.getPercentWidthSize((int)getResources().getDimension(R.dimen.common_measure_8dp)));
        // The header is built last, and requestData's callbacks write into it. initBannerView and
        // initAnnounView use mHeadHolder without a null check, so this must have run before a home
        // reply arrives.
        initHeadView();

    }


    private void initHeadView() {
        // Inflated with no parent because addHeaderView attaches it to the list below; footerView
        // is added the same way as a list footer.
        mHeadView = mInflater.inflate(R.layout.main_home_head, null);
        View footerView = mInflater.inflate(R.layout.include_footer_view,null);
        mHeadHolder = new ViewHolder(mHeadView);
        // The five module buttons get their icons with Gravity.TOP and the same scaled 40dp size;
        // only the drawable differs between the calls.
        DrawableUtil
                .setControlsDrawable(getContext(), mHeadHolder.homeBtClass, R.drawable.main_home_classmates,
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_40dp)),
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_40dp)),
                        Gravity.TOP, AutoUtils.getPercentWidthSize((int) getResources()
                                .getDimension(R.dimen.common_measure_8dp)));
        DrawableUtil
                .setControlsDrawable(getContext(), mHeadHolder.homeBtTraining, R.drawable.main_home_training,
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_40dp)),
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_40dp)),
                        Gravity.TOP, AutoUtils.getPercentWidthSize((int) getResources()
                                .getDimension(R.dimen.common_measure_8dp)));
        DrawableUtil
                .setControlsDrawable(getContext(), mHeadHolder.homeBtGroup, R.drawable.main_home_group,
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_40dp)),
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_40dp)),
                        Gravity.TOP, AutoUtils.getPercentWidthSize((int) getResources()
                                .getDimension(R.dimen.common_measure_8dp)));
        DrawableUtil
                .setControlsDrawable(getContext(), mHeadHolder.homeBtStudy, R.drawable.main_home_study,
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_40dp)),
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_40dp)),
                        Gravity.TOP, AutoUtils.getPercentWidthSize((int) getResources()
                                .getDimension(R.dimen.common_measure_8dp)));
        DrawableUtil
                .setControlsDrawable(getContext(), mHeadHolder.homeBtMall, R.drawable.main_home_mall,
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_40dp)),
                        AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_40dp)),
                        Gravity.TOP, AutoUtils.getPercentWidthSize((int) getResources()
                                .getDimension(R.dimen.common_measure_8dp)));
        mLoadMoreListView.addHeaderView(mHeadView);
        mLoadMoreListView.addFooterView(footerView);
        // This fragment is the one listener for all header clicks, and onWidgetClick tells them
        // apart by view id.
        mHeadHolder.homeBtClass.setOnClickListener(this);
        mHeadHolder.homeBtGroup.setOnClickListener(this);
        mHeadHolder.homeBtTraining.setOnClickListener(this);
        mHeadHolder.homeBtMall.setOnClickListener(this);
        mHeadHolder.homeBtStudy.setOnClickListener(this);
        mHeadHolder.homeIvMore.setOnClickListener(this);
        mHeadHolder.homeAtvInfo.setOnClickListener(this);
        mHeadHolder.homeTvNewMore.setOnClickListener(this);
        mHeadHolder.homeTvHotMore.setOnClickListener(this);
        // Every module button except mall starts hidden. The edition flag then reveals training
        // and group when false, or study when true. homeBtClass stays hidden in either case, and
        // mall is never hidden here.
        mHeadHolder.homeBtClass.setVisibility(View.GONE);
        mHeadHolder.homeBtTraining.setVisibility(View.GONE);
        mHeadHolder.homeBtStudy.setVisibility(View.GONE);
        mHeadHolder.homeBtGroup.setVisibility(View.GONE);
        if (!AppConstants.APP_EDU_OR_TEACH) { //企业版
            mHeadHolder.homeBtTraining.setVisibility(View.VISIBLE);
            mHeadHolder.homeBtGroup.setVisibility(View.VISIBLE);
        } else {//教育版
            mHeadHolder.homeBtStudy.setVisibility(View.VISIBLE);
        }
        //最新课程和最热课程
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.common_measure_15dp);

        //最新课程--设置布局管理器
        LinearLayoutManager mLlManager1 = new LinearLayoutManager(getContext());
        mLlManager1.setOrientation(OrientationHelper.HORIZONTAL);
        mHeadHolder.homeLvNewCourse.setLayoutManager(mLlManager1);
        //最新课程--设置Adapter
        newCourseList = new ArrayList<>();
        newAdapter = new HorizontalCourseAdapter(getContext(), newCourseList);
        mHeadHolder.homeLvNewCourse.setAdapter(newAdapter);
        // The decoration receives the list itself, not its size, so its offsets follow the items
        // that the next reply adds.
        mHeadHolder.homeLvNewCourse.addItemDecoration(new SpaceItemDecoration(spacingInPixels,newCourseList));



        //最热课程--设置布局管理器
        LinearLayoutManager mLlManager2 = new LinearLayoutManager(getContext());
        mLlManager2.setOrientation(OrientationHelper.HORIZONTAL);
        mHeadHolder.homeLvHotCourse.setLayoutManager(mLlManager2);
        //最热课程--设置Adapter
        hotCourseList = new ArrayList<>();
        hotAdapter = new HorizontalCourseAdapter(getContext(), hotCourseList);
        mHeadHolder.homeLvHotCourse.setAdapter(hotAdapter);
        mHeadHolder.homeLvHotCourse.addItemDecoration(new SpaceItemDecoration(spacingInPixels,hotCourseList));

    }

    /**
     * Adds horizontal spacing around course cards, using the backing list's size to decide which
     * positions get offsets; positions at or past that size get none.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private List  list;
        public SpaceItemDecoration(int space, List list) {
            this.space = space;
            this.list = list;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Example with space 15 and three items: position 0 gets left 15 only, and positions 1
            // and 2 get 15 on both sides. The gap is therefore 15 between the first two cards and
            // 30 between the others, and the last card has 15 after it.
            int childPosition = parent.getChildPosition(view);
            // With an empty list, even position 0 falls to the else branch, where 0 <= -1 fails
            // and no offset is set.
            if(childPosition==0&&list.size()>0){
                outRect.left =  space;
            }else {
                if(childPosition<=list.size()-1){
                    outRect.right = space;
                    outRect.left = space;
                }
            }

        }
    }
    /**
     * Fills the two-slot course card layout from data and returns it, or returns null for a null
     * or empty list. Only the first two entries are shown. A null entry ends the loop, so later
     * entries are skipped even when a slot is still free. Each filled slot's click opens that
     * course's detail.
     */
    private View getCourseView(final List<CourseEntity> data){
        View courseView = null;
        if(data==null||data.size()<=0){
            return null;
        }else{
            courseView = View.inflate(getContext(),R.layout.main_item_course_home,null);
            CourseViewHolder courseViewHolder = new CourseViewHolder(courseView);
            int count = 0;
            for(final CourseEntity course:data){
                if(course==null){
                    break;
                }
                // count is the number of slots filled so far: 0 fills the first slot, 1 fills the
                // second, and any third entry reaches the else branch and stops the loop.
                if(count==0){
                    courseViewHolder.rlCourse1.setVisibility(View.VISIBLE);
                    courseViewHolder.tvCourseName1.setText(course.getCourseName());
                    courseViewHolder.tvCommentInclude1.setText(String.valueOf(course.getCommentTotal()));
                    courseViewHolder.tvPraiseInclude1.setText(String.valueOf(course.getZanTotal()));
                    ImageLoad.getInstance().displayImage(getContext(),courseViewHolder.ivCourseImg1,
                            course.getCourseImg(), R.drawable.include_course_default, R.drawable.include_course_default);
                    // course is final per iteration, so each anonymous listener keeps its own
                    // entry rather than the last one seen.
                    courseViewHolder.rlCourse1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpCourseInfo(course);
                        }
                    });
                }else if(count==1){
                    courseViewHolder.rlCourse2.setVisibility(View.VISIBLE);
                    courseViewHolder.tvCourseName2.setText(course.getCourseName());
                    courseViewHolder.tvCommentInclude2.setText(String.valueOf(course.getCommentTotal()));
                    courseViewHolder.tvPraiseInclude2.setText(String.valueOf(course.getZanTotal()));
                    ImageLoad.getInstance().displayImage(getContext(),courseViewHolder.ivCourseImg2,
                             course.getCourseImg(),R.drawable.include_course_default, R.drawable.include_course_default);
                    courseViewHolder.rlCourse2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpCourseInfo(course);
                        }
                    });
                }else {
                    break;
                }
                count++;
            }
        }
        return courseView;
    }

    /**
     * Opens StudyInfoActivity with the whole CourseEntity as the "Course" extra; a null entity
     * does nothing.
     */
    private void jumpCourseInfo(CourseEntity courseEntity){
        if(courseEntity!=null){
            Intent intent = new Intent(getContext(), StudyInfoActivity.class);
            intent.putExtra("Course", courseEntity);
            startActivity(intent);
        }
    }

    /**
     * Views of the two-slot course card used by getCourseView; the constructor binds them from the
     * inflated card view.
     */
    static class CourseViewHolder {
        @Bind(R.id.iv_course_img1)
        ImageView ivCourseImg1;
        @Bind(R.id.tv_course_name1)
        TextView tvCourseName1;
        @Bind(R.id.rl_course1)
        RelativeLayout rlCourse1;
        @Bind(R.id.iv_course_img2)
        ImageView ivCourseImg2;
        @Bind(R.id.tv_course_name2)
        TextView tvCourseName2;
        @Bind(R.id.rl_course2)
        RelativeLayout rlCourse2;
        @Bind(R.id.tv_course_root)
        LinearLayout linearLayout;
        @Bind(R.id.tv_comment_include1)
        TextView tvCommentInclude1;
        @Bind(R.id.tv_praise_include1)
        TextView tvPraiseInclude1;
        @Bind(R.id.tv_comment_include2)
        TextView tvCommentInclude2;
        @Bind(R.id.tv_praise_include2)
        TextView tvPraiseInclude2;

        CourseViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of the home header; ButterKnife.bind in the constructor fills them through
     * HomeFragment$ViewHolder$$ViewBinder.
     */
    static class ViewHolder {
        @Bind(R.id.home_bl_banner)
        ConvenientBanner homeBlBanner;
        //教育版、企业版模块按钮
        @Bind(R.id.home_bt_class)
        Button homeBtClass;
        @Bind(R.id.home_bt_training)
        Button homeBtTraining;
        @Bind(R.id.home_bt_group)
        Button homeBtGroup;
        @Bind(R.id.home_bt_mall)
        Button homeBtMall;
        @Bind(R.id.home_bt_study)
        Button homeBtStudy;
        //最新消息控件
        @Bind(R.id.home_iv_newinfo)
        ImageView homeIvNewinfo;
        @Bind(R.id.home_iv_rednew)
        ImageView homeIvRednew;
        @Bind(R.id.home_atv_info)
        AutoTextView homeAtvInfo;
        @Bind(R.id.home_iv_more)
        TextView homeIvMore;
        //最新课程
        @Bind(R.id.home_tv_new_more)
        TextView homeTvNewMore;
        @Bind(R.id.home_lv_new_course)
        RecyclerView homeLvNewCourse;
        @Bind(R.id.home_ll_new_course)
        LinearLayout homeLlNewCourse;
        //最热课程
        @Bind(R.id.home_tv_hot_more)
        TextView homeTvHotMore;
        @Bind(R.id.home_lv_hot_course)
        RecyclerView homeLvHotCourse;
        @Bind(R.id.home_ll_hot_course)
        LinearLayout homeLlHotCourse;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void initData() {
        mHomeFragmentAdapter = new HomeFragmentAdapter();
        mLoadMoreListView.setAdapter(mHomeFragmentAdapter);
        mIAppAction = new AppActionImpl(getContext());
        // If storage write permission is not granted, the activity is handed to
        // PermissionHelper.verifyStoragePermissions. The data request below does not wait for the
        // outcome.
        int permission = ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permission!= PackageManager.PERMISSION_GRANTED){
            PermissionHelper.verifyStoragePermissions(getActivity());
        }
        mDialogView = new UploadDialogView(getContext(),false);
        // First load; later loads come from onRefresh.
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData(){
        // The dialog shown here is closed by both onSuccess and onFailure.
        showProgressDialog(R.string.alert_load_ing);
        mIAppAction.getHome(new IActionCallbackListener<HomeApiResponse>() {
            @Override
            public void onSuccess(HomeApiResponse data, Object... objArgs) {
                //设置轮播图
                initBannerView(data.getPosterList());
                //设置最新消息
                mAnnounceList = data.getAnnounceList();
                // The unread count is stored globally before updateUiDot reads it; push events
                // later redraw the dot from the same value.
                AppConstants.MESSAGE_TOTAL = data.getMessageCount();
                updateUiDot();
                initAnnounView(mAnnounceList);
                // Course rows are filled only when the header holder exists; the banner and
                // announcement steps above have no such check.
                if(mHeadHolder!=null){
                    //设置最新课程
                    List<CourseEntity> newCourses = data.getNewCourseList();
                    if(newCourses!=null&&newCourses.size()>0){
                        mHeadHolder.homeLlNewCourse.setVisibility(View.VISIBLE);
                        // The list is emptied and refilled in place, because newAdapter and its
                        // SpaceItemDecoration hold this exact object. notifyDataSetChanged is
                        // called between the clear and the addAll.
                        newCourseList.clear();
                        newAdapter.notifyDataSetChanged();
                        newCourseList.addAll(newCourses);
                        // getHeight reports the last layout pass, so a container made visible by
                        // the line above for the first time still reads 0 here.
                        newAdapter.setHeight(mHeadHolder.homeLlNewCourse.getHeight());
                    }else {
                        // A missing or empty reply list hides the container but leaves
                        // newCourseList holding its previous items.
                        mHeadHolder.homeLlNewCourse.setVisibility(View.GONE);
                    }
                    //设置最热课程
                    List<CourseEntity> hotCourses = data.getHostCourseList();
                    if(hotCourses!=null&&hotCourses.size()>0){
                        mHeadHolder.homeLlHotCourse.setVisibility(View.VISIBLE);
                        hotCourseList.clear();
                        hotAdapter.notifyDataSetChanged();
                        hotCourseList.addAll(hotCourses);
                        hotAdapter.setHeight(mHeadHolder.homeLlHotCourse.getHeight());
                    }else {
                        mHeadHolder.homeLlHotCourse.setVisibility(View.GONE);
                    }
                }
                //获取最新用户信息
                // no user any more (logged out while the reply was on its way): nothing to refresh or save
                if(data.getUserEntity()!=null&&data.getUserEntity().getUserId()!=0&&AppConstants.loginUserEntity!=null){
                    // A reply with a blank department name keeps the cached one. sysind is copied
                    // from the cached user unconditionally, so the reply's value never replaces
                    // it. The merged entity is saved and then becomes loginUserEntity.
                    if(StrUtil.isEmpty(data.getUserEntity().getDepartmentName())){
                        data.getUserEntity().setDepartmentName(AppConstants.loginUserEntity.getDepartmentName());
                    }

                    data.getUserEntity().setSysind(AppConstants.loginUserEntity.getSysind());
                    AppActionImpl.saveUserInfo(getContext(),data.getUserEntity());
                    AppConstants.loginUserEntity = data.getUserEntity();
                }
                refreshComplete();
                dismissDialog();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // A failure only ends the pull and the dialog. Banner, announcements, course rows
                // and the cached user keep their earlier values, and the message is not shown.
                refreshComplete();
                dismissDialog();
            }
        });
    }

    @Override
    public void refreshComplete() {
        // The null check lets the request callbacks call this whether or not the pull-to-refresh
        // layout exists at that moment.
        if(mPtrFrameLayout!=null){
            mPtrFrameLayout.refreshComplete();
        }
    }
    /**
     * 初始化banner数据
     */
    private void initBannerView(List<PosterEntity> entityList){
        // A null list leaves the banner as it was; an empty list still replaces the pages with
        // none.
        if(entityList!=null){
            if(mBannerEntityList==null){
                mBannerEntityList = new ArrayList<>();
            }else {
                mBannerEntityList.clear();
            }
            mBannerEntityList.addAll(entityList);
            if(mBannerUrlList==null){
                mBannerUrlList = new ArrayList<>();
            }else {
                mBannerUrlList.clear();
            }
            // Urls are added in poster order, so page i shows
            // mBannerEntityList.get(i).getBannerImg(). With posters A and B, tapping page 1 passes
            // B to IntentJumpUtil.jumpBanner.
            for(PosterEntity bannerEntity:mBannerEntityList){
                mBannerUrlList.add(bannerEntity.getBannerImg());
            }
            mHeadHolder.homeBlBanner.setPages(
                    new CBViewHolderCreator<HomeBannerHolderView>() {
                        @Override
                        public HomeBannerHolderView createHolder() {
                            return new HomeBannerHolderView();
                        }
                    }, mBannerUrlList)
                    //设置指示器
                    .setPageIndicator(new int[]{R.drawable.home_banner_indicator, R.drawable.home_banner_indicator_focused})
                    .setOnItemClickListener(new com.weldano.sunmobile.utils.widget.convenientbanner.listener.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            IntentJumpUtil.jumpBanner(getActivity(),mBannerEntityList.get(position));
                        }
                    });
        }
    }

    /**
     * Titles rotate every 3000 ms. mAnnounceList is assigned before
     * this runs, so a null list leaves the old titles turning while the click handler finds no
     * entries and does nothing.
     */
    private void initAnnounView(List<AnnounceEntity> entityList){
        if(entityList!=null){
            List<String> titles = new ArrayList<>();
            for(AnnounceEntity info:entityList){
                // Titles keep the order of entityList, the order the click handler relies on when
                // it maps getCurrIndex back to mAnnounceList.
                titles.add(info.getTitle());
            }
            mHeadHolder.homeAtvInfo.startTurning(titles,3000);
        }
    }
    /**
     * Banner autoplay runs at a 3000 ms interval only while the fragment is visible and stops when
     * it is hidden, through these visibility callbacks and onHiddenChanged. Before initHeadView
     * runs there is nothing to start.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if(mHeadHolder!=null){
            mHeadHolder.homeBlBanner.startTurning(3000);
        }
    }
    @Override
    protected void onInvisible(){
        super.onInvisible();
        if(mHeadHolder!=null){
            mHeadHolder.homeBlBanner.stopTurning();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden&&mHeadHolder!=null){//如果这个HomeFragment 没有被隐藏，则开启banner轮播
            mHeadHolder.homeBlBanner.startTurning(3000);
        }else if(hidden&&mHeadHolder!=null){
            mHeadHolder.homeBlBanner.stopTurning();
        }
    }


    @Override
    public void onWidgetClick(View view) {
        // Routes every click registered in initWidget and initHeadView by view id; ids without a
        // case do nothing.
        switch (view.getId()) {
            case R.id.home_bt_mall:
                Intent intent_mall = new Intent(getContext(), MallActivity.class);
                startActivity(intent_mall);
                break;
            case R.id.home_bt_study:
                Intent intent_study = new Intent(getActivity(), StudyActivity.class);
                startActivity(intent_study);
                break;
            case R.id.home_bt_class:
                Intent intent_class = new Intent(getContext(), SchoolmateListActivity.class);
                startActivity(intent_class);
                break;
            case R.id.home_bt_group:
                Intent intent_group = new Intent(getContext(), GroupListActivity.class);
                startActivity(intent_group);
                break;
            case R.id.home_bt_training:
                Intent intent_training = new Intent(getContext(), TrainClassListActivity.class);
                startActivity(intent_training);
                break;
            case R.id.home_iv_more:
                Intent intent_info = new Intent(getContext(), AnnounceListActivity.class);
                startActivity(intent_info);
                break;
            case R.id.home_atv_info:
                // The tap opens the announcement whose title is currently shown. The index is
                // checked against mAnnounceList's size, so an index past the current list, for
                // example 3 when the list holds 2, opens nothing.
                if(mAnnounceList!=null&&mAnnounceList.size()>0){
                    int index = mHeadHolder.homeAtvInfo.getCurrIndex();
                    if(index>=0&&index<mAnnounceList.size()){
                        Intent intent = new Intent(getContext(), AnnounceDetailActivity.class);
                        intent.putExtra("announceId", mAnnounceList.get(index).getAnnounceId());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.home_tv_new_more://最新课程更多
                // The two "more" links open the same StudyMoreActivity and differ only in the
                // courseType extra, "NEW" or "HOT".
                Intent intent_new = new Intent(getContext(), StudyMoreActivity.class);
                intent_new.putExtra("courseType", "NEW");
                startActivity(intent_new);
                break;
            case R.id.home_tv_hot_more://最热课程更多
                Intent intent_hot = new Intent(getContext(), StudyMoreActivity.class);
                intent_hot.putExtra("courseType", "HOT");
                startActivity(intent_hot);
                break;

            case R.id.iv_history://消息中心
                Intent intent_history = new Intent(getContext(),PushMessageCenterActivity.class);
                startActivity(intent_history);
                break;
            case R.id.tv_search_title://跳转到搜索的页面
                Intent intent_search = new Intent(getContext(),SearchAllActivity.class);
                startActivity(intent_search);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull reloads the whole home reply, and each section is refilled or left as the reply
        // dictates.
        requestData();
    }

    /**
     * Nothing is loaded on paging; all home content comes from requestData.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Rows of the main list do nothing on tap; clicks in the header go through onWidgetClick.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Runs on the main thread and only redraws the dot from AppConstants.MESSAGE_TOTAL; this
     * handler does not change the count itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMessageEvent(PushMessageEvent event){
        //刷新消息提示
        updateUiDot();
    }

    /**
     * The dot shows for any count above 0 and hides for 0 or a negative value. ivDot is null after
     * onDestroyView unbinds, and the check skips the update then.
     */
    public void updateUiDot(){
        if(ivDot!=null){
            if(AppConstants.MESSAGE_TOTAL>0){
                ivDot.setVisibility(View.VISIBLE);
            }else{
                ivDot.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the fragment's own bound fields (ivHistory, tvSearchTitle, ivDot, rlTop). The
        // header views are bound on ViewHolder instead and are not cleared here.
        ButterKnife.unbind(this);
    }
}
