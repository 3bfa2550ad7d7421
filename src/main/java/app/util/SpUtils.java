/*
 * Wraps one private SharedPreferences file behind static, string-keyed getters and writers. Every
 * call looks the file up by name through the given Context; the platform keeps one instance per
 * name in a process, so all callers share the same data and see each other's writes. Getters catch
 * ClassCastException and fall back to a fixed default.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * One preferences file for the app and its web pages. The plain writers apply in the background,
 * the commit... forms write at once and tell whether the write succeeded. A value stored under another
 * type reads as the default.
 */
public class SpUtils {

    /**
     * Changing this name leaves stored values in the old file; reads then come from a new, empty
     * file.
     */
    public static final String FILE_NAME = "mhr_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** A missing key reads as "", never null: job tags and @NonNull fields take what this gives. */
    public static String getString(Context context, String key) {
        return getStringDefault(context, key, "");
    }

    public static String getStringDefault(Context context, String key, String defValue) {
        try {
            // defValue comes back unchanged, so getStringDefault with a null default can return
            // null, unlike getString.
            return sp(context).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean getBoolean(Context context, String key) {
        try {
            // A missing key and a stored false both read false; contains tells them apart.
            return sp(context).getBoolean(key, false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    public static int getInt(Context context, String key) {
        try {
            // 0 is both the default and a storable value; contains shows whether the key was
            // written.
            return sp(context).getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public static long getLong(Context context, String key) {
        try {
            return sp(context).getLong(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        return sp(context).getAll();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply returns at once and writes to disk later, yet a read right after already sees the
        // new value in memory.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean commitBoolean(Context context, String key, boolean value) {
        // commit writes on the calling thread and returns false when the write fails.
        return sp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean commitString(Context context, String key, String value) {
        return sp(context).edit().putString(key, value).commit();
    }

    public static boolean commitInt(Context context, String key, int value) {
        return sp(context).edit().putInt(key, value).commit();
    }

    public static boolean commitLong(Context context, String key, long value) {
        return sp(context).edit().putLong(key, value).commit();
    }

    /**
     * Alternating keys and values.
     */
    public static boolean putStrings(Context context, String... keyValues) {
        SharedPreferences.Editor editor = sp(context).edit();
        // i + 1 < length pairs each key with the value after it; with ("a", "1", "b") only a=1 is
        // put and the trailing key is skipped.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        // All pairs go out in one commit, whose result is returned.
        return editor.commit();
    }

    public static void remove(Context context, String key) {
        // Removal is applied in the background like the plain writers; commitRemove is the
        // blocking form.
        sp(context).edit().remove(key).apply();
    }

    public static boolean commitRemove(Context context, String key) {
        return sp(context).edit().remove(key).commit();
    }
}
