/*
 * Small stateless helpers over platform services: opening a uri in whatever activity can view it,
 * telling whether the active connection is mobile data, testing for the main thread, and reading a
 * channel label from manifest meta-data. Each reads only the Context it is given.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

public class AppUtils {

    /**
     * Opens the uri with ACTION_VIEW: the app's own links, web pages and downloads. False when it
     * is empty or nothing can open it.
     */
    public static boolean openUri(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // Starting an activity from a non-Activity context such as the application needs a new
            // task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // resolveActivity is null when no installed app handles the uri, so false is returned
            // instead of letting startActivity throw.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.e(e, "openUri " + uri);
            return false;
        }
    }

    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service or no active network means not mobile; a connected Wi-Fi network also reads
        // false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMainThread() {
        // myLooper is null on a thread without a looper, which never equals the main looper, so
        // such threads count as background.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The distribution channel from the manifest's UMENG_CHANNEL meta-data, "" without one.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data; a present value that is not a
            // string reads as null from getString, so both cases give "".
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
