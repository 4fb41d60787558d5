package com.syvaro.skytube.home

import android.graphics.Bitmap
import android.webkit.CookieManager
import android.webkit.WebView
import com.syvaro.skytube.R
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** J25, J26: the web pages opened from home (bank pages in BrivoTiaFragment, the dashboard). */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest : BackendTest() {

    /** What the WebView would show: the page at [url] fetched with the cookies the app set for it. */
    private fun fetch(url: String): Pair<Int, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        CookieManager.getInstance().getCookie(url)?.let { connection.setRequestProperty("Cookie", it) }
        val code = connection.responseCode
        val body = (if (code < 400) connection.inputStream else connection.errorStream).bufferedReader().readText()
        return code to body
    }

    private fun webView(activity: android.app.Activity): WebView {
        var found: WebView? = null
        LoginStart.waitUntil("web view") {
            found = listOf(R.id.fragment_dashboard_bord_web_view, R.id.web_view).firstNotNullOfOrNull { activity.findViewById<WebView>(it) }
            found != null && shadowOf(found).lastLoadedUrl != null && found!!.measuredHeight > 0
        }
        // Robolectric's WebView gets no frame (WebView.setFrame goes to its provider, a no-op there): it is shown at its measured size
        assertTrue(found!!.isShown && found!!.measuredWidth > 0)
        return found!!
    }

    /** J26: the dashboard module shows the company's management dashboard. */
    @Test
    fun dashboardShowsTheCompanysDashboard() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        LoginStart.tap(Home.shownTile(activity, HomeGridItemType.Dashboard))
        LoginStart.waitUntil("dashboard") { Home.destination(activity) == R.id.dashboardFragment }
        val url = shadowOf(webView(activity)).lastLoadedUrl
        assertTrue(url, url.startsWith(System.getProperty("skytube.backend") + "/dashboard?ipm=s&lang="))
        val (code, page) = fetch(url)
        assertEquals(page, 200, code)
        assertTrue(page, page.contains("Skyline Trading Co."))
    }

    /** J25: the payment-authorization module opens the bank's page; its "back to the app" link returns home. */
    @Test
    fun bankPageOpensAndItsLinkReturnsHome() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        LoginStart.tap(Home.shownTile(activity, HomeGridItemType.BrivoTiaPaymentAuthorization))
        LoginStart.waitUntil("bank page") { Home.destination(activity) == R.id.brivoTiaFragment }
        val web = webView(activity)
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.endsWith("/bank/authorize-deduction"))
        val (code, page) = fetch(url)
        assertEquals(page, 200, code)
        assertTrue(page, page.contains("Amy Chen"))
        // the user follows the page's link back to the app
        shadowOf(web).webViewClient.onPageStarted(web, activity.getString(R.string.deep_link_home), null as Bitmap?)
        LoginStart.waitUntil("home") { Home.destination(activity) == R.id.homeFragment }
    }
}
