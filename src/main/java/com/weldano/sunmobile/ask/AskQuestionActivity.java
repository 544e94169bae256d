/*
 * The screen where a user writes a question and submits it. The form's state lives in fields.
 * mListData holds the chosen picture paths, filled by the picker and preview results in
 * onActivityResult and drawn by the horizontal image list. mCatalogId is set by the catalogue
 * dialogs, which go down one level at a time, and mGoldCoins by the coin dialog, capped by
 * mMyCoins from preSaveQuestion. The top bar's right button runs saveQuestion, which sends all of
 * this plus the keys of the static mAlreadyMap in one request. mAlreadyMap is cleared in both
 * initData and onDestroy, so it only holds choices made on the current screen.
 */
package com.weldano.sunmobile.ask;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ask.adapter.AskUserPagerAdapter;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.OnRecyclerItemClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.ask.AskActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.AskCatalogApiResponse;
import com.weldano.sunmobile.model.api.AskPreSaveQuestionApiResponse;
import com.weldano.sunmobile.model.app.ask.AskCatalogEntity;
import com.weldano.sunmobile.model.app.mine.MineRelationEntity;
import com.weldano.sunmobile.photopicker.PhotoPicker;
import com.weldano.sunmobile.photopicker.PhotoPreview;
import com.weldano.sunmobile.schoolmate.adapter.PublishDynamicAdapter;
import com.weldano.sunmobile.utils.eventbus.AskSaveMsgEvent;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.StringTextWatcher;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.PagerSlidingTabStrip;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 提问: the question text, up to 9 pictures, a catalogue, the offered gold coins (at most what
 * the user has) and the people asked, chosen on the AskUserFragment pages; the last page lists
 * the chosen ones.
 */
public class AskQuestionActivity extends BaseActivityWithTop {

    /** Users chosen to answer, by user id; shared with AskUserAdapter and AskUserPagerAdapter. */
    public static Map<Integer, MineRelationEntity> mAlreadyMap = new LinkedHashMap<>();

    /**
     * One entry per tab of the user pager, passed with the tab titles to AskUserPagerAdapter; its
     * length also sets the offscreen page limit.
     */
    private static final String[] USER_TYPES = {"ALL", "DEPART", "EXPERT", "ALREADY"};
    /**
     * The amounts that can be offered; chooseCoins keeps those not above mMyCoins, so with 30
     * coins the dialog lists 0, 5, 10 and 20, and 0 is always offered while mMyCoins is not
     * negative.
     */
    private static final int[] COIN_STEPS = {0, 5, 10, 20, 50, 100};

    @Bind(R.id.et_title_ask)
    EditText mEtTitle;
    @Bind(R.id.rv_image_include)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_catalog_ask)
    TextView mTvCatalog;
    @Bind(R.id.tv_coin_choose)
    TextView mTvCoin;
    @Bind(R.id.tv_already_ask)
    TextView mTvAlready;
    @Bind(R.id.pager_tabs)
    PagerSlidingTabStrip mPagerTabs;
    @Bind(R.id.vp_user_ask)
    ViewPager mVpUser;

    private AskActionImpl mActionImpl;
    private AskUserPagerAdapter mUserAdapter;
    private PublishDynamicAdapter mImageAdapter;
    /**
     * The same list object is handed to PublishDynamicAdapter, so edits show after
     * notifyDataSetChanged; its size is both the position of the add tile and the count subtracted
     * from 9 for the picker.
     */
    private ArrayList<String> mListData = new ArrayList<>();
    /**
     * Stays 0 until preSaveQuestion answers, and stays 0 if it fails, in which case only the 0
     * step is offered.
     */
    private int mMyCoins;
    /**
     * Starts at 0 and is sent as the question's offer even if the coin dialog is never opened.
     */
    private int mGoldCoins;
    /**
     * Only a leaf catalogue's id is stored here; it is 0 and sent as 0 if the user never picks
     * one.
     */
    private int mCatalogId;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_act_question;
    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                saveQuestion();
            }
        };
    }

    @Override
    public void initWidget() {
        mEtTitle.addTextChangedListener(new StringTextWatcher(mEtTitle, getResources().getInteger(R.integer.input_length_200))
                .setHint(getString(R.string.ask_title_beyond)));
        // Clicks on these three views are handled in onWidgetClick.
        mTvCatalog.setOnClickListener(this);
        mTvCoin.setOnClickListener(this);
        mTvAlready.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mImageAdapter = new PublishDynamicAdapter(mListData, this);
        mRecyclerView.setAdapter(mImageAdapter);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(this, new OnRecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tile after the pictures adds more; a picture opens the preview with delete.
                if (position == mListData.size()) {
                    // Caps the total at 9: with 4 pictures already chosen, the picker allows 5
                    // more.
                    PhotoPicker.builder().setPhotoCount(9 - mListData.size()).setShowCamera(false)
                            .setPreviewEnabled(false).start(AskQuestionActivity.this);
                } else {
                    // The preview gets the whole list and can delete from it; its result replaces
                    // mListData in onActivityResult.
                    PhotoPreview.builder().setPhotos(mListData).setCurrentItem(position)
                            .setShowDeleteButton(true).start(AskQuestionActivity.this, PhotoPreview.REQUEST_CODE);
                }
            }
        }));
    }

    @Override
    public void initData() {
        setTopBarBackText(R.string.main_back);
        setTopBarTitle(R.string.ask_question_title);
        setTopRight1Text(R.string.ask_submit);
        // The map is static, so it is emptied here, before the user pages are created, to drop
        // choices left by an earlier instance.
        mAlreadyMap.clear();
        mActionImpl = new AskActionImpl(this);

        mUserAdapter = new AskUserPagerAdapter(getSupportFragmentManager(),
                getResources().getStringArray(R.array.ask_user_tab_title), USER_TYPES);
        mVpUser.setAdapter(mUserAdapter);
        // A limit equal to the tab count keeps every page's fragment alive while switching tabs.
        mVpUser.setOffscreenPageLimit(USER_TYPES.length);
        mPagerTabs.setViewPager(mVpUser);
        mVpUser.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Passes the newly shown page's position to the pager adapter through
                // updateAlreadyData.
                mUserAdapter.updateAlreadyData(position);
            }
        });

        // Loads the user's coin balance asynchronously; a failure is ignored and mMyCoins stays 0.
        mActionImpl.preSaveQuestion(new IActionCallbackListener<AskPreSaveQuestionApiResponse>() {
            @Override
            public void onSuccess(AskPreSaveQuestionApiResponse response, Object... objects) {
                mMyCoins = response.getGoldCoins();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
        // Runs before the balance arrives, showing the initial offer of 0.
        showCoins();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_catalog_ask:
                // Catalogue id 0 is the root level.
                chooseCatalog(0);
                break;
            case R.id.tv_coin_choose:
                chooseCoins();
                break;
            case R.id.tv_already_ask:
                // The last page lists the chosen users. updateAlreadyData is also called directly
                // because setCurrentItem does not fire onPageSelected when that page is already
                // current.
                mVpUser.setCurrentItem(mUserAdapter.getCount() - 1);
                mUserAdapter.updateAlreadyData(mUserAdapter.getCount() - 1);
                break;
            default:
                break;
        }
    }

    /**
     * Lists the sub-catalogues of the given one; picking one with children goes a level down,
     * picking a leaf chooses it.
     */
    private void chooseCatalog(int parentId) {
        // Each level is a new request and a new dialog: picking a catalogue whose childTotal is 3
        // calls this again with its id, and only a leaf sets mCatalogId and the label.
        mActionImpl.getQuestionCatalog(parentId, new IActionCallbackListener<AskCatalogApiResponse>() {
            @Override
            public void onSuccess(AskCatalogApiResponse response, Object... objects) {
                final List<AskCatalogEntity> list = response.getCatalogList();
                // An empty level shows no dialog and leaves any earlier choice unchanged.
                if (list == null || list.isEmpty()) {
                    return;
                }
                String[] names = new String[list.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = list.get(i).getCatalogName();
                }
                new AlertDialog.Builder(AskQuestionActivity.this).setTitle(R.string.ask_catalog_choose)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AskCatalogEntity catalog = list.get(which);
                                if (catalog.getChildTotal() > 0) {
                                    chooseCatalog(catalog.getQuestionCatalogId());
                                } else {
                                    mCatalogId = catalog.getQuestionCatalogId();
                                    mTvCatalog.setText(getString(R.string.ask_catalog, catalog.getCatalogName()));
                                }
                            }
                        }).show();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                ToastUtil.showToast(getApplicationContext(), errorMessage);
            }
        });
    }

    /** Offers the coin steps the user can afford. */
    private void chooseCoins() {
        // The steps list is final so the dialog callback can index it; its order matches the items
        // shown.
        final List<Integer> steps = new ArrayList<>();
        for (int coins : COIN_STEPS) {
            if (coins <= mMyCoins) {
                steps.add(coins);
            }
        }
        String[] items = new String[steps.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = getString(R.string.ask_gold_coins, steps.get(i));
        }
        new AlertDialog.Builder(this).setTitle(getString(R.string.ask_coin_choose, mMyCoins))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mGoldCoins = steps.get(which);
                        showCoins();
                    }
                }).show();
    }

    private void showCoins() {
        mTvCoin.setText(getString(R.string.ask_coin_offer, mGoldCoins));
    }

    private void saveQuestion() {
        // The title is trimmed, so a title of only spaces counts as empty.
        String title = mEtTitle.getText().toString().trim();
        if (StrUtil.isEmpty(title)) {
            ToastUtil.showToast(getApplicationContext(), R.string.ask_title_null);
            return;
        }
        List<File> files = new ArrayList<>();
        for (String path : mListData) {
            files.add(new File(path));
        }
        // The ids are joined in the map's insertion order, so choosing ids 12 then 7 gives "12,7";
        // an empty map gives "".
        String toUserIds = TextUtils.join(",", mAlreadyMap.keySet());
        // The progress dialog is dismissed in both callbacks.
        showProgressDialog(R.string.alert_load_upLoading);
        mActionImpl.saveQuestion(title, mGoldCoins, mCatalogId, toUserIds, files, new IActionCallbackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response, Object... objects) {
                dismissDialog();
                // A non-zero code only closes the progress dialog; the screen stays open with its
                // input.
                if (response.getCode() == 0) {
                    ToastUtil.showToast(getApplicationContext(), R.string.ask_save_success);
                    // Posted on the default EventBus before finishing, for any subscriber that
                    // must react to a new question.
                    EventBus.getDefault().post(new AskSaveMsgEvent());
                    finish();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                dismissDialog();
                ToastUtil.showToast(getApplicationContext(), errorMessage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A preview result holds the pictures left after deleting; a picker result holds new ones.
        if (resultCode == RESULT_OK && data != null
                && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            // Both result types carry their list under PhotoPicker.KEY_SELECTED_PHOTOS.
            List<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (requestCode == PhotoPreview.REQUEST_CODE) {
                // With 3 pictures, deleting one in the preview clears the list and adds back the 2
                // returned; a picker result returning 2 appends them, giving 5.
                mListData.clear();
            }
            // A missing extra adds nothing, so after a preview result the list is then empty.
            if (photos != null) {
                mListData.addAll(photos);
            }
            mImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static map so the choices do not outlive this screen.
        mAlreadyMap.clear();
        super.onDestroy();
    }
}
