/*
 * Shows the registration terms screen and closes it with RESULT_OK for the agree button or
 * RESULT_CANCELED for the cancel button, so the caller learns the choice through its activity
 * result.
 */
package com.syvaro.skytube;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.ui.core.BaseActivity;

public class RegistrationAgreeActivity extends BaseActivity implements View.OnClickListener
{
    public Button agreeButton;
    public Button cancelButton;

    @Override
    public void onClick(View v)
    {
        // A click on any other view returns early without setting a result or closing the screen.
        int result = 0;
        if(v.equals(agreeButton))
            result = Activity.RESULT_OK;
        else if(v.equals(cancelButton))
            result = Activity.RESULT_CANCELED;
        else
            return;
        setResult(result);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_tos);
        agreeButton = (Button)findViewById(R.id.btn_registration_tos_agree);
        cancelButton = (Button)findViewById(R.id.btn_registration_tos_cancel);

        agreeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
