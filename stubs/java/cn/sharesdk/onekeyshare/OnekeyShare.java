// Stand-in for ShareSDK's one-key share: no share service; the user picks a platform, the content is customised, recorded as the last share and reported done.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private static Platform.ShareParams lastShare;

    private final Platform.ShareParams params = new Platform.ShareParams();
    private ShareContentCustomizeCallback customizeCallback;

    /** Nobody signs in to this stand-in's platforms, so there is no sign-in to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    /** Shows the platforms to share to; picking one shares the content there. */
    public void show(final Context context) {
        // Only these two platforms are ever offered, unlike ShareSDK's one-key share, which lists
        // the platforms set up in the app's ShareSDK configuration and sends the content through
        // them.
        final Platform[] platforms = {new Wechat(), new WechatMoments()};
        new AlertDialog.Builder(context)
                .setItems(new CharSequence[]{"微信", "微信朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(context, platforms[which]);
                    }
                })
                .show();
    }

    private void share(Context context, Platform platform) {
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        synchronized (OnekeyShare.class) {
            lastShare = params;
        }
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    /** The content of the last share, null before any. */
    public static synchronized Platform.ShareParams getLastShare() {
        return lastShare;
    }
}
