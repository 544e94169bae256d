/*
 * Shows one question as a list header above its answers, starting from the entity passed in the
 * intent and refreshing it through AskActionImpl. Pages are counted in mActionImpl.page: page 1
 * rebuilds the header and answer list through showDetail, and later pages append answers. Sending
 * an answer, adopting, deleting an answer or adding text each end in a ResultListener whose done()
 * calls reload, which posts AskSaveMsgEvent and restarts at page 1. Deleting the question posts
 * AskDelMsgEvent and closes the screen instead. Which controls appear depends on whether the
 * viewer is the asker and whether the question is solved.
 */
package com.weldano.sunmobile.ask;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ask.adapter.AskAnswerAdapter;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.AppPopupWindow;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.ask.AskActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.app.ask.KnowAnswerEntity;
import com.weldano.sunmobile.model.app.ask.KnowQuestionDetailEntity;
import com.weldano.sunmobile.photopicker.PhotoPicker;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.eventbus.AskDelMsgEvent;
import com.weldano.sunmobile.utils.eventbus.AskSaveMsgEvent;
import com.weldano.sunmobile.utils.util.DisplayUtil;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.CircleImageView;
import com.weldano.sunmobile.utils.widget.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 问答详情: the question (extra "KnowQuestionDetailEntity", already loaded) with its answers.
 * Others answer it with text and pictures; the asker adds text, adopts an answer or deletes the
 * question; answerers delete their own answers.
 */
public class AskInfoActivity extends BaseActivityWithTopList implements AskAnswerAdapter.OnAnswerListener {

    @Bind(R.id.ll_answer_bar)
    LinearLayout mLlAnswerBar;
    @Bind(R.id.et_answer_ask)
    EditText mEtAnswer;
    @Bind(R.id.tv_image_answer)
    TextView mTvImage;
    @Bind(R.id.tv_send_answer)
    TextView mTvSend;

    /**
     * Holds the paging counter shared by onRefresh, onLoadMore and requestData.
     */
    private AskActionImpl mActionImpl;
    /**
     * The question being shown; it is set from the intent extra and replaced by each page-1 reply,
     * and its id keys every request.
     */
    private KnowQuestionDetailEntity mDetail;
    private HeadViewHolder mHeadHolder;
    private AskAnswerAdapter mAdapter;
    /**
     * The adapter keeps this same list object, so the list is only cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<KnowAnswerEntity> mAnswerList = new ArrayList<>();
    /**
     * Paths chosen in the photo picker for the next answer; each pick replaces them, and they are
     * cleared once the answer is sent.
     */
    private ArrayList<String> mImages = new ArrayList<>();

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_act_info;
    }

    /**
     * Right button 1 deletes the question after confirmation; showDetail labels it only when the
     * viewer is the asker.
     */
    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                confirm(R.string.ask_delete_question, new Runnable() {
                    @Override
                    public void run() {
                        deleteQuestion();
                    }
                });
            }
        };
    }

    /**
     * Right button 2 opens the add-text dialog; showDetail labels it for the asker and shows it
     * only while the question is unsolved.
     */
    @Override
    protected ITopClickListener getTopRight2Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                showAddText();
            }
        };
    }

    @Override
    public void initData() {
        setTopBarBackText(R.string.main_back);
        setTopBarTitle(R.string.ask_info_title);
        mTvImage.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mActionImpl = new AskActionImpl(this);
        mDetail = (KnowQuestionDetailEntity) getIntent().getSerializableExtra("KnowQuestionDetailEntity");
        // The header is inflated with no parent and added before setAdapter, the order older
        // ListView versions require for header views.
        View head = getLayoutInflater().inflate(R.layout.ask_info_head, null);
        mHeadHolder = new HeadViewHolder(head);
        mLoadMoreListView.addHeaderView(head);
        mAdapter = new AskAnswerAdapter(this, mAnswerList, this);
        setAdapter(mAdapter);
        // Without the extra nothing is filled in; with it the screen shows the passed data without
        // waiting for a request.
        if (mDetail != null) {
            showDetail(mDetail);
        }
    }

    /** Shows the question and replaces the answers with the detail's first page. */
    private void showDetail(KnowQuestionDetailEntity detail) {
        mDetail = detail;
        // An isAuthor of 1 marks the viewer as the asker, and a knowStatus of "SOLVED" marks the
        // question closed; both drive the controls below.
        boolean author = detail.getIsAuthor() == 1;
        boolean solved = "SOLVED".equals(detail.getKnowStatus());
        if (author) {
            setTopRight1Text(R.string.ask_delete);
            setTopRight2Text(R.string.ask_add_text);
            setTopRight2Visible(!solved);
        }
        // The answer bar is for others on an open question: the asker, or anyone on a solved
        // question, gets GONE, while a non-asker on a pending question gets VISIBLE.
        mLlAnswerBar.setVisibility(author || solved ? View.GONE : View.VISIBLE);

        // Avatar, name and the profile jump are set only when the user entity is present; userId
        // is copied into a final local for the click listener.
        if (detail.getUserEntity() != null) {
            final int userId = detail.getUserEntity().getUserId();
            ViewUtils.setHeadImg(mHeadHolder.civHeadImg, detail.getUserEntity().getUserImg());
            mHeadHolder.tvNameAsk.setText(detail.getUserEntity().getUserName());
            mHeadHolder.civHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentJumpUtil.jumpPersonInfoIntent(AskInfoActivity.this, userId);
                }
            });
        }
        mHeadHolder.tvDateAsk.setText(detail.getCreateDate());
        mHeadHolder.tvTitleInfo.setText(detail.getTitle());
        // The add-text line is hidden when empty, but its text is set either way through the
        // ask_add_text_show format.
        mHeadHolder.tvAddText.setVisibility(StrUtil.isEmpty(detail.getAddText()) ? View.GONE : View.VISIBLE);
        mHeadHolder.tvAddText.setText(getString(R.string.ask_add_text_show, detail.getAddText()));
        mHeadHolder.tvCatalogInfo.setText(getString(R.string.ask_catalog,
                StrUtil.isEmpty(detail.getCatalogName()) ? getString(R.string.ask_catalog_none) : detail.getCatalogName()));
        mHeadHolder.tvCoinAsk.setText(getString(R.string.ask_gold_coins, detail.getGoldCoins()));
        mHeadHolder.tvStatusAsk.setText(solved ? R.string.ask_status_solved : R.string.ask_status_pending);
        mHeadHolder.tvStatusAsk.setSelected(solved);
        mHeadHolder.tvAnswerAsk.setText(getString(R.string.ask_answer_total, detail.getAnswerTotal()));
        ArrayList<String> images = detail.getQuestionImgList();
        boolean hasImages = images != null && !images.isEmpty();
        mHeadHolder.gvImageAsk.setVisibility(hasImages ? View.VISIBLE : View.GONE);
        if (hasImages) {
            // Each image cell is a third of the screen width less 24dp, for example (1080 - 72) /
            // 3 = 336 pixels at 3x density.
            int width = (DisplayUtil.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.common_measure_24dp)) / 3;
            ViewUtils.showImages(this, mHeadHolder.gvImageAsk, images, width);
        }

        // Adopting is allowed only for the asker while the question is unsolved, matching the
        // right-hand buttons above.
        mAdapter.setCanAdopt(author && !solved);
        mAnswerList.clear();
        if (detail.getAnswerList() != null) {
            mAnswerList.addAll(detail.getAnswerList());
        }
        notifyDataSetChanged();
    }

    /**
     * Fetches the page held in mActionImpl.page; a reply with a nonzero code changes nothing on
     * screen, and refreshComplete is called on success and failure alike.
     */
    private void requestData() {
        mActionImpl.getKnowQuestionDetails(mDetail.getKnowQuestionId(), new IActionCallbackListener<KnowQuestionDetailEntity>() {
            @Override
            public void onSuccess(KnowQuestionDetailEntity detail, Object... objects) {
                if (detail.getCode() == 0) {
                    // Page 1 replaces the header and answers through showDetail; any later page
                    // only appends its answers to the shared list.
                    if (mActionImpl.page == 1) {
                        showDetail(detail);
                    } else if (detail.getAnswerList() != null) {
                        mAnswerList.addAll(detail.getAnswerList());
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

    /** Reloads the question from its first page, after a change made on this screen. */
    private void reload() {
        // The event tells any subscriber that the question changed, and then this screen reloads
        // itself from page 1.
        EventBus.getDefault().post(new AskSaveMsgEvent());
        onRefresh();
    }

    @Override
    protected void notifyDataSetChanged() {
        // The question header is always shown, even before any answer exists.
        showContent();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // The page is reset before requesting so that requestData takes the page-1 branch and
        // rebuilds the whole view.
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before requesting, so the reply is appended rather than
        // replacing the list.
        mActionImpl.page++;
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_image_answer:
                // Allows up to three photos, without camera or preview; the selection comes back
                // in onActivityResult under PhotoPicker.REQUEST_CODE.
                PhotoPicker.builder().setPhotoCount(3).setShowCamera(false).setPreviewEnabled(false).start(this);
                break;
            case R.id.tv_send_answer:
                saveAnswer();
                break;
            default:
                break;
        }
    }

    private void saveAnswer() {
        // Trimmed text is required; pictures are optional, and each picked path is wrapped in a
        // File for the upload.
        String text = mEtAnswer.getText().toString().trim();
        if (StrUtil.isEmpty(text)) {
            ToastUtil.showToast(getApplicationContext(), R.string.ask_answer_null);
            return;
        }
        List<File> files = new ArrayList<>();
        for (String path : mImages) {
            files.add(new File(path));
        }
        showProgressDialog(R.string.alert_load_upLoading);
        mActionImpl.saveAnswer(mDetail.getKnowQuestionId(), text, files, new ResultListener() {
            @Override
            void done() {
                // After success the input, the picked images and the image button label are reset
                // before reloading, so a second send starts empty.
                mEtAnswer.setText("");
                mImages.clear();
                mTvImage.setText(R.string.ask_image);
                reload();
            }
        });
    }

    @Override
    public void onAdopt(final KnowAnswerEntity answer) {
        // Sends the question id with the chosen answer's id once the popup is confirmed; no
        // progress dialog is shown before this request.
        confirm(R.string.ask_adopt_sure, new Runnable() {
            @Override
            public void run() {
                mActionImpl.setBestAnswer(mDetail.getKnowQuestionId(), answer.getKnowAnswerId(), new ResultListener() {
                    @Override
                    void done() {
                        reload();
                    }
                });
            }
        });
    }

    @Override
    public void onDelete(final KnowAnswerEntity answer) {
        // Follows the same confirm-then-request flow as onAdopt, using the answer's own id
        // together with the question id.
        confirm(R.string.ask_delete_answer, new Runnable() {
            @Override
            public void run() {
                mActionImpl.deleteAnswer(mDetail.getKnowQuestionId(), answer.getKnowAnswerId(), new ResultListener() {
                    @Override
                    void done() {
                        reload();
                    }
                });
            }
        });
    }

    private void deleteQuestion() {
        // The id is captured in a final local for the callback, which posts it in AskDelMsgEvent
        // before closing; no reload follows because the screen ends.
        final int questionId = mDetail.getKnowQuestionId();
        mActionImpl.deleteQuestion(questionId, new ResultListener() {
            @Override
            void done() {
                EventBus.getDefault().post(new AskDelMsgEvent(questionId));
                finish();
            }
        });
    }

    /** Asks for the text added to the question. */
    private void showAddText() {
        final EditText editText = new EditText(this);
        editText.setHint(R.string.ask_add_text_hint);
        // Clicking OK closes the AlertDialog before the check runs, so empty text only shows a
        // toast and the user must open the dialog again.
        new AlertDialog.Builder(this).setTitle(R.string.ask_add_text).setView(editText)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = editText.getText().toString().trim();
                        if (StrUtil.isEmpty(text)) {
                            ToastUtil.showToast(getApplicationContext(), R.string.hint_include_null);
                            return;
                        }
                        mActionImpl.saveQuestionAddText(mDetail.getKnowQuestionId(), text, new ResultListener() {
                            @Override
                            void done() {
                                reload();
                            }
                        });
                    }
                }).show();
    }

    private void confirm(int content, final Runnable action) {
        // Shows a yes/no popup titled ask_confirm_title with the given message; only the sure
        // button runs the action, and cancel leaves everything unchanged.
        AppPopupWindow popup = new AppPopupWindow();
        popup.setListener(new AppPopupWindow.OnClickPopupListener() {
            @Override
            public void onCancelClick(View v) {
            }

            @Override
            public void onSureClick(View v, String... str) {
                action.run();
            }
        });
        popup.showJudgePopupContent(getWindow(), R.string.ask_confirm_title, content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with data is handled; a new pick replaces the earlier
        // one, and the button shows the count, for example 2 for two photos.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null) {
                mImages.clear();
                mImages.addAll(photos);
                mTvImage.setText(getString(R.string.ask_image_count, mImages.size()));
            }
        }
    }

    /** Ends the progress dialog; on code 0 runs done(), otherwise shows the server's message. */
    private abstract class ResultListener implements IActionCallbackListener<ApiResponse> {
        /**
         * done() runs only for a success with code 0; a success with any other code just closes
         * the dialog, and the toast with the error message comes only from onFailure.
         */
        abstract void done();

        @Override
        public void onSuccess(ApiResponse response, Object... objects) {
            dismissDialog();
            if (response.getCode() == 0) {
                done();
            }
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            dismissDialog();
            ToastUtil.showToast(getApplicationContext(), errorMessage);
        }
    }

    /** The question views of the list header. */
    static class HeadViewHolder {
        @Bind(R.id.civ_head_img)
        CircleImageView civHeadImg;
        @Bind(R.id.tv_name_ask)
        TextView tvNameAsk;
        @Bind(R.id.tv_date_ask)
        TextView tvDateAsk;
        @Bind(R.id.tv_title_info)
        TextView tvTitleInfo;
        @Bind(R.id.tv_add_text)
        TextView tvAddText;
        @Bind(R.id.gv_image_ask)
        NoScrollGridView gvImageAsk;
        @Bind(R.id.tv_catalog_info)
        TextView tvCatalogInfo;
        @Bind(R.id.tv_coin_ask)
        TextView tvCoinAsk;
        @Bind(R.id.tv_status_ask)
        TextView tvStatusAsk;
        @Bind(R.id.tv_answer_ask)
        TextView tvAnswerAsk;

        /**
         * Binds the header's views with ButterKnife; showDetail fills them on every page-1 load.
         */
        HeadViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
