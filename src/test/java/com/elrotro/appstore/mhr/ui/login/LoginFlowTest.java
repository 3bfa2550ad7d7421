/*
 * Runs the verification-code login, starting from LoginActivity, against the stub backend. The
 * backend records the code it issues for each phone, so a test can type it back. codeLoginScreen
 * clicks through LoginActivity and builds the code screen from the intent it started. sendCode
 * types a phone and waits until the static last-send time is set, and logIn then types a code and
 * submits. A new phone leads to the profile screen, which saves the profile and head image before
 * main opens, while a phone the server already knows goes straight to main.
 */
package com.elrotro.appstore.mhr.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.MainActivity;
import com.elrotro.appstore.mhr.R;
import com.donkingliang.imageselector.ImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.login.VerificationCodeViewModel;
import app.util.SpUtils;
import mhrstub.StubServer;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // lastSendTime is static, and zero means no code has been sent, so the send button is not
        // held back by an earlier test's countdown.
        VerificationCodeViewModel.lastSendTime = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** LoginActivity leads to the code login screen, as the app starts it. */
    private Activity codeLoginScreen() {
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.VerificationCodeLoginButton).performClick();
        Intent next = shadowOf(MHRApplication.instance).getNextStartedActivity();
        // Fails early if the button on LoginActivity opens anything but the code login screen.
        assertEquals(VerificationCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VerificationCodeLoginActivity.class, next).setup().get();
    }

    private void logIn(Activity screen, String phone, String code) {
        ((EditText) screen.findViewById(R.id.EditText_VC)).setText(code);
        screen.findViewById(R.id.Button_Login).performClick();
    }

    private void sendCode(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.EditText_Phone)).setText(phone);
        screen.findViewById(R.id.Button_Send_VC).performClick();
        // The send counts as done once the static send time is set; the screen's countdown starts
        // from that time.
        Backend.waitFor(() -> VerificationCodeViewModel.lastSendTime != 0);
    }

    @Test
    public void newPhoneLogsInSavesProfileWithImageAndReachesMain() throws Exception {
        Activity screen = codeLoginScreen();
        sendCode(screen, "13800000001");
        // lastCode reads the code the stub issued for this phone, so the login submits the right
        // code.
        logIn(screen, "13800000001", server.lastCode("13800000001"));
        // peek leaves the intent in the queue, so the next line can take it.
        Backend.waitFor(() -> shadowOf(MHRApplication.instance).peekNextStartedActivity() != null);
        Intent next = shadowOf(MHRApplication.instance).getNextStartedActivity();
        assertEquals(SaveUserInfoActivity.class.getName(), next.getComponent().getClassName());
        // The token is stored right after login, before any profile has been saved.
        assertFalse(SpUtils.getString(MHRApplication.instance, "SP_KEY_TOKEN").isEmpty());
        // The login screens close when the main screen opens.
        assertFalse(screen.isFinishing());

        ActivityController<SaveUserInfoActivity> profile = Robolectric.buildActivity(SaveUserInfoActivity.class, next).setup();
        // The fragment's tag is its class's simple name.
        Fragment fragment = profile.get().getSupportFragmentManager().findFragmentByTag(SaveUserInfoFragment.class.getSimpleName());
        profile.get().findViewById(R.id.BabyHeadPortrait).performClick();
        Intent pick = shadowOf(MHRApplication.instance).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // Writes a three-byte file to the cache; its path is what the picker result carries.
        File image = new File(MHRApplication.instance.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(image.getPath());
        // The picker's result is delivered straight to the fragment with the select_result list,
        // as it would arrive from the selector activity.
        fragment.onActivityResult(2184, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        ((EditText) profile.get().findViewById(R.id.BabyNicknameText)).setText("Mimi");
        ((TextView) profile.get().findViewById(R.id.BabyBirthdayText)).setText("2018年3月5日");
        profile.get().findViewById(R.id.FlagBox).performClick();
        profile.get().findViewById(R.id.SaveButton).performClick();
        // Saving finishes the profile screen and starts main, and the earlier code screen finishes
        // along with it.
        Backend.waitFor(() -> profile.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(MHRApplication.instance).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("Mimi", SpUtils.getString(MHRApplication.instance, "SP_KEY_ALIAS"));
        assertEquals(1, SpUtils.getInt(MHRApplication.instance, "SP_KEY_SEX"));
        String thumb = SpUtils.getString(MHRApplication.instance, "SP_KEY_HEAD_THUMB");
        // The stored thumbnail url points at the stub's files path, which shows the image went
        // through the upload.
        assertTrue(thumb, thumb.startsWith(server.baseUrl() + "/files/"));

        // The server now knows the profile: the next login of that phone goes straight to main.
        SpUtils.commitRemove(MHRApplication.instance, "SP_KEY_TOKEN");
        VerificationCodeViewModel.lastSendTime = 0;
        Activity again = codeLoginScreen();
        sendCode(again, "13800000001");
        logIn(again, "13800000001", server.lastCode("13800000001"));
        Backend.waitFor(() -> shadowOf(MHRApplication.instance).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(MHRApplication.instance).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Mimi", SpUtils.getString(MHRApplication.instance, "SP_KEY_ALIAS"));
    }

    @Test
    public void wrongCodeShowsTheServersDescriptionAndStays() {
        Activity screen = codeLoginScreen();
        sendCode(screen, "13800000002");
        // Picks a code that differs from the issued one: 1111 if the stub issued 0000, else 0000.
        String wrong = "0000".equals(server.lastCode("13800000002")) ? "1111" : "0000";
        logIn(screen, "13800000002", wrong);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Nothing is started and no token is stored, so the user stays on the code screen.
        assertNull(shadowOf(MHRApplication.instance).getNextStartedActivity());
        assertEquals("", SpUtils.getString(MHRApplication.instance, "SP_KEY_TOKEN"));
    }

    @Test
    public void sendButtonWaitsForElevenDigitsAndTheCountdown() {
        Activity screen = codeLoginScreen();
        EditText phone = screen.findViewById(R.id.EditText_Phone);
        // Ten digits keep the send button disabled.
        phone.setText("1380000000");
        assertFalse(screen.findViewById(R.id.Button_Send_VC).isEnabled());
        sendCode(screen, "13800000003");
        // Right after a send, the countdown keeps the button disabled even for a full eleven-digit
        // number.
        assertFalse(screen.findViewById(R.id.Button_Send_VC).isEnabled());
        phone.setText("13800000004");
        assertFalse(screen.findViewById(R.id.Button_Send_VC).isEnabled());
        // Moves the last send 61 s back on the nanoTime scale, past the wait; the next phone text
        // change then enables the button.
        VerificationCodeViewModel.lastSendTime = System.nanoTime() - 61_000_000_000L;
        phone.setText("13800000005");
        assertTrue(screen.findViewById(R.id.Button_Send_VC).isEnabled());
    }

    @Test
    public void typedCodeAndProfileEditsOutliveARecreatedView() {
        Activity screen = codeLoginScreen();
        FragmentManager fragments = ((FragmentActivity) screen).getSupportFragmentManager();
        Fragment codeLogin = fragments.findFragmentByTag("VerificationCodeLoginFragment");
        // Detaching and attaching rebuild the code fragment's view; typed digits must still fill
        // the boxes, with 2 in the second box and the third box enabled as the next one.
        fragments.beginTransaction().detach(codeLogin).commitNow();
        fragments.beginTransaction().attach(codeLogin).commitNow();
        ((EditText) screen.findViewById(R.id.EditText_VC)).setText("12");
        ViewGroup boxes = screen.findViewById(R.id.NumsLayout);
        assertEquals("2", ((TextView) boxes.getChildAt(1)).getText().toString());
        assertTrue(boxes.getChildAt(2).isEnabled());

        Backend.login(server, "13800000007");
        ActivityController<SaveUserInfoActivity> profile = Robolectric.buildActivity(SaveUserInfoActivity.class).setup();
        ((TextView) profile.get().findViewById(R.id.BabyBirthdayText)).setText("2018年3月5日");
        // recreate rebuilds the activity as on a configuration change; the birthday text must
        // survive it.
        profile.recreate();
        assertEquals("2018年3月5日", ((TextView) profile.get().findViewById(R.id.BabyBirthdayText)).getText().toString());
    }

    @Test
    public void emptyNicknameOrBirthdayStopsTheSave() {
        // Logged in so the profile screen can open; each save attempt stops at the first empty
        // field.
        Backend.login(server, "13800000006");
        SaveUserInfoActivity profile = Robolectric.buildActivity(SaveUserInfoActivity.class).setup().get();
        profile.findViewById(R.id.SaveButton).performClick();
        // The nickname is checked before the birthday, each with its own toast.
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.BabyNicknameText)).setText("Mimi");
        profile.findViewById(R.id.SaveButton).performClick();
        assertEquals("生日不能为空！", ShadowToast.getTextOfLatestToast());
        Backend.waitFor(() -> true);
        // The screen stays open and no alias is stored.
        assertFalse(profile.isFinishing());
        assertEquals("", SpUtils.getString(MHRApplication.instance, "SP_KEY_ALIAS"));
    }
}
