/*
 * Loads the class list for a course level into `data`, combining cached responses with remote
 * requests, all keyed by the stored uid and the level. For level 1, `loadClasses` reads the lead
 * entry (key plus "@320") first. If it is valid, it reads the plain uid@level entry, merges the
 * two and publishes the result, then refreshes remotely. If it is not valid, it fetches remotely
 * straight away. For other levels, the remote fetch and the cache read start together, and the
 * cache fills `data` only while nothing with result 1 is there. `fetchClasses` chains two requests
 * for level 1 and sends one request otherwise, and `mergeResponseBeans` joins two responses' week
 * lists.
 */
package app.course.level;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.ClassResponseBean;
import com.elrotro.appstore.mhr.net.bean.WeekInfoBean;

import app.cache.SafeLiveData;
import app.net.ApiClient;
import app.net.CacheReader;
import app.net.CacheSaveMapper;
import app.net.ResultObserver;
import app.util.SpUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级列表
 */
public class ClassListViewModel extends ViewModel {

    /**
     * Latest class list; the cache callbacks and the remote callbacks all write it on the main
     * thread, so whichever arrives last wins.
     */
    public SafeLiveData<ClassResponseBean> data = new SafeLiveData<>();

    public ClassListViewModel() {
    }

    public void loadClasses(int level) {
        String uid = SpUtils.getString(MHRApplication.context, "SP_KEY_UID");
        // The cache key is uid@level. Level 1 also keeps a second entry under uid@1@320.
        String key = uid + "@" + level;
        // Level 1 needs both cache entries to build a merged list, so the second read waits until
        // the lead entry proves valid (see CacheFallbackObserver).
        if (1 == level) {
            Observable.just(key + "@320")
                    .subscribeOn(Schedulers.io())
                    .map(new CacheReader<String, ClassResponseBean>() {})
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CacheFallbackObserver(this, key, level));
        } else {
            // 先加载远程
            fetchClasses(level);
            // 加载缓存
            Observable.just(key)
                    .subscribeOn(Schedulers.io())
                    .map(new CacheReader<String, ClassResponseBean>() {})
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver<ClassResponseBean>() {
                        // The remote request started above may finish before or after this read.
                        // The check stops a cached copy from replacing a response whose result is
                        // 1. For example, if the remote returns result 1 first, a later cached
                        // result 1 is ignored. If the remote returns 0 first, the cached copy is
                        // shown.
                        @Override
                        public void onSuccess(ClassResponseBean value) {
                            // 仅在尚无有效数据时使用缓存
                            if ((data.getValue() == null || 1 != data.getValue().result) && 1 == value.result) {
                                data.setValue(value);
                            }
                        }
                    });
        }
    }

    /**
     * Reads uid and token on each call, so callers such as CacheFallbackObserver pass only the
     * level.
     */
    public void fetchClasses(int level) {
        final String uid = SpUtils.getString(MHRApplication.context, "SP_KEY_UID");
        final String token = SpUtils.getString(MHRApplication.context, "SP_KEY_TOKEN");
        String key = uid + "@" + level;
        // Level 1 needs two requests, "320" then "317", both tagged "Lv.1". Other levels use "316"
        // with the level shifted down by one. For example, level 3 sends "Lv.2".
        if (1 == level) {
            // The lead response goes through a CacheSaveMapper under key plus "@320", the same
            // entry that loadClasses reads first for level 1.
            ApiClient.getInstance().service.getTakeTheLeadClass(uid, token, "Lv." + level, "320")
                    .map(new CacheSaveMapper<ClassResponseBean>(key + "@320"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver<ClassResponseBean>() {
                        @Override
                        public void onSuccess(final ClassResponseBean leadResponse) {
                            // The second request is sent only after the first returns result 1.
                            // Otherwise the lead response is published unchanged.
                            if (1 == leadResponse.result) {
                                // 成功后再拉取班级信息
                                ApiClient.getInstance().service.getWxClassInfo(uid, token, "Lv." + level, "317")
                                        .map(new CacheSaveMapper<ClassResponseBean>(key))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ResultObserver<ClassResponseBean>() {
                                            @Override
                                            public void onSuccess(final ClassResponseBean wxResponse) {
                                                // When both succeed, the published list holds the
                                                // lead weeks followed by the second response's
                                                // weeks. Only the second response object is
                                                // published, because mergeResponseBeans fills and
                                                // returns it.
                                                if (1 == wxResponse.result) {
                                                    data.setValue(
                                                            mergeResponseBeans(leadResponse,
                                                                    wxResponse));
                                                } else {
                                                    // When the second request fails with result 0 and
                                                    // one of two fixed descriptions, that description is
                                                    // copied onto the lead response, so the published
                                                    // object carries the second request's message.
                                                    if ((TextUtils.equals(wxResponse.description,
                                                            "\u8bfe\u7a0b\u672a\u5f00\u653e")
                                                            || TextUtils.equals(wxResponse.description,
                                                            "\u672a\u5f00\u8bfe"))
                                                            && wxResponse.result == 0) {
                                                        leadResponse.description = wxResponse.description;
                                                    }
                                                    // 标记为 isFreshLessons
                                                    if (leadResponse.info != null && leadResponse.info.weekList != null) {
                                                        for (WeekInfoBean weekInfo : leadResponse.info.weekList) {
                                                            weekInfo.isFreshLessons = true;
                                                        }
                                                    }
                                                    data.setValue(leadResponse);
                                                }
                                            }
                                        });
                            } else {
                                data.setValue(leadResponse);
                            }
                        }
                    });
        } else {
            // Level 1 never reaches here, so the tag is the level minus one. For example, level 3
            // sends "Lv.2" with "316".
            ApiClient.getInstance().service.getAppClassInfo(uid, token, "Lv." + (level - 1), "316")
                    .map(new CacheSaveMapper<ClassResponseBean>(key))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver<ClassResponseBean>() {
                        @Override
                        public void onSuccess(ClassResponseBean value) {
                            // Published whatever the result, so a failed response replaces any
                            // cached list already shown.
                            data.setValue(value);
                        }
                    });
        }
    }

    /**
     * Flags every lead week isFreshLessons and every class week isExperienceLessons, then
     * concatenates them into a new list stored back into classResponse, which is returned. A null
     * weekList counts as empty, but both info fields must be non-null. For example, 3 lead weeks
     * and 5 class weeks give 8 entries: indices 0 to 2 fresh, 3 to 7 experience. The flags change
     * the WeekInfoBean objects themselves, so leadResponse's entries are marked too.
     */
    public static ClassResponseBean mergeResponseBeans(ClassResponseBean leadResponse, ClassResponseBean classResponse) {
        // 先对原数据进行标记
        if (leadResponse.info.weekList != null) {
            for (WeekInfoBean weekInfo : leadResponse.info.weekList) {
                weekInfo.isFreshLessons = true;
            }
        }
        // 进行合并操作
        List<WeekInfoBean> weeks;
        // Sizes the list to the combined count up front, so the two addAll calls fit without
        // growing it.
        if (classResponse.info.weekList != null) {
            weeks = new ArrayList<>(
                    (leadResponse.info.weekList != null ? leadResponse.info.weekList.size() : 0)
                            + classResponse.info.weekList.size());
        } else {
            weeks = new ArrayList<>(leadResponse.info.weekList != null ? leadResponse.info
                    .weekList.size() : 0);
        }
        // 先放提前听课的数据
        if (leadResponse.info.weekList != null) {
            weeks.addAll(leadResponse.info.weekList);
        }
        if (classResponse.info.weekList != null) {
            // 标记为 isExperienceLessons
            for (WeekInfoBean weekInfo : classResponse.info.weekList) {
                weekInfo.isExperienceLessons = true;
            }
            weeks.addAll(classResponse.info.weekList);
        }
        // Replaces the class response's list, so only the merged list is returned.
        classResponse.info.weekList = weeks;

        return classResponse;
    }

    /**
     * Exposes `data` as read-only LiveData for observers.
     */
    public LiveData<ClassResponseBean> getData() {
        return data;
    }

    private class CacheFallbackObserver extends ResultObserver<ClassResponseBean> {
        private final ClassListViewModel viewModel;
        private final String key;
        private final int level;

        private CacheFallbackObserver(ClassListViewModel viewModel,
                                      String key,
                                      int level) {
            this.viewModel = viewModel;
            this.key = key;
            this.level = level;
        }

        @Override
        public void onSuccess(ClassResponseBean value) {
            // A valid lead entry leads to reading the class entry. Anything else means nothing
            // usable is cached, so the remote fetch starts at once.
            if (1 == value.result) {
                // 缓存有效, 再读取班级缓存
                Observable.just(key)
                        .subscribeOn(Schedulers.io())
                        .map(new CacheReadFunction())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CacheMergeObserver(value));
            } else {
                viewModel.fetchClasses(level);
            }
        }

        /**
         * A named CacheReader with nothing added, used for the class-entry read.
         */
        private class CacheReadFunction extends CacheReader<String, ClassResponseBean> {
        }

        private class CacheMergeObserver extends ResultObserver<ClassResponseBean> {
            /**
             * The valid lead response from the first cache read, kept so it can be merged once the
             * class entry arrives.
             */
            private final ClassResponseBean leadResponse;

            private CacheMergeObserver(ClassResponseBean leadResponse) {
                this.leadResponse = leadResponse;
            }

            /**
             * Both branches publish cached data first and then call fetchClasses, so the cached
             * list shows until remote responses replace it.
             */
            @Override
            public void onSuccess(ClassResponseBean cacheResponse) {
                // 缓存有效则合并
                if (1 == cacheResponse.result) {
                    viewModel.data.setValue(
                            mergeResponseBeans(leadResponse, cacheResponse));
                } else {
                    // 不存在缓存
                    if (leadResponse.info != null && leadResponse.info.weekList != null) {
                        // With no class entry cached, the lead weeks alone are shown, flagged as a
                        // merge would flag them.
                        for (WeekInfoBean weekInfo : leadResponse.info.weekList) {
                            weekInfo.isFreshLessons = true;
                        }
                    }
                    viewModel.data.setValue(leadResponse);
                }
                // 去拉远程了
                viewModel.fetchClasses(level);
            }
        }
    }
}
