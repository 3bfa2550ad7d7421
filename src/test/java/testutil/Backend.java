/*
 * Starts the server on the port the app's BuildConfig.SERVER_URL points to, so ApiClient reaches
 * it unchanged. It also logs phones in the way the login screen does. waitFor lets tests wait for
 * answers that come on io threads and are delivered through the paused Robolectric main looper.
 */
package testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrotro.appstore.mhr.BuildConfig;
import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.LoginResponseBean;

import java.net.URI;
import java.util.function.BooleanSupplier;

import app.net.ApiClient;
import app.util.SpUtils;
import mhrstub.StubServer;

/** The stand-in backend on the port that BuildConfig.SERVER_URL names, and waiting for its answers. */
public final class Backend {

    private Backend() {
    }

    public static StubServer start() {
        return StubServer.start(URI.create(BuildConfig.SERVER_URL).getPort());
    }

    /** Runs the main looper until the condition holds (answers arrive from io threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Gives the condition 10 s in all before the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs what the io threads have posted to the main looper, so the condition can see
            // their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs anything posted as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the phone in on the server and stores the credentials as the login screen does. */
    public static LoginResponseBean login(StubServer server, String phone) {
        // The code must be requested first, so server.lastCode has one for this phone.
        ApiClient.getInstance().service.sendVerificationCode(phone).blockingFirst();
        LoginResponseBean bean = ApiClient.getInstance().service
                .verificationCodeLogin(phone, server.lastCode(phone)).blockingFirst();
        // Stores uid, token and phone under the same keys the app reads when checking the login.
        SpUtils.putStrings(MHRApplication.instance, "SP_KEY_UID", bean.info.userInfo.uid,
                "SP_KEY_TOKEN", bean.info.userInfo.token, "SP_KEY_PHONE", bean.info.userInfo.phone);
        return bean;
    }
}
