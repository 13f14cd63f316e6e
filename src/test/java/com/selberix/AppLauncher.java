package com.selberix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selberix.activity.GuidePageActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): does the host's part only. The replacement servers are started by
 * AppTestBase; this launches the launcher activity, prints what its screen shows and saves a PNG
 * of it (target/screen.png, or the path in -Dscreen).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = launch(GuidePageActivity.class);
        // Gives startup requests to the replacement servers time to answer before the screen is
        // read and drawn.
        settle();
        System.out.println("API server:    " + server.apiBaseUrl());
        System.out.println("School server: " + server.schoolBaseUrl());
        System.out.println("Screen " + activity.getClass().getSimpleName() + " shows: " + visibleTexts(activity));
        View root = activity.getWindow().getDecorView();
        // A view that has not been laid out has width or height 0, and createBitmap rejects 0, so
        // the size is at least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The -Dscreen property overrides the path. FileOutputStream fails if the parent directory
        // does not exist.
        File png = new File(System.getProperty("screen", "target/screen.png"));
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
