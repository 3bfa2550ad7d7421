/*
 * Provides splash ad info through a static SafeLiveData shared by every instance and created once
 * under a class lock. loadSplashAd reads the cached "SplashAd" response on an io thread and
 * publishes its info when the result is 1 and info is present. It then requests the cover for a
 * fixed package name, saves the response under the same cache name, and publishes a valid answer.
 * After publishing, it commits the boolean "SplashAd" as true in preferences. The static getter
 * lets code without an instance reach the same LiveData.
 */
package app.ui.splash;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.SplashAdInfoBean;
import com.elrotro.appstore.mhr.net.bean.SplashAdResponseBean;

import app.cache.SafeLiveData;
import app.net.ApiClient;
import app.net.CacheReader;
import app.net.CacheSaveMapper;
import app.net.ResultObserver;
import app.util.SpUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SplashViewModel extends ViewModel {
    /**
     * Being static, the value outlives any one ViewModel, so a new instance's observers still see
     * the last loaded ad.
     */
    public static SafeLiveData<SplashAdInfoBean> splashAdData;

    public SplashViewModel() {
        // The class lock stops two constructors on different threads from each creating a
        // LiveData, which would orphan the first one's observers.
        synchronized (SplashViewModel.class) {
            if (splashAdData == null) {
                splashAdData = new SafeLiveData<>();
            }
        }
    }

    public void loadSplashAd() {
        //从本地缓存读取数据并呈现，随后请求网络数据
        Observable.just("SplashAd")
                .subscribeOn(Schedulers.io())
                .map(new CacheReader<String, SplashAdResponseBean>() {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<SplashAdResponseBean>() {
                    @Override
                    public void onSuccess(SplashAdResponseBean splashAdResponse) {
                        if (1 == splashAdResponse.result && splashAdResponse.info != null) {
                            getSplashAdData().setValue(splashAdResponse.info);
                        }
                        // The network request is nested in the cache callback, so it only starts
                        // after the cached value has been handled.
                        ApiClient.getInstance().service.findCoverByPop("com.elrotro.appstore.read")
                                .map(new CacheSaveMapper<SplashAdResponseBean>("SplashAd"))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResultObserver<SplashAdResponseBean>() {
                                    @Override
                                    public void onSuccess(SplashAdResponseBean splashAdResponse) {
                                        if (1 == splashAdResponse.result && splashAdResponse.info != null) {
                                            getSplashAdData().setValue(splashAdResponse.info);
                                            // The flag is written only for a valid network result,
                                            // not for cached data.
                                            SpUtils.commitBoolean(MHRApplication.context, "SplashAd", true);
                                        }
                                    }
                                });
                    }
                });
    }

    public static SafeLiveData<SplashAdInfoBean> getSplashAdData() {
        return splashAdData;
    }

    public LiveData<SplashAdInfoBean> getSplashAdLiveData() {
        return splashAdData;
    }
}
