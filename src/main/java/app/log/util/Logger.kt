package app.log.util

import timber.log.Timber

/**
 * Message logging for the profile screen, handed to Timber (the app's logging library).
 */
object Logger {
    @JvmStatic
    fun error(message: String?) {
        Timber.e(message)
    }

    @JvmStatic
    fun debug(message: String?) {
        Timber.d(message)
    }
}
