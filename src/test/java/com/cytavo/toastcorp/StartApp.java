/*
 * Builds whichever screen the launcher leads to, lets its queued work run, and renders its window
 * into a bitmap that is written out as a PNG.
 */
package com.cytavo.toastcorp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, as a user sees it (README: mvn -B test -Dtest=StartApp): Robolectric creates
 * TCApplication and the launcher SplashActivity against the backend replacement, follows the screen
 * it opens, prints which one that is and writes a screenshot to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends Harness {

    @Test
    public void start() throws Exception {
        Intent next = launch();
        // The class is resolved from the started intent, so the test follows whichever screen the
        // session state chooses.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity from creation through to visible.
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        // Idling the main looper runs work the screen posted while starting, so the picture shows
        // its settled state.
        shadowOf(screen.getMainLooper()).idle();
        System.out.println("The app reached " + type.getSimpleName());
        View root = screen.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 480 by 800, the same size as the
        // bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
