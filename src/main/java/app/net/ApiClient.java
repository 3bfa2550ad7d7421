/*
 * Holds one lazily built Retrofit client for MHRService, with Jackson for JSON and RxJava 2 call
 * adapters. The shared objectMapper is also used by CacheReader and CacheSaveMapper, so cached
 * files and network responses are read the same way.
 */
package app.net;

import com.elrotro.appstore.mhr.BuildConfig;
import com.elrotro.appstore.mhr.net.MHRService;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The one Retrofit client of MHRService, on the server that BuildConfig.SERVER_URL names. Calls run
 * on the io scheduler, since callers only choose the thread they observe on.
 */
public class ApiClient {

    /**
     * JSON fields that the bean classes do not declare are ignored rather than failing the whole
     * parse.
     */
    public static final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static ApiClient instance;

    public final MHRService service;

    private ApiClient() {
        service = new Retrofit.Builder()
                .baseUrl(BuildConfig.SERVER_URL + "/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .build()
                .create(MHRService.class);
    }

    /**
     * This is synchronized so two threads that call it first cannot each build a client.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }
}
