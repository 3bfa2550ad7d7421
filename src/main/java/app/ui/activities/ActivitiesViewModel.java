/*
 * Fetches popup activity data, preloads its cover image and publishes the bean once the decoded
 * bitmap's size is known. fetchActivities calls the API and observes on the main thread; a result
 * of 1 passes the info bean to loadImage through preloadImage. Fresco decodes the image, and the
 * subscriber writes the bitmap's width and height into the bean before setting it on
 * activitiesLiveData. Both the LiveData and the lastShownTimes map are static, so every instance
 * and ActivitiesDialog share them.
 */
package app.ui.activities;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.elrotro.appstore.mhr.net.bean.ActivitiesInfoBean;
import com.elrotro.appstore.mhr.net.bean.ActivitiesResponseBean;
import com.orhanobut.logger.Logger;

import app.cache.SafeLiveData;
import app.net.ApiClient;
import app.net.ResultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class ActivitiesViewModel extends ViewModel {

    /**
     * Maps an activity id to the System.nanoTime of its last display;
     * ActivitiesDialog.showActivitiesDialog reads and writes it.
     */
    public static HashMap<Integer, Long> lastShownTimes = new HashMap<>();

    public static SafeLiveData<ActivitiesInfoBean> activitiesLiveData;

    /**
     * The class lock ensures only the first constructor creates the shared LiveData. Later
     * instances reuse it, so observers of one instance see values set through another.
     */
    public ActivitiesViewModel() {
        synchronized (ActivitiesViewModel.class) {
            if (activitiesLiveData == null) {
                activitiesLiveData = new SafeLiveData<>();
            }
        }
    }

    public static void preloadImage(ActivitiesViewModel viewModel, ActivitiesInfoBean activitiesInfoBean) {
        viewModel.loadImage(activitiesInfoBean);
    }

    public static SafeLiveData getActivitiesLiveData() {
        return activitiesLiveData;
    }

    private void loadImage(final ActivitiesInfoBean activitiesInfoBean) {
        if (activitiesInfoBean != null) {
            ImageRequest imageRequest = ImageRequest.fromUri(activitiesInfoBean.imgUrl);
            // The view model is passed as the caller context. On failure the error is only logged,
            // so nothing is published when the image cannot be fetched or decoded.
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
            // The subscriber runs on the UI thread executor passed below, so setValue is called on
            // the main thread.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    Throwable t = dataSource.getFailureCause();
                    Logger.e(t, t.getMessage());
                }

                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (bitmap != null) {
                        // The bean's size is overwritten with the decoded pixel size before
                        // publishing; ActivitiesDialog uses it for the cover's aspect ratio.
                        activitiesInfoBean.imgW = bitmap.getWidth();
                        activitiesInfoBean.imgH = bitmap.getHeight();

                        getActivitiesLiveData().setValue(activitiesInfoBean);
                    }
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    public LiveData<ActivitiesInfoBean> getActivities() {
        return activitiesLiveData;
    }

    public void fetchActivities(String popupWindow) {
        ApiClient.getInstance().service.getPopupWindow(popupWindow)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ActivitiesResponseBean>() {
                    @Override
                    public void onSuccess(ActivitiesResponseBean activitiesResponseBean) {
                        // Any other result value is ignored, and nothing is published.
                        if (1 == activitiesResponseBean.result) {
                            preloadImage(ActivitiesViewModel.this, activitiesResponseBean.info);
                        }
                    }
                });
    }

}
