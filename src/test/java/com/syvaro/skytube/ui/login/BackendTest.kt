package com.syvaro.skytube.ui.login

import org.junit.After
import org.junit.Before
import org.junit.BeforeClass

/** Base of the test classes that run the app against the backend stand-in. */
abstract class BackendTest {

    /** Each test starts from the data file's state, whatever the tests before it changed. */
    @Before
    fun freshBackend() = LoginStart.freshBackend()

    /** Lets this test's background calls end before the next test's application starts. */
    @After
    fun settle() = LoginStart.settle()

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = LoginStart.startBackend()
    }
}
