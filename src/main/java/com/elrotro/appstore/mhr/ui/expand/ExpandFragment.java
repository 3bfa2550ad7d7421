/*
 * Shows a pulled-to-refresh list from ExpandViewModel to logged-in users and a login button with
 * tips to everyone else, switching between the two when login or logout local broadcasts arrive.
 * onCreate registers the receiver and onDestroy releases it. onViewCreated binds the views, sets
 * their visibility from isLoggedIn(), subscribes this fragment to the view model's LiveData and
 * fetches only when logged in. Every fetch or refresh result comes back through onChanged, which
 * stops the spinner and then either fills the adapter or shows a toast.
 */
package com.elrotro.appstore.mhr.ui.expand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.ExperienceResponseBean;
import com.elrotro.appstore.mhr.ui.login.LoginActivity;

import app.ui.dialog.BaseDialogFragment;
import app.ui.expand.ExpandAdapter;
import app.ui.expand.ExpandViewModel;
import app.util.AppConstants;
import app.util.ToastUtils;

public class ExpandFragment extends BaseDialogFragment implements Observer<ExperienceResponseBean>, SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ExpandAdapter adapter;
    //    提示
    public AppCompatButton loginButton;
    public AppCompatTextView loginTips;
    public View background;
    /**
     * Stays false until onViewCreated has looked up the views. The broadcast handlers skip view updates
     * before then, because the view fields are still null.
     */
    public boolean loaded = false;
    /**
     * Login state can change while this fragment is alive, so the views are switched here and not
     * only in onViewCreated.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate admits only these two actions, so every delivered
            // intent takes one of the two branches.
            if (intent.getAction().equals(AppConstants.ACTION_LOGOUT)) {
                showLoginPrompt();
            } else if (AppConstants.ACTION_LOGIN.equals(intent.getAction())) {
                // showContent requests the list even when loaded is false; only its view switching
                // waits for the views.
                showContent();
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_expand, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(MHRApplication.instance).unregisterReceiver(receiver);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.RecyclerView);
        refreshLayout = rootView.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter = new ExpandAdapter(getActivity()));
        // The four visibilities come in opposite pairs from isLoggedIn(). Logged in shows the
        // refresh layout and background and hides the button and tips; logged out is the reverse.
        // showContent and showLoginPrompt set the same pairs.
        refreshLayout.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        background = rootView.findViewById(R.id.Background);
        background.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        loginButton = rootView.findViewById(R.id.LoginButton);
        loginTips = rootView.findViewById(R.id.LoginTips);
        loginButton.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        loginTips.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        // Leaving the prompt is not done here: once ACTION_LOGIN arrives, the receiver calls
        // showContent.
        loginButton.setOnClickListener(v -> LoginActivity.start(getActivity()));

        // Passed in before fetchExpandList() is requested, so the first response also reaches onChanged().
        ViewModelProviders.of(this).get(ExpandViewModel.class).getExpandLiveData().observe(this, this);
        if (isLoggedIn()) {
            // Logged-out users get no request now; the first fetch then happens in showContent
            // when ACTION_LOGIN arrives.
            ViewModelProviders.of(this).get(ExpandViewModel.class).fetchExpandList();
        }
        // Set only after all four views and the adapter are assigned, so the receiver's handlers
        // never see a null view field.
        loaded = true;
    }

    @Override
    public void onRefresh() {
        // The null check covers a call before onViewCreated has assigned the layout.
        if (null != refreshLayout && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        // The spinner turned on above is turned off in onChanged when the refreshed data arrives.
        ViewModelProviders.of(this).get(ExpandViewModel.class).refreshExpandList();
    }

    @Override
    public void onChanged(ExperienceResponseBean experienceResponseBean) {
        // A result of 1 replaces the list. Any other value, for example 0, keeps the current list
        // and toasts the bean's description.
        refreshLayout.setRefreshing(false);
        if (1 == experienceResponseBean.result) {
            adapter.setExpandList(experienceResponseBean.info);
        } else {
            ToastUtils.showToast(experienceResponseBean.description);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is set up here and released in onDestroy, so it spans the whole time between those
        // calls, including time with no view.
        IntentFilter filter = new IntentFilter(AppConstants.ACTION_LOGOUT);
        filter.addAction(AppConstants.ACTION_LOGIN);
        LocalBroadcastManager.getInstance(MHRApplication.instance).registerReceiver(receiver, filter);
    }

    private void showContent() {
        // Fetching before onViewCreated has observed is fine, because LiveData hands its latest
        // value to an observer when it starts observing.
        ViewModelProviders.of(this).get(ExpandViewModel.class).fetchExpandList();
        if (loaded) {
            refreshLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            loginTips.setVisibility(View.GONE);
            background.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When loaded is false this changes nothing, and onViewCreated later picks the logged-out
     * layout from isLoggedIn() itself.
     */
    private void showLoginPrompt() {
        if (loaded) {
            refreshLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            loginTips.setVisibility(View.VISIBLE);
            background.setVisibility(View.GONE);
        }
    }

}
