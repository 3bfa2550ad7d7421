/*
 * Calls the free-class claim endpoint for the given display configuration and publishes the
 * response to freeClassData on the main thread. The uid and token are read from preferences on
 * each call, the confId is sent as a string, and "0" is sent as the fourth argument. Nothing is
 * cached, so each call makes a new request.
 */
package app.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.AppDisplayInfoBean;
import com.elrotro.appstore.mhr.net.bean.BaseResponseBean;

import app.cache.SafeLiveData;
import app.net.ApiClient;
import app.net.ResultObserver;
import app.util.SpUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class FreeClassViewModel extends ViewModel {
    public SafeLiveData<BaseResponseBean> freeClassData = new SafeLiveData<>();

    public void loadFreeClass(AppDisplayInfoBean appDisplayInfo) {
        // 调用免费课程领取接口
        ApiClient.getInstance().service.getFreeClass(SpUtils.getString(MHRApplication.context, "SP_KEY_UID"),
                SpUtils.getString(MHRApplication.context, "SP_KEY_TOKEN"),
                appDisplayInfo.confId + "", "0")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean responseBean) {
                        // The response is published whatever its result code, so observers must
                        // check the result themselves.
                        freeClassData.setValue(responseBean);
                    }
                });
    }

    public LiveData<BaseResponseBean> getFreeClassLiveData() {
        return freeClassData;
    }
}
