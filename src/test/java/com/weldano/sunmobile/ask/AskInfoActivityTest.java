/*
 * Runs a question's page end to end against the test server. Each test asks a question as one user
 * and finds it by its unique title through the search screen. It then acts on the question as the
 * answerer or as the asker. Coin counts read from the server's store before and after check in
 * numbers that the reward moves on adoption and comes back on deletion.
 */
package com.weldano.sunmobile.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.core.ask.AskActionImpl;
import com.weldano.sunmobile.main.SearchModuleActivity;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A question's page: answer, adopt the best answer, delete an answer, add text, delete the question. */
public class AskInfoActivityTest extends AskGroupUi {

    /**
     * The result list of the most recent search, kept so the last test can wait for the deleted
     * question to leave it.
     */
    private ListView found;

    /** Finds the question through the ask search and opens it. */
    private AskInfoActivity open(String title) throws Exception {
        SearchModuleActivity search = Robolectric.buildActivity(SearchModuleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchModuleActivity.class)
                        .putExtra("INTENT_SEARCH_TYPE", 1)).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText(title);
        click(search.findViewById(R.id.topbar_tv_search));
        idle();
        found = list(search.findViewById(R.id.include_content_fl));
        // The title carries nanoTime, so exactly one row is expected; that row is clicked, and
        // next checks that the question page opened.
        await(() -> rows(found) == 1);
        found.performItemClick(row(found, 0), 0, 0);
        return next(search, AskInfoActivity.class);
    }

    @Test
    public void answersAndAdoptsBest() throws Exception {
        loginAs("lisi", "123456");
        // nanoTime keeps the title unique across runs, so the search finds this question alone.
        String title = ask("采纳问题" + System.nanoTime(), 10);
        loginAs("zhangsan", "123456");
        int before = coins(1);
        AskInfoActivity info = open(title);
        ListView answers = list(info.getWindow().getDecorView());
        ((EditText) info.findViewById(R.id.et_answer_ask)).setText("我的回答");
        click(info.findViewById(R.id.tv_send_answer));
        await(() -> rows(answers) == 1);
        // The answer row reads the name, a date and time, the delete label and the answer text,
        // each followed by '|'.
        assertTrue(texts(row(answers, 0)).matches("张三\\|[-0-9: ]+\\|删除\\|我的回答\\|"));

        loginAs("lisi", "123456");
        AskInfoActivity mine = open(title);
        // On the asker's own page the answer bar is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_answer_bar).getVisibility());
        ListView list = list(mine.getWindow().getDecorView());
        tap(list, 0, "采纳");
        popupSure();
        // Child 0 of the list is the header with the status and title; the wait covers the reload
        // after the confirm.
        await(() -> texts(list.getChildAt(0)).contains("|已解决|" + title + "|"));
        assertTrue(texts(row(list, 0)).endsWith("|最佳答案|我的回答|"));
        // User 1's coins rise by exactly the 10-coin reward set when asking.
        assertEquals(before + 10, coins(1));
    }

    @Test
    public void deletesAnswerAddsTextAndDeletesQuestion() throws Exception {
        loginAs("lisi", "123456");
        String title = ask("删除问题" + System.nanoTime(), 5);
        // The id is read from the server's store so the answer can be saved directly, without the
        // page.
        int id = Store.find("knowQuestions", "title", title).get("knowQuestionId").getAsInt();
        int before = coins(2);
        loginAs("zhangsan", "123456");
        AskGroupUi.<ApiResponse>act(l -> new AskActionImpl(RuntimeEnvironment.getApplication()).saveAnswer(id, "待删回答", new ArrayList<>(), l));
        ListView answers = list(open(title).getWindow().getDecorView());
        assertEquals(1, rows(answers));
        tap(answers, 0, "删除");
        popupSure();
        await(() -> rows(answers) == 0);

        loginAs("lisi", "123456");
        AskInfoActivity mine = open(title);
        // The second top-bar button opens a dialog with a text field for the added text.
        click(mine.findViewById(R.id.topbar_tv_right2));
        ((EditText) find(dialog().getWindow().getDecorView(), v -> v instanceof EditText)).setText("补充说明");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View head = list(mine.getWindow().getDecorView()).getChildAt(0);
        await(() -> texts(head).contains("补充：补充说明|"));
        // Adding text changes only the header; the answer list stays empty.
        assertEquals(0, rows(list(mine.getWindow().getDecorView())));

        click(mine.findViewById(R.id.topbar_tv_right1));
        popupSure();
        // Deleting the question finishes the page, and the search list from the last open then
        // drops to no rows.
        await(mine::isFinishing);
        await(() -> rows(found) == 0);
        // User 2's coins come back up by the 5-coin reward, and the store holds no record with the
        // title.
        assertEquals(before + 5, coins(2));
        assertEquals(null, Store.find("knowQuestions", "title", title));
    }
}
