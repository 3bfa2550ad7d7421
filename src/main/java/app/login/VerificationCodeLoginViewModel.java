/*
 * Sends the phone number and code to the login endpoint and publishes each successful response
 * through responseLiveData, which the fragment observes. Results are moved to the main thread
 * before being stored.
 */
package app.login;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elrotro.appstore.mhr.net.bean.LoginResponseBean;

import app.cache.SafeLiveData;
import app.net.ApiClient;
import app.net.ResultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class VerificationCodeLoginViewModel extends ViewModel {
    public SafeLiveData<LoginResponseBean> responseLiveData = new SafeLiveData<>();

    public LiveData<LoginResponseBean> getResponseLiveData() {
        return responseLiveData;
    }

    public void login(
            @NonNull String phone,
            @NonNull String verificationCode

    ) {
        ApiClient.getInstance().service
                .verificationCodeLogin(phone, verificationCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<LoginResponseBean>() {
                    @Override
                    public void onSuccess(LoginResponseBean responseBean) {
                        // LiveData.setValue must run on the main thread, which the observeOn call
                        // above ensures.
                        responseLiveData.setValue(responseBean);
                    }
                });
    }
}
