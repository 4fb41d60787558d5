package com.syvaro.skytube.ui.login

import androidx.core.content.FileProvider
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.util.ContextInitializer
import ch.qos.logback.core.android.AndroidContextUtil
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.util.ReflectionHelpers
import org.slf4j.LoggerFactory

/** Base of the test classes that run the app against the backend stand-in. */
abstract class BackendTest {

    /**
     * Each test starts from the data file's state, whatever the tests before it changed, and with FileProvider's
     * roots read again (it keeps them statically, under the first test's files folder); so is logback's
     * configuration, whose DATA_DIR, as a new process's, is this test's files folder.
     */
    @Before
    fun freshBackend() {
        LoginStart.freshBackend()
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        val logs = LoggerFactory.getILoggerFactory() as LoggerContext
        logs.reset()
        AndroidContextUtil().setupProperties(logs)
        ContextInitializer(logs).autoConfig()
    }

    /** Lets this test's background calls end before the next test's application starts. */
    @After
    fun settle() = LoginStart.settle()

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = LoginStart.startBackend()
    }
}
