/*
 * Sets up the application once at process start: it stores the application context and the
 * migrated preferences helper in static fields, starts Koin with appModule, prepares
 * ReportManager, adds the TATime and TAHour adapters to the shared Gson builder, and runs
 * LanguageManager.init. Last, it installs LoggingExceptionHandler so that an uncaught exception is
 * logged as JSON before the previous handler gets it. LocaleContextWrapper holds static helpers
 * that return a Context whose resources use a given Locale.
 */
package com.syvaro.skytube

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.LocaleList
import com.google.gson.Gson
import com.syvaro.skytube.data.local.DefaultPreferencesHelper
import com.syvaro.skytube.data.local.PreferencesHelper
import com.syvaro.skytube.ta.utils.TAHour
import com.syvaro.skytube.ta.utils.TATime
import com.syvaro.skytube.utils.LanguageManager
import com.syvaro.skytube.utils.ReportManager
import common.json.gson.config.GsonProvider
import common.logging.crash.model.LogEntry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.slf4j.LoggerFactory

class TubeApp : Application(){

    /**
     *  Usage:
     *  From anywhere in java source:
     *    TubeApp.getAppContext()
     *  From kotlin source:
     *    TubeApp.appContext
     */
    companion object {
        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException, as lateinit properties do.
         */
        @JvmStatic
        lateinit var appContext:Context
        /**
         * Holds a DefaultPreferencesHelper whose old-version data has already been migrated, since
         * the migration runs inside the apply block before the assignment.
         */
        lateinit var preferencesHelper:PreferencesHelper
    }

    @JvmField var handler:Handler? = null
    /**
     * Changed only through addHandler and removeHandler; the same handler can be added twice, and
     * each removal drops just one matching entry.
     */
    @JvmField val handlers = mutableListOf<Handler>()

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        // The migration runs before Koin starts and before the rest of the setup below.
        preferencesHelper = DefaultPreferencesHelper(this).apply {
            migrateOldVersionData()
        }

        startKoin{
            androidContext(this@TubeApp)
            modules(
                appModule
            )
        }
        ReportManager.getInstance(applicationContext)
        // Inside apply, this is the shared builder, so each synchronized block locks the builder
        // while an adapter is registered; an adapter that is null is skipped.
        GsonProvider.builder.apply{
            val timeAdapter = TATime.TYPE_ADAPTER
            synchronized(this) {
                if (timeAdapter != null) {
                    registerTypeAdapter(TATime::class.java, timeAdapter)
                }
            }
            val hourAdapter = TAHour.TYPE_ADAPTER
            synchronized(this) {
                if (hourAdapter != null) {
                    registerTypeAdapter(TAHour::class.java, hourAdapter)
                }
            }
        }

        LanguageManager.init()

        /* setup LoggingExceptionHandler */
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Keeps the handler that was installed before, so a crash is logged first and then still
        // handled by it.
        Thread.setDefaultUncaughtExceptionHandler(LoggingExceptionHandler(defaultHandler));
    }

    fun addHandler(handler:Handler){
        handlers.add(handler)
    }
    fun removeHandler(handler:Handler){
        handlers.remove(handler)
    }


    class LoggingExceptionHandler(val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {

        /**
         * The tag is "Error " plus the thread name, for example "Error main". The date uses
         * yyyy/MM/dd and the time uses HH:mm:ss, each from its own Date. The entry is turned into
         * JSON, written at trace level to the logger named by the tag, and then passed to
         * defaultHandler.
         */
        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            val dtf2 = SimpleDateFormat("yyyy/MM/dd")
            val dtf3 = SimpleDateFormat("HH:mm:ss")
            val gson = Gson()
            val data = LogEntry()

            data.tag = "Error ${thread.name}"
            data.date = dtf2.format(Date())
            data.time = dtf3.format(Date())
            data.message = throwable.message
            gson.toJson(data).let { LoggerFactory.getLogger(data.tag).trace(it) }
            defaultHandler!!.uncaughtException(thread, throwable)
        }
    }

    class LocaleContextWrapper(base: Context) : ContextWrapper(base) {
        companion object {

            @JvmStatic
            fun wrapContext(context: Context, locale: Locale): Context {
                return createLocalizedContext(context, locale)
            }

            /**
             * Sets the locale on the Configuration taken from the context's resources and returns
             * that same object.
             */
            fun createConfiguration(context: Context, newLocale: Locale): Configuration {

                val resources = context.resources
                val configuration = resources.configuration

                configuration.setLocale(newLocale)
                return configuration
            }

            /**
             * On API 24 and above, the locale becomes the process-wide default LocaleList and a
             * new configuration context is built from it. Below API 24, the existing resources are
             * updated in place and the original context is kept. In every case the result is
             * wrapped in a ContextWrapper.
             */
            fun createLocalizedContext(context: Context, newLocale: Locale): Context {
                var context: Context? = context

                val resources = context!!.resources
                val configuration = resources.configuration
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    configuration.setLocale(newLocale)

                    // Set your preferred locale as default
                    val localeList = LocaleList(newLocale)
                    LocaleList.setDefault(localeList)
                    configuration.setLocales(localeList)

                    // Create new context with new configuration
                    context = context.createConfigurationContext(configuration)

                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    configuration.locale = newLocale
                    resources.updateConfiguration(configuration, resources.displayMetrics)

                } else {
                    configuration.setLocale(newLocale)
                    context = context.createConfigurationContext(configuration)
                }
                return ContextWrapper(context)
            }

        }
    }
}
