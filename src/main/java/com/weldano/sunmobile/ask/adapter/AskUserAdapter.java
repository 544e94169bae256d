/*
 * Binds each person row: the avatar, the name and the department and position, where a tap on the
 * avatar opens that user's profile. What else the row does depends on the search type fixed at
 * construction. On the ALREADY list the icon removes the person from
 * AskQuestionActivity.mAlreadyMap and from this list. On other lists the icon is hidden and
 * tapping the row adds the person to that map.
 */
package com.weldano.sunmobile.ask.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ask.AskQuestionActivity;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.mine.MineRelationEntity;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.CircleImageView;

import java.util.List;

public class AskUserAdapter extends BaseListAdapter<MineRelationEntity> {
    /**
     * Fixed for the adapter's lifetime, so every row takes the same branch in initializeViews.
     */
    private String searchType;

    public AskUserAdapter(Context context, List<MineRelationEntity> list, String searchType) {
        super(context, list);
        this.searchType = searchType;
    }

    @Override
    protected int getLayout() {
        return R.layout.ask_adp_user;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void initializeViews(final MineRelationEntity attentionEntity, BaseListAdapter.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // An exception while binding is caught, so one bad row does not stop the list; it is
        // logged only when MyLog.DEBUG is set.
        try {
            ViewUtils.setHeadImg(viewHolder.civHeadImg, attentionEntity.getUserImg());
            viewHolder.tvNameMine.setText(attentionEntity.getUserName());

            /**跳转到用户信息页面**/
            viewHolder.civHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentJumpUtil.jumpPersonInfoIntent(context, attentionEntity.getUserId());
                }
            });

            viewHolder.tvUserInfo.setText(attentionEntity.getDepartPosition());
            /**删除已选择的人**/
            if ("ALREADY".equals(searchType)) {
                //注意删除这里map中的数据
                viewHolder.ivChoiceSelect.setImageResource(R.drawable.ask_user_delete);
                viewHolder.ivChoiceSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map is keyed by user id, so removing by the same id undoes the put
                        // made from the other lists.
                        AskQuestionActivity.mAlreadyMap.remove(Integer.valueOf(attentionEntity.getUserId()));
                        // position is the one captured when this row was bound;
                        // notifyDataSetChanged rebinds the rows, so the remaining listeners get
                        // their shifted positions.
                        mList.remove(position);
                        notifyDataSetChanged();

                    }
                });

            } else {
                viewHolder.ivChoiceSelect.setVisibility(View.GONE);

                viewHolder.askRlUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**选择在指定人的范围后**/
                        AskQuestionActivity.mAlreadyMap.put(attentionEntity.getUserId(), attentionEntity);
                        ToastUtil.showToast(context, R.string.ask_already_choice);
                    }
                });
            }

        } catch (Exception e) {
            if (MyLog.DEBUG) {
                MyLog.e(e);
                e.printStackTrace();
            }
        }

    }


    /**
     * 提问指定人列表项的控件
     */
    protected class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.ask_rl_user)
        RelativeLayout askRlUser;
        @Bind(R.id.civ_head_img)
        CircleImageView civHeadImg;
        @Bind(R.id.tv_name_mine)
        TextView tvNameMine;
        @Bind(R.id.tv_user_info)
        TextView tvUserInfo;
        @Bind(R.id.iv_choice_select)
        ImageView ivChoiceSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
