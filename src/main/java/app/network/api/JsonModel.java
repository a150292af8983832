package app.network.api;

import app.util.JsonUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

/** Base json model that could convert to json object. */
public abstract class JsonModel {
    /**
     * Shared by every conversion that passes no policy of its own; IDENTITY keeps Java field names
     * unchanged as json keys.
     */
    private static FieldNamingPolicy DEFAULT_POLICY = FieldNamingPolicy.IDENTITY;

    /** Json conversion helpers with a configurable field naming policy. */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /** Set the default field naming policy. */
        public final void setFieldNamingPolicy(FieldNamingPolicy fieldNamingPolicy) {
            // Takes effect from the next conversion, because each conversion builds a new Gson and
            // reads this value at that moment.
            DEFAULT_POLICY = fieldNamingPolicy;
        }

        /** Return the default field naming policy. */
        public final FieldNamingPolicy getFieldNamingPolicy() {
            return DEFAULT_POLICY;
        }

        /** Apply a json field naming policy to the default client. */
        public final void applyFieldNamingPolicy(FieldNamingPolicy fieldNamingPolicy) {
            setFieldNamingPolicy(fieldNamingPolicy);
        }

        /** Convert json to model object with a special field naming policy. */
        public final <T> T fromJsonWithPolicy(FieldNamingPolicy fieldNamingPolicy, JSONObject json,
                Class<T> clazz) {
            return createGson(fieldNamingPolicy).fromJson(json.toString(), clazz);
        }

        /** Convert json string to model object. */
        public final <T> T fromJson(String jsonString, Class<T> clazz) {
            return fromJsonObject(JsonUtils.INSTANCE.parseJsonOrEmpty(jsonString), clazz);
        }

        /** Create model object from json. */
        public final <T> T fromJsonObject(JSONObject json, Class<T> clazz) {
            return createGson(getFieldNamingPolicy()).fromJson(json.toString(), clazz);
        }

        /** Convert the object to json object. */
        public final <T> JSONObject toJsonObject(T jsonModel) {
            return JsonUtils.INSTANCE.parseJsonOrEmpty(createGson(getFieldNamingPolicy()).toJson(jsonModel));
        }

        /**
         * A null policy leaves the GsonBuilder default in place. Each call returns a new Gson
         * instance.
         */
        public final Gson createGson(FieldNamingPolicy fieldNamingPolicy) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            if (fieldNamingPolicy != null) {
                gsonBuilder.setFieldNamingPolicy(fieldNamingPolicy);
            }
            return gsonBuilder.create();
        }
    }

    /** Return the json object. */
    public final JSONObject toJsonObject() {
        JSONObject jsonObject = Companion.toJsonObject(this);
        // Throws rather than returning null when the conversion yields no object.
        if (jsonObject == null) {
            throw new NullPointerException();
        }
        return jsonObject;
    }

    public static final Companion Companion = new Companion(null);
}
