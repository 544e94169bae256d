/*
 * Tests the schoolmate share lists through the row, next and text helpers of StudyScreens. The
 * first test opens everyone's shares and checks that zhangsan's share comes before lisi's. It then
 * checks the names and course on a row, and that tapping the row opens course 3's detail. The
 * second test opens one person's shares for user 2 with a title and checks every row belongs to
 * 李四.
 */
package com.weldano.sunmobile.schoolmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.study.StudyInfoActivity;
import com.weldano.sunmobile.study.StudyScreens;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The schoolmate share lists: everyone's shares, one person's shares, and opening a shared course. */
public class SchoolmateShareTest extends StudyScreens {

    @Test
    public void everyonesSharesNewestFirstAndOnePersonsShares() throws Exception {
        Activity circle = Robolectric.buildActivity(SchoolmateListActivity.class).setup().get();
        AdapterView<?> list = circle.findViewById(R.id.include_loadmore_lv);
        List<String> contents = rows(list, R.id.schoolmate_tv_content);
        // Each content text is looked up by its row position. indexOf gives -1 when absent, and
        // the assertion rejects that for mine; the failure message prints every content.
        int mine = contents.indexOf("推荐给大家");
        int lisi = contents.indexOf("这门课很实用");
        // mine < lisi means zhangsan's share is listed above lisi's.
        assertTrue(contents.toString(), mine >= 0 && mine < lisi);
        assertEquals("张三", rows(list, R.id.schoolmate_tv_name).get(mine));
        assertEquals("团队管理入门", rows(list, R.id.schoolmate_tv_target).get(mine));
        // Passing the row position as both position and id acts out a tap on that row.
        list.performItemClick(null, mine, mine);
        // The intent to the course detail carries the shared course under "Course", and its id
        // must be 3.
        assertEquals(3, ((CourseEntity) next(circle, StudyInfoActivity.class).getSerializableExtra("Course")).getCourseId());

        // The screen lists the shares of the user in ACTIVITY_ID and shows ACTIVITY_TITLE as its
        // title.
        Activity hers = Robolectric.buildActivity(SchoolmateShareActivity.class, new Intent()
                .putExtra(AppConstants.ACTIVITY_ID, 2).putExtra(AppConstants.ACTIVITY_TITLE, "TA的分享")).setup().get();
        assertEquals("TA的分享", text(hers, R.id.topbar_tv_title));
        AdapterView<?> herList = hers.findViewById(R.id.include_loadmore_lv);
        assertTrue(rows(herList, R.id.schoolmate_tv_content).contains("这门课很实用"));
        // Every drawn row must belong to 李四, not just the first one.
        for (String name : rows(herList, R.id.schoolmate_tv_name)) {
            assertEquals("李四", name);
        }
    }
}
