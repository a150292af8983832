package android.bebras.ir.bebras.json;

import app.network.api.JsonModel;

import com.google.gson.FieldNamingPolicy;

public final class JsonConfig {
    public static final JsonConfig INSTANCE;

    static {
        JsonConfig config = new JsonConfig();
        INSTANCE = config;
    }

    private JsonConfig() {
    }

    public final void configureNaming() {
        JsonModel.Companion companion = JsonModel.Companion;
        FieldNamingPolicy namingPolicy = FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES;
        companion.applyFieldNamingPolicy(namingPolicy);
    }
}
