/*
 * Shows the privacy policy in a WebView under a custom action bar with a back arrow, in the app's
 * selected language. attachBaseContext wraps the base context with the LanguageManager locale
 * before onCreate runs, so the title and other resources resolve in that language. finish adds a
 * slide animation when the screen closes.
 */
package com.syvaro.skytube;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.PrivacyBackClickListener;

import com.syvaro.skytube.utils.LanguageManager;

public class PrivacyAgreementActivity extends AppCompatActivity
{
    public WebView webView;
    public TextView titleView;
    public ImageView backButton;
    public ImageView plusButton;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_privacy_agreement);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_with_arrow_and_plus);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        View barView = actionBar.getCustomView();

        // Zeroes the toolbar's content insets and padding so the custom bar view spans its full
        // width.
        Toolbar parent =(Toolbar) barView.getParent();
        parent.setContentInsetsAbsolute(0, 0);
        parent.setPadding(0, 0, 0, 0);

        titleView = (TextView)barView.findViewById(R.id.tv_actionbar_title);
        plusButton = (ImageView)barView.findViewById(R.id.iv_actionbar_plus);
        backButton = (ImageView)barView.findViewById(R.id.iv_actionbar_back);

        titleView.setText(R.string.SH_PrivacyPolicy);
        // INVISIBLE rather than GONE keeps the plus button's space in the bar layout.
        plusButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new PrivacyBackClickListener(this));

        webView = (WebView)findViewById(R.id.fragment_privacy_web_view);
        // Loads the bundled privacy HTML from the app's raw resources, so the page needs no
        // network.
        webView.loadUrl("file:///android_res/raw/privacy.html");

    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
    }
    @Override
    public void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(TubeApp.LocaleContextWrapper.wrapContext(newBase, LanguageManager.getInstance().getCurrentLanguage().getLocale()));
    }
}
