/*
 * Runs searches as zhangsan and checks SearchAllActivity's grouped result list, the screens its
 * rows start, the "more" pages in SearchModuleResultActivity and the single-module
 * SearchModuleActivity. The result RecyclerView is looked up again on each poll, and its rows are
 * built through the adapter on demand, so checks read the adapter's data rather than what is laid
 * out. Follow and praise changes are checked twice: in the row right after the tap, and again
 * after a fresh screen and a new search read them back.
 */
package com.weldano.sunmobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.mine.MineOtherInfoActivity;
import com.weldano.sunmobile.model.app.study.CatalogEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.stub.Store;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;

/** Global search, its hits and "more" pages, and the one-module search. */
public class SearchAllActivityTest extends MainTestBase {

    /**
     * Reassigned by logIn, which the follow test also calls to start over with a new screen.
     */
    private SearchAllActivity screen;
    private RecyclerView results;

    @Before
    public void logIn() throws Exception {
        loginAs("zhangsan", "123456");
        screen = open(SearchAllActivity.class, intent(SearchAllActivity.class));
    }

    /** Searches with the keyboard's search key; waits for the rows, the first hit of the given type. */
    private void search(String text, int rows, int firstHitType) throws Exception {
        EditText field = (EditText) screen.findViewById(R.id.search_et);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The view is looked up on each poll because it may not exist until the results arrive;
        // position 1 is checked because position 0 is a section title.
        await(() -> (results = (RecyclerView) screen.findViewById(R.id.recyclerView)) != null
                && results.getAdapter().getItemCount() == rows && results.getAdapter().getItemViewType(1) == firstHitType);
    }

    /** The row at the position, as the list shows it. */
    private View row(int position) {
        RecyclerView.Adapter adapter = results.getAdapter();
        // Creates and binds a holder of the position's view type, giving the row the adapter would
        // show at that position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(results, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void searchShowsSectionsAndOpensItsHits() throws Exception {
        // Nine rows are three sections of three: positions 0 to 2 hold courses, 3 to 5 classes and
        // 6 to 8 catalogues. So 1, 4 and 7 are the hits, and 2 is the courses' "more".
        search("管理", 9, 1); // courses, classes, catalogues: a title, the hit and "more" each
        assertEquals(screen.getString(R.string.main_search_course), text(row(0), R.id.tv_search_title));
        assertEquals("管理能力提升班", text(row(4), R.id.tv_name_train));
        // tap clears earlier started screens first, so each intent read here is the one this row
        // starts.
        assertEquals(3, ((CourseEntity) tap(row(1)).getSerializableExtra("Course")).getCourseId());
        assertEquals(503, tap(row(4)).getIntExtra(AppConstants.ACTIVITY_ID, 0));
        assertEquals("管理技能", ((CatalogEntity) tap(row(7)).getSerializableExtra(AppConstants.INTENT_STUDY_CATALOGID)).getCatalogName());
        Intent more = tap(row(2));
        assertEquals(1, more.getIntExtra("searchType", 0));

        // the "more" page lists all the section's hits
        Activity all = open(SearchModuleResultActivity.class, more);
        settle();
        await(() -> hits(all, "团队管理入门"));

        // Three rows make one section: the title at 0, lisi at 1 and "more" at 2, with view type 3
        // for people.
        search("李", 3, 3); // a second search reloads the same page
        assertEquals("李四", text(row(1), R.id.tv_name_mine));
        Intent person = tap(row(1).findViewById(R.id.civ_head_img));
        assertEquals(MineOtherInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(2, person.getIntExtra(AppConstants.ACTIVITY_ID, 0));

        // "more" lists the people not followed yet: 李四, though he follows zhangsan
        Store.list("attentions").remove(Store.find("attentions", "targetUserId", "2"));
        Activity people = open(SearchModuleResultActivity.class, tap(row(2)));
        settle();
        await(() -> people.findViewById(R.id.include_loadmore_lv) != null
                && ((ListView) people.findViewById(R.id.include_loadmore_lv)).getAdapter().getCount() == 1);
    }

    @Test
    public void followAPersonAndPraiseAClassFromTheHits() throws Exception {
        search("李", 3, 3);
        // The follow label before the tap; the wait ends when the row shows a different one.
        String follow = text(row(1), R.id.tv_attention_mine);
        click(row(1).findViewById(R.id.tv_attention_mine));
        await(() -> !follow.equals(text(row(1), R.id.tv_attention_mine)));
        String followed = text(row(1), R.id.tv_attention_mine);
        // A class search; view type 4 marks class hits.
        search("销售精英", 3, 4);
        String zans = text(row(1), R.id.tv_praise_train);
        click(row(1).findViewById(R.id.ll_praise_train));
        await(() -> !zans.equals(text(row(1), R.id.tv_praise_train)));
        String praised = text(row(1), R.id.tv_praise_train);

        // A new screen that holds no state from the taps above.
        logIn(); // a new search reads both back from the server
        search("李", 3, 3);
        assertEquals(followed, text(row(1), R.id.tv_attention_mine));
        search("销售精英", 3, 4);
        assertEquals(praised, text(row(1), R.id.tv_praise_train));
        // The shown praise count changed and stayed changed.
        assertNotEquals(zans, praised);
    }

    /** True when the screen's list shows exactly the one course of that name. */
    private static boolean hits(Activity screen, String course) {
        // The null and count checks let this be polled before the list exists or while it still
        // holds other results.
        ListView list = (ListView) screen.findViewById(R.id.include_loadmore_lv);
        return list != null && list.getAdapter().getCount() == 1
                && course.equals(((CourseEntity) list.getAdapter().getItem(0)).getCourseName());
    }

    private static Activity searchModule(int type, String text) {
        // The test below uses type 0 for courses and 2 for people; here the search button runs the
        // search, not the keyboard.
        Activity screen = open(SearchModuleActivity.class, intent(SearchModuleActivity.class).putExtra("INTENT_SEARCH_TYPE", type));
        ((EditText) screen.findViewById(R.id.search_et)).setText(text);
        click(screen.findViewById(R.id.topbar_tv_search));
        settle();
        return screen;
    }

    @Test
    public void moduleSearchShowsThatModulesHits() throws Exception {
        Activity courses = searchModule(0, "销售");
        await(() -> hits(courses, "大客户销售技巧"));
        ((EditText) courses.findViewById(R.id.search_et)).setText("沟通"); // a second search replaces the hits
        click(courses.findViewById(R.id.topbar_tv_search));
        settle();
        // The same screen, searched again, shows only the new hit.
        await(() -> hits(courses, "高效沟通的艺术"));

        Activity people = searchModule(2, "李");
        await(() -> people.findViewById(R.id.include_loadmore_lv) != null
                && ((ListView) people.findViewById(R.id.include_loadmore_lv)).getAdapter().getCount() == 1);
    }
}
