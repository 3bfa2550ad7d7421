/*
 * Binds a list of ExperienceInfoBean items to RecyclerView rows, each showing a cover image, a
 * title, the subtitle and description, and a count. Tapping a row or its button opens the item's
 * url in CoursePlayActivity in portrait mode. setExpandList replaces the whole list and redraws
 * every row, and getItemCount reports a null list as zero rows, so binding only starts once a list
 * is set. The activity is held weakly, so a tap after it has been collected does nothing.
 */
package app.ui.expand;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.ExperienceInfoBean;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;

import app.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ExpandAdapter extends RecyclerView.Adapter<ExpandAdapter.ExpandViewHolder> {
    /**
     * A weak reference keeps the adapter from holding the activity alive; the click handler checks
     * for null before launching.
     */
    public WeakReference<Activity> activityRef;
    public List<ExperienceInfoBean> expandList;

    public ExpandAdapter(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onBindViewHolder(@NonNull ExpandViewHolder holder, int position) {
        // RecyclerView only passes positions below getItemCount, so the list is non-null and the
        // index is in range here.
        final ExperienceInfoBean expandInfo = expandList.get(position);
        holder.coverView.setImageURI(expandInfo.imgUrl);
        // Subtitle and description share one view on two lines; under Java string concatenation a
        // null field shows as the text "null".
        holder.infoView.setText(expandInfo.subTitle + "\n" + expandInfo.description);
        holder.nameView.setText(expandInfo.title);
        // Concatenating with an empty string turns the count into text before it reaches setText.
        holder.readNumsView.setText("" + expandInfo.num);

        // The lambda captures this row's bean; when a recycled holder is rebound, a new listener
        // replaces the old one.
        holder.expandButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(expandInfo.url)) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    CoursePlayActivity.launchPortrait(activity, expandInfo.url);
                }
            } else {
                ToastUtils.showToast("地址为空");
            }
        });
        // A tap anywhere on the row is forwarded to the button's listener, so both run the same
        // url check.
        holder.itemView.setOnClickListener(v -> holder.expandButton.callOnClick());
    }

    @NonNull
    @Override
    public ExpandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ExpandViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_expand_item, parent, false));
    }

    public void setExpandList(List<ExperienceInfoBean> expandList) {
        this.expandList = expandList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return expandList == null ? 0 : expandList.size();
    }

    public class ExpandViewHolder extends RecyclerView.ViewHolder {
        public View expandButton;
        public AppCompatTextView nameView;
        public AppCompatTextView infoView;
        public SimpleDraweeView coverView;
        public AppCompatTextView readNumsView;

        public ExpandViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            expandButton = itemView.findViewById(R.id.ExpandButton);
            nameView = itemView.findViewById(R.id.ExpandName);
            infoView = itemView.findViewById(R.id.ExpandInfo);
            coverView = itemView.findViewById(R.id.ExpandCover);
            readNumsView = itemView.findViewById(R.id.ExpandReadNums);
        }
    }
}
