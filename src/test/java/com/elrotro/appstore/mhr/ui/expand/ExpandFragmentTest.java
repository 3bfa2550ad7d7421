/*
 * Checks the expand tab of MainActivity against a StubServer. Logged in, it lists the server's
 * three entries with the login button hidden. A logout broadcast then swaps the list for the login
 * prompt.
 */
package com.elrotro.appstore.mhr.ui.expand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.MainActivity;
import com.elrotro.appstore.mhr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppConstants;
import mhrstub.StubServer;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class ExpandFragmentTest {

    /**
     * Started by setUp and stopped by tearDown, once for each test.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loggedInListsTheServersEntriesAndLogoutShowsTheLoginPrompt() {
        Backend.login(server, "13800000011");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Tapping the tab adds the fragment tagged "expand", whose view holds the list.
        main.findViewById(R.id.TabExpand).performClick();
        View tab = main.getSupportFragmentManager().findFragmentByTag("expand").getView();
        RecyclerView list = tab.findViewById(R.id.RecyclerView);
        // Waits for both the adapter count and at least two laid-out child rows, because the
        // checks below read the views of rows 0 and 1.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1);
        assertEquals("绘本时间", ((TextView) list.getChildAt(0).findViewById(R.id.ExpandName)).getText().toString());
        // The second entry shows its read count, 830.
        assertEquals("830", ((TextView) list.getChildAt(1).findViewById(R.id.ExpandReadNums)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.LoginButton).getVisibility());

        // Only the broadcast is sent and the stored login stays in place, so the prompt appearing
        // comes from the tab's own receiver.
        LocalBroadcastManager.getInstance(MHRApplication.instance).sendBroadcast(new Intent(AppConstants.ACTION_LOGOUT));
        // LocalBroadcastManager delivers on the main looper, so it must run before the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.LoginButton).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.LoginTips).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.SwipeRefreshLayout).getVisibility());
    }
}
