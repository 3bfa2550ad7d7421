/*
 * Fetches the stored user's study statistics and posts each parsed response to studyProcessData.
 * Credentials are read from SpUtils on every call. Without a token the call returns early, nothing
 * is posted, and observers keep their last value.
 */
package app.study;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.StudyProcessResponseBean;

import app.cache.SafeLiveData;
import app.net.ApiClient;
import app.net.ResultObserver;
import app.util.SpUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The stored user's study statistics from the server; every answer is posted.
 */
public class StudyProcessViewModel extends ViewModel {

    public SafeLiveData<StudyProcessResponseBean> studyProcessData = new SafeLiveData<>();

    public LiveData<StudyProcessResponseBean> getStudyProcessLiveData() {
        return studyProcessData;
    }

    public void loadStudyProcess() {
        String uid = SpUtils.getString(MHRApplication.context, "SP_KEY_UID");
        String token = SpUtils.getString(MHRApplication.context, "SP_KEY_TOKEN");
        // Logged out: nothing to ask for.
        if (TextUtils.isEmpty(token)) {
            // The early return also skips the network request.
            return;
        }
        // "316" is passed as a fixed third argument for every request. Results come back on the
        // main thread, so setValue runs directly.
        ApiClient.getInstance().service.getStudyProcess(uid, token, "316")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<StudyProcessResponseBean>() {
                    @Override
                    public void onSuccess(StudyProcessResponseBean value) {
                        studyProcessData.setValue(value);
                    }
                });
    }
}
