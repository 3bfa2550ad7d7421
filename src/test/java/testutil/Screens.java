/*
 * open builds and sets up an activity and keeps its controller; closeAll later takes every kept
 * controller through to destroy and empties the list. The list is static, so closeAll has to run
 * after each test that opened screens.
 */
package testutil;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens opened by a test and closed after it, so their broadcast receivers (registered on the
 * process-wide LocalBroadcastManager) do not answer the next test's broadcasts.
 */
public final class Screens {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    public static <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        // Kept until closeAll, so screens stay alive for the rest of the test.
        OPEN.add(controller);
        return controller.get();
    }

    public static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            // Follows the lifecycle order; destroy is the step that lets the screen drop its
            // receivers.
            controller.pause().stop().destroy();
        }
        // Cleared so the next test does not close these screens again.
        OPEN.clear();
    }
}
