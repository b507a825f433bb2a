/*
 * Loads banner images by scaling each one to fit inside its ImageView and handing it to
 * ImageLoadManager with the default_product drawable; the path must be a String, or the cast
 * throws ClassCastException.
 */
package com.prilanor.csfc.information.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;
import com.prilanor.csfc.R;

import unnamed.ImageLoadManager;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoadManager.getInstance().loadImage(context, (String) path,imageView, R.drawable.default_product);
    }
}
