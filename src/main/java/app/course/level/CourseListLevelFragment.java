/*
 * One page of a level pager. It works in two modes chosen by the exact class of its host activity.
 * Under CourseListActivity it shows a grid of weeks and lessons filled from ClassListViewModel.
 * Under CourseCommentActivity it shows a list filled from CourseLevelViewModel. Either view model
 * delivers a ClassResponseBean to onChanged, where the fragment itself is the observer. A swipe or
 * an ACTION_REFRESH_COURSE local broadcast reloads it through onRefresh.
 */
package app.course.level;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.ClassResponseBean;
import com.elrotro.appstore.mhr.ui.course.CourseCommentActivity;
import com.elrotro.appstore.mhr.ui.course.CourseListActivity;
import com.elrotro.appstore.mhr.ui.course.CourseListFragment;

import app.ui.dialog.BaseDialogFragment;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ToastUtils;

/**
 * 我的课程: 班级列表
 */
public class CourseListLevelFragment extends BaseDialogFragment implements SwipeRefreshLayout.OnRefreshListener, Observer<ClassResponseBean> {
    /**
     * Read from the "position" argument, defaulting to 1. Requests use position + 1, so position 0
     * loads level 1.
     */
    public int position;
    /**
     * This is assigned in onViewCreated. onChanged checks it for null before stopping the spinner.
     */
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Only one of these two adapters is created, matching the host. The other stays null.
     */
    public CourseGridAdapter adapter;
    public CourseCommentAdapter commentAdapter;
    public AppCompatTextView emptyTips;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so the receiver lives exactly
     * as long as the view. A recreated view registers it again.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppConstants.ACTION_REFRESH_COURSE.equals(intent.getAction())) {
                // This calls the same path as a swipe, so the host's class again decides which
                // view model reloads.
                onRefresh();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This uses the application context, so registration does not depend on the host activity,
        // and the pairing with onDestroyView is what ends it.
        LocalBroadcastManager.getInstance(MHRApplication.context).registerReceiver(receiver,
                new IntentFilter(AppConstants.ACTION_REFRESH_COURSE));
        return inflater.inflate(R.layout.fragment_course_level, container, false);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(MHRApplication.context).unregisterReceiver(receiver);

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyTips = view.findViewById(R.id.EmptyTips);
        recyclerView = view.findViewById(R.id.RecyclerView);
        // When the parent fragment is a CourseListFragment, its pool is shared so every page's
        // list reuses the same holders.
        if (getParentFragment() != null && getParentFragment() instanceof CourseListFragment) {
            RecyclerView.RecycledViewPool pool = ((CourseListFragment) getParentFragment())
                    .getRecycledViewPool();
            recyclerView.setRecycledViewPool(pool);
        }

        refreshLayout = view.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);

        // getArguments must be non-null here, so the host has to create the fragment with an
        // arguments bundle.
        position = getArguments().getInt("position", 1);
        // The class is compared exactly, so a subclass host matches neither branch. A host
        // matching neither gets no layout manager or adapter.
        if (getActivity().getClass() == CourseListActivity.class) {
            final String screenType = getResources().getString(R.string.screen_type);
            // 3 columns when the screen_type resource is "normal", otherwise 4.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), screenType
                    .equals("normal") ? 3 : 4);
            // 标题占满一整行
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Titles take the whole row, so every week starts a new row. With 4 spans, a
                    // week of 5 days takes one title row plus two cell rows (4 + 1).
                    int type = recyclerView.getAdapter().getItemViewType(position);
                    // Spans are read from the recycler's current adapter, so this depends on the
                    // adapter set just below.
                    return type == 0 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            // The page position becomes the adapter's level. The request below uses position + 1.
            recyclerView.setAdapter(adapter = new CourseGridAdapter(getActivity(), position));
            // ViewModelProviders.of(this) returns one instance per fragment, so the next get
            // reaches the same view model this observer is attached to.
            ViewModelProviders.of(this).get(ClassListViewModel.class).getData().observe(this, this);

            // The spinner is started here and stopped in onChanged on any delivered value, success
            // or failure.
            refreshLayout.setRefreshing(true);
            ViewModelProviders.of(this).get(ClassListViewModel.class).loadClasses(position + 1);
            // This text is set before any answer, so an empty grid shows it while the first
            // request runs.
            emptyTips.setText("\u6ca1\u6709\u53d1\u73b0\u8bfe\u7a0b\u54e6!");
        } else if (getActivity().getClass() == CourseCommentActivity.class) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(commentAdapter = new CourseCommentAdapter(getActivity(), position));
            // This puts the drawable above the text, with both sized to their intrinsic bounds.
            emptyTips.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.pic_comment_empty,
                            getActivity().getTheme()), null, null);
            emptyTips.setText("\u6682\u65f6\u6ca1\u6709\u8bfe\u7a0b\u53ef\u4ee5\u70b9\u8bc4\n" +
                    "\u70b9\u51fb\u53bb\u3010\u6211\u7684\u8bfe\u7a0b\u3011\u9605\u8bfb\u5b66\u4e60\u5427\uff01");
            // The view model is scoped to this fragment and delivers into the same onChanged as
            // the grid mode.
            ViewModelProviders.of(this).get(CourseLevelViewModel.class).getResult().observe(this, this);
            refreshLayout.setRefreshing(true);
            // This is the comment host's first load. Its refresh in onRefresh goes through
            // loadClassInfo on the same view model.
            ViewModelProviders.of(this).get(CourseLevelViewModel.class).loadCommentLevel(position + 1);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and the broadcast go straight to the network. Only the first load in
        // onViewCreated reads the cache. Any host other than CourseListActivity refreshes through
        // CourseLevelViewModel.
        if (getActivity().getClass() == CourseListActivity.class) {
            // This uses the same level mapping as the first load: page position 0 asks for level
            // 1.
            ViewModelProviders.of(this).get(ClassListViewModel.class).fetchClasses(position + 1);
        } else {
            ViewModelProviders.of(this).get(CourseLevelViewModel.class).loadClassInfo(position + 1);
        }
    }

    @Override
    public void onChanged(ClassResponseBean bean) {
        // 数据返回
        if (refreshLayout != null) {
            // The spinner stops for both hosts and for any result, before the answer is examined.
            refreshLayout.setRefreshing(false);
        }
        // On failure the adapter keeps whatever it already shows. The empty tip and its click
        // action only matter when the adapter is empty.
        if (getActivity().getClass() == CourseListActivity.class) {
            // A result of 1 counts as success, and any other value is treated as a failure that
            // carries a description.
            if (1 == bean.result) {
                // 请求成功
                if (bean.info.weekList == null && bean.info.levels != null) {
                    adapter.setWeeks(bean.info.levels.weekList);
                } else if (bean.info.weekList != null) {
                    adapter.setWeeks(bean.info.weekList);
                }
            } else {
                // 请求失败
                if (!TextUtils.equals(bean.description,
                        "\u8bfe\u7a0b\u672a\u5f00\u653e")
                        && !TextUtils.equals(bean.description,
                        "\u672a\u5f00\u8bfe")) {
                    emptyTips.setText("\u6ca1\u6709\u53d1\u73b0\u8bfe\u7a0b\u54e6\uff01");
                    // This makes the empty tip a retry button that calls the same network refresh
                    // as a swipe.
                    emptyTips.setOnClickListener(v -> onRefresh());

                    // One specific description skips the toast but still shows the retry tip. The
                    // two descriptions checked above instead show a sign-up prompt linking to the
                    // home tab.
                    if (!TextUtils.equals(bean.description,
                            "\u8bfe\u7a0b\u5217\u8868\u4e3a\u7a7a")) {
                        ToastUtils.showToast(bean.description);
                    }
                } else {
                    emptyTips.setText("\u8fd8\u6ca1\u6709\u62a5\u540d\u8bfe\u7a0b\u54e6\n" +
                            "\u70b9\u51fb\u53bb\u3010\u8bfe\u7a0b\u3011\u4e2d\u62a5\u540d\u5b66\u4e60\u5427\uff01");
                    // The deep link is built from this app's package name, so it resolves inside
                    // the same app.
                    emptyTips.setOnClickListener(v -> AppUtils.openUri(getActivity(),
                            String.format("elrotro://%s/main/tab/home", getActivity().getPackageName())));
                }
            }
            // Visibility follows the adapter's count, not the result, so a failed refresh over
            // existing rows keeps the tip hidden.
            emptyTips.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        } else {
            if (1 == bean.result) {
                if (bean.info.weekList == null && bean.info.levels != null) {
                    commentAdapter.setWeeks(bean.info.levels.weekList);
                } else if (bean.info.weekList != null) {
                    commentAdapter.setWeeks(bean.info.weekList);
                }
            } else {
                // Unlike the grid mode, every failure description is shown as a toast here, with
                // no special cases.
                ToastUtils.showToast(bean.description);
            }

            // This link uses position itself, not position + 1, followed by a trailing 0.
            emptyTips.setOnClickListener(v -> AppUtils.openUri(getActivity(),
                    String.format("elrotro://%s/main/tab/course/%d/0", getActivity().getPackageName(), position)));
            // The tip is shown only when the comment adapter ends up empty after this answer.
            emptyTips.setVisibility(commentAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
