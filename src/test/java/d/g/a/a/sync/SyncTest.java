/*
 * Drives the app's sync end to end. Each test writes rows through the provider at BASE, or
 * broadcasts, then waits until jobs have reached the server or changed local rows. The server is
 * shared by the whole class, so each test logs in a new phone number and its per-uid data starts
 * empty. SyncManager.instance is static and outlives an app: logIn rebuilds it for the current app
 * and tearDown stops and clears it. There are two ways to wait. waitFor keeps idling the main
 * looper; poll leaves it still, so work the jobs post to it stays queued.
 */
package d.g.a.a.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Backend.waitFor;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.MainActivity;
import com.elrotro.appstore.mhr.net.bean.UserInfoBean;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.net.ApiClient;
import app.util.AppConstants;
import app.util.SpUtils;
import mhrstub.StubServer;
import testutil.Backend;

/**
 * The sync as the app runs it: MHRApplication starts SyncManager, the provider's changes and the
 * class-progress broadcast queue the jobs, and the jobs talk to the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Provider authority; the table, or a path such as "update_class/init", is appended to build
     * each Uri.
     */
    private static final String BASE = "content://com.elrotro.appstore.read.provider/";
    private static StubServer server;
    /**
     * Counts logins across all tests, so every login formats a different phone: the first is
     * "13700000001".
     */
    private static int logins;

    private final MHRApplication app = MHRApplication.instance;
    private final ContentResolver resolver = app.getContentResolver();
    private String uid;
    private String token;

    @BeforeClass
    public static void startServer() {
        server = Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A new user logged in on the stub server, stored as the login does. */
    @Before
    public void logIn() {
        // The static instance outlives its app: one left from an earlier test is replaced.
        if (SyncManager.instance.context != app) {
            dropSyncManager();
            // The dropped instance is null, so getInstance builds a new manager bound to this
            // test's app.
            SyncManager.getInstance(app);
        }
        // The new phone gives a new uid, so server.studyLogs and classProgress for it hold only
        // this test's data.
        UserInfoBean user = Backend.login(server, String.format("1370000%04d", ++logins)).info.userInfo;
        uid = user.uid;
        token = user.token;
    }

    /** The manager lives as long as its app: the next test's app start makes a new one. */
    @After
    public void tearDown() {
        dropSyncManager();
    }

    private static void dropSyncManager() {
        if (SyncManager.instance != null) {
            // Stopped before being cleared, so jobs queued in this test don't run against the next
            // test's app or server.
            SyncManager.instance.stop();
            SyncManager.instance = null;
        }
    }

    @Test
    public void appStartStoresTheOneKeyLoginChannel() {
        // Passes once app start has written "0" under SP_KEY_OKL; waitFor idles the main looper
        // between checks.
        waitFor(() -> "0".equals(SpUtils.getString(app, "SP_KEY_OKL")));
    }

    @Test
    public void studyRecordsAreUploadedThenDeletedLocally() {
        insert("rec_class", "uid", uid, "u_cls_id", "1001");
        insert("rec_ch", "uid", uid, "u_cls_id", "1002", "u_ch_id", "1");
        insert("rec_wrong", "uid", uid, "u_cls_id", "1002", "u_ch_id", "1", "study_id", "s1");
        // A row of another uid, which the sync for this uid must leave in place.
        insert("rec_class", "uid", "other" + uid, "u_cls_id", "1001");

        // Waits until this uid's rows are gone from all three tables, the local delete that
        // follows an upload.
        waitFor(() -> count("rec_class", uid) + count("rec_ch", uid) + count("rec_wrong", uid) == 0);
        // The three tables' rows reached the server as a single study log.
        assertEquals(1, server.studyLogs(uid).size());
        // Two classes read: one from the class record, one from the chapter record.
        assertEquals(2, ((Number) ApiClient.getInstance().service.getStudyProcess(uid, token, "")
                .blockingFirst().info.allCount.get("readNum")).intValue());
        // Only the uploaded uid's rows are deleted: the other uid's class row is still there.
        assertEquals(1, count("rec_class", "other" + uid));
    }

    @Test
    public void classChangesAreUploadedAndTheirFlagResetUnlessChangedSinceTheUpload() throws InterruptedException {
        // Counts ACTION_STUDY_PROGRESS_CHANGED broadcasts received while the test runs.
        AtomicInteger heard = new AtomicInteger();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.incrementAndGet();
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver,
                new IntentFilter(AppConstants.ACTION_STUDY_PROGRESS_CHANGED));
        insert("update_class", "uid", uid, "u_cls_id", "1001", "u_cls_total_times", "1");
        insert("update_ch", "uid", uid, "u_cls_id", "1001", "u_ch_id", "1", "u_ch_total_times", "2");
        // Runs the main-looper work that the two inserts left queued, which starts the upload.
        shadowOf(Looper.getMainLooper()).idle();

        // The main looper stands still until the upload arrives, so the flag reset it queues waits.
        poll(() -> server.classProgress(uid).get("ch").size() == 1);
        // The upload carried the class total 1. The update below sets it to 2, so the local row
        // has changed since it was sent.
        assertEquals("1", server.classProgress(uid).get("cls").get(0).get("u_cls_total_times"));
        ContentValues change = new ContentValues();
        change.put("u_cls_total_times", 2);
        // Exactly one row, this uid's class 1001, is updated.
        assertEquals(1, resolver.update(Uri.parse(BASE + "update_class"), change, "uid = ?", new String[]{uid}));

        // waitFor idles the looper, so by now the flag reset queued by the upload has also run.
        waitFor(() -> heard.get() == 1);
        // The chapter row, unchanged since the upload, has its flag cleared. The class row keeps 1
        // because it changed after the upload.
        poll(() -> "0".equals(value("update_ch", "is_need_sync")));
        assertEquals("1", value("update_class", "is_need_sync"));
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
    }

    @Test
    public void userBeingInStoresServerProgressButKeepsRowsThatNeedSync() throws Exception {
        // The server now holds class totals 7 (1001) and 3 (1002), and chapter totals 4 (1001/1)
        // and 6 (1/23).
        ApiClient.getInstance().service.updateClassProgress(uid, token, "{\"cls\":["
                + "{\"u_cls_id\":\"1001\",\"u_cls_total_times\":7},{\"u_cls_id\":\"1002\",\"u_cls_total_times\":3}],"
                + "\"ch\":[{\"u_cls_id\":\"1001\",\"u_ch_id\":\"1\",\"u_ch_total_times\":4},"
                + "{\"u_cls_id\":\"1\",\"u_ch_id\":\"23\",\"u_ch_total_times\":6}]}").execute();
        // The "/init" path stores rows with their own is_need_sync. Class 1001 is marked as
        // needing sync, 1002 is not.
        insert("update_class/init", "uid", uid, "u_cls_id", "1001", "u_cls_total_times", "1", "is_need_sync", "1");
        insert("update_class/init", "uid", uid, "u_cls_id", "1002", "u_cls_total_times", "0", "is_need_sync", "0");
        // Class 12 chapter 3: its ids run together like class 1 chapter 23's.
        insert("update_ch/init", "uid", uid, "u_cls_id", "12", "u_ch_id", "3", "u_ch_total_times", "5", "is_need_sync", "1");

        // The user is in: MainActivity's start asks for the class progress.
        MainActivity.start(app);

        // Class 1002 had is_need_sync 0, so it takes the server's 3.
        waitFor(() -> "3".equals(value("update_class", "1002", "u_cls_total_times")));
        // Class 1001 still needs sync, so it keeps its local 1 rather than the server's 7.
        assertEquals("1", value("update_class", "1001", "u_cls_total_times"));
        // Chapter 1001/1 had no local row; it is stored from the server with its flag at 0.
        assertEquals("4", value("update_ch", "1001", "u_ch_total_times"));
        assertEquals("0", value("update_ch", "1001", "is_need_sync"));
        assertEquals("6", value("update_ch", "1", "u_ch_total_times"));
        // Class 12's chapter keeps its 5 and class 1 gets its own row, so rows are matched on both
        // id columns.
        assertEquals("5", value("update_ch", "12", "u_ch_total_times"));
    }

    @Test
    public void aJobForAUidNoLongerStoredSendsNothing() {
        AtomicBoolean done = new AtomicBoolean();
        // Registered on the running manager; only a finished StudyLogSync sets the flag.
        SyncManager.instance.addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onDone(Job job) {
                if (job instanceof StudyLogSync) {
                    done.set(true);
                }
            }
        });
        insert("rec_class", "uid", uid, "u_cls_id", "1001");
        // Idling delivers the provider change, so a StudyLogSync is queued for the uid stored at
        // that moment.
        shadowOf(Looper.getMainLooper()).idle();
        // Logged out while the queued job still waits for its delay.
        SpUtils.commitRemove(app, "SP_KEY_UID");

        // The job finishes even though the uid is gone by the time it runs.
        waitFor(done::get);
        assertEquals(0, server.studyLogs(uid).size());
        // The row stays local, since nothing was uploaded for it.
        assertEquals(1, count("rec_class", uid));
    }

    @Test
    public void aRecordWrittenLoggedOutSendsNothingAndTheNextLoginsRecordsAreUploaded() {
        AtomicInteger done = new AtomicInteger();
        SyncManager.instance.addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onDone(Job job) {
                // Counts every finished job, of any type.
                done.incrementAndGet();
            }
        });
        SpUtils.commitRemove(app, "SP_KEY_UID");
        SpUtils.commitRemove(app, "SP_KEY_TOKEN");
        // A page reads the uid as "" when none is stored.
        insert("rec_class", "uid", "", "u_cls_id", "1001");
        // The job for the row with uid "" has finished.
        waitFor(() -> done.get() == 1);
        assertEquals(0, server.studyLogs(uid).size());

        // SyncManager.instance is still bound to this app, so logIn only logs in a new phone and
        // uid and token change.
        logIn();
        insert("rec_class", "uid", uid, "u_cls_id", "1002");
        waitFor(() -> count("rec_class", uid) == 0);
        // Exactly one log reached the server under the new uid.
        assertEquals(1, server.studyLogs(uid).size());
    }

    /** Waits with the main looper standing still, so what the jobs post to it waits too. */
    private static void poll(BooleanSupplier cond) throws InterruptedException {
        // Gives up after 500 rounds of 20 ms, about 10 s, matching Backend.waitFor's limit, but
        // never idles the looper.
        for (int i = 0; !cond.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(20);
        }
    }

    private void insert(String table, String... keyValues) {
        ContentValues values = new ContentValues();
        // Takes keys and values in pairs and stores every value as a string. An odd count throws
        // at keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        // The provider must return a Uri for the inserted row.
        assertNotNull(resolver.insert(Uri.parse(BASE + table), values));
    }

    private int count(String table, String uid) {
        // Counts the table's rows for that uid; try-with-resources closes the cursor.
        try (Cursor c = resolver.query(Uri.parse(BASE + table), null, "uid = ?", new String[]{uid}, null)) {
            return c.getCount();
        }
    }

    /** The column of this user's row for class 1001 (update_ch: its one chapter). */
    private String value(String table, String column) {
        return value(table, "1001", column);
    }

    private String value(String table, String clsId, String column) {
        try (Cursor c = resolver.query(Uri.parse(BASE + table), new String[]{column}, "uid = ? AND u_cls_id = ?",
                new String[]{uid, clsId}, null)) {
            // Returns null when the user has no row for that class.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
