/*
 * Publishes today's course position, first from a per-user cache entry ("<uid>#TodayPosition") and
 * then from the server when the cache is not from today. The cached response is published only
 * when its result is 1. Its systemTime is then compared by calendar date with the device clock,
 * and a mismatch triggers the remote request. The remote request writes the same cache entry and
 * publishes on result 1. todayData is static, so every instance shares one LiveData, and its value
 * outlives any single ViewModel.
 */
package app.course.level;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.TodayInfoBean;
import com.elrotro.appstore.mhr.net.bean.TodayResponseBean;

import app.cache.SafeLiveData;
import app.net.ApiClient;
import app.net.CacheReader;
import app.net.CacheSaveMapper;
import app.net.ResultObserver;
import app.util.SpUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

/**
 * 我的课程: 今日位置
 */
public class TodayPositionViewModel extends ViewModel {

    /**
     * Shared across instances; created by the first constructor call and reused after that.
     */
    public static SafeLiveData<TodayInfoBean> todayData;

    public TodayPositionViewModel() {
        if (todayData == null) {
            todayData = new SafeLiveData<>();
        }
    }

    public LiveData<TodayInfoBean> getTodayData() {
        return todayData;
    }

    public void loadTodayPosition() {
        final String uid = SpUtils.getString(MHRApplication.context, "SP_KEY_UID");
        Observable.just(String.format("%s#TodayPosition", uid))
                .subscribeOn(Schedulers.io())
                .map(new CacheReader<String, TodayResponseBean>() {})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<TodayResponseBean>() {
                    @Override
                    public void onSuccess(TodayResponseBean value) {
                        // Only result 1 is published, but the date check below still runs, so an
                        // invalid cache entry can still lead to a refresh.
                        if (1 == value.result) {
                            value.info.setUid(uid);
                            todayData.setValue(value.info);
                        }
                        // 时间校验
                        Calendar serverDate = Calendar.getInstance();
                        // A negative systemTime is clamped to the epoch, whose date is never
                        // today, so the remote fetch follows.
                        serverDate.setTimeInMillis(Math.max(value.systemTime, 0L));
                        Calendar localDate = Calendar.getInstance();
                        // Compares year, month and day in the device's default time zone. For
                        // example, a cached time of 23:59 yesterday differs in day, so a fetch
                        // follows.
                        if (serverDate.get(Calendar.YEAR) != localDate.get(Calendar.YEAR)
                                || serverDate.get(Calendar.MONTH) != localDate.get(Calendar.MONTH)
                                || serverDate.get(Calendar.DAY_OF_MONTH) != localDate.get(Calendar.DAY_OF_MONTH)) {
                            // 缓存不是今天的, 拉取远程
                            fetchTodayPosition();
                        }
                    }
                });
    }

    public void fetchTodayPosition() {
        final String uid = SpUtils.getString(MHRApplication.context, "SP_KEY_UID");
        final String token = SpUtils.getString(MHRApplication.context, "SP_KEY_TOKEN");
        // With no token, no request is sent and todayData keeps whatever the cache supplied.
        if (TextUtils.isEmpty(token)) {
            // 没登录,不需要校验
            return;
        }
        // Saved under the same key that loadTodayPosition reads, so the next load sees this
        // response.
        ApiClient.getInstance().service.getAppClassDate(uid, token, "316")
                .map(new CacheSaveMapper<TodayResponseBean>(String.format("%s#TodayPosition", uid)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<TodayResponseBean>() {
                    @Override
                    public void onSuccess(TodayResponseBean value) {
                        // Failed responses are dropped, leaving the previous value in place.
                        if (1 == value.result) {
                            value.info.setUid(uid);
                            todayData.setValue(value.info);
                        }
                    }
                });
    }

}
