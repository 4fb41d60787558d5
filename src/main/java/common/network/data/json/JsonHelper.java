package common.network.data.json;

import com.google.gson.Gson;

import common.json.gson.config.GsonProvider;

import java.lang.reflect.Type;

/**
 * toJson / fromJson over the shared GsonBuilder of {@link GsonProvider}. The code calls this helper
 * under several names (JsonUtils, JsonHelper, FormJsonHelper and shortened names);
 * its callers point here.
 */
public final class JsonHelper {
    private JsonHelper() {
    }

    /** A Gson made from the shared builder, with the type adapters registered on it so far. */
    public static Gson getInstance() {
        synchronized (GsonProvider.builder) {
            return GsonProvider.builder.create();
        }
    }

    public static String toJson(Object src) {
        return getInstance().toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return getInstance().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return getInstance().fromJson(json, typeOfT);
    }
}
