/*
 * Lets the user write a comment on one goods item of an order and submit it. initWidget reads the
 * order id and a GoodsEntity from the launching Intent and closes the screen when the entity is
 * absent or of another type. Otherwise it fills the goods header and wires the two clickable
 * views. The anonymity view toggles a flag that is sent with the comment. The submit view runs
 * requestSaveComment, which sends the text through MallActionImpl and, on success, posts an
 * OrderStateMsgEvent on the default EventBus before finishing.
 */
package com.weldano.sunmobile.mall;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.mall.MallActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;
import com.weldano.sunmobile.utils.eventbus.OrderStateMsgEvent;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class MallGoodsCommentActivity extends BaseActivityWithTop {
    @Bind(R.id.iv_goods_img)
    ImageView ivGoodsImg;
    @Bind(R.id.tv_goods_name)
    TextView tvGoodsName;
    @Bind(R.id.tv_goods_credits)
    TextView tvGoodsCredits;
    @Bind(R.id.tv_goods_state)
    TextView tvGoodsState;
    @Bind(R.id.tv_anonymity_submit)
    TextView tvAnonymitySubmit;
    @Bind(R.id.et_comment_content)
    EditText etCommentContent;
    @Bind(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @Bind(R.id.tv_cart_convert)
    TextView tvCartConvert;

    /**
     * Set only in initWidget from the Intent extra; requestSaveComment reads its goods id for both
     * the request and the posted event.
     */
    private GoodsEntity mGoodsEntity;
    /**
     * Is -1 when the launching Intent carries no orderId extra; the value is sent unchanged with
     * the comment.
     */
    private int mOrderId;
    /**
     * Flipped by each click on the anonymity view and mirrored in that view's selected state, so
     * the selection shown matches what is sent.
     */
    private boolean isAnonymitySubmit = false;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_act_comment;
    }

    @Override
    public void initWidget() {
        setTopBarTitle(R.string.mall_comment2_title);
        Intent intent = getIntent();
        mOrderId = intent.getIntExtra("orderId", -1);
        Serializable entity = intent.getSerializableExtra("GoodsEntity");
        // instanceof also rejects a null extra, so a missing GoodsEntity finishes the screen
        // before any view is filled or any listener is set.
        if (entity instanceof GoodsEntity) {
            mGoodsEntity = (GoodsEntity) entity;
            initSingleViews(mGoodsEntity);
        } else {
            finish();
        }
    }

    @Override
    public void initData() {

    }


    /**
     * The image uses the same default drawable as placeholder and as error image, and the count
     * shows as X followed by the number, so 3 gives X3. Click listeners are attached only here, so
     * they exist only when a valid entity arrived.
     */
    private void initSingleViews(GoodsEntity goodsEntity) {
        ImageLoad.getInstance().displayImage(InnerAPI.context, ivGoodsImg, goodsEntity.getGoodsImg(),
                R.drawable.default_course_270, R.drawable.default_course_270);

        tvGoodsName.setText(goodsEntity.getGoodsName());
        tvGoodsCredits.setText(String.valueOf(goodsEntity.getGoodsCredits()));
        tvGoodsNum.setVisibility(View.VISIBLE);
        String num = "X" + goodsEntity.getGoodsNumber();
        tvGoodsNum.setText(num);
        tvGoodsState.setVisibility(View.VISIBLE);
        tvGoodsState.setText(R.string.mall_state_evaluate);
        tvCartConvert.setOnClickListener(this);
        tvAnonymitySubmit.setOnClickListener(this);
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cart_convert:
                requestSaveComment();
                break;
            case R.id.tv_anonymity_submit:
                isAnonymitySubmit = !isAnonymitySubmit;
                tvAnonymitySubmit.setSelected(isAnonymitySubmit);
                break;
        }
    }

    private void requestSaveComment() {
        String content = etCommentContent.getText().toString().trim();
        // Content is trimmed first, so input of only spaces counts as empty and shows a hint
        // instead of sending.
        if (StrUtil.isEmpty(content)) {
            ToastUtil.showToast(getApplicationContext(), R.string.hint_comment_null);
            return;
        }
        // Submit stays off while the comment is on its way, so one comment is saved once.
        tvCartConvert.setEnabled(false);
        MallActionImpl actionImpl = new MallActionImpl(this);
        // The rating argument is the fixed value 5. The anonymity flag is read at submit time, so
        // the last toggle before submit wins.
        actionImpl.saveGoodsComment(mGoodsEntity.getGoodsId(), mOrderId, content, 5, isAnonymitySubmit,
                new IApiCallbackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data) {
                String desc = data.getCodeDesc();
                if (!StrUtil.isEmpty(desc)) {
                    ToastUtil.showToast(getApplicationContext(), desc);
                }
                // Posts state 4 with this goods id; MallOrderGoodsActivity matches on the goods id
                // to mark that item as commented.
                OrderStateMsgEvent msgEvent = new OrderStateMsgEvent(mOrderId,
                        4);
                msgEvent.setGoodsId(mGoodsEntity.getGoodsId());
                EventBus.getDefault().post(msgEvent);
                finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Re-enabling the submit view on failure lets the user retry; on success the
                // screen finishes instead.
                tvCartConvert.setEnabled(true);
            }
        });

    }
}
