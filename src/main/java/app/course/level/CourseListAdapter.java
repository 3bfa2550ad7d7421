/*
 * Shows a level's lessons grouped by week, with two blank rows after the last entry, and opens a
 * lesson in CoursePlayActivity when it is tapped. setWeeks flattens the weeks into items and
 * copies week-level flags onto each lesson. getItemViewType chooses title, lesson or padding rows,
 * and onBindViewHolder formats each lesson and sets its click handling from its state.
 * findPosition lets CourseLevelFragment scroll to a lesson named by a command.
 */
package app.course.level;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.ClassInfoBean;
import com.elrotro.appstore.mhr.net.bean.WeekInfoBean;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;

import app.ui.base.BaseActivity;
import app.ui.dialog.MessageDialog;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.CourseListViewHolder> {
    /**
     * Static, so once the user confirms reading over mobile data in any list, no instance asks
     * again while the process lives.
     */
    public static boolean mobileDataConfirmed = false;
    public final ArrayList<Object> items = new ArrayList<>();
    public final int level;
    public List<WeekInfoBean> weekList;
    public WeakReference<Activity> activityRef;

    public CourseListAdapter(Activity activity, int level) {
        this.activityRef = new WeakReference<>(activity);
        this.level = level;
    }

    /**
     * Returns the index in items of the first lesson whose classId, clzId or sortNo equals the
     * key, ignoring case, or -1 for an empty key or no match. Title rows are skipped but still
     * counted, so the index matches the adapter position.
     */
    public int findPosition(String key) {
        if (!TextUtils.isEmpty(key)) {
            for (int i = 0; i < items.size(); i++) {
                Object obj = items.get(i);
                if (obj instanceof ClassInfoBean) {
                    ClassInfoBean info = (ClassInfoBean) obj;
                    if (key.equalsIgnoreCase(info.classId + "") || key.equalsIgnoreCase(info.clzId) || key.equalsIgnoreCase(info.sortNo + "")) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull CourseListViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            WeekInfoBean weekInfoBean = (WeekInfoBean) items.get(position);
            holder.titleText.setText(weekInfoBean.title);
        } else if (1 == getItemViewType(position)) {
            final ClassInfoBean bean = (ClassInfoBean) items.get(position);
            // unpaid free lessons are shown as not open
            if (1 != bean.isPay && bean.free) {
                // The change is made on the bean itself, so later binds and the click handler both
                // see state 0.
                bean.state = 0;
            }
            holder.freshFlag.setVisibility(bean.isFreshLessons ? View.VISIBLE : View.GONE);
            int lesson = (bean.week - 1) * 5 + bean.day;
            lesson = lesson % 20;
            // Names are filled in on the bean once: className falls back to title, and
            // classNameFormat is built only while it is empty, so later binds reuse it.
            if (TextUtils.isEmpty(bean.className)) {
                bean.className = bean.title;
            }
            if (TextUtils.isEmpty(bean.classNameFormat)) {
                if (!bean.isFreshLessons) {
                    // A normal lesson in week 2 day 3 gets number 8, and week 4 day 5 gives 20 %
                    // 20 = 0, shown as 20. A fresh lesson gets the fresh prefix unless its name
                    // already contains it, and with no name its format stays empty.
                    bean.classNameFormat = String.format("第%d课  %s", lesson == 0 ? 20 : lesson, bean.className);
                } else {
                    if (bean.className != null) {
                        if (bean.className.contains("尝鲜课")) {
                            bean.classNameFormat = bean.className;
                        } else {
                            bean.classNameFormat = String.format("尝鲜课  %s", bean.className);
                        }
                    }
                }
            }
            holder.nameText.setText(bean.classNameFormat);
            holder.courseCover.setImageURI(bean.imgUrl);
            holder.infoText.setText(bean.description);
            holder.numsText.setText(bean.readNum + "");
            // Opens the lesson's resUrl with clzId and lessions appended; any exception from
            // parsing or launching becomes a toast with its message.
            final Runnable readRunnable = () -> {
                try {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        Uri uri = Uri.parse(bean.resUrl).buildUpon().appendQueryParameter("clzId", bean.clzId)
                                .appendQueryParameter("lessions", Integer.toString(bean.lessions)).build();
                        CoursePlayActivity.launch(activity, uri.toString(), true, false, true, true);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(e.getMessage());
                }
            };
            holder.actionButton.setOnClickListener((v) -> {
                // State 0 never opens the lesson. Experience lessons open the experience page with
                // success=1 through launchPortrait, and other lessons only show a not-open toast.
                if (0 == bean.state) {
                    if (bean.isExperienceLessons) {
                        Activity activity = activityRef.get();
                        if (activity != null) {
                            Uri uri = Uri.parse(AppConstants.EXPERIENCE_COURSE_URL).buildUpon().appendQueryParameter("success", "1").build();
                            CoursePlayActivity.launchPortrait(activity, uri.toString());
                        }
                    } else {
                        ToastUtils.showToast("未开放！");
                    }
                    return;
                }
                Activity activity = activityRef.get();
                if (activity != null) {
                    // The dialog appears while unconfirmed and AppUtils.isMobileNetwork returns
                    // true. The first button does nothing; the second confirms and opens the
                    // lesson.
                    if (!mobileDataConfirmed && AppUtils.isMobileNetwork(MHRApplication.context)) {
                        // The cast requires the hosting activity to be a BaseActivity.
                        MessageDialog.showMessageDialog(
                                ((BaseActivity) activity).getSupportFragmentManager(),
                                "提醒",
                                "您当前网络为非wifi网络，阅读课程将会消耗移动流量！",
                                (dialog, which) -> {
                                },
                                (dialog, which) -> {
                                    mobileDataConfirmed = true;
                                    readRunnable.run();
                                });
                    } else {
                        readRunnable.run();
                    }
                }

            });
            // The row forwards taps to the button, so the row and the button follow the same
            // rules.
            holder.itemView.setOnClickListener((v) -> {
                holder.actionButton.callOnClick();
            });
            holder.todayFlag.setClickable(false);
            holder.todayFlag.setVisibility(bean.currentDay ? View.VISIBLE : View.GONE);
            // The state only picks the button background; states other than 0 to 4 set none.
            switch (bean.state) {
                case 4:
                    holder.actionButton.setBackgroundResource(R.drawable.button_for_reading);
                    break;
                case 2:
                    holder.actionButton.setBackgroundResource(R.drawable.button_refer_not);
                    break;
                case 1:
                    holder.actionButton.setBackgroundResource(R.drawable.button_reading);
                    break;
                case 3:
                    holder.actionButton.setBackgroundResource(R.drawable.button_markread);
                    break;
                case 0:
                    holder.actionButton.setBackgroundResource(R.drawable.button_unopen);
                    break;
            }
        } else {
            // Padding rows use the title layout with its text cleared.
            holder.titleText.setText(null);
        }
    }

    @Override
    public CourseListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new CourseListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_course_list_title, parent, false));
        } else if (1 == viewType) {
            return new CourseListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_course_item, parent, false));
        } else {
            // Type 2 padding rows reuse the title layout, so the holder treats them as title rows.
            return new CourseListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_course_list_title, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past items are the two padding rows counted by getItemCount().
        if (position < items.size()) {
            return (items.get(position) instanceof WeekInfoBean) ? 0 : 1;
        } else {
            return 2;
        }
    }

    /**
     * A fresh-lesson week adds its lessons with no title row before them, while a week with no
     * dayList still gets a title. Each lesson copies its week's number, fresh flag and experience
     * flag, because binding and clicks read them from the lesson.
     */
    public void setWeeks(List<WeekInfoBean> weeks) {
        this.weekList = weeks;
        items.clear();
        if (weeks != null && weeks.size() > 0) {
            for (WeekInfoBean bean : weeks) {
                if (!bean.isFreshLessons) {
                    items.add(bean);
                }
                List<ClassInfoBean> infoList = bean.dayList;
                if (infoList != null) {
                    for (ClassInfoBean info : infoList) {
                        items.add(info);
                        info.week = bean.week;
                        info.isFreshLessons = bean.isFreshLessons;
                        info.isExperienceLessons = bean.isExperienceLessons;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * An empty list counts as 0, so the padding rows appear only when there is content.
     */
    @Override
    public int getItemCount() {
        // two extra blank rows after the list
        return items == null || items.size() == 0 ? 0 : items.size() + 2;
    }


    public class CourseListViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView titleText;
        public SimpleDraweeView courseCover;
        public AppCompatTextView nameText;
        public AppCompatTextView infoText;
        public AppCompatImageButton actionButton;
        public AppCompatTextView numsText;
        public AppCompatImageView todayFlag;
        public AppCompatImageView freshFlag;

        public CourseListViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row kind comes from the class of the inflated root rather than the view type.
            // Title and padding rows get titleText, and lesson rows get the other fields.
            if (itemView instanceof AppCompatTextView) {
                titleText = (AppCompatTextView) itemView;
            } else {
                courseCover = itemView.findViewById(R.id.CourseCover);
                nameText = itemView.findViewById(R.id.CourseName);
                infoText = itemView.findViewById(R.id.CourseInfo);
                actionButton = itemView.findViewById(R.id.CourseButton);
                numsText = itemView.findViewById(R.id.CourseNums);
                todayFlag = itemView.findViewById(R.id.TodayFlagImage);
                freshFlag = itemView.findViewById(R.id.FreshLessonsFlag);
            }
        }
    }
}
