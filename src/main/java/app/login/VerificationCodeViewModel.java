/*
 * Requests a verification code for a phone number and records when the server accepted it in a
 * static timestamp. Each parsed response is posted to result, so the screen reacts to both
 * outcomes. On failure the server's description is also shown as a toast.
 */
package app.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elrotro.appstore.mhr.net.bean.BaseResponseBean;

import app.cache.SafeLiveData;
import app.net.ApiClient;
import app.net.ResultObserver;
import app.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class VerificationCodeViewModel extends ViewModel {

    /**
     * System.nanoTime() of the last code the server sent; 0 when none was sent. Static, so the
     * resend countdown outlives the screen.
     */
    public static long lastSendTime;

    /**
     * Unlike lastSendTime, this is per view model instance and is lost with the screen.
     */
    public SafeLiveData<BaseResponseBean> result = new SafeLiveData<>();

    public LiveData<BaseResponseBean> getResult() {
        return result;
    }

    public void sendVerificationCode(String phone) {
        ApiClient.getInstance().service.sendVerificationCode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean responseBean) {
                        if (1 == responseBean.result) {
                            // nanoTime is monotonic and has no fixed origin. Only the difference
                            // from a later System.nanoTime() call, the elapsed time since sending,
                            // has meaning.
                            lastSendTime = System.nanoTime();
                        } else {
                            ToastUtils.showToast(responseBean.description);
                        }
                        // This is posted after the timestamp or the toast, so an observer already
                        // sees the updated lastSendTime.
                        result.setValue(responseBean);
                    }
                });
    }
}
