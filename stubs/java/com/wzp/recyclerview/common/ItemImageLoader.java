// Stand-in for the wzp recycler adapter library: loads one URL into a row's ImageView.
package com.wzp.recyclerview.common;

import android.widget.ImageView;

public interface ItemImageLoader {

    String getUrl();

    void load(ImageView imageView, String imageUrl);
}
