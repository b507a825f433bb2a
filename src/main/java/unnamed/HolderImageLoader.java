/*
 * Image-loader base holding one fixed url; subclasses implement load, which receives its own view
 * and url.
 */
package unnamed;

import android.widget.ImageView;

import com.wzp.recyclerview.common.ItemImageLoader;

/**
 * Keeps the url given at construction; subclasses decide how load fills the view.
 */
public abstract class HolderImageLoader implements ItemImageLoader {
    /**
     * Set once at construction and never changed afterwards.
     */
    private String url;

    public HolderImageLoader(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 加载图片
     *
     * @param imageView image view
     * @param imageUrl  image url
     */
    public abstract void load(ImageView imageView, String imageUrl);
}
