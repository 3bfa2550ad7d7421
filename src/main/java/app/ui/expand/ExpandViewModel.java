/*
 * Publishes the expand list for the current user through expandData, taking it from both the
 * network and a per-user cache named "ExpandList@" followed by the uid. fetchExpandList starts the
 * network refresh first and then reads the cache on an io thread. The cached value is published
 * only when nothing successful is held yet, so a network answer that arrives first is not replaced
 * by older cache data. refreshExpandList passes each response through CacheSaveMapper under the
 * same name before publishing it on the main thread.
 */
package app.ui.expand;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.ExperienceResponseBean;

import app.cache.SafeLiveData;
import app.net.ApiClient;
import app.net.CacheReader;
import app.net.CacheSaveMapper;
import app.net.ResultObserver;
import app.util.SpUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ExpandViewModel extends ViewModel {
    public SafeLiveData<ExperienceResponseBean> expandData = new SafeLiveData<>();

    public void fetchExpandList() {
        // 0. 优先刷新
        refreshExpandList();
        // 1. 获取本地缓存数据
        Observable.just("ExpandList@" + SpUtils.getString(MHRApplication.context, "SP_KEY_UID"))
                .subscribeOn(Schedulers.io())
                .map(new CacheReader<String, ExperienceResponseBean>() {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ExperienceResponseBean>() {
                    @Override
                    public void onSuccess(ExperienceResponseBean responseBean) {
                        // Cache wins only when it has result 1 and the current value is missing or
                        // not 1. For example, if the network already gave 1, the cache is ignored;
                        // if the network gave 0, a successful cache replaces it.
                        if ((expandData.getValue() == null || 1 != expandData.getValue().result) && 1 == responseBean.result) {
                            expandData.setValue(responseBean);
                        }
                    }
                });
    }

    public void refreshExpandList() {
        // 0. 获取基础参数
        String uid = SpUtils.getString(MHRApplication.context, "SP_KEY_UID");
        String token = SpUtils.getString(MHRApplication.context, "SP_KEY_TOKEN");
        // This is the same name fetchExpandList reads, so each uid has its own cache entry.
        String cacheFileName = "ExpandList@" + uid;
        // 1. 获取网络数据
        ApiClient.getInstance().service.getExtListByPopId(uid, token)
                .map(new CacheSaveMapper<>(cacheFileName))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ExperienceResponseBean>() {
                    @Override
                    public void onSuccess(ExperienceResponseBean responseBean) {
                        // The network response is published whatever its result code, so a failed
                        // result can replace a successful cached one.
                        expandData.setValue(responseBean);
                    }
                });
    }

    public LiveData<ExperienceResponseBean> getExpandLiveData() {
        return expandData;
    }
}
