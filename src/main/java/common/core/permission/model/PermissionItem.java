package common.core.permission.model;

import androidx.annotation.StringRes;

/**
 * One runtime permission to ask for, with the string that explains why the app needs it.
 */
public class PermissionItem {
    private final String permission;
    @StringRes
    private final int rationale;

    public PermissionItem(String permission, @StringRes int rationale) {
        this.permission = permission;
        this.rationale = rationale;
    }

    public String getPermission() {
        return permission;
    }

    public int getRationale() {
        return rationale;
    }
}
