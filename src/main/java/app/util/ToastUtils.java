/*
 * Shows a short toast from any thread through the application context, so no Activity is needed.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.elrotro.appstore.mhr.MHRApplication;

public class ToastUtils {

    /**
     * Empty text is ignored; from another thread the toast is posted to the main thread.
     */
    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (AppUtils.isMainThread()) {
            Toast.makeText(MHRApplication.context, msg, Toast.LENGTH_SHORT).show();
        } else {
            // The posted lambda calls showToast again; on the main thread the check passes and the
            // toast shows.
            new Handler(Looper.getMainLooper()).post(() -> showToast(msg));
        }
    }
}
