package app.ids;

import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import common.core.permission.model.PermissionItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permissions of a fragment. True when every permission is already granted. Otherwise the
 * missing ones are requested (the answer comes to the fragment's onRequestPermissionsResult); when
 * the user refused one before, its rationale is shown first, and declining it there sends the
 * handler an empty message so the caller goes on without the permission.
 */
public final class PermissionHelper2 {
    private PermissionHelper2() {
    }

    /** True when the request's answer is non-empty and grants every permission asked for. */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissions(Fragment fragment, PermissionItem[] items, int requestCode, Handler handler) {
        return requestPermissions(fragment, items, requestCode, handler);
    }

    public static boolean requestPermissions(final Fragment fragment, PermissionItem[] items, final int requestCode, final Handler handler) {
        final List<String> missing = new ArrayList<>();
        Set<Integer> rationales = new LinkedHashSet<>();
        for (PermissionItem item : items) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), item.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item.getPermission());
                if (fragment.shouldShowRequestPermissionRationale(item.getPermission())) {
                    rationales.add(item.getRationale());
                }
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        final String[] permissions = missing.toArray(new String[0]);
        if (rationales.isEmpty()) {
            fragment.requestPermissions(permissions, requestCode);
            return false;
        }
        StringBuilder message = new StringBuilder();
        for (int rationale : rationales) {
            if (message.length() > 0) {
                message.append('\n');
            }
            message.append(fragment.getString(rationale));
        }
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> fragment.requestPermissions(permissions, requestCode))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> handler.sendEmptyMessage(requestCode))
                .setCancelable(false)
                .show();
        return false;
    }
}
