/*
 * Builds and checks URLs against the stored login and the host of the app's server.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

import com.elrotro.appstore.mhr.BuildConfig;
import com.elrotro.appstore.mhr.MHRApplication;

public class UrlUtils {

    /**
     * Adds the logged-in user's uid and token, for pages opened outside the app.
     */
    public static String appendUserParams(String url) {
        // A missing uid or token is still appended, with an empty value; a url that already
        // carries uid or token gets a second copy, since appendQueryParameter adds and never
        // replaces.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("uid", SpUtils.getStringDefault(MHRApplication.context, "SP_KEY_UID", ""))
                .appendQueryParameter("token", SpUtils.getStringDefault(MHRApplication.context, "SP_KEY_TOKEN", ""))
                .build().toString();
    }

    /**
     * Only pages of the app's own server may use the JavaScript bridges.
     */
    public static boolean isDomainAllowed(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        // Only the host is compared, ignoring case; scheme, port and path do not matter, and a
        // subdomain of the server host does not match.
        return host != null && host.equalsIgnoreCase(Uri.parse(BuildConfig.SERVER_URL).getHost());
    }
}
