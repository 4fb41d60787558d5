package common.json.gson.config;

import com.google.gson.GsonBuilder;

/**
 * The one GsonBuilder the app's JSON helpers share. TubeApp registers the TATime and TAHour type
 * adapters on it at start; each Gson is made from it when it is needed, so it carries
 * the adapters registered so far.
 */
public final class GsonProvider {
    public static final GsonBuilder builder = new GsonBuilder();

    private GsonProvider() {
    }
}
