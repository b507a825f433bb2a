/*
 * A single shared instance starts Glide loads from a URL string or a Uri into an ImageView or a
 * custom Target, each using one drawable resource as both the loading and the error image. Every
 * load is tied to the given context through Glide.with, so it follows that context's lifecycle.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

/**
 * Image loading on Glide: the placeholder shows while loading and when the load fails.
 */
public class ImageLoadManager {

    /**
     * Stateless and created eagerly; getInstance always returns this one object.
     */
    private static final ImageLoadManager INSTANCE = new ImageLoadManager();

    private ImageLoadManager() {
    }

    public static ImageLoadManager getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        // A later load into the same ImageView replaces the earlier request, since Glide keeps one
        // request per view.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /**
     * Hands the loaded drawable (or the failure) to the target instead of an ImageView.
     */
    public void loadImage(Context context, String url, Target<GlideDrawable> target, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(target);
    }

    public void loadImageFromUri(Context context, Uri uri, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(uri).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
