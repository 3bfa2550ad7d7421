/*
 * Used in an RxJava map step after a network call, and writes the value with the shared
 * objectMapper into the cache dir's "data" folder.
 */
package app.net;

import com.orhanobut.logger.Logger;

import java.io.File;

import io.reactivex.functions.Function;

/**
 * Saves each response under its key, whatever its result, and passes it on unchanged.
 */
public class CacheSaveMapper<T> implements Function<T, T> {

    private final String key;

    public CacheSaveMapper(String key) {
        this.key = key;
    }

    @Override
    public T apply(T value) {
        try {
            File dir = CacheReader.cacheDir();
            // This does nothing when the folder exists. After clearCache the folder stays, so
            // later writes still find it.
            dir.mkdirs();
            ApiClient.objectMapper.writeValue(new File(dir, key), value);
        } catch (Exception e) {
            // A failed write is only logged and the value still flows on, so caching never breaks
            // the request.
            Logger.e(e, "cache write " + key);
        }
        return value;
    }
}
