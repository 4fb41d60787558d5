/*
 * Asks for a password before fetching the detail of one salary summary. newInstance stores the
 * PRSalarySummary as a serializable argument and onCreate reads it back. The confirm button
 * rejects empty input locally, otherwise shows a loader and calls getSalaryDetail with the
 * password and both ids from the summary. On success this screen is left and
 * PRSalaryDetailFragment is opened. An error whose status equals TENTH_PASSWORD_ERROR logs out and
 * routes to login after the dialog, while other errors show the server message.
 */
package com.syvaro.skytube.pr.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.pr.controller.PRAPIClient;
import com.syvaro.skytube.pr.model.PRSalaryDetail;
import com.syvaro.skytube.pr.model.PRSalarySummary;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.Utils;

/**
 * Checks password before show detail.
 */
public class PRSalaryPasswordFragment extends BaseFragment {
    /**
     * Compared against errorResponse.getErrorStatus(); a match forces logout instead of a plain
     * error dialog.
     */
    public static final String TENTH_PASSWORD_ERROR = "SH_ChangePasswordError";

    private static final String KEY_SALARY_SUMMARY = "key_salary_summary";

    private PRSalarySummary mSalarySummary;
    private EditText mPasswordEditText;
    private Button mConfirmButton;

    /**
     * The summary must be non-null, since its ids are read when the user confirms.
     */
    public static PRSalaryPasswordFragment newInstance(@NonNull PRSalarySummary summary) {
        PRSalaryPasswordFragment instance = new PRSalaryPasswordFragment();
        Bundle arg = new Bundle();
        arg.putSerializable(KEY_SALARY_SUMMARY, summary);
        instance.setArguments(arg);
        return instance;
    }

    @Override
    public void hookOnResume() {
        setTitle(R.string.SH_PasswordProtection);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the screen pauses so it does not stay open over the next screen.
        Utils.hideSoftKeyboard(getActivity(), mPasswordEditText);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, so the fragment must be created through newInstance.
        mSalarySummary = (PRSalarySummary) getArguments().getSerializable(KEY_SALARY_SUMMARY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_pr_salary_password, null, false);
        mConfirmButton = view.findViewById(R.id.btn_salary_pw_confirm);
        mPasswordEditText = view.findViewById(R.id.et_salary_password);
        mConfirmButton.setOnClickListener(createConfirmButtonOnClickListener());
        // Registers the confirm button with the tracker, labelled by its current text.
        tracker.trackButton(getClass(), mConfirmButton, mConfirmButton.getText());
        return view;
    }

    private View.OnClickListener createConfirmButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = mPasswordEditText.getEditableText().toString();
                // Empty input is rejected without any network call; the loader is not shown in
                // this case.
                if (TextUtils.isEmpty(password)) {
                    DialogUtils.showMessageDialog(getContext(),
                            R.string.SH_Message,
                            R.string.SH_EnterPasswordWrong,
                            R.string.SH_Confirm,
                            null);
                    return;
                }
                showLoadDialog();
                PRAPIClient.getInstance()
                        .getSalaryDetail(getActivity(), createSalaryDetailCallback(),
                                password,
                                mSalarySummary.getOperationFinalResultSalaryId(),
                                mSalarySummary.getBonusFinalResultId());
            }
        };
    }

    private APICallbackFactory.SimpleRequestCallback createSalaryDetailCallback() {
        return new APICallbackFactory.SimpleRequestCallback<PRSalaryDetail>(PRSalaryPasswordFragment.this) {
            @Override
            public void onSuccess(PRSalaryDetail prSalaryDetail) {
                dismissLoadDialog();
                PRSalaryDetailFragment fragment = PRSalaryDetailFragment.newInstance(prSalaryDetail);
                MainFragmentActivity activity = (MainFragmentActivity) getActivity();
                // The activity reference is taken before onBackPressed(), then the detail fragment
                // is pushed after this screen is left.
                onBackPressed();
                activity.navigateToFragment(fragment);
                // Marks the summary held by this fragment as viewed once the detail has loaded.
                mSalarySummary.setIsViewed(true);
            }

            @Override
            public void onFailure(SimpleAPIClient.ErrorResponse errorResponse) {
                // The constant is on the left, so a null error status falls through to the generic
                // dialog instead of throwing.
                if (TENTH_PASSWORD_ERROR.equals(errorResponse.getErrorStatus())) {
                    dismissLoadDialog();
                    // The session is ended before the dialog appears; confirming the dialog then
                    // opens the login activity.
                    Utils.logout(getActivity(), false);
                    showTenthPasswordErrorDialog(errorResponse.getErrorMessage());
                    return;
                }
                dismissLoadDialog();
                DialogUtils.showMessageDialog(getContext(),
                        R.string.SH_Message,
                        errorResponse.getErrorMessage(),
                        R.string.SH_Confirm,
                        null);
            }

            // The confirm handler is what moves the user to the login screen after a forced
            // logout.
            private void showTenthPasswordErrorDialog(String message) {
                DialogUtils.showMessageDialog(getContext(),
                        R.string.SH_Message,
                        message,
                        R.string.SH_Confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Utils.toLoginActivity(getActivity());
                            }
                        });
            }
        };
    }
}
