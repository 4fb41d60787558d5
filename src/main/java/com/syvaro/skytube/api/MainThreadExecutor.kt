package com.syvaro.skytube.api

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Runs Retrofit's Call callbacks on the main thread. On a device Retrofit does this by itself (its
 * Android platform, chosen when the VM is Dalvik); on other hosts (Robolectric on a JVM) it would run
 * them on OkHttp's threads, where the callbacks' view work fails.
 */
val androidMainThread: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
