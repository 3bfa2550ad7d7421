/*
 * Drives the settings screen, where four rows from the layout get titles and click actions. The
 * account row, the logout row and the logout button are shown only when isLoggedIn reports a user
 * at view creation. Logging out removes the stored uid, token and phone and sends ACTION_LOGOUT
 * through LocalBroadcastManager, and UsFragment reacts to that broadcast. Cache size and clearing
 * go through CacheViewModel: both calculateCacheSize and clearCache report a message on the same
 * LiveData, which is written into the cache row. confirmClearCache then reads that row's text back
 * to decide whether there is anything to clear.
 */
package com.elrotro.appstore.mhr.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.navigation.fragment.NavHostFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavOptions;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;

import app.cache.CacheViewModel;
import app.ui.dialog.BaseDialogFragment;
import app.ui.dialog.MessageDialog;
import app.util.AppConstants;
import app.util.SpUtils;
import app.util.ToastUtils;

public class SettingsFragment extends BaseDialogFragment {

    /**
     * These row views are assigned in onViewCreated and stay null until it runs; the click
     * handlers and confirmClearCache read them afterwards.
     */
    public View accountItem;
    public View cacheItem;
    public View aboutItem;
    public View logoutItem;


    /**
     * Each row layout holds a SettingMessage view and a SettingTitle view, and these helpers look
     * them up inside the given row.
     */
    private void setItemMessage(View item, String message) {
        ((AppCompatTextView)item.findViewById(R.id.SettingMessage)).setText(message);
    };

    private void setItemTitle(View item, String title) {
        ((AppCompatTextView)item.findViewById(R.id.SettingTitle)).setText(title);
    };

    // Clears the stored login data and announces the logout.
    private void confirmLogout() {
        // The three login keys are removed only in the confirm callback, so cancelling the dialog
        // leaves the user logged in.
        MessageDialog.showMessageDialog(getFragmentManager(),
                "退出账号",
                "确定要退出当前账号吗？",
                null,
                (dialogInterface, i) -> {
                    SpUtils.remove(MHRApplication.instance, "SP_KEY_UID");
                    SpUtils.remove(MHRApplication.instance, "SP_KEY_TOKEN");
                    SpUtils.remove(MHRApplication.instance, "SP_KEY_PHONE");
                    // The keys are removed before this broadcast, so a receiver that checks the
                    // login state at that point already sees the user as logged out.
                    LocalBroadcastManager.getInstance(MHRApplication.instance).sendBroadcast(new Intent(AppConstants.ACTION_LOGOUT));
                });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("设置");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cacheItem = view.findViewById(R.id.SettingsCache);
        aboutItem = view.findViewById(R.id.SettingAboutUs);
        accountItem = view.findViewById(R.id.SettingAccountInfo);
        logoutItem = view.findViewById(R.id.LogoutAccount);

        // The account row gets no click listener, and its divider and arrow are hidden.
        accountItem.findViewById(R.id.Line).setVisibility(View.GONE);
        accountItem.findViewById(R.id.SettingsArrow).setVisibility(View.GONE);

        setItemTitle(accountItem, "账号信息");
        setItemTitle(aboutItem, "关于我们");
        setItemTitle(logoutItem, "注销账号");

        setItemMessage(accountItem, SpUtils.getString(MHRApplication.instance, "SP_KEY_PHONE"));

        aboutItem.setOnClickListener(view1 -> {
            // Launch-single-top keeps a repeated tap from stacking a second about screen on the
            // back stack.
            NavOptions options = new NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setEnterAnim(R.anim.nav_default_enter_anim)
                    .setExitAnim(R.anim.nav_default_exit_anim)
                    .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
                    .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
                    .build();
            NavHostFragment.findNavController(this).navigate(R.id.navigation_aboutus, null, options);
        });

        logoutItem.setOnClickListener(view1 ->
        CoursePlayActivity.launchPortrait(getActivity(), "http://account.example:83/myhtml/change_app/component/cancellation2.html"));

        view.findViewById(R.id.LogoutButton).setOnClickListener(view1 -> confirmLogout());

        // Login state is read only here, when the view is created, so these visibilities do not
        // follow later changes while the screen is open.
        view.findViewById(R.id.LogoutButton).setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        accountItem.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        logoutItem.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        // The divider under the about row follows login state, because the rows below it are
        // hidden when no one is logged in.
        aboutItem.findViewById(R.id.Line).setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);

        CacheViewModel cacheViewModel = ViewModelProviders.of(this)
                .get(CacheViewModel.class);
        // This handler fills the cache row and also closes the loading from clearing. It calls
        // dismissLoadingFromDialog on the first size result too, when no loading is showing.
        cacheViewModel.getClearStatusLiveData().observe(getViewLifecycleOwner(), message -> {
            setItemMessage(cacheItem, message);
            dismissLoadingFromDialog();
        });
        // Sends the first message to the observer above, which fills the cache row with the
        // current size.
        cacheViewModel.calculateCacheSize();
        cacheItem.setOnClickListener(view1 -> confirmClearCache());
    };

    public void confirmClearCache() {
        final AppCompatTextView message = cacheItem.findViewById(R.id.SettingMessage);
        // The check is an exact match on the text "0 B". Any other text, including the layout
        // default shown before the size arrives, opens the confirm dialog.
        if (message.getText().toString().equals("0 B")) {
            ToastUtils.showToast("没有需要清除的数据");
            return;
        }
        MessageDialog.showMessageDialog(getFragmentManager(),
                "清除缓存",
                String.format("确定要清除%s的缓存吗？", message.getText().toString()),
                null,
                (dialogInterface, i) -> {
                    // The loading shown here is closed by the LiveData observer in onViewCreated
                    // when clearCache posts its message.
                    showLoadingFromDialog("清除缓存...");
                    ViewModelProviders.of(SettingsFragment.this)
                            .get(CacheViewModel.class)
                            .clearCache();
                });
    }
}
