/*
 * The launcher activity is resolved through the package manager and built. The loop then keeps
 * building each activity the current screen starts next. It stops when a dialog shows or when no
 * new screen appears for 80 empty rounds. Afterwards the reached screen's visible texts are
 * collected recursively. The screen is drawn into a bitmap with any showing dialog composited over
 * a dimmed background, then written as PNG.
 */
package com.prilanor.csfc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (README): the backend stand-in on 127.0.0.1, then the manifest's launcher
 * activity under Robolectric with the real ZSLApplication. It plays the device only (permissions,
 * GPS, location), follows the screens the app opens by itself, then prints the screen reached and
 * saves it to target/start-screen.png. Run: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + server.baseUrl());
        // The package restriction keeps the query to the app's own activities, and found.get(0)
        // takes the first launcher match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        Intent intent = new Intent(launcher).setClassName(app, found.get(0).activityInfo.name);
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Each empty round advances the looper 100 ms and adds 100 here. Eighty empty rounds, 8000
        // ms of looper time, end the loop. Any newly started screen resets the count to zero.
        long quiet = 0;
        while (quiet < 8000) {
            idleFor(100);
            Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (next != null && next.getComponent() != null) {
                System.out.println(screen.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
                // Screens built here are not put in AppTest's list, so the teardown in stopBackend
                // does not destroy them.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                quiet = 0;
            } else if (dialog != null && dialog.isShowing()) {
                // A showing dialog waits for a person, so the walk ends on it.
                break;
            } else {
                Thread.sleep(20);
                quiet += 100;
            }
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        System.out.println("  shows: " + texts(root));
        // The bitmap has the decor view's laid-out size, which follows the w360dp-h640dp-xhdpi
        // qualifiers in the Config annotation.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            System.out.println("  dialog: " + texts(box));
            // Alpha 128 of 255 dims the screen by about half before the dialog is drawn.
            canvas.drawARGB(128, 0, 0, 0);
            // Centres the dialog. For example, a 720 px wide root and a 600 px wide box give an x
            // offset of (720 - 600) / 2 = 60.
            canvas.translate((root.getWidth() - box.getWidth()) / 2f, (root.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
    }

    /**
     * Depth-first, parent before children. Only TextViews that are shown and not empty are
     * collected, which includes subclasses such as buttons and edit fields.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
