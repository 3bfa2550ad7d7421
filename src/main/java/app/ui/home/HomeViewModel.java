/*
 * Loads home screen data, first from the per-user "HomeData#" cache and then from the network, and
 * publishes it through homeData. loadHome reads the cache on an io thread and publishes it only
 * when its result is 1. It then calls refreshHome from the main thread, so the network request
 * starts after the cache is handled instead of racing it. refreshHome saves each response under
 * the same name, publishes it whatever its result, and shows the server description in a toast on
 * failure.
 */
package app.ui.home;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.HomeResponseBean;

import app.cache.SafeLiveData;
import app.net.ApiClient;
import app.net.CacheReader;
import app.net.CacheSaveMapper;
import app.net.ResultObserver;
import app.util.SpUtils;
import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomeViewModel extends ViewModel {
    public SafeLiveData<HomeResponseBean> homeData;

    public HomeViewModel() {
        // The field has no initializer, so it is null here and the LiveData is created once per
        // instance.
        if (homeData == null) {
            homeData = new SafeLiveData<>();
        }
    }

    public void loadHome() {
        Observable.just(String.format("HomeData#%s", SpUtils.getString(MHRApplication.context, "SP_KEY_UID")))
                .subscribeOn(Schedulers.io())
                .map(new CacheReader<String, HomeResponseBean>() {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<HomeResponseBean>() {
                    @Override
                    public void onSuccess(HomeResponseBean responseBean) {
                        if (1 == responseBean.result) {
                            homeData.setValue(responseBean);
                        }
                        // The refresh runs only after the cached value is handled, so the network
                        // value, published later, replaces it.
                        refreshHome();
                    }
                });
    }

    public void refreshHome() {
        // Built the same way as the key in loadHome, so the saved response is what the next
        // loadHome reads.
        String cacheFileName = String.format("HomeData#%s", SpUtils.getString(MHRApplication.context, "SP_KEY_UID"));
        ApiClient.getInstance().service.getAppHome(SpUtils.getString(MHRApplication.context, "SP_KEY_UID"),
                SpUtils.getString(MHRApplication.context, "SP_KEY_TOKEN"))
                .map(new CacheSaveMapper<>(cacheFileName))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<HomeResponseBean>() {
                    @Override
                    public void onSuccess(HomeResponseBean responseBean) {
                        // Even a failed result replaces a cached success in homeData; the toast
                        // below explains the failure to the user.
                        homeData.setValue(responseBean);
                        if (1 != responseBean.result) {
                            ToastUtils.showToast(responseBean.getDescription());
                        }
                    }
                });
    }

    public LiveData<HomeResponseBean> getHomeLiveData() {
        return homeData;
    }
}
