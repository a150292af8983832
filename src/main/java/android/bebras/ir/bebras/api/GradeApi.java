package android.bebras.ir.bebras.api;

import app.network.api.ApiCallback;
import app.network.api.HttpClient;

import b.c.b.d;

public final class GradeApi {
    public static final GradeApi INSTANCE;

    static {
        GradeApi api = new GradeApi();
        INSTANCE = api;
    }

    private GradeApi() {
    }

    public final void getGrades(ApiCallback httpRunnable) {
        d.b(httpRunnable, "httpRunnable");
        HttpClient.instance.get("http://api.app-backend.example:/api/v1/grade?per_page=-1", httpRunnable);
    }
}
