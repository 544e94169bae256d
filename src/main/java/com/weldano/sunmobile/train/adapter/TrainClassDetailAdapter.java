/*
 * Supplies the two tab pages of a course detail pager, with tab count and titles taken from the
 * array given to the constructor. Position 0 is a resource fragment and position 1 a schedule
 * fragment; each is created on first request and cached in a field, so later calls return the same
 * instance. setCourseDetailEntity pushes one detail response into both cached fragments, so it
 * only has an effect after getItem has built page 0.
 */
package com.weldano.sunmobile.train.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldano.sunmobile.model.api.TrainClassDetailApiResponse;
import com.weldano.sunmobile.train.TrainClassResFragment;
import com.weldano.sunmobile.train.TrainScheduleFragment;
import com.weldano.sunmobile.utils.log.MyLog;

/**
 * Title: TrainClassDetailAdapter<br>
 * Description: 课程详情Adapter<br>
 */
public class TrainClassDetailAdapter extends FragmentPagerAdapter {
    // 标签标题
    private String[] tabTitle;

    /**
     * Both fragments stay null until getItem first asks for their position, then are reused for
     * the adapter's lifetime.
     */
    private TrainClassResFragment mTrainClassResFragment;
    private TrainScheduleFragment mTrainScheduleFragment;

    public TrainClassDetailAdapter(FragmentManager fm, String[] tabTitle) {
        super(fm);
        this.tabTitle = tabTitle;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 falls through to default and returns null, so a title
        // array longer than two entries produces pages with no fragment.
        Fragment ft = null;
        try {
            switch (position) {
                case 0:

                    if (mTrainClassResFragment == null) {
                        mTrainClassResFragment = new TrainClassResFragment();
                    }

                    ft = mTrainClassResFragment;

                    break;
                case 1:

                    if (mTrainScheduleFragment == null) {
                        mTrainScheduleFragment = new TrainScheduleFragment();
                    }

                    ft = mTrainScheduleFragment;

                    break;
                default:

                    break;
            }
        } catch (Exception e) {
            // Exceptions are only logged; the method still returns whatever ft held at that point,
            // which may be null.
            MyLog.e("zh", "exception:" + e.getMessage());
        }
        return ft;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the array directly, so position must lie between 0 and tabTitle.length - 1.
        return tabTitle[position];
    }

    @Override
    public int getCount() {
        return tabTitle.length;
    }

    /**
     * Fragment中设置课程详情实体类
     */
    public void setCourseDetailEntity(TrainClassDetailApiResponse o) {
        // Calls made before page 0 exists are dropped. When it does exist, the resource fragment
        // gets the whole response and the schedule fragment gets only its training list.
        if (mTrainClassResFragment != null) {
            mTrainClassResFragment.setTrainResOrSurvey(o);
            mTrainScheduleFragment.setTrainScheduleList(o.getTraningList());
        }
    }

}
