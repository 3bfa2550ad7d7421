/*
 * Shows a level's comment lessons as one flat list: a week title row, then that week's lesson
 * rows. setWeeks flattens the week list into items and refreshes the list. getItemViewType reads
 * each entry's class to choose a title row or a lesson row, and onBindViewHolder casts the entry
 * to match. Tapping an openable lesson launches CoursePlayActivity through an activity reached by
 * a weak reference, so a tap after that activity is gone does nothing.
 */
package app.course.level;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.ClassInfoBean;
import com.elrotro.appstore.mhr.net.bean.WeekInfoBean;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;

import app.util.AppConstants;
import app.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CourseCommentAdapter extends RecyclerView.Adapter<CourseCommentAdapter.CommentViewHolder> {
    /**
     * Holds WeekInfoBean and ClassInfoBean objects in display order, and each row's view type
     * comes from the class of its entry here.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    public final int level;
    public List<WeekInfoBean> weeks;
    public WeakReference<Activity> activityRef;

    public CourseCommentAdapter(Activity activity, int level) {
        this.activityRef = new WeakReference<>(activity);
        this.level = level;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_course_list_title, parent, false), viewType);
        } else {
            return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_course_comment_item, parent, false), viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            holder.titleText.setText(((WeekInfoBean) items.get(position)).title);
        } else {
            final ClassInfoBean bean = (ClassInfoBean) items.get(position);
            holder.nameText.setText(bean.className);
            holder.numText.setText(String.format("第%d课", bean.day));
            holder.courseCover.setImageURI(bean.imgUrl);
            holder.readTimeText.setText(bean.formatStudyTime() + "  阅读");
            // Only state 11 makes a lesson openable. Every other state shows the disabled
            // background and clears both listeners, which matters because holders are reused for
            // other rows.
            if (11 == bean.state) {
                holder.actionButton.setBackgroundResource(R.drawable.button_look);
                holder.actionButton.setOnClickListener((v) -> {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        try {
                            // Lessons are numbered five per week and wrap at 20, with 0 shown as
                            // 20. Week 3 day 2 gives 12; week 4 day 5 gives 20 % 20 = 0, shown as
                            // 20; week 5 day 1 gives 21, shown as 1.
                            int startIndex = (bean.week - 1) * 5 + bean.day;
                            int lesson = startIndex % 20;
                            if (lesson == 0) {
                                lesson = 20;
                            }
                            String url = AppConstants.COMMENT_COURSE_URL;
                            // The lesson parameter joins the adapter's level and the lesson
                            // number, so level 2, week 3, day 2 sends "2-12". Any exception while
                            // building the URI or launching is shown as a toast with its message.
                            Uri uri = Uri.parse(url).buildUpon().appendQueryParameter("lesson", level + "-" + lesson)
                                    .appendQueryParameter("clzId", bean.clzId)
                                    .appendQueryParameter("lessions", Integer.toString(bean.lessions)).build();
                            CoursePlayActivity.launchPortrait(activity, uri.toString());
                        } catch (Exception e) {
                            ToastUtils.showToast(e.getMessage());
                        }
                    }
                });
                // A tap anywhere on the row runs the button's listener, so both follow one click
                // rule.
                holder.itemView.setOnClickListener((v) -> {
                    holder.actionButton.callOnClick();
                });
            } else {
                holder.actionButton.setBackgroundResource(R.drawable.button_refer_not);
                holder.actionButton.setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (items.get(position) instanceof WeekInfoBean) ? 0 : 1;
    }

    public void setWeeks(List<WeekInfoBean> weeks) {
        this.weeks = weeks;
        items.clear();
        // A week is added only when its dayList has entries, so a week without lessons gets no
        // title row. Each lesson is stamped with its week number because the click handler needs
        // it to compute the lesson number.
        if (weeks != null && weeks.size() > 0) {
            for (WeekInfoBean bean : weeks) {
                List<ClassInfoBean> infoList = bean.dayList;
                if (infoList != null && infoList.size() > 0) {
                    items.add(bean);
                    for (ClassInfoBean info : bean.dayList) {
                        info.week = bean.week;
                        items.add(info);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView titleText;
        public SimpleDraweeView courseCover;
        public AppCompatImageButton actionButton;
        public AppCompatTextView readTimeText;
        public AppCompatTextView nameText;
        public AppCompatTextView numText;

        public CommentViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            if (type == 0) {
                // For type 0 the root of the inflated title layout must be an AppCompatTextView,
                // or this cast fails. The lesson fields stay null for title rows, and titleText
                // stays null for lesson rows.
                titleText = (AppCompatTextView) itemView;
            } else {
                courseCover = itemView.findViewById(R.id.CourseCover);
                actionButton = itemView.findViewById(R.id.Button);
                readTimeText = itemView.findViewById(R.id.CourseReadTime);
                nameText = itemView.findViewById(R.id.CourseName);
                numText = itemView.findViewById(R.id.CourseNumText);
            }
        }
    }
}
