package app.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network tool which checks whether the phone or tablet currently has a connected network.
 */
object NetworkUtil {

    // Check For Connectivity or Lack Of
    fun isOnline(ctx: Context): Boolean {
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns false both when there is no active network and when one exists but is not
        // connected.
        return connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo.isConnected
    }
}
