/*
 * Shows a web dashboard in a WebView that is signed in through cookies. When the activity is
 * created, it clears all cookies, sets a session cookie carrying the stored access token and a
 * second marker cookie on the hub's domain, and then loads the dashboard path with the current
 * language code. The page client shows the load dialog when a page starts and dismisses it when
 * the page finishes. webView is assigned in onCreateView, which runs before onActivityCreated uses
 * it.
 */
package com.syvaro.skytube;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.syvaro.skytube.utils.LanguageManager;

import app.ui.DashboardLayoutListener;

public class DashboardFragment extends BaseFragment {
    public WebView webView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Write cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears every stored cookie, not only this site's, before the session cookies are
        // written.
        cookieManager.removeAllCookie();

        // The leading-dot domain lets the cookie reach subdomains such as the hub host loaded
        // below.
        // The hub's host follows the backend-host setting (BackendHost); the cookies go to its domain.
        String hubUrl = com.syvaro.skytube.api.BackendHost.of("https://hub.portal-site.example/");
        // For any other configured host, the cookie domain is just the exact host parsed from the
        // URL.
        String domain = hubUrl.startsWith("https://hub.portal-site.example/") ? ".portal-site.example" : Uri.parse(hubUrl).getHost();
        String tokenCookie = "__ModuleSessionCookie=" + TubeApp.Companion.getPreferencesHelper().getAccessToken() + "; Domain=" + domain;
        cookieManager.setCookie(domain, tokenCookie);
        cookieManager.setCookie(domain, "__ModuleSessionCookie2=Ok; Domain=" + domain);
        // The layout listener receives this fragment.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new DashboardLayoutListener(this));
        // The client must be set before loadUrl so that the first page's start and finish drive
        // the load dialog.
        webView.setWebViewClient(new PageLoadingWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The result is hubUrl plus "dashboard?ipm=s&lang=" and the current language code, for
        // example a code of "en" gives lang=en.
        Uri.Builder uriBuilder = Uri.parse(hubUrl).buildUpon();
        uriBuilder.appendEncodedPath("dashboard");
        uriBuilder.appendQueryParameter("ipm", "s");
        uriBuilder.appendQueryParameter("lang", LanguageManager.getInstance().getCurrentLanguage().getCode());
        webView.loadUrl(uriBuilder.toString());
    }

    @Override
    public void hookOnResume() {
        setTitle(R.string.dashboard_title);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Set up board web view
        webView = rootView.findViewById(R.id.fragment_dashboard_bord_web_view);
        return rootView;
    }

    public class PageLoadingWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoadDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoadDialog();
        }
    }
}
