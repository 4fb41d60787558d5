/*
 * Click listener that makes the given privacy agreement activity act as if the back button were
 * pressed.
 */
package app.ui;

import android.view.View;

import com.syvaro.skytube.PrivacyAgreementActivity;

public class PrivacyBackClickListener implements View.OnClickListener {
        public final PrivacyAgreementActivity activity;

        public PrivacyBackClickListener(PrivacyAgreementActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onBackPressed();
        }
}
