/*
 * Loads one announcement by the id in the intent and shows it. The loaded AnnounceEntity is kept
 * in mAnnounce, the state that praise, comments and the returned result all read. Until a load
 * succeeds mAnnounce is null, so taps on praise or comments do nothing and finish sets no result.
 * Opening comments waits for that screen to return and then reloads the whole announcement.
 */
package com.weldano.sunmobile.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.base.OnPraiseClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.model.api.AnnounceDetailApiResponse;
import com.weldano.sunmobile.model.app.home.AnnounceEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.util.DateUtil;

/**
 * 公告详情: title, date and text of one announcement (reading it marks it read), its praise
 * toggle and the way to its comments. On leaving, the list that opened it gets the updated
 * announcement back (result code 1201, with the row position it sent).
 */
public class AnnounceDetailActivity extends BaseActivityWithTop {

    /**
     * Request code for the comment screen, checked in onActivityResult.
     */
    private static final int REQUEST_COMMENT = 1;

    @Bind(R.id.tv_announce_title)
    TextView tvAnnounceTitle;
    @Bind(R.id.tv_announce_date)
    TextView tvAnnounceDate;
    @Bind(R.id.tv_announce_content)
    TextView tvAnnounceContent;
    @Bind(R.id.tv_praise_include)
    TextView tvPraiseInclude;
    @Bind(R.id.tv_comment_include)
    TextView tvCommentInclude;

    private int mAnnounceId;
    private AnnounceEntity mAnnounce;
    private AppActionImpl mActionImpl;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_act_announce_detail;
    }

    @Override
    public void initWidget() {
        setTopBarTitle(R.string.announce_detail_title);
        // not through onClick: praiseOperate has its own fast-click guard, a second check would drop the tap
        tvPraiseInclude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise();
            }
        });
        tvCommentInclude.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The id is 0 when the extra is absent.
        mAnnounceId = getIntent().getIntExtra("announceId", 0);
        mActionImpl = new AppActionImpl(this);
        requestData();
    }

    private void requestData() {
        mActionImpl.getAnnounceDetail(mAnnounceId, new IActionCallbackListener<AnnounceDetailApiResponse>() {
            @Override
            public void onSuccess(AnnounceDetailApiResponse data, Object... objects) {
                // The entity is replaced on every load. A null entity leaves the views as they
                // were.
                mAnnounce = data.getAnnounceEntity();
                if (mAnnounce != null) {
                    tvAnnounceTitle.setText(mAnnounce.getTitle());
                    // Shown as year-month-day with 24-hour time.
                    tvAnnounceDate.setText(DateUtil.getStringByFormat(mAnnounce.getCreateDate(), "yyyy-MM-dd HH:mm"));
                    tvAnnounceContent.setText(mAnnounce.getContent());
                    tvCommentInclude.setText(String.valueOf(mAnnounce.getCommentTotal()));
                    updatePraise();
                }
            }

            // A failed load is dropped silently; if the first load fails, mAnnounce stays null.
            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    private void updatePraise() {
        tvPraiseInclude.setText(String.valueOf(mAnnounce.getZanTotal()));
        ViewUtils.updateLeftPraiseUI(tvPraiseInclude, mAnnounce.getAlreadyZan() == 1);
    }

    @Override
    public void onWidgetClick(View v) {
        // Clicks are ignored until the announcement has loaded, since the extras below read its
        // title.
        if (mAnnounce == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_comment_include:
                Intent intent = new Intent(this, PublicCommentActivity.class);
                intent.putExtra(AppConstants.ACTIVITY_ID, mAnnounceId);
                // Comments open for this id with the announcement comment type, the same type that
                // praise uses.
                intent.putExtra(AppConstants.ACTIVITY_TYPE, ApiConstants.API_PRAISE_COMMENT_ANNOUNCE);
                intent.putExtra(AppConstants.ACTIVITY_TITLE, mAnnounce.getTitle());
                startActivityForResult(intent, REQUEST_COMMENT);
                break;
        }
    }

    private void praise() {
        if (mAnnounce == null) {
            return;
        }
        ViewUtils.praiseOperate(tvPraiseInclude, mAnnounceId, 0, ApiConstants.API_PRAISE_COMMENT_ANNOUNCE, new OnPraiseClickListener() {
            @Override
            public void zanSuccess(TextView tvPraise, int zanId, int position) {
                // zanId 0: the praise was taken back
                mAnnounce.setAlreadyZan(zanId == 0 ? 0 : 1);
                // With 5 praises, a new praise sets the flag to 1 and the total to 6; taking a
                // praise back from 5 sets 0 and 4.
                mAnnounce.setZanTotal(mAnnounce.getZanTotal() + (zanId == 0 ? -1 : 1));
                updatePraise();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the comment screen reloads, whatever its result code.
        if (requestCode == REQUEST_COMMENT) {
            // the comment count may have changed
            requestData();
        }
    }

    @Override
    public void finish() {
        // Without a loaded announcement no result is set, and the caller gets the default result.
        if (mAnnounce != null) {
            Intent data = new Intent();
            data.putExtra(AppConstants.ACTIVITY_CONTENT, mAnnounce);
            // The type extra the caller sent is handed back unchanged, or -1 if it sent none.
            data.putExtra(AppConstants.ACTIVITY_TYPE, getIntent().getIntExtra(AppConstants.ACTIVITY_TYPE, -1));
            // Uses AnnounceListActivity's result code so that screen can tell this result apart.
            setResult(AnnounceListActivity.RESULT_STATE_CODE, data);
        }
        super.finish();
    }
}
