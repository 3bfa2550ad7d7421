/*
 * Uploads a local image file as the request body and posts the server's answer with the local path
 * written onto it. Callers observe getResultData and get one value for each upload whose response
 * arrives.
 */
package app.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elrotro.appstore.mhr.net.bean.BaseResponseBean;

import java.io.File;

import app.cache.SafeLiveData;
import app.net.ApiClient;
import app.net.ResultObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uploads a head image. The answer carries the local path it was uploaded from, and the server's
 * url for it.
 */
public class AvatarUploadViewModel extends ViewModel {

    public SafeLiveData<BaseResponseBean> resultData = new SafeLiveData<>();

    public LiveData<BaseResponseBean> getResultData() {
        return resultData;
    }

    public void upload(String localPath) {
        // OkHttp reads the file when the request is written, not here, so it must still exist when
        // the io thread sends it.
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), new File(localPath));
        ApiClient.getInstance().service.fileUpload(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean responseBean) {
                        // The path is written before posting, so an observer can tell which file
                        // an answer belongs to even when several uploads share this LiveData.
                        responseBean.path = localPath;
                        resultData.setValue(responseBean);
                    }
                });
    }
}
