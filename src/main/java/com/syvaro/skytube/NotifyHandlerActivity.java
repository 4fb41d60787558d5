package com.syvaro.skytube;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.syvaro.skytube.controller.PushNotificationService;
import com.syvaro.skytube.ui.login.LoginActivity;
import com.syvaro.skytube.utils.Utils;

/**
 * Target of the notification PendingIntents (NotificationHelper.newOpenIntent, BadgeManager): has no
 * screen of its own; hands the notification payload (extra "GCM_DATA") on to MainFragmentActivity when a
 * user is signed in, else to LoginActivity, and finishes.
 */
public class NotifyHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> target = Utils.isLogin() ? MainFragmentActivity.class : LoginActivity.class;
        Intent intent = new Intent(this, target);
        Parcelable data = getIntent().getParcelableExtra(PushNotificationService.KEY_GCM_DATA);
        if (data != null) {
            intent.putExtra(PushNotificationService.KEY_GCM_DATA, data);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
