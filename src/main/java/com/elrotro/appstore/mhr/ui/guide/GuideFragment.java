/*
 * Three-page horizontal image pager with one dot per page in an indicator row and a skip button. A
 * PagerSnapHelper stops the list on whole pages. After each scroll state change, the snapped
 * page's position is passed to updateIndicator, which marks the matching dot and records
 * SP_KEY_IS_GUIDE once the third page is reached. Skip records the same flag, finishes the
 * activity and opens MainActivity or LoginActivity depending on login state.
 */
package com.elrotro.appstore.mhr.ui.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.MainActivity;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.ui.login.LoginActivity;

import app.ui.dialog.BaseDialogFragment;
import app.util.SpUtils;

public class GuideFragment extends BaseDialogFragment {
    public RecyclerView recyclerView;
    public LinearLayout indicatorLayout;
    public PagerSnapHelper snapHelper;
    public RecyclerView.Adapter pagerAdapter = new RecyclerView.Adapter() {
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((AppCompatImageView) holder.itemView).setImageResource(0 == position ? R.drawable.guide_page_01 : 1 == position ? R.drawable.guide_page_02 : R.drawable.guide_page_03);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new AppCompatImageView(parent.getContext());
            imageView.setBackgroundColor(Color.WHITE);
            // Each page takes the RecyclerView's current width and height, so one page fills the
            // view and the snap helper moves a whole page per swipe.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(parent.getWidth(), parent.getHeight()));
            return new RecyclerView.ViewHolder(imageView) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        @Override
        public int getItemCount() {
            // The fixed count of 3 matches the image mapping in onBindViewHolder and the index 2
            // check in updateIndicator.
            return 3;
        }
    };

    /**
     * Selects only the child whose index equals index. With three dots and index 1, dot 1 is
     * selected and dots 0 and 2 are cleared. The guide flag is written even when indicatorLayout
     * is still null.
     */
    private void updateIndicator(int index) {
        if (null != indicatorLayout) {
            int childCount = indicatorLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                indicatorLayout.getChildAt(i).setSelected(i == index);
            }
        }
        if (2 == index) {
            SpUtils.putBoolean(MHRApplication.instance, "SP_KEY_IS_GUIDE", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.GuideRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(pagerAdapter);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // This runs on every scroll state change, not only when scrolling stops.
                // findSnapView gives null when the layout manager has no child to snap to, and
                // then the indicator is left unchanged.
                View v = snapHelper.findSnapView(recyclerView.getLayoutManager());
                if (null != v) {
                    updateIndicator(recyclerView.getLayoutManager().getPosition(v));
                }
            }
        });
        rootView.findViewById(R.id.SkipButton).setOnClickListener(v -> {
            // The activity is only marked as finishing here, so getActivity() below can still
            // start the next screen.
            getActivity().finish();
            SpUtils.putBoolean(MHRApplication.instance, "SP_KEY_IS_GUIDE", true);
            if (isLoggedIn()) {
                MainActivity.start(getActivity());
            } else {
                LoginActivity.start(getActivity());
            }
        });
        indicatorLayout = rootView.findViewById(R.id.IndicatorLayout);
        // Runs after indicatorLayout is assigned, so the first dot is selected before any scroll.
        // Before that assignment the null check would skip the dots.
        updateIndicator(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
