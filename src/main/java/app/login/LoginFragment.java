/*
 * Inflates the login layout and wires its single button to open VerificationCodeLoginActivity from
 * the hosting activity.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.ui.login.VerificationCodeLoginActivity;

/**
 * The first login screen: it leads on to the verification-code login.
 */
public class LoginFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button exists only after inflation, so the listener is attached here. getActivity is
        // read at tap time.
        view.findViewById(R.id.VerificationCodeLoginButton).setOnClickListener(v -> VerificationCodeLoginActivity.start(getActivity()));
    }
}
