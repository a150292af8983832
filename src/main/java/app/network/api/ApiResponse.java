package app.network.api;

import app.util.NetworkUtil;
import app.util.R;
import app.util.ToastUtils;

import android.content.Context;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Http api response model. */
public final class ApiResponse {
    /**
     * Fixed at 401; configure on HttpClient does not change what getUnauthorizedStatus returns.
     */
    private static int HTTP_UNAUTHORIZED = 401;
    private static int HTTP_NOT_FOUND = 404;
    private static final int HTTP_ACCEPTED = 202;
    private static final int HTTP_CONFLICT = 409;
    private static final int HTTP_NOT_ACCEPTABLE = 406;
    private static final int HTTP_FAILED_DEPENDENCY = 424;
    private static final int HTTP_OK = 200;
    private static final int HTTP_FORBIDDEN = 403;
    /**
     * Marks a request that produced no http response at all.
     */
    private static final int NO_CONNECTION_CODE = 0;

    private int statusCode;
    private String body;
    
    private static Function1<? super ApiResponse, Boolean> errorHandler;

    public static final Companion Companion = new Companion(null);

    public ApiResponse() {
        // Default response: status 0 (no connection) and body "{}".
        this(NO_CONNECTION_CODE, "{}");
    }

    /**
     * Construct the api response from http status code and response body.
     *
     * @param statusCode The http status code.
     * @param body The response body as string.
     */
    public ApiResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        try {
            this.body = body;
        }
        catch (Exception e) {
        }
    }

    /** Parse json object from the body string. */
    public JSONObject getJsonBody() {
        try {
            // The body is parsed again on every call. Text that is not a json object yields an
            // empty object.
            return new JSONObject(this.body);
        }
        catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Convert json model list to array list of model. */
    public <T extends JsonModel> ArrayList<T> getModelList(String key, Class<T> clazz) {
        ArrayList<T> list;
        try {
            list = new ArrayList<>();

            // A missing key or any item that fails to convert empties the whole list; no partial
            // result is returned.
            JSONArray json = this.getJsonBody().getJSONArray(key);
            for (int i = 0, len = json.length(); i < len; ++i) {
                JsonModel.Companion companion = JsonModel.Companion;
                JSONObject jsonObject = json.getJSONObject(i);
                list.add(companion.fromJsonObject(jsonObject, clazz));
            }
        }
        catch (Exception e) {
            list = new ArrayList<>();
        }

        return list;
    }

    /** Convert from json object to json model. */
    public <T> T getModel(Class<T> clazz) {
        T json = null;
        try {
            // Stays null when conversion throws. An empty body still yields a model with default
            // field values.
            json = JsonModel.Companion.fromJsonObject(this.getJsonBody(), clazz);
        }
        catch (Exception e) {
        }

        return json;
    }

    /**
     * If the body has key entry, then return it; otherwise, return a generic message.
     *
     * @param context The context to obtain the network connection state.
     * @param errorKey The error message key, which will be parsed from the body.
     * @return The message to display the error.
     */
    public String getErrorMessage(Context context, String errorKey) {
        String errorMessage;
        try {
            // Status 0 while the device is online falls through to the body check, and "{}" then
            // gives the generic message.
            if (this.statusCode == NO_CONNECTION_CODE &&
                !NetworkUtil.INSTANCE.isOnline(context)) {
                // Network disconnected !!
                errorMessage = context.getString(R.string.check_network_connection);
            }
            else if (this.getJsonBody().has(errorKey)
                     && !this.getJsonBody().getString(errorKey).isEmpty()) {
                // Return the custom error message
                errorMessage = this.getJsonBody().getString(errorKey);
            }
            else {
                errorMessage = context.getString(R.string.please_try_again);
            }
        }
        catch (Exception e) {
            errorMessage = context.getString(R.string.please_try_again);
        }

        return errorMessage;
    }

    /** Show toast for the api response error. */
    public void showError(Context context, String errorKey) {
        // A handler that returns true has dealt with the failure itself, and no toast is shown.
        if (errorHandler != null && errorHandler.invoke(this)) {
            return;
        }
        ToastUtils.INSTANCE.showText(context, getErrorMessage(context, errorKey), android.widget.Toast.LENGTH_LONG);
    }

    /** Return true if 200 <= statusCode && statusCode < 300. */
    public boolean isSuccess() {
        // Integer division: 204 / 100 = 2 counts as success, while 0, 199 and 300 do not.
        return this.statusCode / 100 == 2;
    }

    public boolean isUnauthorized() {
        return this.statusCode == HTTP_UNAUTHORIZED;
    }

    public boolean isNotFound() {
        return this.statusCode == HTTP_NOT_FOUND;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** Convert the json string to model array list. */
    public <T extends JsonModel> ArrayList<T> getListModels(Class<T> clazz) {
        return getModelList("list", clazz);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void setErrorHandler(Function1<? super ApiResponse, Boolean> handler) {
            ApiResponse.setErrorHandler(handler);
        }

        /** The status the server answers a request whose fields fail its checks with. */
        public final int getValidationErrorCode() {
            return HTTP_NOT_ACCEPTABLE;
        }

        public final int getUnauthorizedCode() {
            return ApiResponse.getUnauthorizedStatus();
        }
    }

    public static final void setErrorHandler(Function1<? super ApiResponse, Boolean> handler) {
        errorHandler = handler;
    }

    public static final int getUnauthorizedStatus() {
        return HTTP_UNAUTHORIZED;
    }
}
