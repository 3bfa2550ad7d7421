/*
 * Fetches a class's introduction for the stored user and posts each parsed response to
 * classDetailsData. The uid and token are read from SpUtils on every call, so a login that changes
 * them applies to the next request.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.ClassDetailsResponseBean;

import app.net.ApiClient;
import app.net.ResultObserver;
import app.util.SpUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A class's introduction for the details dialog. Every answer is posted, so the screen can hide
 * its loading either way.
 */
public class ClassDetailsViewModel extends ViewModel {

    public SafeLiveData<ClassDetailsResponseBean> classDetailsData = new SafeLiveData<>();

    public void loadClassDetails(String clzId, String classType) {
        // The values are read at call time and sent as they are, including when they are absent
        // from storage.
        String uid = SpUtils.getString(MHRApplication.context, "SP_KEY_UID");
        String token = SpUtils.getString(MHRApplication.context, "SP_KEY_TOKEN");
        // Results are observed on the main thread, so setValue runs directly. A transport error is
        // only logged by ResultObserver and posts nothing.
        ApiClient.getInstance().service.findIntroductionByClzId(uid, token, clzId, classType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ClassDetailsResponseBean>() {
                    @Override
                    public void onSuccess(ClassDetailsResponseBean value) {
                        classDetailsData.setValue(value);
                    }
                });
    }

    public LiveData<ClassDetailsResponseBean> getClassDetailsLiveData() {
        return classDetailsData;
    }
}
