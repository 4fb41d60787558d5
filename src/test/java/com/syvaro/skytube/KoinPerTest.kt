package com.syvaro.skytube

import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric creates the manifest's application (TubeApp) anew for every test, in one JVM, while Koin keeps
 * one global context: TubeApp.onCreate's startKoin would then fail from the second test on
 * ("A Koin Application has already been started"). Before each test's application is set up, the
 * previous test's Koin is stopped (found by Robolectric through META-INF/services).
 */
class KoinPerTest : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        stopKoin()
    }
}
