/*
 * Enumerates the panel entries and pairs each one with a drawable resource id, held in mIconRes.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.R;

public enum PanelIcon {
    DEFAULT(-1), // 無效值
    HOME(R.drawable.ic_home_h),
    SEARCH(R.drawable.ic_search_h),
    PROFILE(R.drawable.ic_user_h),
    SETTING(R.drawable.ic_set_h);

    private int mIconRes;

    PanelIcon(int iconRes) {
        this.mIconRes = iconRes;
    }

}
