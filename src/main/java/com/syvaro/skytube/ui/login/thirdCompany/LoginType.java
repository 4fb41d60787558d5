/*
 * Lists three third-party sign-in options; each constant keeps the drawable resource id of its
 * logo in logoRes.
 */
package com.syvaro.skytube.ui.login.thirdCompany;

import com.syvaro.skytube.R;

public enum LoginType {
    MICROSOFT(R.drawable.signin_logo_microsoft, R.string.all_microsoft),
    GOOGLE(R.drawable.signin_logo_google, R.string.all_google),
    OKTA(R.drawable.signin_logo_okta, R.string.all_okta);


    public final int logoRes;

    LoginType(int logoRes, int textRes) {
        this.logoRes = logoRes;
    }
}
