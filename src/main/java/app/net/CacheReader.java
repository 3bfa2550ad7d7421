/*
 * Used as an RxJava Function that turns a key into the bean saved under that file name in the
 * "data" subfolder of the cache dir. It reads with the shared objectMapper.
 */
package app.net;

import com.elrotro.appstore.mhr.MHRApplication;
import com.fasterxml.jackson.databind.JavaType;

import java.io.File;
import java.lang.reflect.ParameterizedType;

import io.reactivex.functions.Function;

/**
 * Reads the response last saved under a key by CacheSaveMapper. The bean type V comes from the
 * subclass's type arguments. A missing or unreadable entry gives a new V, whose result is 0.
 */
public class CacheReader<K, V> implements Function<K, V> {

    static File cacheDir() {
        return new File(MHRApplication.context.getCacheDir(), "data");
    }

    @Override
    public V apply(K key) throws Exception {
        // This works only when the reader is a subclass that fixes both type arguments, such as
        // new CacheReader<String, Bean>() {}. Index 1 is V.
        JavaType type = ApiClient.objectMapper.constructType(
                ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1]);
        // The key's String.valueOf text is the file name, the same name CacheSaveMapper writes
        // under.
        File file = new File(cacheDir(), String.valueOf(key));
        if (file.isFile()) {
            try {
                return ApiClient.objectMapper.readValue(file, type);
            } catch (Exception ignored) {
                // An unreadable entry counts as no entry.
            }
        }
        @SuppressWarnings("unchecked")
        V empty = (V) type.getRawClass().getDeclaredConstructor().newInstance();
        return empty;
    }
}
