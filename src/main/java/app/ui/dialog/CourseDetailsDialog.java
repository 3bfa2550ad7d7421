/*
 * Popup showing a course's details from a ClassDetailsInfoBean passed under the "data" argument.
 * showCourseDetails creates and shows it. onViewCreated binds the cover and text views from that
 * argument and wires the close and start-study buttons, while onStart sizes the window by the
 * screen_type resource. Nothing is saved in instance state; after recreation the views are bound
 * again from the retained arguments.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.ClassDetailsInfoBean;
import com.elrotro.appstore.mhr.ui.course.CourseListActivity;

public class CourseDetailsDialog extends DialogFragment {

    /**
     * These views are found in onViewCreated and are null until then.
     */
    public SimpleDraweeView coverView;
    public AppCompatTextView nameText;
    public AppCompatTextView synopsisText;
    public AppCompatTextView introText;
    public AppCompatTextView moralText;
    public AppCompatTextView suggestText;
    public AppCompatTextView numText;

    public static void showCourseDetails(FragmentManager fragmentManager, ClassDetailsInfoBean courseDetails) {
        Bundle args = new Bundle();
        args.putParcelable("data", courseDetails);
        CourseDetailsDialog dialog = new CourseDetailsDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, CourseDetailsDialog.class.getSimpleName());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_course_details, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog mDialog = this.getDialog();
        mDialog.setCanceledOnTouchOutside(true);
        WindowManager windowManager = mDialog.getWindow().getWindowManager();
        Rect rect = new Rect();
        windowManager.getDefaultDisplay().getRectSize(rect);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // screen_type is a string resource, so its value follows the resource qualifiers that
        // match the device.
        String screenType = getResources().getString(R.string.screen_type);
        // large gives 70% of the display width and xlarge gives 60%, so a 1200 px display becomes
        // 840 or 720 px. Any other value uses the full width.
        if (TextUtils.equals(screenType, "large")) {
            lp.width = (int) (rect.width() * 0.7f);
        }else if (TextUtils.equals(screenType, "xlarge")) {
            lp.width = (int) (rect.width() * 0.6f);
        } else {
            lp.width = rect.width();
        }
        mDialog.getWindow().setAttributes(lp);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.CloseButton).setOnClickListener(v ->
                dismiss());

        coverView = view.findViewById(R.id.CourseCover);
        nameText = view.findViewById(R.id.CourseName);
        synopsisText = view.findViewById(R.id.CourseSynopsis);
        numText = view.findViewById(R.id.NumsText);
        introText = view.findViewById(R.id.IntroduceText);
        moralText = view.findViewById(R.id.MoralText);
        suggestText = view.findViewById(R.id.SuggestText);

        // When the bean is null, the views keep their layout contents and the start-study button
        // gets no listener.
        ClassDetailsInfoBean classDetailsInfo = getArguments().getParcelable("data");
        if (classDetailsInfo != null) {
            coverView.setImageURI(classDetailsInfo.courseCover);
            nameText.setText(classDetailsInfo.clzName);
            // Concatenating with "" turns the count into a String, so setText uses the text
            // overload rather than the one that treats an int as a resource id.
            numText.setText(classDetailsInfo.readNum + "");
            suggestText.setText(classDetailsInfo.studySuggestContent);
            synopsisText.setText(classDetailsInfo.origin);
            introText.setText(classDetailsInfo.studyPointsContent);
            moralText.setText(classDetailsInfo.studyStageGoalContent);
            view.findViewById(R.id.LaunchStudyButton).setOnClickListener(v -> {
                dismiss();
                FragmentActivity context = this.getActivity();
                // Only a CourseListActivity host opens the course. Elsewhere, the button only runs
                // dismiss().
                if (context != null && context instanceof CourseListActivity) {
                    ((CourseListActivity) context).openCourseUri();
                }
            });
        }
    }

    @Override
    public int getTheme() {
        // Uses the same style as ActivitiesDialog, MessageDialog and LoadingDialog.
        return R.style.UpgradeDialogStyle;
    }

}
