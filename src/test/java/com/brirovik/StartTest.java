/*
 * Compares the picture numbers the list loaded with the numbered folders the backend serves,
 * sorted, so order doesn't matter but each must appear exactly once. It then renders the window
 * into a bitmap with native graphics.
 */
package com.brirovik;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brirovik.activity.TuseListActivity;
import com.brirovik.internet.bean.TuseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The app's start (also the README's start command): the launcher screen under Robolectric, against the
 * backend stand-in. Prints the pictures the list shows and saves the screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startShowsThePicturesTheBackendServes() throws Exception {
        Backend.start();
        TuseListActivity activity = Robolectric.buildActivity(TuseListActivity.class).setup().get();
        // The list loads off the main thread; waitFor idles the main looper and polls every 20 ms,
        // and fails after 15 s.
        TestSupport.waitFor(() -> !activity.dataList.isEmpty());

        List<Integer> shown = new ArrayList<>();
        for (TuseBean.DataBean item : activity.dataList) shown.add(item.getNumber());
        System.out.println("List screen shows pictures: " + shown);
        List<Integer> served = new ArrayList<>();
        // Each folder name must be a number, or parseInt throws; a missing folder makes listFiles
        // give null, and the loop throws.
        for (File dir : new File("stubs/backend/pics").listFiles()) served.add(Integer.parseInt(dir.getName()));
        served.sort(null);
        List<Integer> sorted = new ArrayList<>(shown);
        sorted.sort(null);
        assertEquals(served, sorted);

        View root = activity.getWindow().getDecorView();
        // The decor view has its size from setup's layout; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screen.png system property can name another output file.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screen.png", "target/start-screen.png"))) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start-screen.png");
    }
}
