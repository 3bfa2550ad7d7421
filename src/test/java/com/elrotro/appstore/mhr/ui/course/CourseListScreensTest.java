/*
 * Opens the course grid screen and the comment screen through Screens.open against a StubServer,
 * and checks their level pages, rows, details dialog and the links they start. levelOne is the
 * path both tests share: it expects 13 level tabs, taps the tab at index 1, lets the main looper
 * run, and returns the page fragment whose position argument is 1. The helpers it calls live in
 * CourseTabTest. Each test logs in with its own phone number, so the server answers each one with
 * its own account.
 */
package com.elrotro.appstore.mhr.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.elrotro.appstore.mhr.MainActivity;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.ClassInfoBean;
import com.elrotro.appstore.mhr.net.bean.LoginResponseBean;
import com.elrotro.appstore.mhr.net.bean.WeekInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.course.level.CourseListLevelFragment;
import app.net.ApiClient;
import app.ui.dialog.CourseDetailsDialog;
import mhrstub.StubServer;
import testutil.Backend;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class CourseListScreensTest {

    /**
     * Started for each test, and stopped by tearDown once the open screens are closed.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        server.stop();
    }

    /** The screen's level page 1 (Lv.1), selected by tapping its tab. */
    private static CourseListLevelFragment levelOne(CourseListActivity screen) {
        // The list fragment is placed in the screen's layout and found by its view id.
        CourseListFragment list = (CourseListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.CourseListFragment);
        assertEquals(13, CourseTabTest.tabs(list.indicatorView).getChildCount());
        CourseTabTest.tabs(list.indicatorView).getChildAt(1).performClick();
        // The tap only starts the page change, and settle lets it finish before currentLevel and
        // the pages are read.
        CourseTabTest.settle();
        assertEquals(1, list.currentLevel);
        return CourseTabTest.page(list, CourseListLevelFragment.class, 1);
    }

    @Test
    public void aClassShowsItsDetailsAndTheStudyButtonOpensTheCourseTabAtIt() {
        Backend.login(server, "13800000021");
        CourseListActivity screen = Screens.open(CourseListActivity.class);
        CourseListLevelFragment page = levelOne(screen);
        // The page loads its classes asynchronously, so the count is read only once something has
        // arrived.
        Backend.waitFor(() -> page.adapter.getItemCount() > 0);
        assertEquals(12, page.adapter.getItemCount());

        // row lays the list out first. Tapping the class in row 3 opens the details dialog under
        // the tag "CourseDetailsDialog".
        CourseTabTest.row(page.recyclerView, 3).performClick();
        Backend.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("CourseDetailsDialog") != null);
        CourseDetailsDialog details = (CourseDetailsDialog) screen.getSupportFragmentManager().findFragmentByTag("CourseDetailsDialog");
        CourseTabTest.settle();
        assertEquals("江南", details.nameText.getText().toString());
        details.getView().findViewById(R.id.LaunchStudyButton).performClick();

        // The study button starts a link to the course tab at level 1, class 111, which resolves
        // to MainActivity through the manifest.
        Intent open = CourseTabTest.nextStarted();
        assertEquals(Uri.parse("elrotro://com.elrotro.appstore.read/main/tab/course/1/111"), open.getData());
        assertEquals(MainActivity.class.getName(),
                screen.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        // Turned: the recreated screen gets the last details answer again and stays up.
        screen.recreate();
        // Nothing is asserted after the recreation: the test fails only if the recreated screen
        // throws while it handles the repeated answer.
        CourseTabTest.settle();
    }

    @Test
    public void theCommentScreenListsTheClassesRead() throws Exception {
        LoginResponseBean login = Backend.login(server, "13800000022");
        // execute runs the upload before the screen opens, so the comment list already counts
        // class 110 as read.
        ApiClient.getInstance().service.uploadClassStudyLog(login.info.userInfo.uid, login.info.userInfo.token,
                "{\"cls\":[{\"play_id\":\"1\",\"u_cls_id\":\"110\"}],\"ch\":[],\"errs\":[]}").execute();
        CourseCommentActivity screen = Screens.open(CourseCommentActivity.class);
        CourseListLevelFragment page = levelOne(screen);
        Backend.waitFor(() -> page.commentAdapter.getItemCount() > 0);
        // Two items: the week header and the one class that was read.
        assertEquals(2, page.commentAdapter.getItemCount());
        assertEquals("第1周", ((WeekInfoBean) page.commentAdapter.items.get(0)).title);
        ClassInfoBean read = (ClassInfoBean) page.commentAdapter.items.get(1);
        assertEquals("110", read.clzId);
        // With a class listed, the empty-list tips are hidden.
        assertEquals(View.GONE, page.emptyTips.getVisibility());

        View row = CourseTabTest.row(page.recyclerView, 1);
        assertEquals("第2课", ((TextView) row.findViewById(R.id.CourseNumText)).getText().toString());
        row.performClick();
        Uri comment = CourseTabTest.nextStarted().getData();
        // The row shows lesson 2 of level 1, and the comment link passes it as "1-2" along with
        // the class id.
        assertEquals("1-2", comment.getQueryParameter("lesson"));
        assertEquals("110", comment.getQueryParameter("clzId"));
    }
}
