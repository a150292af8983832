/*
 * Loads an image from a URL into an ImageView through Picasso, skipping null or empty URLs so the
 * view keeps whatever it already shows.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public final class ImageLoader {

    public static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public final void loadImage(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Picasso.with(context).load(url).into(imageView);
    }
}
