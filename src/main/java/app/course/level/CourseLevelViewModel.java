/*
 * Loads a level's comment lesson list in two steps into one LiveData. loadCommentLevel reads a
 * cached response on an io thread, under a key made of the stored user id and the level, and
 * publishes it only if its result is 1. It then calls loadClassInfo, which requests the list from
 * the API, stores it under the same key and publishes whatever comes back.
 */
package app.course.level;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.ClassResponseBean;

import app.cache.SafeLiveData;
import app.net.CacheReader;
import app.net.CacheSaveMapper;
import app.net.ApiClient;
import app.net.ResultObserver;
import app.util.SpUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CourseLevelViewModel extends ViewModel {

    public SafeLiveData<ClassResponseBean> resultLiveData = new SafeLiveData<>();

    public void loadCommentLevel(final int level) {
        String key = "Comment@" + SpUtils.getString(MHRApplication.context, "SP_KEY_UID") + "@" + level;
        Observable.just(key)
                .subscribeOn(Schedulers.io())
                .map(new CacheReader<String, ClassResponseBean>() {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ClassResponseBean>() {
                    @Override
                    public void onSuccess(ClassResponseBean classResponseBean) {
                        if (1 == classResponseBean.result) {
                            resultLiveData.setValue(classResponseBean);
                        }
                        loadClassInfo(level);
                    }
                });
    }

    public void loadClassInfo(final int level) {
        String uid = SpUtils.getString(MHRApplication.context, "SP_KEY_UID");
        String token = SpUtils.getString(MHRApplication.context, "SP_KEY_TOKEN");
        String key = "Comment@" + uid + "@" + level;
        // Level 1 maps to "Lv.1" with serial "317"; any other level n maps to "Lv." + (n - 1) with
        // serial "316", so level 3 sends "Lv.2".
        String levelStr = "Lv." + (1 == level ? level : level - 1);
        String serial = 1 == level ? "317" : "316";
        ApiClient.getInstance().service.getCommentClassInfo(uid, token, levelStr, serial)
                .map(new CacheSaveMapper<ClassResponseBean>(key))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ClassResponseBean>() {

                    @Override
                    public void onSuccess(ClassResponseBean classResponseBean) {
                        // Network results are published whatever their result code, unlike cached
                        // ones.
                        resultLiveData.setValue(classResponseBean);
                    }
                });

    }

    public LiveData<ClassResponseBean> getResult() {
        return resultLiveData;
    }
}
