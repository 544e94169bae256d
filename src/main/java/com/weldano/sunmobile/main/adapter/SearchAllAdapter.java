/*
 * Shows mixed global search results in one RecyclerView, choosing a row layout from each
 * SearchAllEntity's item type: section titles, "more" footers, and course, catalog, question,
 * person, training and note rows. onCreateViewHolder maps the type to a layout and holder.
 * onBindViewHolder casts the entity's data to the model that the type implies and passes it to one
 * fill method. Each row view reports clicks to this adapter, which reads back the position tag
 * written at bind time and forwards it to the registered OnItemClickListener. The praise and
 * follow buttons call the backend through action objects created on first use; on success they
 * update the entity and redraw the whole list.
 */
package com.weldano.sunmobile.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.model.api.MineAttentionApiResponse;
import com.weldano.sunmobile.model.api.ZanApiResponse;
import com.weldano.sunmobile.model.app.SearchAllEntity;
import com.weldano.sunmobile.model.app.ask.KnowQuestionEntity;
import com.weldano.sunmobile.model.app.mine.MineNoteEntity;
import com.weldano.sunmobile.model.app.mine.MineRelationEntity;
import com.weldano.sunmobile.model.app.study.CatalogEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.model.app.train.CourseListEntity;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.AppUtil;
import com.weldano.sunmobile.utils.util.DateUtil;
import com.weldano.sunmobile.utils.widget.CircleImageView;

import java.util.List;

/**
 * 全局搜索结果ADP
 */
public class SearchAllAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    //课程搜索
    public static final int SEARCH_TYPE_COURSE = 1;
    //知道搜索
    public static final int SEARCH_TYPE_QUESTION = 2;
    //人搜索
    public static final int SEARCH_TYPE_PERSON = 3;
    //培训搜索
    public static final int SEARCH_TYPE_TRAIN = 4;
    //笔记搜索
    public static final int SEARCH_TYPE_NOTE = 5;
    // 目录搜索
    public static final int SEARCH_TYPE_CATALOG = 6;
    //搜索类型为标题
    public static final int SEARCH_TYPE_TITLE = 99;
    //搜索类型为查找更多
    public static final int SEARCH_TYPE_BOTTOM = 101;

    /**
     * The caller's list is stored by reference, not copied, and positions index straight into it.
     * A caller that changes it must notify the adapter before RecyclerView reads it again.
     */
    private List<SearchAllEntity> searchList;

    //待解决
    private String pendingStr;

    //已解决
    private String solvedStr;

    /**
     * Used to inflate rows, read resources, load images, open profile screens and build the action
     * objects.
     */
    private Context context;

    /**
     * Receives the adapter position of a tapped row; while this is null, onClick does nothing.
     */
    private OnItemClickListener mOnItemClickListener; //声明接口变量

    /**
     * Created on the first praise tap and reused for every later one.
     */
    private AppActionImpl mAppActionImpl;

    /**
     * Created on the first follow tap and reused afterwards.
     */
    private IMineActionImpl mActionImpl;

    public SearchAllAdapter(List<SearchAllEntity> searchList, Context context) {
        this.searchList = searchList;
        this.context = context;
        // The ask_maintitle array must hold at least five entries: index 3 is the label for solved
        // questions and index 4 the label for pending ones. A shorter array throws
        // ArrayIndexOutOfBoundsException here.
        String[] arr = context.getResources().getStringArray(R.array.ask_maintitle);
        solvedStr = arr[3];
        pendingStr = arr[4];
    }


    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the entity, so it must equal one of the SEARCH_TYPE
        // constants that onCreateViewHolder handles.
        return searchList.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // COURSE and CATALOG share one layout and holder class but stay separate view types, so
        // RecyclerView pools their holders separately.
        switch (viewType) {
            case SEARCH_TYPE_COURSE:
            case SEARCH_TYPE_CATALOG:
                // No parent is passed to the inflater, so the layout_ attributes on the XML root
                // are not applied.
                view = View.inflate(context, R.layout.study_adp_course, null);
                viewHolder = new CourseViewHolder(view);
                break;
            case SEARCH_TYPE_TITLE:
                view = View.inflate(context, R.layout.main_searchall_title, null);
                viewHolder = new TiTleViewHolder(view);
                break;
            case SEARCH_TYPE_BOTTOM:
                view = View.inflate(context, R.layout.main_searchall_more, null);
                viewHolder = new MoreViewHolder(view);
                break;
            case SEARCH_TYPE_QUESTION:
                view = View.inflate(context, R.layout.ask_adp_asklist, null);
                viewHolder = new AskViewHolder(view);
                break;
            case SEARCH_TYPE_PERSON:
                view = View.inflate(context, R.layout.mine_adp_attention, null);
                viewHolder = new PersonViewHolder(view);
                break;
            case SEARCH_TYPE_TRAIN:
                view = View.inflate(context, R.layout.train_adp_list, null);
                viewHolder = new TrainViewHolder(view);
                break;
            case SEARCH_TYPE_NOTE:
                view = View.inflate(context, R.layout.main_adp_note_list, null);
                // Note rows are the only holder here that finds its views with findViewById
                // instead of ButterKnife.
                viewHolder = new NoteViewHolder(view);
                break;
        }
        if (view != null) {
            try {
                // The adapter itself is the single click listener for every row root; it tells
                // rows apart by the tag set in onBindViewHolder.
                view.setOnClickListener(this);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is written on every bind because a recycled view still carries the tag of
        // the row it showed before. onClick reads this Integer back.
        holder.itemView.setTag(position);
        SearchAllEntity searchAllEntity = searchList.get(position);
        // The data cast depends on the view type. An entity whose data does not match its item
        // type throws a ClassCastException here.
        if (holder instanceof CourseViewHolder) {
            // CourseViewHolder serves both course and catalog rows, so the view type decides which
            // fill method runs.
            if (getItemViewType(position) == SEARCH_TYPE_COURSE) {
                fillCourse((CourseViewHolder) holder, (CourseEntity) searchAllEntity.getData(), position);
            } else {
                fillCatalog((CourseViewHolder) holder, (CatalogEntity) searchAllEntity.getData(), position);
            }
        } else if (holder instanceof TiTleViewHolder) {
            initTitle((TiTleViewHolder) holder, searchAllEntity);
        } else if (holder instanceof MoreViewHolder) {
            initMore((MoreViewHolder) holder, searchAllEntity);
        } else if (holder instanceof AskViewHolder) {
            fillAsk(((AskViewHolder) holder), (KnowQuestionEntity) searchAllEntity.getData(), position);
        } else if (holder instanceof PersonViewHolder) {
            fillPerson((PersonViewHolder) holder, (MineRelationEntity) searchAllEntity.getData(), position);
        } else if (holder instanceof TrainViewHolder) {
            fillTrain((TrainViewHolder) holder, (CourseListEntity) searchAllEntity.getData(), position);
        } else if (holder instanceof NoteViewHolder) {
            fillNote((NoteViewHolder) holder, (MineNoteEntity) searchAllEntity.getData(), position);
        }
    }

    /**
     * 初始化Title标题
     *
     * @param holder
     * @param entity
     */
    private void initTitle(TiTleViewHolder holder, SearchAllEntity entity) {
        // getTitle() returns a string resource ID, which is resolved to text here.
        holder.tvSearchTitle.setText(context.getResources().getString(entity.getTitle()));
    }

    /**
     * 初始化更多
     *
     * @param holder
     * @param entity
     */
    private void initMore(MoreViewHolder holder, SearchAllEntity entity) {
        // The footer text is the shared main_search_more prefix followed by the string whose
        // resource ID getMoreType() returns.
        holder.tvSearchMore.setText(context.getResources().getString(R.string.main_search_more) + context.getResources().getString(entity.getMoreType()));
    }

    /**
     * 填充ViewHolder的View
     *
     * @param mViewHolder CourseViewHolder
     * @param courseEntity 课程实体类
     * @param postion  当前父布局位置
     */
    private void fillCourse(CourseViewHolder mViewHolder, CourseEntity courseEntity, int postion) {
        mViewHolder.studyTvTitle.setText(courseEntity.getCourseName());
        mViewHolder.vLine.setVisibility(View.VISIBLE);
        mViewHolder.studyTvSubtitle.setText(courseEntity.getCourseDesc());
        // Only the part before the first space is shown, so a value shaped "yyyy-MM-dd HH:mm:ss"
        // displays only its date part. A value without a space is shown whole.
        mViewHolder.studyTvDate.setText(courseEntity.getModifiedDate().split(" ")[0]);
        mViewHolder.studyTvViews.setText(String.valueOf(courseEntity.getViewTotal()));
        ImageLoad.getInstance().displayImage(context, mViewHolder.studyIvImg, courseEntity.getCourseImg(), R.mipmap.include_course_default, R.mipmap.include_course_default);
        // Course rows hide the arrow and show the view-count icon and number, and fillCatalog does
        // the reverse. Both methods set all three visibilities on every bind, so the row never
        // relies on the layout's defaults.
        mViewHolder.studyIvGo.setVisibility(View.GONE);
        mViewHolder.studyIvViews.setVisibility(View.VISIBLE);
        mViewHolder.studyTvViews.setVisibility(View.VISIBLE);
    }

    /**
     * 填充目录布局
     */
    private void fillCatalog(CourseViewHolder mViewHolder, CatalogEntity catalogEntity, int postion) {
        mViewHolder.studyIvGo.setVisibility(View.VISIBLE);
        mViewHolder.studyIvViews.setVisibility(View.GONE);
        mViewHolder.studyTvViews.setVisibility(View.GONE);
        mViewHolder.studyTvTitle.setText(catalogEntity.getCatalogName());
        // Catalog rows have no description, so the subtitle is set to empty. The creation date is
        // shown exactly as returned, without the split used for courses.
        mViewHolder.studyTvSubtitle.setText("");
        mViewHolder.studyTvDate.setText(catalogEntity.getCatalogCreateDate());
        ImageLoad.getInstance().displayImage(context, mViewHolder.studyIvImg, catalogEntity.getCatalogImg(), R.mipmap.include_course_default, R.mipmap.include_course_default);
    }

    /**
     * Holder for note rows. Its five TextViews are found with findViewById in the constructor, so
     * a missing ID leaves a null field that fails only when fillNote writes to it.
     */
    protected static class NoteViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNoteType;
        private TextView tvNoteTitle;
        private TextView tvNoteContent;
        private TextView tvNoteDate;
        private TextView tvNotePraise;

        public NoteViewHolder(View view) {
            super(view);
            tvNoteType = (TextView) view.findViewById(R.id.tv_note_type);
            tvNoteTitle = (TextView) view.findViewById(R.id.tv_note_title);
            tvNoteContent = (TextView) view.findViewById(R.id.tv_note_content);
            tvNoteDate = (TextView) view.findViewById(R.id.tv_note_date);
            tvNotePraise = (TextView) view.findViewById(R.id.tv_note_praise);
        }
    }

    /**
     * 填充知道列列表布局
     */
    private void fillAsk(AskViewHolder mViewHolder, final KnowQuestionEntity knowQuestion, int postion) {
        // The avatar listener is replaced on every bind, so a recycled row opens the profile of
        // the question it now shows.
        ViewUtils.setHeadImg(mViewHolder.askCivHead, knowQuestion.getUserEntity().getUserImg());
        mViewHolder.askCivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentJumpUtil.jumpPersonInfoIntent(context, knowQuestion.getUserEntity().getUserId());
            }
        });
        mViewHolder.vLine.setVisibility(View.VISIBLE);
        mViewHolder.askTvName.setText(knowQuestion.getUserEntity().getUserName());
        mViewHolder.askTvTime.setText(DateUtil.getStringByFormat(knowQuestion.getCreateDate(), "yyyy-MM-dd HH:mm"));
        mViewHolder.askTvTitle.setText(knowQuestion.getTitle());
        // Coins and answer count are passed through String.valueOf because TextView.setText with a
        // plain int treats the number as a string resource ID.
        mViewHolder.askTvRewardnum.setText(String.valueOf(knowQuestion.getGoldCoins()));
        mViewHolder.askTvAnswernum.setText(String.valueOf(knowQuestion.getAnswerTotal()));
        // Only SOLVED and PENDING change the status label; any other status leaves the label's
        // text and color unchanged.
        if ("SOLVED".equals(knowQuestion.getKnowStatus())) {
            mViewHolder.askTvState.setTextColor(context.getResources().getColor(R.color.color_BBBAB5));
            mViewHolder.askTvState.setText(solvedStr);
        } else if ("PENDING".equals(knowQuestion.getKnowStatus())) {
            mViewHolder.askTvState.setTextColor(context.getResources().getColor(R.color.color_EE524D));
            mViewHolder.askTvState.setText(pendingStr);
        }
    }

    /**
     * 填充培训布局
     */
    private void fillTrain(TrainViewHolder viewHolder, final CourseListEntity course, int postion) {
        ImageLoad.getInstance().displayImage(context, viewHolder.ivTrainImg, course.getCourseImg(), R.drawable.include_course_default, R.drawable.include_course_default);
        //设置日期
        String[] split = course.getStartDate().split(" ");
        // split drops trailing empty strings. A start date made only of spaces gives an empty
        // array, and the date view then keeps its old text. An empty string gives one empty
        // element and clears the view. For "d t", only d is shown.
        if (split.length > 0) {
            viewHolder.tvDateTrain.setText(split[0]);
        }
        viewHolder.tvAddressTrain.setText(course.getCourseAddress());
        viewHolder.tvNameTrain.setText(course.getCourseName());
        viewHolder.tvPraiseTrain.setText(String.valueOf(course.getZanTotal()));
        // The selected state drives how the praise icon looks; only alreadyZan == 1 counts as
        // praised.
        viewHolder.ivPraiseTrain.setSelected(course.getAlreadyZan() == 1);
        //设置报名状态
        String enrollStatus = course.getEnrollStatus();
        // ENROLLED, APPROVING and REJECTED each have their own icon. Any other value, null
        // included, gets train_enroll_fall, because equals on the constant is false for null.
        if ("ENROLLED".equals(enrollStatus)) {
            viewHolder.ivStateTrain.setImageResource(R.drawable.train_enroll_pass);
        } else if ("APPROVING".equals(enrollStatus)) {
            viewHolder.ivStateTrain.setImageResource(R.drawable.train_enroll_reply);
        } else if ("REJECTED".equals(enrollStatus)) {
            viewHolder.ivStateTrain.setImageResource(R.drawable.train_enroll_refused);
        } else {
            viewHolder.ivStateTrain.setImageResource(R.drawable.train_enroll_fall);
        }
        // The listener is rebuilt on every bind and captures the course bound to this row, so a
        // recycled row acts on its current course.
        viewHolder.llPraiseTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果为空初始化
                if (mAppActionImpl == null) {
                    // One AppActionImpl is created on first use and kept for the life of the
                    // adapter.
                    mAppActionImpl = new AppActionImpl(context);
                }
                // The success branch reads no new state from the response. It only checks the code
                // and then flips the local flag.
                mAppActionImpl.zan("C", course.getCourseId(), new IActionCallbackListener<ZanApiResponse>() {
                    @Override
                    public void onSuccess(ZanApiResponse response, Object... args) {
                        if (response.getCode() == 0) {
                            //0:取消点赞,1:点赞)
                            if (course.getAlreadyZan() == 1) {
                                course.setAlreadyZan(0);
                                course.setZanTotal(course.getZanTotal() - 1);
                            } else {
                                course.setAlreadyZan(1);
                                course.setZanTotal(course.getZanTotal() + 1);
                            }
                            // Every row is redrawn, not only this one, so the new count and icon
                            // state appear.
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }
                });

            }
        });
    }

    /**
     * 填充笔记列表布局
     */
    private void fillNote(NoteViewHolder viewHolder, MineNoteEntity noteListEntity, int position) {
        //设置来源
        String targetType = noteListEntity.getNoteType();
        // Only COURSE notes show a source label. For any other type the label is hidden, so text
        // left over from a recycled row is never visible.
        if ("COURSE".equals(targetType)) {
            viewHolder.tvNoteType.setVisibility(View.VISIBLE);
            viewHolder.tvNoteType.setText(context.getResources().getString(R.string.mine_note_course));
        } else {
            viewHolder.tvNoteType.setVisibility(View.GONE);
        }
        viewHolder.tvNoteContent.setText(noteListEntity.getContent());
        viewHolder.tvNoteTitle.setText(noteListEntity.getTitle());
        String date = DateUtil.getStringByFormat(noteListEntity.getCreateDate(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
        viewHolder.tvNoteDate.setText(date);
        // Integer.toString is needed for the same reason as in fillAsk: setText with a raw int
        // would look up a resource.
        String praise = Integer.toString(noteListEntity.getZanTotal());
        viewHolder.tvNotePraise.setText(praise);
    }

    /**
     * 填充PersionViewHolder的View
     *
     * @param viewHolder         PersionViewHolder
     * @param attentionEntity 关注实体类
     * @param position        当前父布局位置
     */
    private void fillPerson(PersonViewHolder viewHolder, final MineRelationEntity attentionEntity, final int position) {
        ViewUtils.setHeadImg(viewHolder.civHeadImg, attentionEntity.getUserImg());
        viewHolder.tvNameMine.setText(attentionEntity.getUserName());
        viewHolder.tvUserInfo.setText(attentionEntity.getDepartPosition());
        viewHolder.vLine.setVisibility(View.VISIBLE);
        // Zero means no label was chosen. Statuses 0, 1 and 2 map to the not-followed, followed
        // and friend strings; any other value keeps the button's previous text.
        int resStrId = 0;
        int attentionStatus = attentionEntity.getAttentionStatus();
        switch (attentionStatus) {
            case 0:
                resStrId = R.string.mine_no_attention;
                break;
            case 1:
                resStrId = R.string.mine_already_attention;
                break;
            case 2:
                resStrId = R.string.mine_friend;
                break;
        }
        //显示文字
        viewHolder.tvAttentionMine.setSelected(attentionStatus != 0);
        if (resStrId != 0) {
            viewHolder.tvAttentionMine.setText(resStrId);
        }
        // Both listeners are rebuilt on every bind, so they act on the user this row now shows.
        viewHolder.tvAttentionMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionOrCancelUser(position, attentionEntity);
            }
        });
        viewHolder.civHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentJumpUtil.jumpPersonInfoIntent(context, attentionEntity.getUserId());
            }
        });
    }

    /**
     * 关注或者取消关注
     *
     * @param attentionEntity 关注实体类
     * @param position        点击关注/取消关注的位置
     */
    private void attentionOrCancelUser(final int position, final MineRelationEntity attentionEntity) {
        // Created once and then reused, like the praise action object.
        if (mActionImpl == null) {
            mActionImpl = new IMineActionImpl(context);
        }
        //请求关注/取消关注接口
        mActionImpl.attentionOrCancelUser(attentionEntity.getUserId(), new IApiCallbackListener<MineAttentionApiResponse>() {
            @Override
            public void onSuccess(MineAttentionApiResponse response) {
                // The new status comes from the response rather than being computed locally, and
                // then every row is redrawn to show it.
                if (response.getCode() == 0) {
                    attentionEntity.setAttentionStatus(response.getAttentionStatus());
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 课程ViewHolder
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder {
        // ButterKnife 框架自动绑定 注解的控件
        @Bind(R.id.study_iv_img)
        ImageView studyIvImg;
        @Bind(R.id.study_tv_title)
        TextView studyTvTitle;
        @Bind(R.id.study_tv_subtitle)
        TextView studyTvSubtitle;
        @Bind(R.id.study_tv_date)
        TextView studyTvDate;
        @Bind(R.id.study_tv_views)
        TextView studyTvViews;
        @Bind(R.id.study_iv_views)
        ImageView studyIvViews;
        @Bind(R.id.study_iv_go)
        ImageView studyIvGo;
        @Bind(R.id.v_line)
        View vLine;

        CourseViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds the matching $$ViewBinder class and fills the annotated
            // fields from itemView. That binder assigns the fields directly, so they must not be
            // private.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 更多内容ViewHolder
     */
    static class MoreViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_search_more)
        TextView tvSearchMore;

        @Bind(R.id.tv_search_line)
        View tvSearchLine;

        MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 标题ViewHolder
     */
    static class TiTleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_search_title)
        TextView tvSearchTitle;

        TiTleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 知道AskViewHolder
     */
    static class AskViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ask_civ_head)
        CircleImageView askCivHead;
        @Bind(R.id.ask_tv_name)
        TextView askTvName;
        @Bind(R.id.ask_tv_time)
        TextView askTvTime;
        @Bind(R.id.ask_tv_title)
        TextView askTvTitle;
        @Bind(R.id.ask_tv_reward)
        TextView askTvReward;
        @Bind(R.id.ask_tv_rewardnum)
        TextView askTvRewardnum;
        @Bind(R.id.ask_tv_answer)
        TextView askTvAnswer;
        @Bind(R.id.ask_tv_answernum)
        TextView askTvAnswernum;
        @Bind(R.id.ask_tv_state)
        TextView askTvState;
        @Bind(R.id.v_line)
        View vLine;

        AskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 人
     */
    static class PersonViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.civ_head_img)
        CircleImageView civHeadImg;
        @Bind(R.id.tv_name_mine)
        TextView tvNameMine;
        @Bind(R.id.tv_user_info)
        TextView tvUserInfo;
        @Bind(R.id.tv_attention_mine)
        TextView tvAttentionMine;
        @Bind(R.id.v_line)
        View vLine;

        PersonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView); //绑定
        }
    }

    /**
     * 培训
     */
    static class TrainViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_train_img)
        ImageView ivTrainImg;
        @Bind(R.id.iv_state_train)
        ImageView ivStateTrain;
        @Bind(R.id.tv_name_train)
        TextView tvNameTrain;
        @Bind(R.id.iv_praise_train)
        ImageView ivPraiseTrain;
        @Bind(R.id.tv_praise_train)
        TextView tvPraiseTrain;
        @Bind(R.id.ll_praise_train)
        LinearLayout llPraiseTrain;
        @Bind(R.id.tv_date_train)
        TextView tvDateTrain;
        @Bind(R.id.tv_address_train)
        TextView tvAddressTrain;

        TrainViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view); //绑定
        }

    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * Replaces any earlier listener; passing null turns item clicks off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped whenever AppUtil.isFastClick() returns true, and nothing
        // happens when no listener is set.
        if (!AppUtil.isFastClick() && mOnItemClickListener != null) {
            try {
                Object tag = view.getTag();
                // Only an Integer tag is used, and onBindViewHolder sets one on every row root
                // that has this listener.
                if (tag instanceof Integer) {
                    mOnItemClickListener.onItemClick((Integer) tag);
                }
            } catch (Exception e) {
                // Exceptions thrown by the listener are swallowed; they are printed only when
                // MyLog.DEBUG is true.
                if (MyLog.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    //点击Item事件接口
    public interface OnItemClickListener {
        /**
         * position is the adapter position recorded at the tapped row's most recent bind.
         */
        void onItemClick(int position); //点击事件
    }
}
