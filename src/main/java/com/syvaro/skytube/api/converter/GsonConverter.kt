@file:JvmName("GsonConverter")

package com.syvaro.skytube.api.converter

import com.google.gson.Gson
import common.network.data.json.JsonHelper
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's Gson, made from the shared GsonProvider.builder at each use (JsonHelper.getInstance), so
 * the type adapters TubeApp registers at start are always in it.
 */
val defaultGson: Gson
    get() = JsonHelper.getInstance()

@JvmName("defaultGsonInstance")
fun getDefaultGson(): Gson = defaultGson

/** The Retrofit converter of every *ApiService: JSON bodies through defaultGson. */
fun getDefaultGsonConverterFactory(): GsonConverterFactory = GsonConverterFactory.create(defaultGson)
