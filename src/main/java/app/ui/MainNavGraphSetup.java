/*
 * Sets the main navigation graph on the activity's NavController. The notification data from the
 * stored intent becomes the graph's start arguments unless the activity's current intent carries
 * the history flag. The flag is read from the activity's intent, the extras from the stored one.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;

import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.R;

public final class MainNavGraphSetup implements Runnable {
    public final MainFragmentActivity activity;
    public final Intent intent;

    public MainNavGraphSetup(MainFragmentActivity mainFragmentActivity, Intent intent) {
        this.activity = mainFragmentActivity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        NavController navController = this.activity.getNavController();
        Intent intent = this.activity.getIntent();
        // The notification payload is not passed on when the activity was relaunched from history.
        boolean launchedFromHistory = (intent.getFlags() & 1048576) == 1048576;
        // Stays null, so the graph starts with no arguments, when launched from history or when
        // the stored intent has no extras.
        Bundle bundle = null;
        if (!launchedFromHistory) {
            Bundle extras = this.intent.getExtras();
            if (extras != null) {
                bundle = new Bundle();
                // If GCM_DATA is absent, a null value is still stored under notification.
                bundle.putParcelable("notification", extras.getParcelable("GCM_DATA"));
            }
        }
        navController.setGraph(R.navigation.main_nav_graph, bundle);
    }
}
