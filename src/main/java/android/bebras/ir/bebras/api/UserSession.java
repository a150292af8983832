/*
 * Keeps the signed-in user's session in PrefsHelper: access and refresh tokens, the cached Profile
 * as JSON, phone, national code, register state and activation timers. The login, loginWithEmail,
 * loginWithGoogle and activate calls wrap the caller's callback, so a successful response is
 * stored through saveLoginResponse before the caller sees it. Saving tokens ends in
 * syncAuthorization, which passes the current access token and RefreshRunnable to
 * HttpClient.configure. That runnable leads to refreshTokenIfNeeded, which posts both tokens
 * synchronously, stores the new pair and revokes the previous header. logout resets the register
 * state, the access token and the cached user.
 */
package android.bebras.ir.bebras.api;

import app.util.DateUtils;
import app.util.JsonUtils;
import app.util.PrefsHelper;
import app.network.api.ApiCallback;
import app.network.api.ApiResponse;
import app.network.api.HttpClient;
import app.network.api.HttpHeader;
import app.network.api.JsonModel;

import android.app.Activity;
import android.bebras.ir.bebras.models.Profile;
import android.bebras.ir.bebras.models.ProfileForm;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserSession {
    public static final UserSession INSTANCE = new UserSession();

    private UserSession() {
    }

    /**
     * A static bridge so the nested RefreshRunnable can reach the private refreshTokenIfNeeded.
     */
    public static final void refreshToken(UserSession session) {
        session.refreshTokenIfNeeded();
    }

    /**
     * A static bridge the sign-in callbacks use to reach the private saveLoginResponse.
     */
    public static final void handleLoginResponse(UserSession session, JSONObject jsonObject) {
        session.saveLoginResponse(jsonObject);
    }

    /**
     * getString throws JSONException when a key is absent, and the catch swallows it. If
     * refresh_token is missing, access_token has already been written but syncAuthorization is
     * skipped.
     */
    private final void saveTokens(JSONObject jsonObject) {
        try {
            PrefsHelper prefs = PrefsHelper.INSTANCE;
            String accessToken = jsonObject.getString("access_token");
            Intrinsics.checkExpressionValueIsNotNull(accessToken, "jsonObject.getString(Tag.ACCESS_TOKEN)");
            prefs.putString("access_token", accessToken);
            PrefsHelper refreshPrefs = PrefsHelper.INSTANCE;
            String refreshToken = jsonObject.getString("refresh_token");
            Intrinsics.checkExpressionValueIsNotNull(refreshToken, "jsonObject.getString(Tag.REFRESH_TOKEN)");
            refreshPrefs.putString("refresh_token", refreshToken);
            // Runs only after both tokens are written, so HttpClient is configured with the access
            // token just stored.
            this.syncAuthorization();
        } catch (Exception ignored) {
        }

    }

    /**
     * Tokens go first, so a response without a user object still leaves them stored, and the
     * cached user is left as it was.
     */
    private final void saveLoginResponse(JSONObject jsonObject) {
        try {
            saveTokens(jsonObject);
            JsonModel.Companion companion = JsonModel.Companion;
            JSONObject userJson = jsonObject.getJSONObject("user");
            Intrinsics.checkExpressionValueIsNotNull(userJson, "jsonObject.getJSONObject(Tag.USER)");
            this.saveCurrentUser(companion.fromJsonObject(userJson, Profile.class));
            // getCurrentUser parses back the JSON that saveCurrentUser just wrote, and the
            // national code and phone are copied from that parsed Profile.
            this.setNationalCode(this.getCurrentUser().getNationalId());
            this.setPhone(this.getCurrentUser().getPhoneNumber());
        } catch (JSONException ignored) {
        }

    }

    private final String getRefreshToken() {
        // Returns an empty string when no refresh token has been stored.
        return PrefsHelper.INSTANCE.getString("refresh_token", "");
    }

    private final void refreshTokenIfNeeded() {
        // Locks on the shared URL literal so only one refresh runs at a time
        String lockKey = "http://api.app-backend.example:/api/v1/user/token/refresh";
        synchronized (lockKey) {
            // Refreshing is attempted only while an access token is stored, because isLoggedIn
            // checks nothing else.
            if (this.isLoggedIn()) {
                try {
                    HttpClient client = HttpClient.instance;
                    // The current header is captured before saveTokens, because saveTokens then
                    // calls syncAuthorization with the new token, and the old header is still
                    // needed for the revoke call.
                    HttpHeader oldToken = client.getAuthToken();
                    JsonUtils jsonUtils = JsonUtils.INSTANCE;
                    JSONObject body = jsonUtils.emptyJson();
                    body.put("access_token", this.getAccessToken());
                    body.put("refresh_token", this.getRefreshToken());
                    ApiResponse response = client.postJsonSync("http://api.app-backend.example:/api/v1/user/token/refresh", body);
                    // Tokens are saved before the success check; a body missing either token falls
                    // into the catch inside saveTokens, as described there.
                    this.saveTokens(response.getJsonBody());
                    // The old header is revoked only when the refresh succeeded and a header
                    // existed before it.
                    if (response.isSuccess() && oldToken != null) {
                        client.deleteSync("http://api.app-backend.example:/api/v1/user/token/revoke", oldToken, false);
                    }
                } catch (Exception e) {

                }
            }

            Unit unit = Unit.INSTANCE;

        }
    }

    /**
     * getRegisterState reads this key back with a default of 0, and logout writes 0.
     */
    public final void setRegisterState(int state) {
        PrefsHelper.INSTANCE.putInt("register_state", state);
    }

    /**
     * The URL is /user/<national code>, taken from the stored national code. A successful reply
     * replaces the cached user; a failure changes nothing here.
     */
    public final void fetchUser(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        HttpClient client = HttpClient.instance;
        StringBuilder urlBuilder = (new StringBuilder()).append("http://api.app-backend.example:/api/v1/user/");
        urlBuilder.append(this.getNationalCode());
        String url = urlBuilder.toString();
        client.getWithToken(url, new ApiCallback() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onResult(ApiResponse response) {
                Intrinsics.checkParameterIsNotNull(response, "response");
                if (response.isSuccess()) {
                    Object model = response.getModel(Profile.class);
                    // A successful response whose body yields no Profile ends in a
                    // NullPointerException thrown by throwNpe.
                    if (model == null) {
                        Intrinsics.throwNpe();
                    }
                    Profile user = (Profile) model;
                    UserSession.INSTANCE.saveCurrentUser(user);
                }

            }

            @Override
            public boolean isDialogEnabled() {
                return ApiCallback.ApiCallbackDefaults.isDialogEnabled(this);
            }

            @Override
            public boolean canShowErrorDialog() {
                return ApiCallback.ApiCallbackDefaults.canShowErrorDialog(this);
            }
        });
    }

    public final void saveCurrentUser(Profile user) {
        Intrinsics.checkParameterIsNotNull(user, "user");
        PrefsHelper prefs = PrefsHelper.INSTANCE;
        // The Profile is stored as its JSON text, which getCurrentUser parses again on every read.
        String userJson = user.toJsonObject().toString();
        Intrinsics.checkExpressionValueIsNotNull(userJson, "user.toJsonObject().toString()");
        prefs.putString("current_user", userJson);
    }

    public final void register(ProfileForm userBody, ApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(userBody, "userBody");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Registration sends the form model and stores nothing; tokens arrive later through
        // activate.
        HttpClient.instance.postModel("http://api.app-backend.example:/api/v1/user/register", userBody, callback);
    }

    /**
     * Writing the token always re-runs syncAuthorization, so HttpClient follows every change,
     * including the empty token set by logout.
     */
    public final void setAccessToken(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        PrefsHelper.INSTANCE.putString("access_token", value);
        this.syncAuthorization();
    }

    public final void requestActivationCode(String nationalId, ApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(nationalId, "nationalId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        // If building the body throws, the catch ends the call, so no request is sent and callback
        // is not called.
        try {
            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            JSONObject body = jsonUtils.emptyJson();
            body.put("national_id", nationalId);
            HttpClient.instance.postJson("http://api.app-backend.example:/api/v1/user/activate/code", body, callback);
        } catch (Exception ignored) {
        }

    }

    public final void login(String userName, String password, final ApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(userName, "userName");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        try {
            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            JSONObject body = jsonUtils.emptyJson();
            body.put("password", password);
            body.put("username", userName);
            // Sends the username and password, with the caller's callback wrapped by
            // signInCallback so a successful reply is stored first.
            HttpClient.instance.postJson("http://api.app-backend.example:/api/v1/user/mabna/login", body, this.signInCallback(callback));
        } catch (Exception ignored) {
        }

    }

    public final void loginWithEmail(String email, String password, ApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        try {
            JSONObject body = JsonUtils.INSTANCE.emptyJson();
            body.put("email", email);
            body.put("password", password);
            // Same sign-in flow as login, but with email and password sent to /user/login.
            HttpClient.instance.postJson("http://api.app-backend.example:/api/v1/user/login", body, this.signInCallback(callback));
        } catch (Exception ignored) {
        }
    }

    public final void loginWithGoogle(String idToken, ApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(idToken, "idToken");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        try {
            JSONObject body = JsonUtils.INSTANCE.emptyJson();
            body.put("id_token", idToken);
            // Sends only the id token; storing the reply works as in the other sign-in calls.
            HttpClient.instance.postJson("http://api.app-backend.example:/api/v1/user/google/login", body, this.signInCallback(callback));
        } catch (Exception ignored) {
        }
    }

    // Saves the tokens and user of a successful sign-in before the caller sees the response
    private final ApiCallback signInCallback(final ApiCallback callback) {
        return new ApiCallback() {
            @Override
            public Activity getActivity() {
                // Uses the wrapped callback's activity, so the wrapper acts for the same screen.
                return callback.getActivity();
            }

            @Override
            public void onResult(ApiResponse response) {
                Intrinsics.checkParameterIsNotNull(response, "response");
                if (response.isSuccess()) {
                    UserSession.handleLoginResponse(UserSession.INSTANCE, response.getJsonBody());
                }

                // Called after storing, so by the time the caller's onResult runs, isLoggedIn and
                // getCurrentUser already reflect the new session. Failures pass through untouched.
                callback.onResult(response);
            }
        };
    }

    public final void sendPasswordReset(String email, ApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        try {
            JSONObject body = JsonUtils.INSTANCE.emptyJson();
            body.put("email", email);
            // A password reset needs no session, so plain postJson is used instead of the token
            // variant.
            HttpClient.instance.postJson("http://api.app-backend.example:/api/v1/user/password/reset", body, callback);
        } catch (Exception ignored) {
        }
    }

    public final void changePassword(String currentPassword, String password, ApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(currentPassword, "currentPassword");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        try {
            JSONObject body = JsonUtils.INSTANCE.emptyJson();
            body.put("current_password", currentPassword);
            body.put("password", password);
            // Sends both the current and the new password through postJsonWithToken, unlike the
            // other user calls here.
            HttpClient.instance.postJsonWithToken("http://api.app-backend.example:/api/v1/user/password/change", body, callback);
        } catch (Exception ignored) {
        }
    }

    public final void updateProfile(final Activity activity, ProfileForm profile) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profile, "profile");
        // The caller gets no callback; the only effect of a successful reply is a refreshed cached
        // user.
        HttpClient.instance.postJsonWithToken("http://api.app-backend.example:/api/v1/user/profile", profile.toJsonObject(), new ApiCallback() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onResult(ApiResponse response) {
                if (response.isSuccess()) {
                    // getModel's result is passed straight to saveCurrentUser, whose parameter
                    // check rejects null.
                    UserSession.INSTANCE.saveCurrentUser(response.getModel(Profile.class));
                }
            }
        });
    }

    public final void clearUser() {
        // Writes an empty string instead of removing the key.
        PrefsHelper.INSTANCE.putString("current_user", "");
    }

    // Signs out on this device: the next start shows the login choices again
    public final void logout() {
        this.setRegisterState(0);
        // setAccessToken("") both makes isLoggedIn false and resyncs HttpClient with the empty
        // token.
        this.setAccessToken("");
        this.clearUser();
    }

    public final boolean isLoggedIn() {
        // TextUtils.isEmpty is true for null and for "", so either stored value counts as logged
        // out.
        return !TextUtils.isEmpty(this.getAccessToken());
    }

    public final String getAccessToken() {
        return PrefsHelper.INSTANCE.getString("access_token", "");
    }

    public final void saveActivationTime(int ttlSeconds) {
        PrefsHelper.INSTANCE.putLong("register_time", DateUtils.INSTANCE.currentTimeMillis());
        // The 1000L literal makes the multiplication long. For example, ttlSeconds 120 at now
        // 1,000,000 ms gives activate_ttl 1,120,000.
        PrefsHelper.INSTANCE.putLong("activate_ttl", DateUtils.INSTANCE.currentTimeMillis() + ttlSeconds * 1000L);
    }

    public final void setPhone(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        PrefsHelper.INSTANCE.putString("current_user_phone", phone);
    }

    public final void activate(String code, String nationalCode, final ApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(nationalCode, "nationalCode");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        try {
            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            JSONObject body = jsonUtils.emptyJson();
            body.put("code", code);
            body.put("national_id", nationalCode);
            // Works like signInCallback, but also keeps the default dialog behaviour and takes the
            // activity once, when the wrapper is created.
            HttpClient.instance.postJson("http://api.app-backend.example:/api/v1/user/activate", body, (ApiCallback) (new ApiCallback() {
                private Activity activity;

                @Override
                public Activity getActivity() {
                    return activity;
                }

                @Override
                public void onResult(ApiResponse response) {
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    if (response.isSuccess()) {
                        // A successful activation returns a login response, so tokens and user are
                        // stored before the caller's callback runs.
                        UserSession.handleLoginResponse(UserSession.INSTANCE, response.getJsonBody());
                    }

                    callback.onResult(response);
                }

                @Override
                public boolean isDialogEnabled() {
                    return ApiCallback.ApiCallbackDefaults.isDialogEnabled(this);
                }

                @Override
                public boolean canShowErrorDialog() {
                    return ApiCallback.ApiCallbackDefaults.canShowErrorDialog(this);
                }

                {
                    // An instance initializer runs while the anonymous object is built, so
                    // activity is whatever callback returned at that moment.
                    this.activity = callback.getActivity();
                }
            }));
        } catch (Exception ignored) {
        }

    }

    public final int getRegisterState() {
        // 0 is returned when no state has been stored.
        return PrefsHelper.INSTANCE.getInt("register_state", Integer.valueOf(0));
    }

    public final void setNationalCode(String nationalCode) {
        Intrinsics.checkParameterIsNotNull(nationalCode, "nationalCode");
        PrefsHelper.INSTANCE.putString("current_user_national_code", nationalCode);
    }

    public final long getRemainingActivationTime() {
        // With no stored deadline the default is the current time, so the result is 0.
        long expiresAt = PrefsHelper.INSTANCE.getLong("activate_ttl", DateUtils.INSTANCE.currentTimeMillis());
        // Integer division truncates toward zero. With a deadline of 1,120,000 and now 1,050,500,
        // the result is 69,500 / 1000 = 69; past the deadline it turns negative, for example -1 at
        // now 1,121,500.
        return (expiresAt - DateUtils.INSTANCE.currentTimeMillis()) / 1000;
    }

    public final Profile getCurrentUser() {
        // Prefs are read and parsed on every call, so each call returns a new Profile object.
        String userJson = PrefsHelper.INSTANCE.getString("current_user");
        return JsonModel.Companion.fromJsonObject(JsonUtils.INSTANCE.parseJsonOrEmpty(userJson), Profile.class);
    }

    public final String getPhone() {
        return PrefsHelper.INSTANCE.getString("current_user_phone");
    }

    public final String getNationalCode() {
        return PrefsHelper.INSTANCE.getString("current_user_national_code");
    }

    public final void syncAuthorization() {
        HttpClient client = HttpClient.instance;
        // The client's unauthorized code is read and passed back unchanged, so only the header
        // value and the runnables are refreshed.
        int unauthorizedCode = client.getUnauthorizedCode();
        RefreshRunnable refreshRunnable = RefreshRunnable.INSTANCE;
        NoOpRunnable noOpRunnable = NoOpRunnable.INSTANCE;
        Runnable refreshCallback = refreshRunnable;
        Runnable noOpCallback = noOpRunnable;
        // The header is named Access-Token and gets the access token stored at this moment.
        client.configure("Access-Token", this.getAccessToken(), unauthorizedCode, refreshCallback, noOpCallback);
    }

    /**
     * A stateless singleton whose run triggers a token refresh on UserSession.INSTANCE.
     */
    static final class RefreshRunnable implements Runnable {
        public static final RefreshRunnable INSTANCE;

        static {
            RefreshRunnable runnable = new RefreshRunnable();
            INSTANCE = runnable;
        }

        @Override
        public final void run() {
            UserSession.refreshToken(UserSession.INSTANCE);
        }
    }

    /**
     * A stateless singleton whose run does nothing; it fills the second runnable slot of
     * configure.
     */
    static final class NoOpRunnable implements Runnable {
        public static final NoOpRunnable INSTANCE;

        static {
            NoOpRunnable runnable = new NoOpRunnable();
            INSTANCE = runnable;
        }

        @Override
        public final void run() {
        }
    }
}
