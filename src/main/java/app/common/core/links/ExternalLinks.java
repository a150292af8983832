package app.common.core.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a web address to the browser and a phone number to the dialer.
 */
public final class ExternalLinks {

    private ExternalLinks() {
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void callPhone(Context context, String phoneNumber) {
        // ACTION_DIAL only fills the number into the dialer. It places no call and needs no call
        // permission.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }
}
