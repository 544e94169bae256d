package com.weldano.sunmobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.mine.MineOtherInfoActivity;
import com.weldano.sunmobile.model.app.study.CatalogEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.study.StudyCatalogListActivity;
import com.weldano.sunmobile.study.StudyInfoActivity;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Global search, its hits and "more" pages, and the one-module search. */
public class SearchAllActivityTest extends ServerTest {

    private SearchAllActivity screen;
    private RecyclerView results;

    @Before
    public void logIn() throws Exception {
        loginAs("zhangsan", "123456");
    }

    /** Types the text and presses the keyboard's search key; waits for the rows, the first hit of the given type. */
    private void search(String text, int rows, int firstHitType) throws Exception {
        EditText field = (EditText) screen.findViewById(R.id.search_et);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        results = (RecyclerView) screen.findViewById(R.id.recyclerView);
        await(() -> results.getAdapter().getItemCount() == rows
                && results.getAdapter().getItemViewType(1) == firstHitType);
    }

    /** The row at the position, as the list shows it. */
    private View row(int position) {
        RecyclerView.Adapter adapter = results.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(results, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Intent open(View view) {
        click(view);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void searchShowsSectionsAndOpensItsHits() throws Exception {
        screen = Robolectric.buildActivity(SearchAllActivity.class).setup().get();
        search("管理", 9, 1); // courses, classes, catalogues: title, hit, "more" each
        assertEquals(screen.getString(R.string.main_search_course), text(row(0), R.id.tv_search_title));
        assertEquals("团队管理入门", text(row(1), R.id.study_tv_title));
        assertEquals("管理能力提升班", text(row(4), R.id.tv_name_train));
        assertEquals("管理技能", text(row(7), R.id.study_tv_title));

        Intent course = open(row(1));
        assertEquals(StudyInfoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(3, ((CourseEntity) course.getSerializableExtra("Course")).getCourseId());
        Intent train = open(row(4));
        assertEquals(503, train.getIntExtra(AppConstants.ACTIVITY_ID, 0));
        Intent catalog = open(row(7));
        assertEquals(StudyCatalogListActivity.class.getName(), catalog.getComponent().getClassName());
        assertEquals("管理技能", ((CatalogEntity) catalog.getSerializableExtra(AppConstants.INTENT_STUDY_CATALOGID)).getCatalogName());
        Intent more = open(row(2));
        assertEquals(SearchModuleResultActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("管理", more.getStringExtra("searchContent"));
        assertEquals(1, more.getIntExtra("searchType", 0));

        // the "more" page lists all the section's hits
        SearchModuleResultActivity all = Robolectric.buildActivity(SearchModuleResultActivity.class, more).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView courses = (ListView) all.findViewById(R.id.include_loadmore_lv);
        await(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 1);
        assertEquals("团队管理入门", ((CourseEntity) courses.getAdapter().getItem(0)).getCourseName());

        // a second search reloads the same page
        search("李", 3, 3);
        assertEquals("李四", text(row(1), R.id.tv_name_mine));
        Intent person = open(row(1).findViewById(R.id.civ_head_img));
        assertEquals(MineOtherInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(2, person.getIntExtra(AppConstants.ACTIVITY_ID, 0));
    }

    @Test
    public void followAPersonAndPraiseAClassFromTheHits() throws Exception {
        screen = Robolectric.buildActivity(SearchAllActivity.class).setup().get();
        search("李", 3, 3);
        String follow = text(row(1), R.id.tv_attention_mine);
        click(row(1).findViewById(R.id.tv_attention_mine));
        await(() -> !follow.equals(text(row(1), R.id.tv_attention_mine)));
        String followed = text(row(1), R.id.tv_attention_mine);

        search("销售精英", 3, 4);
        String zans = text(row(1), R.id.tv_praise_train);
        click(row(1).findViewById(R.id.ll_praise_train));
        await(() -> !zans.equals(text(row(1), R.id.tv_praise_train)));
        String praised = text(row(1), R.id.tv_praise_train);

        // a new search reads both back from the server
        screen = Robolectric.buildActivity(SearchAllActivity.class).setup().get();
        search("李", 3, 3);
        assertEquals(followed, text(row(1), R.id.tv_attention_mine));
        search("销售精英", 3, 4);
        assertEquals(praised, text(row(1), R.id.tv_praise_train));
        assertNotEquals(zans, praised);
    }

    @Test
    public void moduleSearchShowsThatModulesHits() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchModuleActivity.class)
                .putExtra("INTENT_SEARCH_TYPE", 0);
        Activity courses = Robolectric.buildActivity(SearchModuleActivity.class, intent).setup().get();
        ((EditText) courses.findViewById(R.id.search_et)).setText("销售");
        click(courses.findViewById(R.id.topbar_tv_search));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> courses.findViewById(R.id.include_loadmore_lv) != null
                && ((ListView) courses.findViewById(R.id.include_loadmore_lv)).getAdapter().getCount() == 1);
        ListView list = (ListView) courses.findViewById(R.id.include_loadmore_lv);
        assertEquals("大客户销售技巧", ((CourseEntity) list.getAdapter().getItem(0)).getCourseName());

        // a second search in the same screen replaces the hits
        ((EditText) courses.findViewById(R.id.search_et)).setText("沟通");
        click(courses.findViewById(R.id.topbar_tv_search));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> list.getAdapter().getCount() == 1
                && "高效沟通的艺术".equals(((CourseEntity) list.getAdapter().getItem(0)).getCourseName()));

        intent.putExtra("INTENT_SEARCH_TYPE", 2);
        Activity people = Robolectric.buildActivity(SearchModuleActivity.class, intent).setup().get();
        ((EditText) people.findViewById(R.id.search_et)).setText("李");
        click(people.findViewById(R.id.topbar_tv_search));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> people.findViewById(R.id.include_loadmore_lv) != null
                && ((ListView) people.findViewById(R.id.include_loadmore_lv)).getAdapter().getCount() == 1);
    }
}
