/*
 * Sets JsonModel's field naming to lower case with underscores, so a field such as nationalId maps
 * to the JSON key national_id.
 */
package android.bebras.ir.bebras.json;

import app.network.api.JsonModel;

import com.google.gson.FieldNamingPolicy;

public final class JsonConfig {
    public static final JsonConfig INSTANCE = new JsonConfig();

    private JsonConfig() {
    }

    public final void configureNaming() {
        JsonModel.Companion.applyFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
    }
}
