/*
 * Shows the lesson list for one level in a swipe-to-refresh list and keeps it current through
 * local broadcasts. onViewCreated builds a CourseListAdapter, observes a ClassListViewModel and
 * starts a load, and each result reaches onChanged. onChanged fills the adapter, sets the empty
 * hint and then applies any queued command. Reload broadcasts refresh at once, while change
 * broadcasts only set pendingRefresh for the next onResume. Command broadcasts, received only
 * while resumed, scroll to the lesson named at the head of the shared AppConstants.CMD_QUEUE when
 * it targets this level.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.ClassResponseBean;
import com.elrotro.appstore.mhr.net.bean.CmdAction;
import com.elrotro.appstore.mhr.ui.course.CourseFragment;

import app.ui.dialog.BaseDialogFragment;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ToastUtils;

public class CourseLevelFragment extends BaseDialogFragment
        implements Observer<ClassResponseBean>, SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    public CourseListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public AppCompatTextView emptyTips;
    public int level;
    /**
     * Set by the change broadcast; the reload itself waits until onResume.
     */
    public boolean pendingRefresh;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it still records changes while the
     * fragment is paused.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppConstants.ACTION_COURSE_CHANGED.equals(intent.getAction())) {
                pendingRefresh = true;
            }
        }
    };

    public static CourseLevelFragment newInstance(int level) {
        CourseLevelFragment fragment = new CourseLevelFragment();
        Bundle bundle = new Bundle();
        // The level is stored under "position", and onViewCreated reads it back with a default of 1.
        bundle.putInt("position", level);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_level, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(MHRApplication.context).unregisterReceiver(reloadReceiver);
        LocalBroadcastManager.getInstance(MHRApplication.context).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(MHRApplication.context).unregisterReceiver(cmdReceiver);
        // Clearing the flag here means only changes broadcast after this point trigger a reload at
        // the next onResume.
        pendingRefresh = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The command receiver is registered only between onResume and onPause. The queue is
        // drained right away to pick up commands that arrived while it was unregistered.
        LocalBroadcastManager.getInstance(MHRApplication.context).registerReceiver(cmdReceiver, new IntentFilter(AppConstants.ACTION_CMD));
        // pendingRefresh is not cleared here; it stays set until the next onPause.
        consumeCmdQueue(false);
        if (pendingRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.RecyclerView);
        refreshLayout = view.findViewById(R.id.SwipeRefreshLayout);
        emptyTips = view.findViewById(R.id.EmptyTips);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Shares the view pool when the parent fragment is a CourseFragment.
        if (getParentFragment() != null && (getParentFragment() instanceof CourseFragment)) {
            recyclerView.setRecycledViewPool(((CourseFragment) getParentFragment()).getRecycledViewPool());
        }
        refreshLayout.setOnRefreshListener(this);
        Bundle bundle = getArguments();
        // A missing "position" argument falls back to level 1. getArguments must return a bundle
        // here, which newInstance provides.
        level = bundle.getInt("position", 1);
        adapter = new CourseListAdapter(getActivity(), level);
        recyclerView.setAdapter(adapter);
        ClassListViewModel viewModel = ViewModelProviders.of(this).get(ClassListViewModel.class);
        viewModel.getData().observe(this, this);
        // The spinner is shown before the first load and turned off by onChanged when a result
        // arrives. The view model is given level + 1, not level, both here and in onRefresh.
        refreshLayout.setRefreshing(true);
        viewModel.loadClasses(level + 1);
        emptyTips.setText("没有发现课程哦!");
    }

    @Override
    public void onRefresh() {
        // A swipe has already turned the spinner on, so it is switched on here only for refreshes
        // started by a broadcast, onResume or a tap on the empty hint.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        ClassListViewModel viewModel = ViewModelProviders.of(this).get(ClassListViewModel.class);
        viewModel.fetchClasses(level + 1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(MHRApplication.context).registerReceiver(reloadReceiver, new IntentFilter(AppConstants.ACTION_RELOAD));
        LocalBroadcastManager.getInstance(MHRApplication.context).registerReceiver(updateReceiver, new IntentFilter(AppConstants.ACTION_COURSE_CHANGED));
    }

    /**
     * Registered for the whole span from create to destroy, and refreshes immediately even when
     * the fragment is not resumed.
     */
    public BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CourseLevelFragment.this.onRefresh();
        }
    };

    public BroadcastReceiver cmdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            consumeCmdQueue(false);
        }
    };

    /**
     * Applies at most one command. Only when the list has rows and the head command's level equals
     * this fragment's level is the head removed; if findPosition then matches its classId, that
     * row is scrolled to the top. A command for another level stays at the head, and a non-numeric
     * level makes Integer.parseInt throw.
     */
    private void consumeCmdQueue(boolean receive) {
        if (adapter != null && adapter.getItemCount() != 0 && AppConstants.CMD_QUEUE.size() > 0) {
            CmdAction action = AppConstants.CMD_QUEUE.getFirst();
            int level = Integer.parseInt(action.level);
            if (this.level == level) {
                AppConstants.CMD_QUEUE.removeFirst();
                int clazzPosition = adapter.findPosition(action.classId);
                if (-1 != clazzPosition) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    recyclerView.stopScroll();
                    layoutManager.scrollToPositionWithOffset(clazzPosition, 0);
                }
            }
        }
        // Only onChanged passes true. After the first block, the current head is also dropped
        // without scrolling if it targets this level. So a command for this level does not stay
        // queued when the list came back empty, and if the first block already removed one, a
        // following command for this level is dropped too.
        if (receive && !AppConstants.CMD_QUEUE.isEmpty()) {
            CmdAction action = AppConstants.CMD_QUEUE.getFirst();
            int level = Integer.parseInt(action.level);
            if (this.level == level) {
                AppConstants.CMD_QUEUE.removeFirst();
            }
        }
    }

    @Override
    public void onChanged(ClassResponseBean classResponseBean) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // A result of 1 fills the list from info.weekList, falling back to info.levels.weekList
        // only when weekList is null. If both are null, the list keeps its old rows.
        if (1 == classResponseBean.result) {
            if (classResponseBean.info.weekList == null && classResponseBean.info.levels != null) {
                adapter.setWeeks(classResponseBean.info.levels.weekList);
            } else if (classResponseBean.info.weekList != null) {
                adapter.setWeeks(classResponseBean.info.weekList);
            }
        } else {
            // For the two not-open descriptions, the hint invites enrolling and a tap opens the
            // home tab through a deep link built from the package name. Any other failure makes a
            // tap refresh, and the description is toasted unless it is the empty-list one.
            if (TextUtils.equals(classResponseBean.description, "课程未开放")
                    || TextUtils.equals(classResponseBean.description, "未开课")) {
                emptyTips.setText("还没有报名课程哦\n点击去【课程】中报名学习吧！");
                emptyTips.setOnClickListener((view) -> {
                    String url = String.format("appscheme://%s/main/tab/home", getActivity().getPackageName());
                    AppUtils.openUri(getActivity(), url);
                });
            } else {
                emptyTips.setText("没有发现课程哦！");
                //onclick refresh
                emptyTips.setOnClickListener((view) -> {
                    onRefresh();
                });
                if (!TextUtils.equals(classResponseBean.description, "课程列表为空")) {
                    ToastUtils.showToast(classResponseBean.description);
                }
            }
        }
        // Uses the adapter's count, which includes its two padding rows but is 0 whenever there
        // are no title or lesson rows.
        emptyTips.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        consumeCmdQueue(true);
    }
}
