/*
 * Keeps the app's settings in one encrypted preference store named tube_pref and hands out a
 * single shared helper for reading and writing them. The first helper built with a context derives
 * an AES key from a fixed password and opens the store. On first use it copies every entry of
 * several older plain preference files into the store, then sets a migration flag so the copy runs
 * once. Reads go straight to the store, while put and remove calls build up on one shared editor
 * until commit or apply writes them. If no context was given there is no store, so every read
 * returns its default and every write is skipped.
 */
package com.syvaro.skytube.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.syvaro.skytube.TubeApp;

import com.syvaro.skytube.model.ErrorLogger;
import com.securepreferences.SecurePreferences;
import com.tozny.crypto.android.AesCbcWithIntegrity;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class SharedPreferencesHelper {
    // 聲明一個Pre對象
    private SecurePreferences mSharedPreferences;
    private String prefKey = "<PREF_PASSWORD>";
    private SecurePreferences.Editor mEditor;
    private static SharedPreferencesHelper instance;
    private static final String TUBE_PREFERENCE_NAME = "tube_pref";

    /**
     * Creates the helper with the application context on the first call; after that it returns the
     * same instance.
     */
    public static synchronized SharedPreferencesHelper getInstance() {
        if (instance == null) {
            return getInstance(TubeApp.getAppContext());
        } else {
            return instance;
        }
    }

    @SuppressLint("ApplySharedPref")
    public SharedPreferencesHelper(Context context, String preferenceName) {
        // With a null context the store stays null, and the null checks in the getters and putters
        // rely on that.
        if (context != null) {
            try {
                // The password also supplies the salt bytes, and 2000 is the key-derivation
                // iteration count.
                AesCbcWithIntegrity.SecretKeys masterKeyAlias = AesCbcWithIntegrity
                        .generateKeyFromPassword(prefKey, prefKey.getBytes(), 2000);

                mSharedPreferences = new SecurePreferences(context,
                        masterKeyAlias, preferenceName);

            } catch (GeneralSecurityException ex) {
                ex.printStackTrace();
                ErrorLogger.log(ex);
                // If key derivation fails, the store is opened with the plain password instead, so
                // the helper still has a store.
                mSharedPreferences = new SecurePreferences(context,
                        prefKey, preferenceName);

            }
            // The flag is written only after the migration returns, so if it fails partway the
            // copy runs again on the next start.
            if (!mSharedPreferences.getBoolean("migration", false)) {
                SecurePreferences.Editor secureEditor = mSharedPreferences.edit();
                migrationAllOldData(context);
                secureEditor.putBoolean("migration", true);
                secureEditor.commit();
            }
        }
    }

    /**
     * Moves every entry of the listed legacy preference files into this store. Each source file is
     * emptied with commit after its values are committed here. Values of any type not listed below are
     * not carried over.
     */
    private void migrationAllOldData(Context context) {
        SecurePreferences.Editor secureEditor = mSharedPreferences.edit();
        // Legacy preference files whose entries are copied into the store.
        String[] PREFERENCE_NAMES = new String[]{
                "tube",
                "QRCODE_TIME",
                "key_drag_home",
                "key_check_app_version",
                "HrmProfile",
                "com.syvaro.skytube.MainFragmentActivity"
        };
        for (String PREFERENCE_NAME : PREFERENCE_NAMES) {
            // Each file is opened with MODE_PRIVATE; a name with no file gives an empty map, so
            // nothing is copied and the clear does nothing.
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            Map<String, ?> map = sharedPreferences.getAll();
            Set<? extends Map.Entry<String, ?>> entries = map.entrySet();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (Map.Entry<String, ?> entry : entries) {
                Object value = entry.getValue();
                String key = entry.getKey();
                if (value instanceof String) {
                    secureEditor.putString(key, (String) value);
                } else if (value instanceof Set) {
                    // Android returns string sets from getAll as Set<String>, so this unchecked
                    // cast matches what is stored.
                    secureEditor.putStringSet(key, (Set<String>) value);
                } else if (value instanceof Integer) {
                    secureEditor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    secureEditor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    secureEditor.putFloat(key, (Float) value);
                } else if (value instanceof Boolean) {
                    secureEditor.putBoolean(key, (Boolean) value);
                }
            }
            // Pending values are committed once per source file, after all of its entries are
            // staged.
            secureEditor.commit();
            // Clearing happens only after the store commit, so the old values are not removed
            // before they are written to the new store.
            editor.clear();
            editor.commit();
        }
        Log.e("app", "migration done!");
    }

    /**
     * One editor is shared by all put and remove calls, so several changes are written together by
     * the next commit or apply.
     */
    private synchronized SecurePreferences.Editor getEditor() {
        if (mEditor == null) {
            mEditor = mSharedPreferences.edit();
        }
        return mEditor;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesHelper(context, TUBE_PREFERENCE_NAME);
        }
        return instance;
    }

    public synchronized boolean commit() {
        // Returns true when no edits were made. The editor is kept, so later puts stay on the same
        // editor.
        return mEditor == null || mEditor.commit();
    }

    public synchronized void apply() {
        if (mEditor != null) {
            getEditor().apply();
        }
        // Clearing the field makes the next put start a new editor; apply writes asynchronously
        // and reports no result.
        mEditor = null;
    }

    public boolean contains(String key) {
        return mSharedPreferences != null && mSharedPreferences.contains(key);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences == null ? defaultValue : mSharedPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPreferences == null ? defaultValue : mSharedPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        return mSharedPreferences == null ? defaultValue : mSharedPreferences.getLong(key, defaultValue);
    }

    public Set<String> getSet(String key) {
        // The default is an immutable empty set, so callers must copy it before adding to it.
        return getSet(key, Collections.<String>emptySet());
    }

    public Set<String> getSet(String key, Set<String> defaultValue) {
        return mSharedPreferences == null ? defaultValue : mSharedPreferences.getStringSet(key, defaultValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences == null ? defaultValue : mSharedPreferences.getString(key, defaultValue);
    }

    /**
     * Returns this so calls can be chained, for example putInt("a", 1).putString("b",
     * "x").apply(); nothing is saved until commit or apply.
     */
    public SharedPreferencesHelper putBoolean(String key, boolean value) {
        if (mSharedPreferences != null) {
            getEditor().putBoolean(key, value);
        }
        return this;
    }

    public SharedPreferencesHelper putInt(String key, int value) {
        if (mSharedPreferences != null) {
            getEditor().putInt(key, value);
        }
        return this;
    }

    public SharedPreferencesHelper putLong(String key, long value) {
        if (mSharedPreferences != null) {
            getEditor().putLong(key, value);
        }
        return this;
    }

    public SharedPreferencesHelper putSet(String key, Set<String> value) {
        if (mSharedPreferences != null) {
            getEditor().putStringSet(key, value);
        }
        return this;
    }

    public SharedPreferencesHelper putString(String key, String value) {
        if (mSharedPreferences != null) {
            getEditor().putString(key, value);
        }
        return this;
    }

    /**
     * Each key is removed on the shared editor; with no keys nothing changes. The removals are
     * saved by the next commit or apply.
     */
    public SharedPreferencesHelper remove(String... keys) {
        if (mSharedPreferences != null) {
            SecurePreferences.Editor editor = getEditor();
            for (String key : keys) {
                editor.remove(key);
            }
        }
        return this;
    }
}
