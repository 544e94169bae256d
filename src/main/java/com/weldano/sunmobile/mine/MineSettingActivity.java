/*
 * Settings screen for the logged-in account. initData fills in the account name and the two stored
 * switch states, and starts a background read of the cache size whose result arrives as a sticky
 * EventBus event. Each switch writes its new state through IMineActionImpl as it changes, and the
 * Wi-Fi switch can also pause downloads. Row taps open the password change, feedback,
 * app-information or update screens, clear the cache, or log out. Because the event is sticky, the
 * size still reaches this screen if it is posted before the subscriber is registered.
 */
package com.weldano.sunmobile.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.net.Download;
import com.weldano.sunmobile.base.app.AppPopupWindow;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.core.download.DownloadTaskManager;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.main.LoginActivity;
import com.weldano.sunmobile.update.UploadDialogView;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.DataCleanManager;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.eventbus.MineSettingEvent;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.AppManager;
import com.weldano.sunmobile.utils.util.Network;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * Description:个人信息设置
 * </p>
 */
public class MineSettingActivity extends BaseActivityWithTop {
    @Bind(R.id.tv_user_account)
    TextView mTvUserAccount;//帐号
    @Bind(R.id.ll_modified_password)
    LinearLayout mLlModifiedPassword;//修改密码;
    @Bind(R.id.btn_set_wifi)
    SwitchButton mBtnSetWifi;//无Wi-Fi不下载开关
    @Bind(R.id.ll_clear_cache)
    LinearLayout mLlClearCache;//清除缓存
    @Bind(R.id.tv_cache_size)
    TextView mTvCacheSize;//缓存的大小
    @Bind(R.id.btn_set_voice)
    SwitchButton mBtnSetVoice;//声音开关
    @Bind(R.id.ll_set_with)
    LinearLayout mLlSetWith;//与应用相关
    @Bind(R.id.tv_cancel_login)
    TextView mTvCancelLogin;//注销登录
    @Bind(R.id.ll_check_update)
    LinearLayout llCheckUpdate;
    @Bind(R.id.iv_dot)
    ImageView ivDot;//提示更新的红点
    @Bind(R.id.ll_feedback_with)
    LinearLayout llFeedbackWith;//反馈

    /**
     * Created on the first update tap and reused on later taps.
     */
    private UploadDialogView mDialogView;

    private AppActionImpl mAppAction;

    private AppPopupWindow mPopupWindow;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_act_setting;
    }

    @Override
    public void initWidget() {
        mLlClearCache.setOnClickListener(this);
        mLlModifiedPassword.setOnClickListener(this);
        mLlSetWith.setOnClickListener(this);
        mTvCancelLogin.setOnClickListener(this);
        llCheckUpdate.setOnClickListener(this);
        llFeedbackWith.setOnClickListener(this);

        // 设是否启动声音
        mBtnSetVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IMineActionImpl.setVoiceState(MineSettingActivity.this.getApplicationContext(), isChecked);
            }
        });

        // 设是否启动无Wi-Fi时不下载
        mBtnSetWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IMineActionImpl.setWifiState(MineSettingActivity.this.getApplicationContext(), isChecked);
                // The new state is kept in the global AppConstants flag as well as in the stored
                // settings.
                AppConstants.isWifiUseDownload = isChecked;
                if (isChecked) {
                    // Turning the restriction on acts on the current connection: for connection
                    // types 2 and 4 every download task is paused, and the toast appears only when
                    // at least one task exists. Turning it off resumes nothing.
                    switch (Network.getConnectedType(MineSettingActivity.this.getApplicationContext())) {
                        case 2:
                        case 4:
                            //移动网络
                            DownloadTaskManager.getImpl().pauseAllTask();
                            if (DownloadTaskManager.getImpl().getAllTaskSize() > 0)
                                ToastUtil.showToast(MineSettingActivity.this.getApplicationContext(), R.string.alert_network_mobile_minedownload);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // The red dot follows the version information held statically by UploadDialogView; when
        // none is loaded, the dot stays hidden.
        ivDot.setVisibility(UploadDialogView.apkversion != null && UploadDialogView.apkversion.isUpdate() ? View.VISIBLE : View.GONE);
    }

    /**
     * MAIN mode delivers the size on the UI thread even though readCacheSize posts from a worker
     * thread. Being sticky, the last posted size is also delivered when this subscriber registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineSettingEvent event) {
        mTvCacheSize.setText(event.getCacheSize());
    }

    @Override
    public void initData() {
        setTopBarBackText(getResources().getString(R.string.main_back));
        setTopBarTitle(getResources().getString(R.string.mine_setting));

        mAppAction = new AppActionImpl(this);

        registerEventBus();

        readCacheSize();

        //个人帐号
        mTvUserAccount.setText(AppConstants.loginUserEntity.getUserAccount());

        //设置wifi下是否下载
        mBtnSetWifi.setChecked(IMineActionImpl.getWifiState(getApplicationContext()));

        //设置声音开关
        mBtnSetVoice.setChecked(IMineActionImpl.getVoiceState(getApplicationContext()));
    }

    /**
     * Computes the combined size of the app cache and the download target folder off the UI
     * thread, then posts it. Any exception is only logged, and the label keeps its previous text.
     */
    private void readCacheSize() {
        //读取目录缓存
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EventBus.getDefault().postSticky(new MineSettingEvent(
                            DataCleanManager.getTotalCacheSize(MineSettingActivity.this.getApplicationContext(),
                                    Download.getInstance().downloadManager.getTargetFolder())));
                } catch (Exception e) {
                    MyLog.e("Exception:", e);
                }
            }
        }).start();
    }

    @Override
    public void onWidgetClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //修改密码
            case R.id.ll_modified_password:
                // Accounts with a sysind of 1 get a toast instead of the password screen.
                if (AppConstants.loginUserEntity.getSysind() == 1) {
                    ToastUtil.showToast(this, "只能通过示例门户修改密码");
                } else {
                    intent = new Intent(getApplicationContext(), ModifiedPasswordActivity.class);
                    startActivity(intent);
                }
                break;
            //清除缓存
            case R.id.ll_clear_cache:
                // Clearing runs on the UI thread. The size is then read again so the label shows
                // what remains.
                DataCleanManager.clearAllCache(MineSettingActivity.this.getApplicationContext(),
                        Download.getInstance().downloadManager.getTargetFolder());
                ToastUtil.showToast(this, R.string.mine_clear_cache_success);
                readCacheSize();
                break;
            case R.id.ll_check_update://检查更新数据
                // The first tap only constructs the dialog. Each later tap asks the existing
                // dialog for fresh version information with request(true).
                if (mDialogView == null) { //是否已经存在对话框,如果不存在对话框,则创建新的对话框
                    mDialogView = new UploadDialogView(MineSettingActivity.this, true);//触点检查更新
                } else {
                    mDialogView.request(true);//请求最新的版本跟新信息
                }
                break;
            case R.id.ll_feedback_with://意见反馈
                // The feedback edit screen gets the feedback title and hint, and its input is
                // limited to the length in the input_length_500 resource.
                Bundle jumpParam = IntentJumpUtil.getJumpParam(0,
                        getResources().getInteger(R.integer.input_length_500),
                        getString(R.string.mine_feedback), null,
                        getString(R.string.hint_feedback_input));
                intent = IntentJumpUtil.getJumpEditIntent(getApplicationContext(), 201, jumpParam, true);
                startActivity(intent);
                break;
            //与应用相关
            case R.id.ll_set_with:
                intent = new Intent(getApplicationContext(), MineWithAppActivity.class);
                startActivity(intent);
                break;
            //注销登录
            case R.id.tv_cancel_login:
                // The logout runs in this order: the server logout is sent without waiting for a
                // result, downloads are paused, the local login state is cleared, every activity
                // is finished, and then the login screen starts in a new task with isShowWelcome
                // set to true.
                logout();
                //停止下载
                DownloadTaskManager.getImpl().pauseAllTask();
                IMineActionImpl.cancelLogin(getApplicationContext());
                AppManager.getAppManager().finishAllActivity();
                intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isShowWelcome", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 注销操作
     */
    private void logout() {
        IMineActionImpl mineAction = new IMineActionImpl(getApplicationContext());
        // Both callbacks are empty, so a failed server logout does not stop the local logout steps
        // that follow.
        mineAction.logout(new IApiCallbackListener() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }
}
