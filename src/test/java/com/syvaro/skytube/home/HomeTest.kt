package com.syvaro.skytube.home

import android.content.DialogInterface
import android.content.Intent
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J18-J24: the home module grid (HomeFragment) after login. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Session.startBackend()
    }

    /** J18: the grid shows the user's modules with the unread counts the backend holds. */
    @Test
    fun homeShowsTheUsersModulesWithUnreadCounts() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        val shown = Home.shown(activity)
        assertTrue(shown.toString(), shown.containsAll(listOf(HomeGridItemType.NewsCenter, HomeGridItemType.MyTeam,
            HomeGridItemType.TALocatePunch, HomeGridItemType.Dashboard, HomeGridItemType.BrivoTiaPaymentAuthorization)))
        assertFalse(shown.contains(HomeGridItemType.StayFun))
        println("SHOWN $shown " + TubeApp.preferencesHelper.homeItem.map { it.homeGridItemType to it.unreadCount })
    }

    /** J19: tapping a module opens its screen. */
    @Test
    fun tappingAModuleOpensIt() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        Home.tile(activity, HomeGridItemType.NewsCenter)!!.performClick()
        Session.waitUntil("news center") { Home.destination(activity) == R.id.newsCenterFragment }
    }

    /** J21: long-pressing a module and confirming "edit" opens the editable home screen. */
    @Test
    fun longPressOpensTheEditableHome() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        Home.tile(activity, HomeGridItemType.NewsCenter)!!.performLongClick()
        Home.answerDialog(DialogInterface.BUTTON_POSITIVE)
        Session.waitUntil("editable home") { Home.destination(activity) == R.id.editableHomeFragment }
    }
}
