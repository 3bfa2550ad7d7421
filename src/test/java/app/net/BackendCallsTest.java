/*
 * Runs HomeViewModel and ExpandViewModel against a StubServer that each test starts fresh, and
 * checks what reaches their LiveData online and what comes back from the cache once the server is
 * stopped. Each test logs a phone number in with Backend.login, calls a view model's load method
 * and waits on its LiveData. It then stops the server and builds a second view model, so the
 * second one can only be answered from the cache. A test that stops the server starts a new one
 * before it returns, because tearDown stops whatever instance the field holds.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.HomeResponseBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.expand.ExpandViewModel;
import app.ui.home.HomeViewModel;
import app.util.SpUtils;
import mhrstub.StubServer;
import testutil.Backend;

/** ApiClient and the response cache, through the view models as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {

    /**
     * Replaced in the middle of a test when the server is stopped and started again, so tearDown
     * always stops the current instance.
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
    public void homeComesFromTheServerAndFromTheCacheWhenTheServerIsGone() {
        Backend.login(server, "13900000001");
        // No cache yet: the empty cache entry still leads on to the network.
        HomeViewModel online = new HomeViewModel();
        online.loadHome();
        // The load answers asynchronously, so the test polls until a value has been posted instead
        // of reading it straight after loadHome.
        Backend.waitFor(() -> online.getHomeLiveData().getValue() != null);
        HomeResponseBean fresh = online.getHomeLiveData().getValue();
        assertEquals(1, fresh.result);

        // From here no network answer is possible, so the matching result and title can only come
        // from what the first load cached.
        server.stop();
        HomeViewModel offline = new HomeViewModel();
        offline.loadHome();
        Backend.waitFor(() -> offline.getHomeLiveData().getValue() != null);
        assertEquals(1, offline.getHomeLiveData().getValue().result);
        assertEquals(fresh.info.appDisplay.title, offline.getHomeLiveData().getValue().info.appDisplay.title);
        server = Backend.start();
    }

    @Test
    public void badTokenFailureReachesTheLiveDataAndIsNeverShownFromTheCache() {
        Backend.login(server, "13900000002");
        // Overwrites the token that login stored with one the server rejects, so the expand
        // request fails with result 2 and the login-expired text.
        SpUtils.commitString(MHRApplication.instance, "SP_KEY_TOKEN", "forged");
        ExpandViewModel viewModel = new ExpandViewModel();
        viewModel.refreshExpandList();
        Backend.waitFor(() -> viewModel.getExpandLiveData().getValue() != null);
        assertEquals(2, viewModel.getExpandLiveData().getValue().result);
        assertEquals("登录已失效，请重新登录", viewModel.getExpandLiveData().getValue().description);

        // The failure was cached too; with the server gone it is not shown again.
        server.stop();
        ExpandViewModel offline = new ExpandViewModel();
        offline.fetchExpandList();
        // The always-true waits with the sleep between them give the offline load time to finish
        // and post whatever it would post, so the null below means nothing was delivered, not that
        // nothing has arrived yet.
        Backend.waitFor(() -> true);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Backend.waitFor(() -> true);
        assertNull(offline.getExpandLiveData().getValue());
        server = Backend.start();
    }
}
