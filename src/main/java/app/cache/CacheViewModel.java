/*
 * Measures and empties the app's cache directory on the io scheduler and reports the size as text.
 * calculateCacheSize only reads, while clearCache first clears Fresco's pipeline and then deletes
 * every file under the directory. Both results go through SafeLiveData, which turns the background
 * setValue into a post to the main thread.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elrotro.appstore.mhr.MHRApplication;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;

/**
 * Size and clearing of the app's cache dir, which holds Fresco's disk cache and the saved
 * responses. Both post the size as text ("0 B" when empty) on the same LiveData.
 */
public class CacheViewModel extends ViewModel {

    public SafeLiveData<String> clearStatusData = new SafeLiveData<>();

    public LiveData<String> getClearStatusLiveData() {
        return clearStatusData;
    }

    public void calculateCacheSize() {
        // This runs on an io thread, so SafeLiveData posts the value. If two posts land before the
        // main thread runs, only the last one is delivered.
        Schedulers.io().scheduleDirect(() -> clearStatusData.setValue(formatSize(sizeOf(MHRApplication.context.getCacheDir()))));
    }

    public void clearCache() {
        // This is called on the caller's thread before the background walk, so Fresco drops what
        // it holds before its files are deleted.
        Fresco.getImagePipeline().clearCaches();
        Schedulers.io().scheduleDirect(() -> {
            File dir = MHRApplication.context.getCacheDir();
            // This also removes the responses under the "data" folder that CacheReader reads, so
            // later cached loads fall back to an empty bean.
            deleteFiles(dir);
            clearStatusData.setValue(formatSize(sizeOf(dir)));
        });
    }

    /**
     * listFiles returns null for a plain file and for a folder that cannot be listed. The first
     * counts its length and the second counts 0, so an unreadable subtree adds nothing.
     */
    static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Deletes the files under dir; the folders stay for the caches that own them. */
    static void deleteFiles(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFiles(child);
                } else {
                    // The boolean from delete is ignored. A file that stays is still counted by
                    // the sizeOf that follows.
                    child.delete();
                }
            }
        }
    }

    /**
     * Worked examples: 1023 gives "1023 B", 1536 gives "1.50 KB" and 1048576 gives "1.00 MB". GB
     * is the last unit, so 2 TB shows as "2048.00 GB". Locale.US keeps the decimal point a dot.
     */
    static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }
}
