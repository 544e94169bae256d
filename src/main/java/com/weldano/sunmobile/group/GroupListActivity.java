/*
 * Shows the user's discussion groups as a pull-to-refresh list with swipe menus, grouped into an
 * admin category and a joined category. Each refresh calls GroupActionImpl.getGroupList and clears
 * and refills mCategoryList. The adapter is created once with that same list, so later in-place
 * edits show after notifyDataSetChanged. A swipe action may first be confirmed in an
 * AppPopupWindow; operateGroup then sends the request and, on success, patches the category that
 * owns the row. A GroupEditMsgEvent from the event bus adds a new group to the admin category
 * without a request, and the title icon opens a popup to create, discover or approve groups.
 */
package com.weldano.sunmobile.group;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.ILoadMoreListener;
import com.weldano.sunmobile.base.app.AppPopupWindow;
import com.weldano.sunmobile.base.app.BaseActivity;
import com.weldano.sunmobile.core.group.GroupActionImpl;
import com.weldano.sunmobile.group.adapter.GroupListAdapter;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.GroupListApiResponse;
import com.weldano.sunmobile.model.app.group.GroupCategory;
import com.weldano.sunmobile.model.app.group.MemberGroupListEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.ColorArgbConstants;
import com.weldano.sunmobile.utils.eventbus.GroupEditMsgEvent;
import com.weldano.sunmobile.utils.util.DisplayUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.ptr.PtrClassicFrameLayout;
import com.weldano.sunmobile.utils.widget.swipemenu.SwipeListView;
import com.weldano.sunmobile.utils.widget.swipemenu.SwipeMenu;
import com.weldano.sunmobile.utils.widget.swipemenu.SwipeMenuCreator;
import com.weldano.sunmobile.utils.widget.swipemenu.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：讨论圈列表页面
 */
public class GroupListActivity extends BaseActivity implements ILoadMoreListener {
    //title相关，加载appLoadMoreView需要
    @Bind(R.id.include_loadmore_ptr)
    PtrClassicFrameLayout mPtrFrameLayout;
    @Bind(R.id.lv_loadmore_swipe)
    SwipeListView mLoadMoreListView;
    @Bind(R.id.include_title_rl)
    RelativeLayout mRlTitle;
    @Bind(R.id.include_title_back)
    TextView mTvTitleBack;
    @Bind(R.id.include_title_name)
    TextView mTvTitleName;
    @Bind(R.id.include_title_iv)
    ImageView mIvTitleRight;

    /**
     * Stays null until the first successful list response. The null checks in notifyDataSetChanged
     * and requestData depend on that.
     */
    private GroupListAdapter mListAdapter;
    /**
     * Created on the first tap of the title icon and reused for every later tap.
     */
    private PopupWindow mGroupPopup;
    private GroupActionImpl mActionImpl;

    /**
     * Created in initData and refilled in place, never replaced, because the adapter was built
     * with this instance. List positions map to indexes here through getTypeCategoryItem.
     */
    private List<GroupCategory> mCategoryList;
    /**
     * Replaced by a new popup on every swipe action, so the cancel handler dismisses the most
     * recent one.
     */
    private AppPopupWindow mPopupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_list;
    }

    /**
     * initRootView and initEmptyView must run first, because the next lines use mRootView and
     * mEmptyView. The empty view is added to the root at full size, so showLoading and showContent
     * can swap it with the list.
     */
    @Override
    protected void initContentView() {
        initRootView();
        initEmptyView();
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mEmptyView.setLayoutParams(mLayoutParams);
        ((ViewGroup) mRootView).addView(mEmptyView);
        setContentView(mRootView);
    }

    /**
     * Hides the list and shows the loading or empty view. Only mEmptyView is null-checked;
     * mPtrFrameLayout must already be bound.
     */
    @Override
    public void showLoading() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyViewHolder.rlEmpty.setVisibility(View.VISIBLE);
        }
        mPtrFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        mEmptyView.setVisibility(View.GONE);
        mPtrFrameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Registering this activity as the load-more listener routes pull-to-refresh to onRefresh and
     * load-more to onLoadMore. Ignoring horizontal moves keeps a sideways swipe that opens a row
     * menu from being read as a pull. The page starts on the loading view until data arrives.
     */
    @Override
    public void initWidget() {
        initPtrFrameLayout(mPtrFrameLayout);
        setILoadMoreListener(this);

        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrFrameLayout.disableWhenHorizontalMove(true);

        initSwipeMenu();
        showLoading();

    }

    /**
     * 讨论圈右划菜单相关
     */
    private void initSwipeMenu() {
        // Builds each row's menu from its data. The first item is top or cancel-top, chosen by
        // getAlreadyTop. The second is delete for HARMAST and exit for ADMIN or MEMBER. For
        // example, alreadyTop 1 with role ADMIN gives cancel-top and exit. Any other role, or a
        // row that is not a group entity, gets empty titles. The click handler maps these titles
        // back to operations.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu, Object obj, int position) {
                String coTitle = "";
                String deTitle = "";
                if (obj instanceof MemberGroupListEntity) {
                    MemberGroupListEntity model = (MemberGroupListEntity) obj;
                    if (model.getAlreadyTop() == 0) {
                        coTitle = getString(R.string.group_top);
                    } else {
                        coTitle = getString(R.string.group_cancel_top);
                    }

                    if ("HARMAST".equals(model.getGroupRole())) {
                        deTitle = getString(R.string.group_delete);
                    } else if ("ADMIN".equals(model.getGroupRole()) || "MEMBER".equals(model.getGroupRole())) {
                        deTitle = getString(R.string.group_exit);
                    }
                }
                // create "置顶"item
                SwipeMenuItem collectionItem = new SwipeMenuItem(getApplicationContext());
                collectionItem.setWidth(DisplayUtil.dip2px(getApplicationContext(), 108));
                collectionItem.setTitle(coTitle);
                collectionItem.setTitleSize(17);
                collectionItem.setTitleColor(Color.WHITE);
                collectionItem.setBackground(R.drawable.shape_swipe_gray);

                // create "删除"item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setWidth(DisplayUtil.dip2px(getApplicationContext(), 88));
                deleteItem.setTitle(deTitle);
                deleteItem.setTitleSize(17);
                deleteItem.setTitleColor(Color.WHITE);
                collectionItem.setBackground(R.drawable.shape_swipe_gray);
                // add to menu
                menu.addMenuItem(collectionItem, new ColorDrawable(ColorArgbConstants.COLOR_C7C7CC));
                menu.addMenuItem(deleteItem, new ColorDrawable(ColorArgbConstants.COLOR_FF3B30));
            }
        };

        mLoadMoreListView.setSwipeEnable(true);
        mLoadMoreListView.setMenuCreator(creator);

        mLoadMoreListView.setOnMenuItemClickListener(new SwipeListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, Object data, int index) {
                if (data instanceof MemberGroupListEntity) {
                    final MemberGroupListEntity model = (MemberGroupListEntity) data;
                    String title = menu.getMenuItem(index).getTitle();
                    int operateType = 0;
                    if (getString(R.string.group_top).equals(title)) {
                        operateType = 1;
                    } else if (getString(R.string.group_cancel_top).equals(title)) {
                        operateType = 2;
                    } else if (getString(R.string.group_exit).equals(title)) {
                        operateType = 3;
                    } else if (getString(R.string.group_delete).equals(title)) {
                        operateType = 4;
                    }
                    showOperatePopupWindow(model, operateType, position);
                }
            }
        });

        //条目的监听
        mLoadMoreListView.setOnItemClickListener(new SwipeListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions also cover category header rows. Only rows whose item is a group
                // entity open GroupDetailActivity, with the group id and role as extras.
                Object data = mListAdapter.getItem(position);
                if (data != null && data instanceof MemberGroupListEntity) {
                    MemberGroupListEntity model = (MemberGroupListEntity) data;
                    Intent intent = new Intent(getApplicationContext(), GroupDetailActivity.class);
                    intent.putExtra(AppConstants.ACTIVITY_ID, model.getGroupId());
                    intent.putExtra(AppConstants.ACTIVITY_TYPE, model.getGroupRole());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Exit (3) and delete (4) ask for confirmation first, and the request runs only from
     * onSureClick. Top, cancel-top and an unmatched 0 go straight to operateGroup.
     */
    private void showOperatePopupWindow(final MemberGroupListEntity entity, final int operateType,
                                        final int position) {
        mPopupWindow = new AppPopupWindow();
        mPopupWindow.setListener(new AppPopupWindow.OnClickPopupListener() {
            @Override
            public void onCancelClick(View view) {
                mPopupWindow.dismiss();
            }

            @Override
            public void onSureClick(View view, String... params) {
                operateGroup(entity, operateType, position);
            }
        });

        if (operateType == 3) {
            mPopupWindow.showJudgeTextPopupContent(getWindow(),
                    R.string.dialog_exit_group_t, R.string.dialog_exit_group);
        } else if (operateType == 4) {
            mPopupWindow.showJudgeTextPopupContent(getWindow(),
                    R.string.dialog_delete_group_t, R.string.dialog_delete_group);
        } else {
            // 置顶或取消置顶，直接请求
            operateGroup(entity, operateType, position);
        }
    }

    /**
     * 执行置顶、取消置顶、退出、删除讨论圈请求
     *
     * @param entity
     * @param operateType
     * @param position
     */
    private void operateGroup(final MemberGroupListEntity entity, final int operateType,
                              final int position) {
        // Only types 1 to 4 send a request. The progress dialog is dismissed in both the success
        // and failure callbacks.
        if (operateType > 0 && operateType < 5) {
            showProgressDialog(R.string.alert_load_ing);
            mActionImpl.operateGroup(entity.getGroupId(), operateType,
                    new IApiCallbackListener<ApiResponse>() {
                        @Override
                        public void onSuccess(ApiResponse model) {
                            dismissDialog();
                            // The local data changes only when the response code is 0. With any
                            // other code the list stays as it was, and the view is just refreshed
                            // below.
                            if (model.getCode() == 0) {
                                if (operateType == 1) {
                                    topHandler(entity, position);
                                    ToastUtil.showToast(getApplication().getApplicationContext(),
                                            R.string.hint_success_top);
                                } else if (operateType == 2) {
                                    cancelTopHandler(entity, position);
                                    ToastUtil.showToast(getApplication().getApplicationContext(),
                                            R.string.hint_success_cancel_top);
                                } else if (operateType == 3 ||
                                        operateType == 4) {
                                    if (operateType == 3) {
                                        ToastUtil.showToast(getApplication().getApplicationContext(),
                                                R.string.hint_success_exit);
                                    } else {
                                        ToastUtil.showToast(getApplication().getApplicationContext(),
                                                R.string.hint_success_delete);
                                    }
                                    // Removing the row's category entry or entity changes later
                                    // positions, so the adapter is notified right after.
                                    removeHandler(entity, position);
                                    mListAdapter.notifyDataSetChanged();
                                }
                            }
                            // Runs for every successful response. It also switches back to the
                            // loading view if the last group was removed.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            dismissDialog();
                            ToastUtil.showToast(getApplicationContext(), msg);
                        }
                    });
        }
    }

    /**
     * Makes sure the admin category is at index 0. If the list is empty, or its first category has
     * another name (for example only the joined category exists), a new admin category is inserted
     * in front. The new entry is not topped and gets role HARMAST, so its swipe menu offers
     * delete. mCategoryList is created in initData, right after registration.
     */
    @Subscribe
    public void onEventMainThread(final GroupEditMsgEvent event) {
        if (event != null) {
            showContent();
            GroupCategory category;
            if (mCategoryList.size() > 0) {
                category = mCategoryList.get(0);
                if (!getString(R.string.group_mine_admin).equals(category.getmCategoryName())) {
                    category = new GroupCategory(getString(R.string.group_mine_admin));
                    mCategoryList.add(0, category);
                }
            } else {
                category = new GroupCategory(getString(R.string.group_mine_admin));
                mCategoryList.add(0, category);
            }
            MemberGroupListEntity entity = new MemberGroupListEntity();
            entity.setAlreadyTop(0);
            entity.setGroupId(event.getGroupId());
            entity.setOpeningDegree(event.getOpeningDegree());
            entity.setGroupImg(event.getGroupImg());
            entity.setTitle(event.getTitle());
            entity.setGroupRole("HARMAST");
            category.addItem(entity);
            notifyDataSetChanged();
        }
    }

    /**
     * 置顶讨论圈
     *
     * @param entity
     * @param position
     */
    private void topHandler(final MemberGroupListEntity entity, final int position) {
        // Maps the list position to a category index; -1 means the position belongs to no
        // category. GroupCategory.topHandler does the actual reordering.
        int index = mListAdapter.getTypeCategoryItem(position);
        if (mCategoryList != null && mListAdapter.getTypeCategoryItem(position) != -1) {
            GroupCategory category = mCategoryList.get(index);
            category.topHandler(entity);
        }
    }

    /**
     * 取消置顶讨论圈
     *
     * @param entity
     * @param position
     */
    private void cancelTopHandler(final MemberGroupListEntity entity, final int position) {
        // Same position-to-category lookup as topHandler, delegating to
        // GroupCategory.cancelTopHandler.
        int index = mListAdapter.getTypeCategoryItem(position);
        if (mCategoryList != null && mListAdapter.getTypeCategoryItem(position) != -1) {
            GroupCategory category = mCategoryList.get(index);
            category.cancelTopHandler(entity);
        }
    }

    /**
     * 移除讨论圈，如果讨论圈集合数只有2条（ListView始终会有一条类名，所以这里为2），
     * 则移除该集合
     *
     * @param entity
     * @param position
     */
    private void removeHandler(final MemberGroupListEntity entity, final int position) {
        // Example: a category with its header and one group has count 2, so the whole category is
        // dropped; with count 3 only this entity is removed. Dropping by index shifts any later
        // category down by one.
        int index = mListAdapter.getTypeCategoryItem(position);
        if (mCategoryList != null && mListAdapter.getTypeCategoryItem(position) != -1) {
            GroupCategory category = mCategoryList.get(index);
            if (category != null) {
                if (category.getItemCount() <= 2) {
                    mCategoryList.remove(index);
                } else {
                    category.removeHandler(entity);
                }
            }
        }
    }

    @Override
    public void initData() {
        // The event bus is registered here and unregistered in onDestroy. mCategoryList and
        // mActionImpl are created before autoRefresh, so refresh callbacks and events find them.
        registerEventBus();
        mTvTitleBack.setText(getString(R.string.main_back));
        mTvTitleName.setText(getString(R.string.group));
        mIvTitleRight.setVisibility(View.VISIBLE);
        mIvTitleRight.setImageResource(R.drawable.group_top_more);

        mTvTitleBack.setOnClickListener(this);
        mIvTitleRight.setOnClickListener(this);

        mCategoryList = new ArrayList<>();
        mActionImpl = new GroupActionImpl(getApplicationContext());

        autoRefresh();
    }

    /**
     * On code 0 the list is rebuilt: the admin category first, then the joined category, each only
     * if its server list is non-empty. So index 0 is the admin category only when the user
     * administers at least one group. On failure the old data stays. refreshComplete runs on both
     * paths, so the pull header always stops.
     */
    private void requestData() {

        mActionImpl.getGroupList(new IApiCallbackListener<GroupListApiResponse>() {
            @Override
            public void onSuccess(GroupListApiResponse response) {
                if (response.getCode() == 0) {
                    mCategoryList.clear();
                    List<MemberGroupListEntity> items = response.getAdminGroupList();
                    if (items != null && items.size() > 0) {
                        GroupCategory c1 = new GroupCategory(getString(R.string.group_mine_admin));
                        c1.addItem(items);
                        mCategoryList.add(c1);
                    }
                    items = response.getMemberGroupList();
                    if (items != null && items.size() > 0) {
                        GroupCategory c2 = new GroupCategory(getString(R.string.group_mine_join));
                        c2.addItem(items);
                        mCategoryList.add(c2);
                    }

                    // The adapter is attached once; later refreshes reuse it through
                    // notifyDataSetChanged in refreshComplete.
                    if (mListAdapter == null) {
                        mListAdapter = new GroupListAdapter(GroupListActivity.this, mCategoryList);
                        mLoadMoreListView.setAdapter(mListAdapter);
                    }

                    // The toast appears only when both server lists are empty or missing.
                    if (mCategoryList.size() == 0) {
                        ToastUtil.showToast(GroupListActivity.this, "您尚未加入讨论圈，可以点击右上角发现讨论圈");
                    }
                }
                refreshComplete();
            }

            @Override
            public void onFailure(String code, String msg) {
                refreshComplete();
            }
        });
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_popup_create:
                Intent createIntent = new Intent(getApplicationContext(), GroupInfoEditActivity.class);
                startActivity(createIntent);
                dismissPopup();
                break;
            case R.id.tv_popup_discover:
                Intent discoverIntent = new Intent(getApplicationContext(), GroupDiscoverActivity.class);
                startActivity(discoverIntent);
                dismissPopup();
                break;
            case R.id.tv_popup_shenpi:
                Intent approvalIntent = new Intent(getApplicationContext(), GroupApprovalActivity.class);
                startActivity(approvalIntent);
                dismissPopup();
                break;
            case R.id.include_title_back:
                finish();
                break;
            case R.id.include_title_iv:
                showPopupWindow();
                break;
            default:
                break;
        }
    }

    private void dismissPopup() {
        if (mGroupPopup != null && mGroupPopup.isShowing()) {
            mGroupPopup.dismiss();
        }
    }

    private void showPopupWindow() {
        if (mGroupPopup == null) {
            // 加载popupWindow的布局文件
            View contentView = getLayoutInflater().inflate(R.layout.group_list_popup, null);
            new ViewHolder(contentView, this);
            mGroupPopup = new PopupWindow(contentView,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            // 使其聚集
            mGroupPopup.setFocusable(true);
            // 设置允许在外点击消失
            // popupWindow外面点击，是否取消popupWindow
            mGroupPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        // 获取状态栏高度
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is the status bar height. It is added to the title bar
        // height so the popup opens just below the title. For example, a 72px status bar and a
        // 144px title give a y offset of 216.
        int statusBarHeight = frame.top;
        // 参数: 1.父控件 2.popupWindow在窗口中的位置,参数3,4为偏移值
        mGroupPopup.showAtLocation(mIvTitleRight, Gravity.END | Gravity.TOP, getResources()
                .getDimensionPixelOffset(R.dimen.common_measure_12dp), statusBarHeight
                + mRlTitle.getHeight());
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public void onLoadMore() {
        // The list has no paging, so load-more ends at once and only refreshes the view.
        refreshComplete();
    }

    @Override
    public void refreshComplete() {
        // Stops the pull header and then updates the view, so every refresh or load-more ends by
        // choosing between list and loading view.
        super.refreshComplete();
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
        notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * With at least one adapter row, the list is shown and redrawn. With no adapter or no rows,
     * the loading view is shown after 1000 ms, posted on the refresh layout.
     */
    protected void notifyDataSetChanged() {
        if (mListAdapter != null && mListAdapter.getCount() > 0) {
            showContent();
            mListAdapter.notifyDataSetChanged();
        } else {
            if (mPtrFrameLayout != null) {
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Binds the popup's views and sends clicks from the create, discover and approval entries to
     * the given listener.
     */
    public static class ViewHolder {
        @Bind(R.id.tv_popup_create)
        TextView tvPopupCreate;
        @Bind(R.id.tv_popup_discover)
        TextView tvPopupDiscover;
        @Bind(R.id.tv_popup_shenpi)
        TextView tvPopupShenpi;
        @Bind(R.id.v_popup_line)
        View vPopupLine;

        public ViewHolder(View view, final View.OnClickListener listener) {
            ButterKnife.bind(this, view);
            tvPopupCreate.setOnClickListener(listener);
            tvPopupDiscover.setOnClickListener(listener);
            tvPopupShenpi.setOnClickListener(listener);
        }
    }
}
