/*
 * Wraps the backend's contest endpoints in one stateless singleton. Each method appends path
 * pieces to the same /api/v1/contest base and passes the URL to the shared HttpClient.instance, so
 * these calls share whatever state that client holds. getContest and participateContest return the
 * client's RequestHandle. checkAnswer and submitAnswer send a JSON body and return nothing, and
 * listContests hands back its ApiResponse directly instead of through a callback.
 */
package android.bebras.ir.bebras.api;

import app.util.JsonUtils;
import app.network.api.ApiCallback;
import app.network.api.ApiResponse;
import app.network.api.HttpClient;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ContestApi {
    public static final ContestApi INSTANCE = new ContestApi();

    private ContestApi() {
    }

    /**
     * The id is appended exactly as given, so contestId "42" yields .../api/v1/contest/42, which
     * is fetched through getWithToken and answered through callback.
     */
    public final HttpClient.RequestHandle getContest(String contestId, ApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(contestId, "contestId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        HttpClient client = HttpClient.instance;
        StringBuilder urlBuilder = (new StringBuilder()).append("http://api.app-backend.example:/api/v1/contest/");
        urlBuilder.append(contestId);
        String url = urlBuilder.toString();
        return client.getWithToken(url, callback);
    }

    public final ApiResponse listContests(int category) {
        // The category int is joined straight into the query string, so category 3 gives
        // ...contest?per_page=-1&category=3; the outcome is the return value, not a callback.
        return HttpClient.instance.fetch("http://api.app-backend.example:/api/v1/contest?per_page=-1&category=" + category);
    }

    public final void checkAnswer(String contestId, String problemId, String answer, ApiCallback callback) {
        try {
            Intrinsics.checkParameterIsNotNull(contestId, "contestId");
            Intrinsics.checkParameterIsNotNull(problemId, "problemId");
            Intrinsics.checkParameterIsNotNull(answer, "answer");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            JSONObject body = jsonUtils.emptyJson();
            // checkAnswer and submitAnswer send the same body, a single answer field; only the
            // last path segment differs, so contest "7" and problem "3" give
            // .../contest/7/problem/3/check here.
            body.put("answer", answer);
            HttpClient client = HttpClient.instance;
            StringBuilder urlBuilder = (new StringBuilder()).append("http://api.app-backend.example:/api/v1/contest/");
            urlBuilder.append(contestId);
            urlBuilder.append("/problem/");
            urlBuilder.append(problemId);
            urlBuilder.append("/check");
            String url = urlBuilder.toString();
            client.postJsonWithToken(url, body, callback);
        } catch (Throwable thrown) {
            // JSONObject.put declares the checked JSONException; sneakyThrow rethrows it, or any
            // other throwable, unchanged, without a throws clause on this method.
            throw sneakyThrow(thrown);
        }
    }

    public final HttpClient.RequestHandle participateContest(String contestId, ApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(contestId, "contestId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        HttpClient client = HttpClient.instance;
        StringBuilder urlBuilder = (new StringBuilder()).append("http://api.app-backend.example:/api/v1/contest/");
        urlBuilder.append(contestId);
        urlBuilder.append("/participate");
        String url = urlBuilder.toString();
        // Joining posts to .../contest/<id>/participate through postEmpty, with no body built
        // here, and returns the request handle.
        return client.postEmpty(url, callback);
    }

    public final void submitAnswer(String contestId, String problemId, String answer, ApiCallback callback) {
        try {
            Intrinsics.checkParameterIsNotNull(contestId, "contestId");
            Intrinsics.checkParameterIsNotNull(problemId, "problemId");
            Intrinsics.checkParameterIsNotNull(answer, "answer");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            JSONObject body = jsonUtils.emptyJson();
            body.put("answer", answer);
            HttpClient client = HttpClient.instance;
            StringBuilder urlBuilder = (new StringBuilder()).append("http://api.app-backend.example:/api/v1/contest/");
            urlBuilder.append(contestId);
            urlBuilder.append("/problem/");
            urlBuilder.append(problemId);
            urlBuilder.append("/submit");
            String url = urlBuilder.toString();
            client.postJsonWithToken(url, body, callback);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // is; the RuntimeException return type only lets callers write throw sneakyThrow(...) so
        // the compiler treats that path as ending.
        throw (T) thrown;
    }
}
