package app.network.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import app.util.DialogUtils;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Http client
 *
 * A http client using okhttp3, gson, support async/syn communication,
 * a maximum number of retry for http 401 unauthorized status code,
 * configurable callback for http 401 unauthorized status code,
 * configurable http error message display, configurable loading dialog for network requests.
 */
public final class HttpClient {
    /**
     * Single shared instance: the token, the 401 counter and the callbacks are shared by every
     * request.
     */
    public final static HttpClient instance = new HttpClient();

    private HttpClient() {}

    /**
     * Each of the read, write and connect timeouts gets this value separately.
     */
    private  int timeoutSeconds = 30;
    /**
     * With 5, the refresh callback runs on matching 401s one to five, and logout runs from the
     * sixth onward.
     */
    private  int maxRetries = 5;
    /**
     * Counts matching 401s across all requests. Only a non-401 response with 401 handling on
     * resets it.
     */
    private final AtomicInteger consecutiveUnauthorized = new AtomicInteger();

    private Runnable refreshRunnable;
    private Runnable logoutRunnable;

    private final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    private  String METHOD_GET = "GET";
    private  String METHOD_PUT = "PUT";
    private  String METHOD_POST = "POST";
    private  String METHOD_DELETE = "DELETE";

    private int unauthorizedCode = 401;
    private HttpHeader authToken;

    private String errorMessageKey = "";

    /**
     * Request handle
     *
     * Holds the id of the tracked call.
     */
    public static final class RequestHandle {
        private int id;

        /** Store the call id. */
        @SuppressWarnings("AssignedValueIsNeverRead")
        public void setId(int id) {
            this.id = id;
        }
    }

    //region define request task (async task)

    private static final class RequestTask extends AsyncTask<Void, Void, ApiResponse> {
        private Request request;
        private int requestId;
        private RequestHandle requestDetail;
        private ApiCallback callback;

        /**
         * enqueueAsync passes the timeout in seconds as requestId, and doInBackground hands it on
         * as the timeout.
         */
        public RequestTask(Request request, int requestId, RequestHandle requestDetail,
                           ApiCallback callback) {
            super();

            this.request = request;
            this.requestId = requestId;
            this.requestDetail = requestDetail;
            this.callback = callback;
        }

        @Override
        protected ApiResponse doInBackground(Void... params) {
            // Runs on a pool thread, and always with 401 handling on.
            return performRequest(HttpClient.instance, request, requestId, requestDetail, true);
        }

        @Override
        protected void onPreExecute() {
            if (this.callback != null) {
                if (this.callback.canShowErrorDialog()) {
                    DialogUtils dialogUtils = DialogUtils.INSTANCE;
                    Activity activity = this.callback.getActivity();
                    // With the default canShowErrorDialog this cannot be null here. An override
                    // that returns true without an activity throws on the UI thread.
                    if (activity == null) {
                        throw new NullPointerException();
                    }
                    dialogUtils.showLoadingDialog(activity);
                }
            }

            super.onPreExecute();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(ApiResponse result) {
            if (this.callback != null) {
                // Uses the same check as onPreExecute, so dismiss pairs with show only if
                // canShowErrorDialog gives the same answer both times.
                if (this.callback.canShowErrorDialog()) {
                    DialogUtils.INSTANCE.dismissDialog();
                }
            }

            // The request fails, show error
            if (!result.isSuccess() && this.callback != null &&
                this.callback.getActivity() != null) {
                // The toast depends only on a non-null activity, not on isDialogEnabled. It is
                // shown before the callback runs.
                result.showError(this.callback.getActivity(), HttpClient.instance.getErrorMessageKey());
            }

            deliverResult(instance, callback, result);
            super.onPostExecute(result);
        }
    }

    //endregion

    //region track active call

    private static int callCounter;
    /**
     * Static, keyed by call id. The entry is removed once a response arrives.
     */
    private static final SparseArray<Call> activeCalls = new SparseArray<>();

    // Stash active call through its call id.
    private synchronized int trackCall(Call call) {
        // Ids start at 1, only increase, and are never reused in the process.
        callCounter++;
        activeCalls.put(callCounter, call);
        return callCounter;
    }

    /** Stop tracking the call with the given id. */
    private synchronized void cancelCall(int callId) {
        // Only the tracking entry is removed; the Call itself is not cancelled. An unknown id is
        // ignored.
        try {
            if (!isCallActive(callId)) {
                return;
            }

            activeCalls.remove(callId);
        } catch (Exception e) {
        }
    }

    private boolean isCallActive(int callId) {
        return activeCalls.indexOfKey(callId) >= 0;
    }

    //endregion

    private OkHttpClient createClient(int timeoutSeconds) {
        // A new client is built for every request, so the timeout passed here applies per call.
        return new OkHttpClient.Builder()
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    private ApiResponse performRequest(Request request, int timeoutSec,
                                       RequestHandle requestDetail,
                                       boolean tryUnauthorized) {
        int callId = 0;
        try {
            Call call = createClient(timeoutSec).newCall(request);

            // The id is stored in the handle before the blocking execute call.
            callId = trackCall(call);
            if (requestDetail != null) {
                requestDetail.setId(callId);
            }

            Response response = call.execute();

            // If execute throws, the catch below removes the id instead.
            cancelCall(callId);
            ResponseBody body = response.body();
            if (body == null) {
                throw new NullPointerException();
            }

            if (tryUnauthorized) { // Handle http 401, unauthorized
                if (response.code() == unauthorizedCode) {
                    Headers header = request.headers();
                    // With no configured token, the 401 is returned as it came.
                    String authorization = authToken == null ? null : header.get(authToken.getKey());
                    // The retry path runs only when the request carried exactly the current token
                    // value. A 401 on a request with a stale token or no token is returned as is,
                    // without counting.
                    if (authToken != null && authorization != null &&
                        authorization.equals(authToken.getValue())) {
                        // The refresh or logout runnable runs synchronously on the requesting
                        // thread before the retry. If it calls configure, the retry reads the new
                        // token.
                        // Too many consecutive 401 responses, log out
                        if (consecutiveUnauthorized.incrementAndGet() > maxRetries) {
                            Runnable runnable = logoutRunnable;
                            if (runnable != null) {
                                runnable.run();
                            }
                        } else {
                            Runnable runnable = refreshRunnable;
                            if (runnable != null) {
                                runnable.run();
                            }
                        }

                        // Retry with the current auth token, after releasing the 401's connection
                        response.close();
                        request = request.newBuilder()
                                .header(authToken.getKey(), authToken.getValue())
                                .build();

                        // Passing false allows at most one retry per call, and its result is
                        // returned unchanged. header replaces the stale token the request carried.
                        return performRequest(request, timeoutSec, requestDetail, false);
                    }
                } else {
                    // Reset also happens when the request had no token at all.
                    consecutiveUnauthorized.set(0); // Reset it
                }
            }

            String responseBody = "";
            try {
                // The body can be read only once; on failure the real status code is still
                // returned with an empty body.
                responseBody = body.string();
            }
            catch (Exception e) {
                Log.d("httpLog", e.toString());
            }
            
            Log.d("httpLog", response.code() + " " + request.url() + "\n" + responseBody);

            return new ApiResponse(response.code(), responseBody);
        }
        catch (Exception e) {
            cancelCall(callId);
            Log.d("httpLog", e.toString());
        }

        // Status 0 (no connection) with body "{}". Any exception, including a timeout or a null
        // body, ends here.
        return new ApiResponse();
    }

    private void enqueueAsync(Request request, int timeoutSec,
                              RequestHandle requestDetail, ApiCallback callback) {
        AsyncTask<Void, Void, ApiResponse> asyncTask =
                new RequestTask(request, timeoutSec, requestDetail, callback);
        // The thread pool lets requests run in parallel instead of on AsyncTask's serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    private Request buildRequest(String url, String method, JSONObject body,
                                 HttpHeader token, ArrayList<HttpHeader> headers) {
        Request.Builder builder = new Request.Builder().url(url);

        // GET and DELETE carry no body. PUT and POST send "{}" when body is null. Any other method
        // stays a GET without a body.
        if (METHOD_GET.equals(method)) {
            builder = builder.get();
        }
        else if (METHOD_DELETE.equals(method)) {
            builder = builder.delete();
        }
        else {
            RequestBody requestBody = RequestBody.create(jsonMediaType, "{}");
            if (body != null) {
                requestBody = RequestBody.create(jsonMediaType, body.toString());
            }

            if (METHOD_PUT.equals(method)) {
                builder = builder.put(requestBody);
            }
            if (METHOD_POST.equals(method)) {
                builder = builder.post(requestBody);
            }
        }

        // addHeader keeps duplicates, so a token key repeated in headers is sent twice.
        if (token != null) {
            builder = builder.addHeader(token.getKey(), token.getValue());
        }

        for (HttpHeader header : headers) {
            builder = builder.addHeader(header.getKey(), header.getValue());
        }

        // Added to every request, after all caller headers.
        builder = builder.addHeader("cache-control", "no-cache");

        Request finalRequest = builder.build();

        return finalRequest;
    }

    //region http post async

    /**
     * Http request with json body in async mode
     *
     * @param url The request url.
     * @param method The http method.
     * @param body The request body as json object.
     * @param token The authorization token
     * @param callback The api callback for the http response.
     * @param headers The request headers.
     *
     * @return The request handle holding the call id.
     */
    private RequestHandle sendJsonRequest(String url, String method, JSONObject body,
                                         HttpHeader token, ApiCallback callback,
                                         ArrayList<HttpHeader> headers) {
        RequestHandle requestDetail = new RequestHandle();

        Request request = buildRequest(url, method, body, token, headers);
        // Returns at once. The handle id is set later, on the background thread.
        enqueueAsyncDefault(request, requestDetail, callback);

        return requestDetail;
    }

    private void enqueueAsyncDefault(Request request, RequestHandle requestDetail,
                                     ApiCallback callback) {
        enqueueAsync(request, timeoutSeconds, requestDetail, callback);
    }

    private RequestHandle sendModelRequest(String url, String method, JsonModel body,
                                          HttpHeader token, ApiCallback callback,
                                          ArrayList<HttpHeader> headers) {
        // A null model becomes a null json object, which buildRequest sends as "{}" for POST or
        // PUT.
        return sendJsonRequest(url, method, body != null ? body.toJsonObject() : null,
                               token, callback, headers);
    }

    private ApiResponse performRequestDefault(Request request, RequestHandle requestDetail,
                                              boolean tryUnauthorized) {
        return performRequest(request, timeoutSeconds, requestDetail, tryUnauthorized);
    }

    /** Http post request with json model in async mode. */
    public RequestHandle postModel(String url, JsonModel body, ApiCallback callback) {
        return sendModelRequest(url, this.METHOD_POST, body, null,
                                callback, new ArrayList<HttpHeader>());
    }

    /** Http post request with json object in async mode. */
    public RequestHandle postJson(String url, JSONObject body, ApiCallback callback) {
        return sendJsonRequest(url, this.METHOD_POST, body, null,
                               callback, new ArrayList<HttpHeader>());
    }

    /** Http post request with empty json object in async mode. */
    public RequestHandle postEmpty(String url, ApiCallback callback) {
        // Unlike postJson and postModel, this sends the auth token.
        return sendJsonRequest(url, this.METHOD_POST, JsonUtils.INSTANCE.emptyJson(), authToken,
                               callback, new ArrayList<HttpHeader>());
    }

    //endregion

    /** Http post with json object in sync mode. */
    public ApiResponse postJsonSync(String url, JSONObject body) {
        return sendJson(url, this.METHOD_POST, body);
    }

    /** Http delete with token in sync mode. */
    public ApiResponse deleteSync(String url, HttpHeader token, boolean tryUnauthorized) {
        return requestWithModel(url, this.METHOD_DELETE, null, token, tryUnauthorized);
    }

    /** Http request with json object in sync mode. */
    private ApiResponse sendJson(String url, String method, JSONObject body) {
        // Sends no token and skips 401 handling. It blocks the calling thread.
        return requestJson(url, method, body, null, false);
    }

    private ApiResponse requestJson(String url, String method, JSONObject body,
                                   HttpHeader token, boolean tryUnauthorized) {
        Request request = buildRequest(url, method, body, token, new ArrayList<HttpHeader>());
        return performRequestDefault(request, null, tryUnauthorized);
    }

    private ApiResponse requestWithModel(String url, String method, JsonModel body,
                                         HttpHeader token, boolean tryUnauthorized) {
        return requestJson(url, method, body != null ? body.toJsonObject() : null, token,
                           tryUnauthorized);
    }

    private static ApiResponse performRequest(
            HttpClient httpClient, Request request, int timeoutSec,
            RequestHandle requestDetail, boolean tryUnauthorized) {
        return httpClient.performRequest(request, timeoutSec, requestDetail, tryUnauthorized);
    }

    private void deliver(ApiCallback callback, ApiResponse response) {
        if (callback != null) {
            callback.onResult(response);
        }
    }

    private static void deliverResult(
            HttpClient httpClient, ApiCallback callback, ApiResponse response) {
        httpClient.deliver(callback, response);
    }

    /** Http post json object with the auth token in async mode. */
    public RequestHandle postJsonWithToken(String url, JSONObject body, ApiCallback callback) {
        return sendJsonRequest(url, this.METHOD_POST, body, this.authToken,
                               callback, new ArrayList<HttpHeader>());
    }

    /** Http get request in async mode. */
    public RequestHandle get(String url, ApiCallback callback) {
        return sendModelRequest(url, this.METHOD_GET, null, null, callback,
                                new ArrayList<HttpHeader>());
    }

    /** Http get with token in async mode. */
    public RequestHandle getWithToken(String url, ApiCallback callback) {
        return sendModelRequest(url, this.METHOD_GET, null, this.authToken, callback,
                                new ArrayList<HttpHeader>());
    }

    /** Sync get with the auth token and the http 401 unauthorized retry. */
    public ApiResponse fetch(String url) {
        // The call blocks, so it must not run on the main thread.
        return requestWithModel(url, this.METHOD_GET, null, this.authToken, true);
    }

    /** Configures the http post request. */
    public void configure(String key, String tokenValue, int unauthorizedCode,
                                     Runnable refreshRunnable, Runnable logoutRunnable) {
        // The refresh and logout runnables run on whichever thread executes the request, often a
        // pool thread.
        this.authToken = new HttpHeader(key, tokenValue);
        this.unauthorizedCode = unauthorizedCode;
        this.logoutRunnable = logoutRunnable;
        this.refreshRunnable = refreshRunnable;
    }

    public HttpHeader getAuthToken() {
        return authToken;
    }

    public int getUnauthorizedCode() {
        return unauthorizedCode;
    }

    /** Configures the error handling for the response of http apis. */
    public void setErrorHandler(String errorMessageKey,
                                Function1<? super ApiResponse, Boolean> errorHandler) {
        this.errorMessageKey = errorMessageKey;
        // The handler is stored statically in ApiResponse and shared by all responses.
        ApiResponse.Companion.setErrorHandler(errorHandler);
    }

    public String getErrorMessageKey() {
        return errorMessageKey;
    }
}
