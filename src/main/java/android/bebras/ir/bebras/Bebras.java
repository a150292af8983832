package android.bebras.ir.bebras;

import app.util.AppContext;
import app.network.api.HttpClient;

import android.app.Application;
import android.bebras.ir.bebras.json.JsonConfig;
import android.bebras.ir.bebras.api.UserSession;

public final class Bebras extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores this Application first; the HTTP, session and JSON calls below all run after the
        // shared context has been set.
        AppContext.INSTANCE.setAppContext(this);
        // Failed requests show the server's message under this key; no extra error handler.
        HttpClient.instance.setErrorHandler("message_fa", null);
        UserSession.INSTANCE.syncAuthorization();
        JsonConfig.INSTANCE.configureNaming();
    }
}
