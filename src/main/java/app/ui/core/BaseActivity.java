package app.ui.core;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.utils.LanguageManager;

/**
 * Base of the plain activities (RegistrationAgreeActivity; also named app.main.core.BaseActivity by
 * RegistrationFormListActivity). Like every activity of the app, its resources resolve in the
 * language chosen in the app rather than the system one.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(TubeApp.LocaleContextWrapper.wrapContext(newBase, LanguageManager.getInstance().getCurrentLanguage().getLocale()));
    }
}
