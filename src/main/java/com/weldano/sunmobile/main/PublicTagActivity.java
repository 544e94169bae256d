/*
 * Lets the user put a tag on one collection. initData reads the collection id from the intent and
 * loads the user's tag names into mTagNames, and the list shows them through mAdapter. Tapping a
 * name copies it into the edit box. The top-right button sends the box's trimmed text together
 * with the id. The list view and this activity share the same ArrayList, so new contents only show
 * after notifyDataSetChanged.
 */
package com.weldano.sunmobile.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.TagListApiResponse;
import com.weldano.sunmobile.model.app.TagEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏标签: gives a just-made collection (extra ACTIVITY_ID = collectId) a tag, typed in or picked
 * from the user's existing tags, and saves it with the top-right button.
 */
public class PublicTagActivity extends BaseActivityWithTop {

    @Bind(R.id.et_tag_name)
    EditText etTagName;
    @Bind(R.id.lv_tag)
    ListView lvTag;

    private int mCollectId;
    private AppActionImpl mActionImpl;
    /**
     * Backing list of mAdapter. It is filled in place and never replaced, because the adapter
     * holds this exact instance.
     */
    private List<String> mTagNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_act_tag;
    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                saveTag();
            }
        };
    }

    @Override
    public void initWidget() {
        setTopBarTitle(R.string.dialog_collect_tag);
        setTopRight1Text(R.string.tag_save);
        // simple_list_item_1 shows each string as a single text row.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mTagNames);
        lvTag.setAdapter(mAdapter);
        lvTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etTagName.setText(mTagNames.get(position));
                // Moves the cursor to the end of the copied name, so further typing continues
                // after it.
                etTagName.setSelection(etTagName.length());
            }
        });
    }

    @Override
    public void initData() {
        // Defaults to 0 when the extra is missing, and the value is passed to the save call
        // unchanged.
        mCollectId = getIntent().getIntExtra(AppConstants.ACTIVITY_ID, 0);
        mActionImpl = new AppActionImpl(this);
        mActionImpl.getTagList(new IActionCallbackListener<TagListApiResponse>() {
            @Override
            public void onSuccess(TagListApiResponse data, Object... objects) {
                // Cleared before refilling, so a repeated response does not duplicate names. A
                // null tag list leaves the list empty.
                mTagNames.clear();
                if (data.getTagList() != null) {
                    for (TagEntity tag : data.getTagList()) {
                        mTagNames.add(tag.getTagName());
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    private void saveTag() {
        // Trimmed so that a box holding only spaces counts as empty and is refused with a toast.
        String tagName = etTagName.getText().toString().trim();
        if (StrUtil.isEmpty(tagName)) {
            ToastUtil.showToast(this, R.string.hint_tag_null);
            return;
        }
        mActionImpl.saveCollectTag(mCollectId, tagName, new IActionCallbackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data, Object... objects) {
                // The toast uses the application context, so it can still show after finish()
                // closes this screen.
                ToastUtil.showToast(getApplicationContext(), R.string.hint_tag_success);
                finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void onWidgetClick(View v) {

    }
}
