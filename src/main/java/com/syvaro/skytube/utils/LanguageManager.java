package com.syvaro.skytube.utils;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.syvaro.skytube.R;

import org.koin.java.KoinJavaComponent;

import java.util.Locale;

/**
 * The app's display language. {@link #init()} runs in TubeApp.onCreate after Koin has started; it
 * reads the language code the settings screen stores (the same key and default as
 * DefaultPreferencesHelper.languageCode). Choosing a language in the settings calls
 * {@link #setCurrentLanguage(String)} and then restarts the app.
 */
public final class LanguageManager {

    /** A language code (e.g. "zh-TW", "en") and its Locale. */
    public static final class AppLanguage {
        private final String code;
        private final Locale locale;

        AppLanguage(String code) {
            this.code = code;
            this.locale = Locale.forLanguageTag(code.replace('_', '-'));
        }

        public String getCode() {
            return code;
        }

        public Locale getLocale() {
            return locale;
        }

        public Locale toLocale() {
            return locale;
        }
    }

    private static LanguageManager sInstance;

    private AppLanguage mCurrentLanguage = new AppLanguage(Locale.getDefault().toLanguageTag());

    private LanguageManager() {
    }

    public static synchronized LanguageManager getInstance() {
        if (sInstance == null) {
            sInstance = new LanguageManager();
        }
        return sInstance;
    }

    public static void init() {
        Context context = KoinJavaComponent.get(Context.class);
        String defaultCode = context.getString(R.string.lanuage_code);
        String code = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("PrefsKeyLanguageCode", defaultCode);
        getInstance().setCurrentLanguage(code != null ? code : defaultCode);
    }

    public AppLanguage getCurrentLanguage() {
        return mCurrentLanguage;
    }

    public void setCurrentLanguage(String code) {
        mCurrentLanguage = new AppLanguage(code);
    }
}
