/*
 * Shows a caller-built list of StudyInfoEntity rows whose mType picks the content: types 0, 2 and
 * 4 use the title layout, and every other type uses the item layout. An item row bound to a video
 * of a downloadable course looks up that video's DownloadInfo in DownloadTaskManager. It attaches
 * the holder's own DownloadListener and redraws the download label on progress, finish or error.
 * Holders are recycled, so each bind first detaches from the previously followed download. Taps go
 * to an AdapterView.OnItemClickListener with the adapter position.
 */
package com.weldano.sunmobile.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.net.Download;
import com.weldano.sunmobile.core.download.DownloadItemViewHolder;
import com.weldano.sunmobile.core.download.DownloadTaskManager;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.model.app.study.CourseExamEntity;
import com.weldano.sunmobile.model.app.study.CourseResEntity;
import com.weldano.sunmobile.model.app.train.TrainSurveyEntity;
import com.weldano.sunmobile.okhttp.server.download.DownloadInfo;
import com.weldano.sunmobile.okhttp.server.listener.DownloadListener;

import java.util.List;

/**
 * Rows of the resource page of a course (or a training class): section headers (types 0, 2, 4),
 * the pre-test and after-test (1, 3) and the resources (5). In course mode a video of a course
 * that allows downloading gets a download button that starts, pauses and shows its download.
 */
public class StudyInfoResAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** One row: its type and the resource or test it shows. */
    public static class StudyInfoEntity {
        /**
         * Only type 5 rows read mCourseResEntity; test rows are labelled from the type alone, so
         * mCourseExamEntity is not read in this adapter.
         */
        public int mType;
        public CourseResEntity mCourseResEntity;
        public CourseExamEntity mCourseExamEntity;

        public StudyInfoEntity(int type) {
            mType = type;
        }
    }

    private LayoutInflater mInflater;
    /**
     * Null in training mode, which keeps every download button hidden.
     */
    private CourseEntity mCourseEntity;
    private List<StudyInfoEntity> mList;
    /**
     * Handed to DownloadTaskManager both when a download is tapped and when listeners are removed;
     * null in training mode.
     */
    private List<CourseResEntity> mVideoResList;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    /** Course mode: the videos of videoResList can be downloaded when the course allows it. */
    public StudyInfoResAdapter(Context context, CourseEntity courseEntity, List<StudyInfoEntity> list,
                               List<CourseResEntity> videoResList) {
        mInflater = LayoutInflater.from(context);
        mCourseEntity = courseEntity;
        mList = list;
        mVideoResList = videoResList;
    }

    /** Training mode: resources only, no downloads; the survey is listed by the class screen. */
    public StudyInfoResAdapter(Context context, TrainSurveyEntity surveyEntity, List<StudyInfoEntity> list) {
        // surveyEntity is not kept; with a null course, the condition in onBindViewHolder never
        // reaches bindDownload.
        this(context, null, list, null);
    }

    /** Told about taps on rows with the row position (the AdapterView argument is null). */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Stops the downloads of this course's videos from reporting to the rows. */
    public void removeResListener() {
        DownloadTaskManager.getImpl().removeResListener(mVideoResList);
    }

    @Override
    public int getItemViewType(int position) {
        int type = mList.get(position).mType;
        // Collapses the row types into two view types, 0 for titles and 1 for items, so tests and
        // resources share recycled holders; onBindViewHolder resets every item holder for that
        // reason.
        return type == 0 || type == 2 || type == 4 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TitleHolder(mInflater.inflate(R.layout.study_adp_info_title, parent, false));
        }
        final ItemHolder holder = new ItemHolder(mInflater.inflate(R.layout.study_adp_info_item, parent, false));
        // Set once per holder when it is created, and it reads the position at tap time, so it
        // stays correct after rebinding or moves.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the holder is being removed or the data changed before the
                // next layout, so such taps are dropped.
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The position is passed as the id as well.
                    mOnItemClickListener.onItemClick(null, v, position, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StudyInfoEntity entity = mList.get(position);
        if (viewHolder instanceof TitleHolder) {
            // Type 0 gives the pre-test header, 2 the after-test header, and any other title type
            // (4) the resource header.
            int title = entity.mType == 0 ? R.string.study_res_title_pre
                    : entity.mType == 2 ? R.string.study_res_title_after : R.string.study_res_title_res;
            ((TitleHolder) viewHolder).tvTitle.setText(title);
            return;
        }
        ItemHolder holder = (ItemHolder) viewHolder;
        // Detach comes first: a recycled holder may still follow another video's download, and its
        // callbacks would overwrite this row's label.
        holder.detach();
        // Hidden by default; only bindDownload shows it again.
        holder.tvDownload.setVisibility(View.GONE);
        if (entity.mType != 5) {
            holder.tvType.setText(R.string.study_res_type_test);
            // Type 1 is labelled pre-test, and any other non-resource type (3) after-test.
            holder.tvName.setText(entity.mType == 1 ? R.string.study_res_title_pre : R.string.study_res_title_after);
            return;
        }
        final CourseResEntity res = entity.mCourseResEntity;
        holder.tvType.setText(typeName(res.getResType()));
        holder.tvName.setText(res.getModuleName());
        // A download needs course mode, the course's allowDownload equal to 1, and a resource type
        // of exactly VIDEO; otherwise the button stays hidden.
        if (mCourseEntity != null && mCourseEntity.getAllowDownload() == 1 && "VIDEO".equals(res.getResType())) {
            holder.bindDownload(res);
        }
    }

    /** The short Chinese label of a resource type. */
    private static int typeName(String resType) {
        // Example: PDF and OFFICE share the document label, and any unlisted or null type falls
        // through to the web label.
        if ("VIDEO".equals(resType)) {
            return R.string.study_res_type_video;
        } else if ("AUDIO".equals(resType)) {
            return R.string.study_res_type_audio;
        } else if ("IMAGE".equals(resType)) {
            return R.string.study_res_type_image;
        } else if ("ARTICLE".equals(resType)) {
            return R.string.study_res_type_article;
        } else if ("PDF".equals(resType) || "OFFICE".equals(resType)) {
            return R.string.study_res_type_doc;
        }
        return R.string.study_res_type_web;
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        TitleHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.study_tv_info_title);
        }
    }

    /** A test or resource row; for a downloadable video it follows that video's download. */
    class ItemHolder extends DownloadItemViewHolder {
        TextView tvType;
        TextView tvName;
        TextView tvDownload;

        ItemHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.study_tv_res_type);
            tvName = (TextView) itemView.findViewById(R.id.study_tv_res_name);
            tvDownload = (TextView) itemView.findViewById(R.id.study_tv_res_download);
            // One listener per holder is reused across binds; each callback stores the latest
            // DownloadInfo before redrawing.
            downloadListener = new DownloadListener() {
                @Override
                public void onProgress(DownloadInfo info) {
                    downloadInfo = info;
                    showState();
                }

                @Override
                public void onFinish(DownloadInfo info) {
                    downloadInfo = info;
                    // Qualified with ItemHolder.this because, inside the listener, the name
                    // onFinish resolves to the listener's own one-argument method.
                    ItemHolder.this.onFinish();
                }

                @Override
                public void onError(DownloadInfo info, String errorMsg, Exception e) {
                    downloadInfo = info;
                    showState();
                }
            };
        }

        /** Stops following the download of the resource this row showed before. */
        void detach() {
            if (downloadInfo != null) {
                // The field is cleared, so a row that is not a downloadable video shows no stale
                // state, and showState falls back to NONE until bindDownload sets it again.
                downloadInfo.removeListener();
                downloadInfo = null;
            }
        }

        void bindDownload(final CourseResEntity res) {
            // Null when this video has no download yet; showState then shows the plain download
            // label.
            downloadInfo = DownloadTaskManager.getImpl().getResDownloadInfo(mCourseEntity, res);
            // Only waiting or running downloads get the listener re-added; paused, finished or
            // failed ones just show their stored state.
            if (downloadInfo != null && (downloadInfo.getState() == DownloadInfo.WAITING
                    || downloadInfo.getState() == DownloadInfo.DOWNLOADING)) {
                // Adding a waiting or running download again only hands it this row's listener.
                Download.getInstance().addTask(downloadInfo.getUrl(), downloadListener);
            }
            tvDownload.setVisibility(View.VISIBLE);
            tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap goes to DownloadTaskManager with the whole video list and this
                    // holder, and it decides from the current state what the tap does.
                    DownloadTaskManager.getImpl().download(mCourseEntity, res, mVideoResList, ItemHolder.this);
                }
            });
            showState();
        }

        void showState() {
            int state = downloadInfo == null ? DownloadInfo.NONE : downloadInfo.getState();
            // Selected only when finished, so the drawable state marks completed downloads.
            tvDownload.setSelected(state == DownloadInfo.FINISH);
            switch (state) {
                case DownloadInfo.WAITING:
                    tvDownload.setText(R.string.study_download_wait);
                    break;
                case DownloadInfo.DOWNLOADING:
                    // Progress is a fraction that is truncated, not rounded: 0.427 shows as 42%.
                    tvDownload.setText((int) (downloadInfo.getProgress() * 100) + "%");
                    break;
                case DownloadInfo.PAUSE:
                    tvDownload.setText(R.string.study_download_pause);
                    break;
                case DownloadInfo.FINISH:
                    tvDownload.setText(R.string.study_download_finish);
                    break;
                case DownloadInfo.ERROR:
                    tvDownload.setText(R.string.study_download_error);
                    break;
                // NONE and any unlisted state show the plain download label.
                default:
                    tvDownload.setText(R.string.study_download);
                    break;
            }
        }

        @Override
        public void onFinish() {
            tvDownload.setSelected(true);
            tvDownload.setText(R.string.study_download_finish);
        }
    }
}
