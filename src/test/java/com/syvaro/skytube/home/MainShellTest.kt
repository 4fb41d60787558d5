package com.syvaro.skytube.home

import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J11-J17: the main shell after login (MainFragmentActivity). */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Session.startBackend()
    }

    /** J11: entering the main screen shows home with four tabs and loads the TA user's time scales. */
    @Test
    fun enteringMainShowsHomeAndLoadsTimeScales() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        assertEquals(R.id.homeFragment, activity.getNavController().currentDestination?.id)
        assertEquals(4, activity.binding.bottomNavigation.menu.size())
        Session.waitUntil("time scales") { TubeApp.preferencesHelper.timescale.isNotEmpty() }
        assertEquals(30, TubeApp.preferencesHelper.timescale["LeaveForm"])
        val home = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment
        assertTrue(home is HomeFragment)
    }
}
