/*
 * Supplies pages and indicator views to a BannerView from a list of BannerInfoBean, loads each
 * banner image and routes taps by the banner's openModel. Each page view carries its bound bean as
 * a tag, and the bean records the position it was bound at. getItemPosition uses this tag to
 * rebind changed pages in place instead of having the pager rebuild them. setBanners ignores null
 * and keeps the current list. On a tap, onBannerClick chooses a CoursePlayActivity launch, an
 * external ACTION_VIEW intent or AppUtils.openUri, and shows a toast when the target cannot be
 * opened.
 */
package app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.BannerInfoBean;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;

import app.util.AppUtils;
import app.util.ToastUtils;
import app.util.UrlUtils;
import lib.banner.BannerView;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerAdapter extends BannerView.Adapter {
    /**
     * Held weakly so banners do not keep the activity alive; a tap after it is collected is
     * ignored.
     */
    public WeakReference<Activity> activityRef;
    public List<BannerInfoBean> banners;

    public BannerAdapter(Activity activity) {
        super();
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    private void bindBannerView(@NonNull ViewGroup container, View containerView, int position) {
        BannerInfoBean bannerInfoBean = banners.get(position);
        // The position is written onto the bean itself so that getItemPosition can later tell
        // which slot this page was bound to.
        bannerInfoBean.setPosition(position);
        // getItemPosition reads this tag back to compare the page's data with the current list.
        containerView.setTag(bannerInfoBean);

        SimpleDraweeView bannerBackView = containerView.findViewById(R.id.BannerSimpleDraweeView);
        bannerBackView.setImageURI(bannerInfoBean.getImgUrl());
        // The listener captures this bean; a rebind installs a new listener with the new bean.
        bannerBackView.setOnClickListener(v -> {
            onBannerClick(bannerInfoBean);
        });
    }

    @Override
    public int getItemPosition(Object object) {
        int itemCount = getCount();
        if (itemCount > 0 && object != null && object instanceof View) {
            View containerView = (View) object;
            Object tagObj = containerView.getTag();
            if (tagObj != null && tagObj instanceof BannerInfoBean) {
                BannerInfoBean boundBinding = (BannerInfoBean) tagObj;

                // Modulo keeps the stored position inside the current list. For example, a page
                // bound at 5 with a list of 3 checks slot 2.
                int position = boundBinding.getPosition() % itemCount;
                BannerInfoBean currentBannerInfoBean = banners.get(position);
                // 该位置的数据已变化时重新绑定页面
                if (!tagObj.equals(currentBannerInfoBean)) {
                    // The page's own parent is used as the container, so the view is refreshed
                    // without being detached.
                    bindBannerView((ViewGroup) containerView.getParent(), containerView, position);
                }
            }
            // Any View is answered with POSITION_UNCHANGED while the list is non-empty, after stale pages have
            // been rebound in place.
            return PagerAdapter.POSITION_UNCHANGED;
        } else {
            // An empty list, or an object that is not a View, gets POSITION_NONE.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public View getView(int position, View bannerListItemView, ViewGroup container) {
        // A recycled view is reused when one is given; otherwise a new one is inflated without
        // attaching it.
        if (bannerListItemView == null) {
            bannerListItemView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_banner_item, container, false);
        }

        bindBannerView(container, bannerListItemView, position);
        return bannerListItemView;
    }

    @Override
    public View getIndicatorView(int position, View indicatorListItemView, ViewGroup container) {
        if (indicatorListItemView == null) {
            indicatorListItemView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_banner_indicator, container, false);
        }

        // Indicator views get no per-position data here; every position receives the same layout.
        return indicatorListItemView;
    }

    public void setBanners(List<BannerInfoBean> banners) {
        // A null list leaves the current pages in place, while an empty list is accepted and makes
        // getCount return 0.
        if (banners != null) {
            this.banners = banners;
            notifyDataSetChanged();
        }
    }

    private void onBannerClick(@NonNull BannerInfoBean bannerInfoBean) {
        final Activity activity = activityRef.get();
        // Nothing happens when the activity is gone or the url is empty.
        if (activity != null && !TextUtils.isEmpty(bannerInfoBean.url)) {
            switch (bannerInfoBean.openModel) {
                case 0:
                    CoursePlayActivity.launchWithDefaults(activity, bannerInfoBean.url);
                    break;
                case 1:
                    try {
                        // The url first gets the user parameters appended; any exception from
                        // parsing or starting the intent, such as having no handler, ends in a
                        // toast showing the openModel value.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(UrlUtils.appendUserParams(bannerInfoBean.url)));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showToast(String.format("不支持{%d}", bannerInfoBean.openModel));
                    }
                    break;
                case 4:
                    CoursePlayActivity.launchPortrait(activity, bannerInfoBean.url);
                    break;
                // Any other openModel, 2 and 3 included, goes to AppUtils.openUri; a false return
                // shows the url in a toast.
                default:
                    if (!AppUtils.openUri(activity, bannerInfoBean.url)) {
                        ToastUtils.showToast(String.format("不支持{%s}", bannerInfoBean.url));
                    }
                    break;
            }
        }
    }
}
