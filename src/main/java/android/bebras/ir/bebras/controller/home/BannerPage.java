/*
 * Shows a banner screen with three tappable views: one closes it, one stores a preference that
 * turns the banner off and then closes, and one opens an external web page while leaving the
 * screen open. Each view is looked up through getCachedView, which keeps found views in a
 * per-activity map keyed by resource id.
 */
package android.bebras.ir.bebras.controller.home;

import app.ui.activity.BaseActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.core.links.ExternalLinks;
import app.util.PrefsHelper;

import ir.fatemichallenge.app.R;

import java.util.HashMap;

public final class BannerPage extends BaseActivity {
    private HashMap viewCache;

    private final void setupListeners() {
        ((ImageView) getCachedView(R.id.closeImageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ((TextView) getCachedView(R.id.hideBannerTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Stores can_show_banner as false, then closes the screen the same way the close
                // button does.
                PrefsHelper.INSTANCE.putBoolean("can_show_banner", Boolean.FALSE);
                finish();
            }
        });
        ((TextView) getCachedView(R.id.linkTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opening the page does not call finish, so the banner is still showing when the
                // user comes back.
                ExternalLinks.openUrl(BannerPage.this, "http://banner.example/");
            }
        });
    }

    /**
     * The map is created on first use. A lookup that returns null is stored as null, but a null
     * hit falls through to findViewById again, so a missing view is retried on the next call
     * rather than fixed as null.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout is set before setupListeners because findViewById finds nothing until a
        // content view exists.
        setContentView((int) R.layout.activity_banner);
        setupListeners();
    }
}
