package com.syvaro.skytube.deptatt

import android.widget.TabHost
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * Lets the platform's own TabHost run: Robolectric's default ShadowTabHost keeps its tabs in a list of
 * its own (no indicator reaches the TabWidget) and finds the TabWidget only in an activity's window,
 * so CustomTabHost's tab strip (setTabWidths) has no TabWidget while a fragment builds its view.
 */
@Implements(TabHost::class)
class RealTabHost : ShadowViewGroup()

/** The platform's TabSpec with it (the default ShadowTabSpec keeps the indicator from the real TabHost). */
@Implements(TabHost.TabSpec::class)
class RealTabSpec
