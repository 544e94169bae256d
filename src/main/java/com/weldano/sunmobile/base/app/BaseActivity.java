/*
 * Abstract activity base that builds every screen from two inflated views: an
 * empty/pull-to-refresh layout and the subclass layout from getLayoutId. onCreate runs a fixed
 * order: register with AppManager, inflate and bind both views, set the subclass layout as
 * content, create the shared progress dialog, then call initWidget and initData, and finally
 * register with EventBus. The refresh frame's handler forwards pull-down and load-more to
 * mILoadMoreListener, and refreshComplete must be called to close it. A single SweetAlertDialog
 * field serves every show, dismiss and cancel method. API events, network changes and runtime
 * permission results are also handled here, with overridable success and error hooks.
 */
package com.weldano.sunmobile.base.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.autolayout.AutoLayoutActivity;
import com.weldano.sunmobile.base.IBaseViewListener;
import com.weldano.sunmobile.base.ILoadMoreListener;
import com.weldano.sunmobile.core.download.DownloadTaskManager;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.main.LoginActivity;
import com.weldano.sunmobile.okhttp.OkHttpUtils;
import com.weldano.sunmobile.update.UploadDialogView;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.ApiMsgEvent;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.AlertUtil;
import com.weldano.sunmobile.utils.util.AppManager;
import com.weldano.sunmobile.utils.util.AppUtil;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.ptr.PtrClassicFrameLayout;
import com.weldano.sunmobile.utils.widget.ptr.PtrDefaultHandler2;
import com.weldano.sunmobile.utils.widget.ptr.PtrFrameLayout;
import com.weldano.sunmobile.utils.widget.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AutoLayoutActivity implements IBaseViewListener, View.OnClickListener {

  // 是否用EventBus
  private boolean isRegisterEventBus = false;
  //应用是否在前台
  private boolean isShowVisibility = true;

  protected LayoutInflater mInflater;
  protected View mRootView;
  /**
   * initContentView sets only mRootView as the content view, so this view appears on screen only
   * if a subclass attaches it somewhere; showLoading and showContent just toggle its visibility.
   */
  protected View mEmptyView;
  protected EmptyViewHolder mEmptyViewHolder;

  /**
   * Shared by every show*, dismiss and cancel method; it is created in onCreate and replaced
   * whenever getProgressDialog runs again.
   */
  private SweetAlertDialog dialog;

  /**
   * May be null: the refresh handler then ends each refresh or load-more at once.
   */
  protected ILoadMoreListener mILoadMoreListener;         // 上拉和下拉回调的监听


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with AppManager.finishActivity in onDestroy.
    AppManager.getAppManager().addActivity(this);
    mInflater = LayoutInflater.from(this);
    // Must run before showContent, which only touches views that are already non-null.
    initContentView();
    showContent();
    // The show* methods pass this dialog field straight on, so it is made before initWidget and
    // initData may show it.
    getProgressDialog();          // 获取滚动提示框
    /**
     * 初始化内容控件
     */
    initWidget();

    initData();

    registerEventBus();           // 注册eventbus

  }

  /**
   * 初始化空View
   */
  protected void initEmptyView() {
    // Inflated with no parent, so it is not attached to any layout here.
    mEmptyView = mInflater.inflate(R.layout.include_empty_ptr, null);
    initEmptyView(mEmptyView);
  }

  protected void initEmptyView(View mEmptyView) {
    // Binding requires the layout to contain the list, refresh frame, image and text ids; rl_empty
    // alone may be absent.
    mEmptyViewHolder = new EmptyViewHolder(mEmptyView);
    initPtrFrameLayout(mEmptyViewHolder.mPtrFrameLayout);
  }


  /**
   * 隐藏空白提示,延迟200ms后自动触发下拉刷新
   */
  protected void autoRefresh() {
    // Does nothing until initEmptyView has built the holder.
    if (mEmptyViewHolder == null || mEmptyViewHolder.mPtrFrameLayout == null) return;
    mEmptyViewHolder.rlEmpty.setVisibility(View.INVISIBLE);
    // The refresh is posted to the frame's queue 200 ms later, and the runnable checks the frame
    // again before triggering it.
    mEmptyViewHolder.mPtrFrameLayout.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mEmptyViewHolder.mPtrFrameLayout != null) mEmptyViewHolder.mPtrFrameLayout.autoRefresh(true);
      }
    }, 200);
  }

  /**
   * 初始化rootView
   */
  protected void initRootView() {
    // ButterKnife binds this activity's @Bind fields against the new view, so subclass view fields
    // are usable only after this call.
    mRootView = mInflater.inflate(getLayoutId(), null);
    ButterKnife.bind(this, mRootView);
  }

  /**
   * Layout resource inflated by initRootView; it becomes the activity's content view.
   */
  protected abstract int getLayoutId();


  /**
   * 显示正在加载中内容
   */
  public void showLoading() {
    // Content is removed from layout (GONE) and the empty view plus its rl_empty block are shown;
    // mEmptyViewHolder is non-null whenever mEmptyView was set through initEmptyView.
    if (mRootView != null) {
      mRootView.setVisibility(View.GONE);
    }
    if (mEmptyView != null) {
      mEmptyView.setVisibility(View.VISIBLE);
      mEmptyViewHolder.rlEmpty.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 显示正常加载内容
   */
  public void showContent() {
    // Inverse of showLoading; rl_empty visibility is left as it was.
    if (mRootView != null) {
      mRootView.setVisibility(View.VISIBLE);
    }
    if (mEmptyView != null) {
      mEmptyView.setVisibility(View.GONE);
    }
  }

  /**
   * 初始化下拉刷新默认属性
   *
   * @param mPtrFrameLayout
   */
  protected void initPtrFrameLayout(final PtrClassicFrameLayout mPtrFrameLayout) {
    mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
    mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // Without a listener the frame is completed immediately, so a pull returns to rest instead
        // of waiting for a caller.
        if (mILoadMoreListener != null) {
          mILoadMoreListener.onRefresh();
        } else {
          mPtrFrameLayout.refreshComplete();
        }
      }

      @Override
      public void onLoadMoreBegin(PtrFrameLayout frame) {
        // Same fallback for load-more: no listener means the frame is completed at once.
        if (mILoadMoreListener != null) {
          mILoadMoreListener.onLoadMore();
        } else {
          mPtrFrameLayout.refreshComplete();
        }
      }
    });


    // the following are default settings
    mPtrFrameLayout.setResistance(1.7f);
    mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
    mPtrFrameLayout.setDurationToClose(1000);
    mPtrFrameLayout.setPullToRefresh(false);
  }


  /**
   * 下拉刷新结束
   */
  public void refreshComplete() {
    // Only completes the frame of the empty-view holder; a frame passed to initPtrFrameLayout by a
    // subclass must be completed by that subclass.
    if (mEmptyViewHolder != null && mEmptyViewHolder.mPtrFrameLayout != null) {
      mEmptyViewHolder.mPtrFrameLayout.refreshComplete();
    }
  }


  /**
   * 初始化view
   */
  protected void initContentView() {
    // The empty view and its holder are built before the root is inflated and bound, and only
    // mRootView becomes the content view.
    initEmptyView();
    initRootView();
    setContentView(mRootView);
  }

  /**
   * Each call adds one more header; headers are added before setAdapter, which older ListView
   * versions require. Returns silently if the empty view was never built.
   */
  protected void addHeadViewWithList(View view, BaseAdapter adapter) {
    if (mEmptyView == null) return;
    if (mEmptyViewHolder == null) return;
    mEmptyViewHolder.includeEmptyLv.setVisibility(View.VISIBLE);
    mEmptyViewHolder.includeEmptyLv.addHeaderView(view);
    mEmptyViewHolder.includeEmptyLv.setAdapter(adapter);
  }

  /**
   * Filled by the generated ViewBinder; rlEmpty is the only optional binding and may be null.
   */
  public static class EmptyViewHolder {
    @Bind(R.id.include_empty_lv) ListView includeEmptyLv;
    @Bind(R.id.include_empty_ptr) protected PtrClassicFrameLayout mPtrFrameLayout;
    @Bind(R.id.iv_img_empty) protected ImageView ivImgEmpty;
    @Bind(R.id.tv_content_empty) protected TextView tvContentEmpty;
    @Nullable @Bind(R.id.rl_empty) public RelativeLayout rlEmpty;

    EmptyViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }


  /**
   * 点击空白处自动关闭输入法
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Runs only for touches no child view consumed: when a view has focus the keyboard is hidden
    // and the result is whether that succeeded; default handling runs only when nothing has focus.
    boolean handled = false;
    if (getCurrentFocus() != null) {
      InputMethodManager mInputMethodManager = (InputMethodManager)
          getSystemService(INPUT_METHOD_SERVICE);
      handled = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    } else {
      handled = super.onTouchEvent(event);
    }
    return handled;
  }

  @Override
  public void onClick(View v) {
    try {
      // The click reaches onWidgetClick only when AppUtil.isFastClick returns false; any exception
      // it throws is swallowed and printed only when MyLog.DEBUG is set.
      if (!AppUtil.isFastClick()) onWidgetClick(v);
    } catch (Exception e) {
      if (MyLog.DEBUG) {
        e.printStackTrace();
      }
    }
  }


  @Override
  protected void onDestroy() {
    // Only requests tagged with this class's simple name are cancelled, so requests must use that
    // tag to stop with the page.
    OkHttpUtils.getInstance().cancelTag(this.getClass().getSimpleName());//取消以本页面类名为Tag的网络请求
    EventBus.getDefault().unregister(this);
    super.onDestroy();
    cancelDialog();
    unregisterEventBus();
    ButterKnife.unbind(this);
    AppManager.getAppManager().finishActivity(this);
  }

//===========================注册或者移除EventBus===================================================

  /**
   * 注册eventbus
   */
  public void registerEventBus() {
    // The flag makes repeat calls do nothing, so one registration exists per instance.
    if (!isRegisterEventBus) {
      EventBus.getDefault().register(this);
      isRegisterEventBus = true;
    }
  }

  /**
   * 取消注册eventbus
   */
  public void unregisterEventBus() {
    // Unregisters only when registerEventBus had registered this instance.
    if (isRegisterEventBus) EventBus.getDefault().unregister(this);
  }
//===========================监听程序是否处于前台===================================================

  @Override
  protected void onResume() {
    super.onResume();
    // isShowVisibility gates onApiMsgEventMain, so only a resumed activity reacts to API events.
    isShowVisibility = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    isShowVisibility = false;
  }

  public void setILoadMoreListener(ILoadMoreListener mILoadMoreListener) {
    this.mILoadMoreListener = mILoadMoreListener;
  }
//===========================显示和取消dialog===================================================

  public SweetAlertDialog getDialog() {
    // Lazily creates the dialog if it has not been made yet.
    if (dialog == null) {
      getProgressDialog();
    }
    return dialog;
  }

  /**
   * 获取提示框
   */
  public void getProgressDialog() {
    // Each call builds a new dialog with the green colour and empty text and stores it in the
    // field, replacing the earlier one.
    dialog = AlertUtil.getProgressDialog(this, getResources().getColor(R.color
        .color_46BC62), "");
  }

  public void showProgressDialog(@StringRes int resId) {
    // A resource id of 0 shows nothing; the same rule holds for the other int-based show methods.
    if (resId != 0) {
      AlertUtil.showProgressDialog(dialog, getResources().getColor(R.color
              .color_46BC62),
          getResources().getString(resId));
    }
  }

  public void dismissDialog() {
    AlertUtil.dismissDialog(dialog);
  }

  public void showErrorDialog(int resId) {
    if (resId != 0) {
      showErrorDialog(getResources().getString(resId));
    }
  }

  public void showErrorDialog(String message) {
    // The button label is always alert_confirm.
    AlertUtil.showErrorDialog(dialog, message, getResources().getString(R.string
        .alert_confirm));
  }

  public void showSuccessDialog(int resId) {
    if (resId != 0) {
      AlertUtil.showSuccessDialog(dialog, getResources().getString(resId),
          getResources().getString(R.string.alert_confirm));
    }
  }

  public void showWarningDialog(int resId) {
    if (resId != 0) {
      AlertUtil.showWarningDialog(dialog, getResources().getString(resId), getResources()
          .getString(R.string.alert_confirm));
    }
  }

  public void cancelDialog() {
    AlertUtil.cancelDialog(dialog);
  }
//===========================eventbus回调接口===================================================


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onApiMsgEventMain(ApiMsgEvent event) {
    // Events that arrive while paused are dropped; codes other than the four below are ignored.
    if (isShowVisibility) {
      // Code -99 clears login state, finishes every activity AppManager tracks and starts
      // LoginActivity with isShowWelcome true; NEW_TASK is needed because the start goes through
      // the application context.
      if (event.getCode() == -99) {
        IMineActionImpl.cancelLogin(getApplicationContext());
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.putExtra("isShowWelcome", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
        finish();
      } else if (event.getCode() == -1) {
        showWarningDialog(R.string.alert_warning_api);
      } else if (event.getCode() == -100) {
        showWarningDialog(R.string.alert_warning_net);
      } else if (event.getCode() == -2) {
        String msg = event.getMsg();
        if (!StrUtil.isEmpty(msg)) {
          ToastUtil.showToast(getApplicationContext(), event.getMsg());
        }
        dismissDialog();
      }
    }
  }

  /**
   * 获取网络改变
   *
   * @param netWorkStatus
   */
  public void onNetworkChange(int netWorkStatus) {
    // Statuses 1, 2 and 3 are handled and any other value is ignored. Example: status 2 with
    // isWifiUseDownload false and 3 queued tasks pauses every task and toasts
    // alert_network_mobile_pausedownload.
    switch (netWorkStatus) {
      case 1:                    //网络中断
        DownloadTaskManager.getImpl().pauseAllTask();
        // The task count is read after pauseAllTask, so the choice between toast and dialog uses
        // the count that remains after pausing.
        if (DownloadTaskManager.getImpl().getAllTaskSize() > 0) {
          ToastUtil.showToast(this, R.string.alert_network_none_pausedownload);
        } else {
          showWarningDialog(R.string.alert_network_none);
        }
        break;
      case 2:                  //移动网络
        if (AppConstants.isWifiUseDownload) {
          if (DownloadTaskManager.getImpl().getAllTaskSize() > 0) {
            ToastUtil.showToast(this, R.string.alert_network_mobile_download);
          } else {
            ToastUtil.showToast(this, R.string.alert_network_mobile);
          }
        } else {
          DownloadTaskManager.getImpl().pauseAllTask();
          if (DownloadTaskManager.getImpl().getAllTaskSize() > 0) {
            ToastUtil.showToast(this, R.string.alert_network_mobile_pausedownload);
          } else {
            ToastUtil.showToast(this, R.string.alert_network_mobile);
          }
        }
        break;
      case 3:                       //WiFi网络
        ToastUtil.showToast(this, R.string.alert_network_wifi);
        break;
      default:
        break;
    }
  }

  /**
   * ----------------------起止App权限++ necessary-------------------------------
   * <p>
   * (1)Android 6.0 requires applying for permission again
   * 要弹出个框给用户选择（是否允许权限申请）
   * (2)Check that all requested permissions have been granted 切记权限适配问题
   */

  private static final int PERMISSION_REQUEST_CODE = 0;  // 权限申请的请求码

  /**
   * Cleared on the first denial, after which onRequestPermissionsError no longer runs for this
   * instance.
   */
  private boolean isNeedCheck = true;                      // 是否需要检测，防止不停的弹框

  public boolean checkPermissions(String... permissions) {
    // Returns true only when nothing needs requesting, including when no permissions are passed;
    // otherwise it starts the system request and returns false, and the outcome arrives in
    // onRequestPermissionsResult.
    List<String> needRequestPermissionList = findDeniedPermissions(permissions);
    if (null != needRequestPermissionList && needRequestPermissionList.size() > 0) {
      ActivityCompat.requestPermissions(this,
          needRequestPermissionList.toArray(
              new String[needRequestPermissionList.size()]),
          PERMISSION_REQUEST_CODE);
      return false;
    }
    return true;
  }

  /**
   * 获取权限集中需要申请权限的列表
   */
  private List<String> findDeniedPermissions(String[] permissions) {
    List<String> needRequestPermissionList = new ArrayList<>();
    for (String perm : permissions) {
      // A permission is requested again when it is not granted or when the system reports that a
      // rationale should be shown.
      if (ContextCompat.checkSelfPermission(this,
          perm) != PackageManager.PERMISSION_GRANTED
          || ActivityCompat.shouldShowRequestPermissionRationale(
          this, perm)) {
        needRequestPermissionList.add(perm);
      }
    }
    return needRequestPermissionList;
  }

  /**
   * 验证权限是否都已经授权
   * GRANTED---授权   DENIED---拒绝
   */
  private boolean verifyPermissions(int[] grantResults) {
    // An empty array, as when the request is interrupted, counts as not granted.
    if (grantResults.length == 0) {
      return false;
    }
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }


  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResults) {
    // Results for any other request code pass through with no action.
    if (requestCode == PERMISSION_REQUEST_CODE) {
      if (!verifyPermissions(grantResults)) {
        // The settings dialog appears on every denial, unlike the error hook below.
        showMissingPermissionDialog();
        // On denial, the error hook runs, but only the first time for this activity instance,
        // since isNeedCheck is never reset.
        if (isNeedCheck) {
          isNeedCheck = false;
          onRequestPermissionsError();
        }
      } else {
        onRequestPermissionsSuccess();
      }
    }
  }


  /**
   * 请求权限成功 --- 数据回调接口
   */
  protected void onRequestPermissionsSuccess() {

  }

  /**
   * 请求权限失败  --- 数据回调接口
   */
  protected void onRequestPermissionsError() {

  }

  /**
   * 弹出UploadDialogView
   */
  public void onUploadMsgEventMain() {
    // The dialog object is not kept; displaying it is left to the UploadDialogView constructor.
    new UploadDialogView(this, false);
  }


  /**
   * 展示缺失权限提示
   */
  private void showMissingPermissionDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.ok_notifyTitle);
    builder.setMessage(R.string.ok_notifyMsg);

    // 取消, 关闭对话框
    builder.setNegativeButton(R.string.ok_cancel,
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

    builder.setPositiveButton(R.string.ok_setting,
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            startAppSettings();
          }
        });

    // Not cancelable, so the user must pick cancel or settings to leave the dialog.
    builder.setCancelable(false);

    builder.show();
  }

  /**
   * 启动应用的设置
   */
  private void startAppSettings() {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // A package: URI carrying this app's package name opens its details page in system settings,
    // where permissions can be granted by hand.
    intent.setData(Uri.parse("package:" + getPackageName()));
    startActivity(intent);
  }

  /**
   * ---------------------起止App权限-- necessary--------------------------------
   */

}
