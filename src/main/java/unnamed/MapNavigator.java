/*
 * Opens the phone's handler for geo: links at one point.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 地图导航: hands the place to the map app on the phone as a geo: link, e.g.
 * "geo:28.2,112.9?q=28.2,112.9" for longitude 112.9 and latitude 28.2.
 */
public final class MapNavigator {

    private MapNavigator() {
    }

    public static void navigate(Context context, double longitude, double latitude) {
        // A geo: link takes latitude first, so the parameters are swapped here.
        String point = latitude + "," + longitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With no app for geo: links this throws ActivityNotFoundException.
        context.startActivity(intent);
    }
}
