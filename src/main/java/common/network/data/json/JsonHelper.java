package common.network.data.json;

import com.syvaro.skytube.api.converter.GsonConverter;

import java.lang.reflect.Type;

/**
 * JSON to and from objects with the app's Gson (api.converter.defaultGson). One helper for the
 * several names callers use (GAPS.md D.5).
 */
public final class JsonHelper {
    private JsonHelper() {
    }

    public static String toJson(Object object) {
        return GsonConverter.getDefaultGson().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GsonConverter.getDefaultGson().fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GsonConverter.getDefaultGson().fromJson(json, type);
    }
}
