package common.json.gson.config

import com.google.gson.GsonBuilder

/**
 * The one GsonBuilder the app's JSON goes through: TubeApp registers its type adapters (TATime,
 * TAHour) on it at start, and api.converter.defaultGson is made from it.
 */
object GsonProvider {
    @JvmStatic
    val builder: GsonBuilder = GsonBuilder()
}
