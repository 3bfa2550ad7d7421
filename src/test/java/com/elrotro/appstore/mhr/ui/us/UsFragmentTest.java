/*
 * Checks the Us tab against a fresh login's server data, then its reset on logout. The test logs a
 * user in and uploads a two-class study log before the activity exists, so the tab's first fetch
 * already finds both classes. It also stores an alias and a birthday, opens MainActivity and
 * switches to the tab, waits for the counts that arrive off the main thread, and checks the
 * profile fields. It then removes the token and broadcasts a logout, and the counts drop to zero
 * without another server answer.
 */
package com.elrotro.appstore.mhr.ui.us;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.MainActivity;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.net.ApiClient;
import app.util.AppConstants;
import app.util.SpUtils;
import mhrstub.StubServer;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class UsFragmentTest {

    /**
     * Milliseconds in one day. The second class starts two days after the first, and the test
     * expects the two to count as two study days ("2天").
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private StubServer server;

    @Before
    public void setUp() {
        // Each test starts its own server on the fixed port from BuildConfig, so tearDown has to
        // stop it before the next test starts another.
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndTheServersCountsThenZerosOnLogout() throws Exception {
        // login stores uid, token and phone in prefs. The activity opened below therefore starts
        // as a logged-in user.
        UserInfoBean user = Backend.login(server, "13800000021").info.userInfo;
        // Two classes (Lv.1: 200 words, Lv.2: 400 words) read on two days, in StudyLogSync's shape.
        long t = 1700000000000L;
        String data = "{\"cls\":[{\"play_id\":\"p1\",\"u_cls_id\":\"109\",\"u_be_start_time\":\"" + t + "\"},"
                + "{\"play_id\":\"p2\",\"u_cls_id\":\"119\",\"u_be_start_time\":\"" + (t + 2 * DAY) + "\"}],\"ch\":[],\"errs\":[]}";
        // A result of 1 is taken as an accepted upload. The upload must finish before
        // setupActivity, or the tab's first fetch could miss the classes.
        assertEquals(1, ApiClient.getInstance().service.uploadClassStudyLog(user.uid, user.token, data).execute().body().result);
        SpUtils.commitString(MHRApplication.instance, "SP_KEY_ALIAS", "Mimi");
        Calendar birthday = Calendar.getInstance();
        // Moves the birthday back 26 months, which is 2 × 12 + 2, so the tab should show "2岁2个月".
        birthday.add(Calendar.MONTH, -26);
        SpUtils.commitLong(MHRApplication.instance, "SP_KEY_BIRTHDAY", birthday.getTimeInMillis());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.TabUs).performClick();
        View tab = main.getSupportFragmentManager().findFragmentByTag("us").getView();
        // The counts come from a server answer on an io thread, so this waits on the piece count.
        // The other two counts are then read as filled by the same answer.
        Backend.waitFor(() -> "2篇".equals(text(tab, R.id.StudyRecordPiece)));
        assertEquals("2天", text(tab, R.id.StudyRecordDay));
        // 600 = 200 + 400, the words of the two classes together.
        assertEquals("600字", text(tab, R.id.StudyRecordZi));
        assertEquals("Mimi", text(tab, R.id.BabyNameText));
        assertEquals("2岁2个月", text(tab, R.id.BabyAgeText));
        assertEquals(View.GONE, tab.findViewById(R.id.LoginButton).getVisibility());

        // The token goes before the broadcast, so when the logout receiver runs, the prefs already
        // match a logged-out user.
        SpUtils.commitRemove(MHRApplication.instance, "SP_KEY_TOKEN");
        LocalBroadcastManager.getInstance(MHRApplication.instance).sendBroadcast(new Intent(AppConstants.ACTION_LOGOUT));
        // LocalBroadcastManager delivers through the main looper, so the receiver runs only when
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the looper was idled and no waitFor ran, so the zeros must come from the logout
        // alone, not from a server round trip.
        assertEquals("0篇", text(tab, R.id.StudyRecordPiece));
        assertEquals("0天", text(tab, R.id.StudyRecordDay));
        assertEquals("0字", text(tab, R.id.StudyRecordZi));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.LoginButton).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.UserInfoLayout).getVisibility());
    }
}
