/*
 * A singleton with one call: getGrades requests the whole grade list with per_page=-1 from the
 * shared HttpClient and passes the reply to callback.
 */
package android.bebras.ir.bebras.api;

import app.network.api.ApiCallback;
import app.network.api.HttpClient;

import kotlin.jvm.internal.Intrinsics;

public final class GradeApi {
    public static final GradeApi INSTANCE = new GradeApi();

    private GradeApi() {
    }

    public final void getGrades(ApiCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        HttpClient.instance.get("http://api.app-backend.example:/api/v1/grade?per_page=-1", callback);
    }
}
