/*
 * Checks and requests Android runtime permissions on behalf of a Fragment, and remembers in shared
 * preferences which permissions this app has already asked for. Each Permission constant pairs a
 * manifest permission string with a preference key, and the key's hash becomes the name of the
 * stored flag. reqeustPermission records that flag before asking the system. isUserDenyPermission
 * combines the flag with the system state, because the platform reports no rationale both before
 * the first request and after a lasting denial. Every check goes through the fragment's context,
 * so the fragment must be attached when they run.
 */
package com.syvaro.skytube.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionHelper {

    private final Fragment mFragment;
    

    private static final String SHARED_PREFERENCE_PERMISSION_NAME = "com.syvaro.permission.storage";
    private static final String SHARED_PREFERENCE_STORAGE_PERMISSION_KEY = "com.syvaro.permission.storage";


    private static final String SHARED_PREFERENCE_LOCATE_NAME = "com.syvaro.tube.ta.locate";
    private static final String SHARED_PREFERENCE_LOCATE_PERMISSION_KEY = "ta.locate.permission";

    private static final String SHARED_PREFERENCE_CAMERA_NAME = "com.syvaro.tube.ta.camera";
    private static final String SHARED_PREFERENCE_CAMERA_PERMISSION_KEY = "ta.camera.permission";

    private static final String SHARED_PREFERENCE_READ_PHONE_STATE_NAME = "com.syvaro.tube.read.phone.state";
    private static final String SHARED_PREFERENCE_READ_PHONE_STATE_KEY = "com.syvaro.tube.read.phone.state";


    /**
     * Pairs each permission with a preference file name, a preference key and a manifest
     * permission string; the helper methods here read only the key and the manifest string.
     */
    public static enum Permission{
        STORAGE(SHARED_PREFERENCE_PERMISSION_NAME, SHARED_PREFERENCE_STORAGE_PERMISSION_KEY, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        LOCATE(SHARED_PREFERENCE_LOCATE_NAME, SHARED_PREFERENCE_LOCATE_PERMISSION_KEY, Manifest.permission.ACCESS_FINE_LOCATION),
        CAMERA(SHARED_PREFERENCE_CAMERA_NAME, SHARED_PREFERENCE_CAMERA_PERMISSION_KEY, Manifest.permission.CAMERA),
        READ_PHONE_STATE(SHARED_PREFERENCE_READ_PHONE_STATE_NAME, SHARED_PREFERENCE_READ_PHONE_STATE_KEY, Manifest.permission.READ_PHONE_STATE);
        ;

        private String mSharedPreferenceName;
        private String mSharedPreferenceKey;
        private String mManifestPermissionKey;

        Permission(String sharedPreferenceName, String sharedPreferenceKey, String manifestPermissionKey){
            this.mSharedPreferenceName = sharedPreferenceName;
            this.mSharedPreferenceKey = sharedPreferenceKey;
            this.mManifestPermissionKey = manifestPermissionKey;
        }

        public String getManifestPermissionKey() {
            return mManifestPermissionKey;
        }

        public String getSharedPreferenceKey() {
            return mSharedPreferenceKey;
        }

        public String getSharedPreferenceName() {
            return mSharedPreferenceName;
        }
    }

    public PermissionHelper(Fragment fragment){
        this.mFragment = fragment;
    }


    private SharedPreferencesHelper getLocateSharedPreferences(){
        return SharedPreferencesHelper.getInstance(mFragment.getContext());
    }

    private boolean hasSystemPermission(Permission permission){
        int retPermission = ContextCompat.checkSelfPermission(mFragment.getContext(), permission.getManifestPermissionKey());
        return retPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The flag is stored under the decimal hashCode of the preference key, so a hashCode of 42
     * gives the key "42". setTubeHasRequestPermission builds the same key the same way, and the
     * two must stay in step or the flag is never found.
     */
    private boolean isTubeEverRequestPermission(Permission permission){
        return getLocateSharedPreferences().getBoolean(
                new StringBuilder("").append(permission.getSharedPreferenceKey().hashCode()).toString()
        );
    }

    /**
     * True when the permission is not granted and the system would show no rationale. This also
     * holds before the first request ever happens, which is why isUserDenyPermission adds the
     * requested flag.
     */
    private boolean isUserDenySystemPermission(Permission permission){
        return !hasSystemPermission(permission) && !mFragment.shouldShowRequestPermissionRationale(permission.getManifestPermissionKey());
    }

    private void setTubeHasRequestPermission(Permission permission){
        getLocateSharedPreferences().putBoolean(
                new StringBuilder("").append(permission.getSharedPreferenceKey().hashCode()).toString(),
                true
        ).commit();
    }



    /**
     * 是否已有指定權限
     */
    public boolean hasPermission(Permission... permissions){
        // Starts true, so an empty argument list reports true; the loop stops at the first
        // permission that is not granted.
        boolean ret = true;
        for(Permission permission : permissions){
            ret = ret & hasSystemPermission(permission);
            if( !ret ){
                break;
            }
        }
        return ret;
    }

    /**
     * 是否為使用者拒絕權限
     */
    public boolean isUserDenyPermission(Permission permission){


        // Never requested and not granted gives false, so the caller may still ask. Requested
        // before, still not granted and no rationale gives true, and the denial is treated as the
        // user's.
        return isTubeEverRequestPermission(permission) && isUserDenySystemPermission(permission);
    }


    public void reqeustPermission(Permission permission, int reqeustCode){
        // The flag is written before the system request, so when the result comes back to the
        // fragment with reqeustCode, isUserDenyPermission can already tell a refusal from a
        // never-asked state.
        setTubeHasRequestPermission(permission);
        mFragment.requestPermissions(new String[]{permission.getManifestPermissionKey()},
                reqeustCode);
    }
}
