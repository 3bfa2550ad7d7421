/*
 * Edits a profile (picked image, nickname, sex, birthday), prefills it from stored preferences and
 * saves it through two view models. Saving can take two steps: uploadHeadThenSave uploads a newly
 * picked image when needed, uploadListener records the returned URL and calls submitUserInfo, and
 * submitUserInfo validates the fields, fills profileParams and asks UserInfoViewModel to save.
 * saveListener then writes profileParams to preferences, opens the main screen and broadcasts the
 * change. selectedHeadPath, uploadedHeadPaths and profileParams are state shared by these
 * callbacks, and profileParams must stay filled until the save result arrives.
 */
package com.elrotro.appstore.mhr.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.MainActivity;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.BaseResponseBean;

import com.donkingliang.imageselector.utils.ImageSelector;
import app.ui.dialog.BaseDialogFragment;
import app.login.AvatarUploadViewModel;
import app.login.UserInfoViewModel;
import app.util.AppConstants;
import app.util.SpUtils;
import app.util.ToastUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SaveUserInfoFragment extends BaseDialogFragment {

    /**
     * Bundle keys used by onSaveInstanceState and onViewCreated to carry unsaved edits across
     * recreation.
     */
    public static String babyHeadPortraitKey = "DATA_KEY_BABY_HEAD_PORTRAIT";
    public static String babyNicknameKey = "DATA_KEY_BABY_NICKNAME";
    public static String babySexKey = "DATA_KEY_BABY_SEX";
    public static String babyBirthdayKey = "DATA_KEY_BABY_BIRTHDAY";

    public SimpleDraweeView headPortrait;
    public AppCompatEditText nicknameEditText;
    public RadioGroup sexRadioGroup;
    public AppCompatTextView birthdayText;
    public String selectedHeadPath;

    /**
     * Maps a local image path to the URL its upload returned, so saving again with the same image
     * skips the upload.
     */
    public final HashMap<String, String> uploadedHeadPaths = new HashMap<>();
    /**
     * Rebuilt on every submit and read again by saveListener, which parses birthday and sex back
     * out of it.
     */
    public final HashMap<String, String> profileParams = new HashMap<>();

    /**
     * A result of 1 counts as success: the path-to-URL pair is cached and the save step starts at
     * once, so one button press covers both requests.
     */
    public Observer<BaseResponseBean> uploadListener = baseResponseBean -> {
            dismissLoadingFromDialog();
            if (1 == baseResponseBean.result) {
                uploadedHeadPaths.put(baseResponseBean.path, baseResponseBean.url);
                submitUserInfo();
            } else {
                   ToastUtils.showToast(baseResponseBean.description);
            }
    };

    public Observer<BaseResponseBean> saveListener = baseResponseBean -> {
            dismissLoadingFromDialog();
            if (1 == baseResponseBean.result) {
                   // These values are read back by onViewCreated as the prefill the next time this
                   // screen opens.
                   SpUtils.commitString(MHRApplication.context, "SP_KEY_HEAD_THUMB", profileParams.get("headThumb"));
                   SpUtils.commitString(MHRApplication.context, "SP_KEY_ALIAS", profileParams.get("alias"));
                   SpUtils.commitLong(MHRApplication.context, "SP_KEY_BIRTHDAY", Long.parseLong(profileParams.get("birthday")));
                   SpUtils.commitInt(MHRApplication.context, "SP_KEY_SEX", Integer.parseInt(profileParams.get("sex")));

                // finish only requests closing, so getActivity() still returns the activity for
                // starting MainActivity on the next line.
                getActivity().finish();
                MainActivity.start(getActivity());
                LocalBroadcastManager.getInstance(MHRApplication.context).sendBroadcast(new Intent(AppConstants.ACTION_USER_INFO_CHANGED));
            } else {
                ToastUtils.showToast(baseResponseBean.description);
            }
    };

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_save_userinfo, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored only when an image was picked, so restoring can use containsKey to tell whether
        // one exists.
        if (!TextUtils.isEmpty(selectedHeadPath)) {
            outState.putString(babyHeadPortraitKey, selectedHeadPath);
        }
        // Saved state uses 0 for boy and 1 otherwise, while the stored profile and submitUserInfo
        // use "0" for girl; restoring reads back this same encoding.
        outState.putInt(babySexKey, R.id.SexBoyRadioButton == sexRadioGroup.getCheckedRadioButtonId() ? 0 : 1);
        outState.putString(babyNicknameKey, nicknameEditText.getText().toString());
        outState.putString(babyBirthdayKey, birthdayText.getText().toString());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        headPortrait = view.findViewById(R.id.BabyHeadPortrait);
        nicknameEditText = view.findViewById(R.id.BabyNicknameText);
        sexRadioGroup = view.findViewById(R.id.BabySexRadioGroup);
        birthdayText = view.findViewById(R.id.BabyBirthdayText);

        // The picker is seeded with the current text, so an earlier choice reopens on that date.
        view.findViewById(R.id.BabyBirthdayLayout).setOnClickListener(v -> showBirthdayPicker(birthdayText.getText().toString()));
        // Request code 2184 is matched again in onActivityResult; cropping at ratio 1.0 gives a
        // square image.
        headPortrait.setOnClickListener(v -> ImageSelector.builder()
        .useCamera(true)
        .setSingle(true)
        .setCrop(true)
        .setCropRatio(1.0F)
        .canPreview(true)
        .start(SaveUserInfoFragment.this, 2184));
        view.findViewById(R.id.FlagBox).setOnClickListener(v -> sexRadioGroup.check(R.id.SexBoyRadioButton));
        view.findViewById(R.id.FlagGirl).setOnClickListener(v -> sexRadioGroup.check(R.id.SexGirlRadioButton));

        // 默认头像显示
       String thumb = SpUtils.getString(MHRApplication.context, "SP_KEY_HEAD_THUMB");
        if (!TextUtils.isEmpty(thumb)) {
            headPortrait.setImageURI(thumb);
        }
        // The stored sex uses 0 for girl, the same encoding submitUserInfo sends.
        sexRadioGroup.check(0 == SpUtils.getInt(MHRApplication.context, "SP_KEY_SEX") ? R.id.SexGirlRadioButton : R.id.SexBoyRadioButton);
        // Zero counts as no stored birthday. Otherwise the text has no zero padding, such as 2015,
        // 8, 5 between the separator characters, which the parser in showBirthdayPicker and
        // submitUserInfo still accepts because the literals separate the fields.
        if (0 != SpUtils.getLong(MHRApplication.context, "SP_KEY_BIRTHDAY")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(SpUtils.getLong(MHRApplication.context, "SP_KEY_BIRTHDAY"));
            birthdayText.setText(calendar.get(Calendar.YEAR) + "\u5e74" + (calendar.get(Calendar.MONTH) + 1) + "\u6708" + calendar.get(Calendar.DAY_OF_MONTH) + "\u65e5");
        }
        if (!TextUtils.isEmpty(SpUtils.getString(MHRApplication.context, "SP_KEY_ALIAS"))) {
            nicknameEditText.setText(SpUtils.getString(MHRApplication.context, "SP_KEY_ALIAS"));
        }

        // Runs after the preference prefill so edits made before recreation override stored
        // values.
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey(babyHeadPortraitKey)) {
                selectedHeadPath = savedInstanceState.getString(babyHeadPortraitKey);
                headPortrait.setImageURI(Uri.fromFile(new File(selectedHeadPath)));
            }
            nicknameEditText.setText(savedInstanceState.getString(babyNicknameKey));
            birthdayText.setText(savedInstanceState.getString(babyBirthdayKey));
            sexRadioGroup.check(0 == savedInstanceState.getInt(babySexKey, 0) ? R.id.SexBoyRadioButton : R.id.SexGirlRadioButton);
        }

        // Observing with the fragment as owner stops delivery once it is destroyed; the two
        // results go to separate listeners.
        ViewModelProviders.of(this).get(AvatarUploadViewModel.class).getResultData().observe(this, uploadListener);
        ViewModelProviders.of(this).get(UserInfoViewModel.class).getResultData().observe(this, saveListener);

        view.findViewById(R.id.SaveButton).setOnClickListener(v -> uploadHeadThenSave());

        // Mode 1 of SaveUserInfoActivity hides both title views; other hosts keep them.
        if (null != getActivity() && getActivity() instanceof SaveUserInfoActivity && 1 == ((SaveUserInfoActivity) getActivity()).getMode()) {
            view.findViewById(R.id.SubTitleText).setVisibility(View.GONE);
            view.findViewById(R.id.TitleText).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the current image unchanged.
        if (2184 == requestCode && Activity.RESULT_OK == resultCode) {
            // Single selection returns a one-element list whose first entry is the local file
            // path.
            selectedHeadPath = data.getStringArrayListExtra("select_result").get(0);
            headPortrait.setImageURI(Uri.fromFile(new File(selectedHeadPath)));
        }
    }

    private void showBirthdayPicker(String birthday) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("\u5b9d\u5b9d\u751f\u65e5\u9009\u62e9");
        final DatePicker datePicker = new DatePicker(getActivity());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
        // Default date when the text is empty or unparsable; Calendar and DatePicker count months
        // from 0, so 7 means August.
        int year = 2015;
        int month = 7;
        int day = 18;
        try {
            if (!TextUtils.isEmpty(birthday)) {
                // The pattern matches the text written by the positive button and onViewCreated.
                Date date = sdf.parse(birthday);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
        } catch (Exception e) {
            // unparsable text keeps the default date
        }
        datePicker.init(year, month, day, null);
        // Dates later than now cannot be picked.
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());

        builder.setView(datePicker);
        builder.setPositiveButton(getActivity().getString(android.R.string.ok), (dialog, which) -> {
                // getMonth is zero-based, hence the +1 to match the pattern parsed back in
                // submitUserInfo.
                String selected = datePicker.getYear() + "\u5e74" + (datePicker.getMonth() + 1) + "\u6708" + datePicker.getDayOfMonth() + "\u65e5";
                birthdayText.setText(selected);
        });
        builder.setNegativeButton(getActivity().getString(android.R.string.cancel), null);

        builder.show();
    }

    public void uploadHeadThenSave() {
        // Four cases: no picked image, or a cached URL for it, saves at once; an existing file is
        // uploaded first and uploadListener continues the save; a missing file saves with the
        // stored image.
        if (!TextUtils.isEmpty(selectedHeadPath)) {
            if (uploadedHeadPaths.containsKey(selectedHeadPath) && !TextUtils.isEmpty(uploadedHeadPaths.get(selectedHeadPath))) {
                submitUserInfo();
            } else {
                if (new File(selectedHeadPath).exists()) {
                    showLoadingFromDialog("\u4fdd\u5b58...");
                    // The loading dialog is dismissed in uploadListener when the result arrives.
                    ViewModelProviders.of(SaveUserInfoFragment.this).get(AvatarUploadViewModel.class).upload(selectedHeadPath);
                } else {
                    submitUserInfo();
                }
            }
        } else {
            submitUserInfo();
        }
    }

    private void submitUserInfo() {
        // Cleared first so values from an earlier failed or finished attempt cannot leak into this
        // request.
        profileParams.clear();

        String alias = nicknameEditText.getText().toString();
        if (TextUtils.isEmpty(alias)) {
            ToastUtils.showToast("\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }
        profileParams.put("alias", alias);

        String birthdayString = birthdayText.getText().toString();
        if (TextUtils.isEmpty(birthdayString)) {
            ToastUtils.showToast("\u751f\u65e5\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
            try {
                // Parsed in the default time zone, so the value is local midnight of that day in
                // milliseconds.
                long birthday  = sdf.parse(birthdayString).getTime();
                profileParams.put("birthday", String.valueOf(birthday));
            } catch (ParseException pe) {
                ToastUtils.showToast("\u751f\u65e5\u683c\u5f0f\u9519\u8bef\uff01");
                return;
            }
        }

        // Any checked button other than girl, or none, gives "1".
        profileParams.put("sex", R.id.SexGirlRadioButton == sexRadioGroup.getCheckedRadioButtonId() ? "0" : "1");
        // Without a usable uploaded URL the stored image URL is resent, or an empty string when
        // none is stored.
        if (TextUtils.isEmpty(selectedHeadPath) || (!uploadedHeadPaths.containsKey(selectedHeadPath) || TextUtils.isEmpty(uploadedHeadPaths.get(selectedHeadPath)))) {
            profileParams.put("headThumb", SpUtils.getStringDefault(MHRApplication.context, "SP_KEY_HEAD_THUMB", ""));
        } else {
            profileParams.put("headThumb", uploadedHeadPaths.get(selectedHeadPath));
        }

        // Validation failures return before this point, so the loading dialog only shows once a
        // request is actually sent.
        showLoadingFromDialog("\u4fdd\u5b58...");
        ViewModelProviders.of(SaveUserInfoFragment.this).get(UserInfoViewModel.class).save(profileParams);
    }

}
