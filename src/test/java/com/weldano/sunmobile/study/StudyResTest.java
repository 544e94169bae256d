/*
 * Opens course detail screens on the stub server. Checks that each resource type starts its viewer
 * with the expected urlType and url and that a study session gets closed. Also checks that videos
 * resume where they stopped and that downloaded videos open offline and can be deleted. Taps go
 * through the base class's row helper. open polls for the started screen because it appears only
 * after an asynchronous save. Stored records are read straight from Store, and DownloadTaskManager
 * is driven directly for the per-user download ids.
 */
package com.weldano.sunmobile.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.core.download.DownloadTaskManager;
import com.weldano.sunmobile.mine.MineDownloadActivity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.model.app.study.CourseResEntity;
import com.weldano.sunmobile.okhttp.server.download.DownloadInfo;
import com.weldano.sunmobile.player.VideoPlayerActivity;
import com.weldano.sunmobile.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.stream.StreamSupport;

/** Opening a course's resources: each type in its viewer, videos from where they stopped, offline downloads. */
public class StudyResTest extends StudyScreens {

    /** Taps the resource row and returns the screen it starts once the attendance is saved. */
    private static Intent open(Activity activity, int position) throws Exception {
        // row lays the list out first, so a view holder exists at the position to be tapped.
        click(row(activity, position));
        // getNextStartedActivity removes the intent it returns, so the one-slot array keeps the
        // intent from the poll that saw it.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static long closedRecords(int resId) {
        // Counts user 1's records for the resource that have an endTimestamp, that is, sessions
        // that were closed.
        return StreamSupport.stream(Store.list("studyrecords").spliterator(), false).map(JsonElement::getAsJsonObject)
                .filter(r -> r.has("endTimestamp") && r.get("userId").getAsInt() == 1 && r.get("resId").getAsInt() == resId).count();
    }

    @Test
    public void resourcesOpenInTheirViewersAndStudyTimeIsSaved() throws Exception {
        ActivityController<StudyInfoActivity> controller = detail(1);
        Activity course = controller.get();
        String api = ApiConstants.API_URL;
        // Each row lists the resource position, the viewer's simple class name, the urlType and
        // the url. Relative paths arrive as full URLs on the API address, while the HTML resource
        // passes its markup itself as url.
        String[][] expected = {
                {"3", "StudyResWebActivity", "HTML", "<h3>公司简介</h3><p>我们专注于为企业提供移动学习服务。</p>"},
                {"4", "StudyResWebActivity", "URL", api + "resources/web/handbook.html"},
                {"5", "StudyResWebActivity", "URL", api + "resources/office/process.html"},
                {"6", "StudyResPDFActivity", "URL", api + "resources/office/training.ppt"},
                {"7", "StudyResPDFActivity", "URL", api + "resources/pdf/rules.pdf"},
                {"8", "StudyResWebActivity", "AUDIO", api + "resources/audio/welcome.mp3"},
                {"9", "StudyResWebActivity", "IMAGE", api + "resources/img/cover_green.bmp"},
                {"11", "StudyResWebActivity", "SCORM", api + "resources/scorm/index.html"}};
        click(course.findViewById(R.id.study_iv_play)); // the cover's play button opens the first resource
        await(() -> shadowOf(course).peekNextStartedActivity() != null);
        // next() takes this intent off the queue, so the loop's first poll sees only the intent
        // from its own tap.
        assertEquals("HTML", next(course, StudyResWebActivity.class).getStringExtra("urlType"));
        for (String[] e : expected) {
            Intent next = open(course, Integer.parseInt(e[0]));
            // Keeps only the text after the last dot, dropping the package.
            assertEquals(e[1], next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            assertEquals(e[2], next.getStringExtra("urlType"));
            assertEquals(e[3], next.getStringExtra("url"));
        }
        // Counted before the restart, so records from the steps above do not matter. The restart
        // must close exactly one more session for resource 19.
        long closed = closedRecords(19);
        controller.pause().stop().restart().start().resume();
        await(() -> closedRecords(19) == closed + 1);
    }

    @Test
    public void resourceWithoutPermissionIsNotOpened() throws Exception {
        Activity course = detail(2).get();
        click(row(course, 2));
        // The tap only shows this toast and starts no screen.
        assertEquals("暂无权限学习该资源", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(course).getNextStartedActivity());
    }

    @Test
    public void webViewerShowsTheArticleAndClosesOnBack() throws Exception {
        Activity article = Robolectric.buildActivity(StudyResWebActivity.class, new Intent()
                .putExtra("urlType", "HTML").putExtra("url", "<p>先听完，再回应。</p>")).setup().get();
        WebView web = article.findViewById(R.id.study_wv);
        // HTML resources are loaded as data with a base URL, not as an address.
        assertEquals("<p>先听完，再回应。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        article.onBackPressed();
        assertTrue(article.isFinishing());
    }

    @Test
    public void pdfViewerDownloadsTheDocumentAndShowsIt() throws Exception {
        Activity pdf = Robolectric.buildActivity(StudyResPDFActivity.class, new Intent()
                .putExtra("urlType", "URL").putExtra("url", ApiConstants.API_URL + "resources/pdf/rules.pdf")).setup().get();
        View pages = pdf.findViewById(R.id.study_lv_pdf);
        View file = pdf.findViewById(R.id.study_ll_pdf_file);
        // Either the page list or the file view may show once the download ends; the test accepts
        // both.
        await(() -> pages.getVisibility() == View.VISIBLE || file.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pdf.findViewById(R.id.study_tv_pdf_hint).getVisibility());
    }

    @Test
    public void videoPlaysOnFromWhereItStopped() throws Exception {
        Activity course = detail(4).get();
        Intent play = open(course, 1);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(ApiConstants.API_URL + "resources/video/demo.mp4", play.getStringExtra("url"));
        // Nothing was saved yet for this video, so playback starts at 0.
        assertEquals(0, play.getIntExtra("seek", -1));
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        ((VideoView) player.get().findViewById(R.id.vv_player)).seekTo(42000);
        // Pausing the player saves the position, and the next open of the same resource passes it
        // as seek.
        player.pause();
        assertEquals(42000, open(course, 1).getIntExtra("seek", -1));
    }

    @Test
    public void videoIsDownloadedOpenedOfflineAndDeleted() throws Exception {
        Activity course = detail(1).get();
        TextView download = row(course, 10).findViewById(R.id.study_tv_res_download);
        assertEquals("下载", download.getText().toString());
        click(download);
        // The label and the task's FINISH state are waited for separately, since the test checks
        // both.
        await(() -> "已下载".equals(download.getText().toString()));
        await(() -> !DownloadTaskManager.getImpl().getCourseList().isEmpty()
                && DownloadTaskManager.getImpl().getCourseList().get(0).getDownloadResList().get(0).getState() == DownloadInfo.FINISH);

        Activity mine = Robolectric.buildActivity(MineDownloadActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.lv_loadmore_swipe);
        assertEquals(1, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("新员工入职指南", ((TextView) first.findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals("已下载 1 个资源", ((TextView) first.findViewById(R.id.tv_course_info)).getText().toString());
        list.performItemClick(first, 0, 0);
        Intent offline = next(mine, StudyInfoActivity.class);
        // The offline detail below hides the bottom bar and gives resources local file paths.
        assertTrue(offline.getBooleanExtra("isDownload", false));

        Activity saved = detail(offline).get();
        assertEquals(View.GONE, saved.findViewById(R.id.study_ll_bottom).getVisibility());
        assertEquals("入职第一课", ((TextView) row(saved, 1).findViewById(R.id.study_tv_res_name)).getText().toString());
        String local = open(saved, 1).getStringExtra("url");
        // The url is now a local file path, and the file holds the content the stub served.
        assertEquals("placeholder mp4 lesson1", new String(Files.readAllBytes(new File(local).toPath()), "UTF-8"));

        // A fresh row view from the adapter; its second child holds the swipe menu.
        ViewGroup swiped = (ViewGroup) list.getAdapter().getView(0, null, list);
        click(((ViewGroup) swiped.getChildAt(1)).getChildAt(0)); // the row's "删除" menu button
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(DownloadTaskManager.getImpl().getCourseList().isEmpty());
        // Deleting removes both the download record and the downloaded file.
        assertFalse(new File(local).exists());
    }

    @Test
    public void videoAtAFullUrlIsDownloaded() throws Exception {
        // The Store object is edited in place, so the stub serves the changed path until the
        // finally block restores it.
        JsonObject res = Store.find("courseres", "resId", "18");
        String path = res.get("resPath").getAsString();
        // Turns the relative path into an absolute one on the API address.
        res.addProperty("resPath", ApiConstants.API_URL + path);
        try {
            TextView download = row(detail(1).get(), 10).findViewById(R.id.study_tv_res_download);
            click(download);
            await(() -> "已下载".equals(download.getText().toString()));
            // Deletes the task so that later tests start with no downloads, and checks that the
            // delete reports success.
            assertTrue(DownloadTaskManager.getImpl().deleteCourseTask(DownloadTaskManager.getImpl().getCourseList().get(0)));
        } finally {
            res.addProperty("resPath", path);
        }
    }

    @Test
    public void downloadRecordsOfUsersAndCoursesStayApart() {
        // User 1 with course 23 and user 12 with course 3 would both give the digits 123 if joined
        // without a separator; the ids must still differ.
        CourseEntity course23 = new CourseEntity();
        course23.setCourseId(23);
        // getImpl with an argument gives the manager for that user id, and setCourseDbId gives the
        // course an id for that user.
        DownloadTaskManager.getImpl(1).setCourseDbId(course23);
        CourseEntity course3 = new CourseEntity();
        course3.setCourseId(3);
        DownloadTaskManager manager = DownloadTaskManager.getImpl(12);
        manager.setCourseDbId(course3);
        assertNotEquals(course23.getDbId(), course3.getDbId());

        course3.setDownloadResList(new ArrayList<CourseResEntity>());
        // A course with an empty resource list is saved and returned.
        assertNotNull(manager.addCourse(course3));
        course3.getDownloadResList().add(new CourseResEntity()); // no db id, so saving it again fails
        assertNull(manager.addCourse(course3));
        // No course 4 was added for user 12, so this lookup gives null.
        assertNull(manager.getCourseByDBId("12_4"));
    }
}
