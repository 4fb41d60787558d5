@file:JvmName("GsonConverter")

package com.syvaro.skytube.api.converter

import com.google.gson.Gson
import common.json.gson.config.GsonProvider
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's Gson: made from the shared GsonProvider.builder at each use, so adapters that TubeApp
 * registers at start are always in it.
 */
val defaultGson: Gson
    get() = GsonProvider.builder.create()

@JvmName("defaultGsonInstance")
fun getDefaultGson(): Gson = defaultGson

/** The Retrofit converter of every *ApiService: JSON bodies through defaultGson. */
fun getDefaultGsonConverterFactory(): GsonConverterFactory = GsonConverterFactory.create(defaultGson)
