/*
 * Sends a profile map to the server with the stored uid and token added, and posts each parsed
 * response to resultData. The caller builds the profile fields, and this class only adds
 * credentials and relays the answer.
 */
package app.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.BaseResponseBean;

import java.util.HashMap;
import java.util.Map;

import app.cache.SafeLiveData;
import app.net.ApiClient;
import app.net.ResultObserver;
import app.util.SpUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Saves the profile on the server for the stored user.
 */
public class UserInfoViewModel extends ViewModel {

    public SafeLiveData<BaseResponseBean> resultData = new SafeLiveData<>();

    public LiveData<BaseResponseBean> getResultData() {
        return resultData;
    }

    public void save(Map<String, String> profile) {
        // A copy, so the caller's map keeps only the profile fields.
        Map<String, String> params = new HashMap<>(profile);
        // uid and token are put after the copy, so they replace any same-named keys in profile.
        // Example: {nickname} becomes {nickname, uid, token}.
        params.put("uid", SpUtils.getString(MHRApplication.context, "SP_KEY_UID"));
        params.put("token", SpUtils.getString(MHRApplication.context, "SP_KEY_TOKEN"));
        // The response is observed on the main thread. A transport error is only logged by
        // ResultObserver, and nothing is posted.
        ApiClient.getInstance().service.updateUserInfo(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean responseBean) {
                        resultData.setValue(responseBean);
                    }
                });
    }
}
