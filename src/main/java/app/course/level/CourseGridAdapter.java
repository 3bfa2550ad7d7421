/*
 * Flattens weeks into one list of titles and lesson cells and binds them into two layouts.
 * setWeeks rebuilds that list and refreshes the whole grid. A tap on a cell is passed to the
 * hosting CourseListActivity together with the level this adapter was built with.
 */
package app.course.level;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.ClassInfoBean;
import com.elrotro.appstore.mhr.net.bean.WeekInfoBean;
import com.elrotro.appstore.mhr.ui.course.CourseListActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程: 班级列表
 */
public class CourseGridAdapter extends RecyclerView.Adapter<CourseGridAdapter.ViewHolder> {

    /**
     * Flat list with each week header followed by its days. The view type is decided by the
     * element's class, so only WeekInfoBean and ClassInfoBean may be stored here.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    /**
     * This keeps the list exactly as passed to setWeeks, including the isFreshLessons weeks that
     * items skips. Binding reads only items.
     */
    public List<WeekInfoBean> weeks;
    /**
     * A weak reference keeps the adapter from holding the activity reachable. Clicks do nothing
     * once the activity has been collected.
     */
    public WeakReference<Activity> activityRef;
    /**
     * This is passed unchanged to loadCourseDetail. CourseListLevelFragment passes its position
     * here, not position + 1.
     */
    public int level;

    public CourseGridAdapter(Activity activity, int level) {
        activityRef = new WeakReference<>(activity);
        this.level = level;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Type 0 is a week title and any other type is a lesson cell. This must stay in step with
        // getItemViewType.
        if (type == 0) {
            View titleView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_course_list_title, viewGroup,
                    false);
            return new ViewHolder(titleView);
        }
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_course_list_item, viewGroup,
                false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Only titleView is set on a title holder, so the early return avoids touching the null
        // cell fields.
        if (getItemViewType(position) == 0) {
            WeekInfoBean week = (WeekInfoBean) items.get(position);
            viewHolder.titleView.setText(week.title);
            return;
        }

        final ClassInfoBean info = (ClassInfoBean) items.get(position);
        // This writes into the shared bean, so the forced state 0 also applies to every later bind
        // of this item. It applies only when isPay is not 1 and the lesson is free.
        if (1 != info.isPay && info.free) {
            // 未付费的免费课程按未开放状态显示
            info.state = 0;
        }
        // setImageURI takes the url string. Fresco loads it and caches it, so a rebind of the same
        // url is served from cache.
        viewHolder.nameView.setText(info.className);
        viewHolder.coverView.setImageURI(info.imgUrl);
        // The listener is replaced on every bind so that it captures this position's bean and not
        // the one the recycled holder showed before.
        viewHolder.itemView.setOnClickListener(v -> {
            if (activityRef.get() != null) {
                // A host of any other activity type is ignored, so taps do nothing there.
                if (activityRef.get() instanceof CourseListActivity) {
                    // 加载详情
                    ((CourseListActivity) activityRef.get()).loadCourseDetail(info, level);
                }
            }
        });

        // Holders are recycled, so the flag is reset first. Any state other than 4, 3 or 0 shows
        // the unopened corner, and currentDay overrides every state.
        viewHolder.flagView.setImageResource(R.drawable.corner_unopen);
        // State 0 is set to the same drawable as the default line above. Listing it keeps the
        // mapping explicit.
        switch (info.state) {
            case 4:
                viewHolder.flagView.setImageResource(R.drawable.corner_for_reading);
                break;
            case 3:
                viewHolder.flagView.setImageResource(R.drawable.corner_markread);
                break;
            case 0:
                viewHolder.flagView.setImageResource(R.drawable.corner_unopen);
                break;
        }
        if (info.currentDay) {
            viewHolder.flagView.setImageResource(R.drawable.corner_today);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a WeekInfoBean reports type 1 and is then cast to ClassInfoBean in
        // onBindViewHolder.
        Object object = items.get(position);
        if (object instanceof WeekInfoBean) {
            return 0;
        }
        return 1;
    }

    /**
     * Example: weeks A (3 days), B (isFreshLessons) and C (null dayList) produce items [A, a1, a2,
     * a3, C], so getItemCount is 5.
     */
    public void setWeeks(List<WeekInfoBean> weeks) {
        this.weeks = weeks;

        items.clear();
        if (weeks != null && weeks.size() > 0) {
            for (WeekInfoBean week : weeks) {
                // Weeks flagged isFreshLessons are dropped together with all their days. A null or
                // empty list leaves the adapter empty, and a null dayList adds only the header.
                if (week.isFreshLessons) continue;

                items.add(week);
                List<ClassInfoBean> days = week.dayList;
                if (days != null) {
                    for (ClassInfoBean info : days) {
                        items.add(info);
                    }
                }
            }
        }
        // A full refresh, because the whole flat list is rebuilt and old positions no longer
        // match.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView titleView;

        public SimpleDraweeView coverView;
        public AppCompatTextView nameView;
        public AppCompatImageView flagView;

        /**
         * One holder class serves both view types. The type is chosen from the inflated root view,
         * not from the viewType value.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // A title holder is recognised only when the title layout's root is an
            // AppCompatTextView. For title holders the cover, name and flag fields stay null. For
            // cells titleView stays null.
            if (itemView instanceof AppCompatTextView) {
                titleView = (AppCompatTextView) itemView;
            } else {
                coverView = itemView.findViewById(R.id.CourseCover);
                nameView = itemView.findViewById(R.id.CourseName);
                flagView = itemView.findViewById(R.id.CourseFlag);
            }
        }
    }
}
