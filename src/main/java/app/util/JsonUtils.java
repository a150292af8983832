/*
 * Parses a string into a JSONObject; whenever parsing throws, as for malformed text or a JSON
 * array such as [1], it returns a new empty JSONObject instead.
 */
package app.util;

import org.json.JSONObject;

public final class JsonUtils {

    public static final JsonUtils INSTANCE = new JsonUtils();

    private JsonUtils() {
    }

    public final JSONObject emptyJson() {
        return new JSONObject();
    }

    public final JSONObject parseJsonOrEmpty(String json) {
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            jsonObject = emptyJson();
        }

        return jsonObject;
    }
}
