package unnamed;

import android.widget.ImageView;

/**
 * Same contract as HolderImageLoader, but the url may be omitted; getUrl then returns null.
 */
public abstract class ImageLoaderDefault {

    private String url;

    public ImageLoaderDefault() {
    }

    public ImageLoaderDefault(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 加载图片
     *
     * @param imageView view
     * @param imageUrl  url
     */
    public abstract void load(ImageView imageView, String imageUrl);
}
