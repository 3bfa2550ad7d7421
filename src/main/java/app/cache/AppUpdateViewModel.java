/*
 * Asks the server about updates by sending this build's version code, and posts each parsed
 * response to checkUpdateData on the main thread. Callers observe getCheckUpdateLiveData and call
 * checkUpdate whenever they want a fresh answer.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elrotro.appstore.mhr.BuildConfig;
import com.elrotro.appstore.mhr.net.bean.CheckAppUpdateResponseBean;

import app.net.ApiClient;
import app.net.ResultObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Asks the server whether a newer version than this one exists, and posts every answer.
 */
public class AppUpdateViewModel extends ViewModel {

    public SafeLiveData<CheckAppUpdateResponseBean> checkUpdateData = new SafeLiveData<>();

    public void checkUpdate() {
        // VERSION_CODE is sent as its decimal text, e.g. 42 becomes "42". A transport error posts
        // nothing, because ResultObserver only logs it.
        ApiClient.getInstance().service.checkAppUpdate(String.valueOf(BuildConfig.VERSION_CODE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<CheckAppUpdateResponseBean>() {
                    @Override
                    public void onSuccess(CheckAppUpdateResponseBean value) {
                        checkUpdateData.setValue(value);
                    }
                });
    }

    public LiveData<CheckAppUpdateResponseBean> getCheckUpdateLiveData() {
        return checkUpdateData;
    }
}
