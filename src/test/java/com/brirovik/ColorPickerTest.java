/*
 * Robolectric tests drive the colour picker dialog opened from the colouring screen's palette
 * button: the HSV plane and bars, the RGB bars behind the toggle, the two palette tabs and their
 * grid, the 21-colour cap, and filling a canvas region with the confirmed colour. Each test starts
 * from setUp, which clears PaletteDatabase's static instances and opens picture 0 through
 * TestSupport. open() clicks the button and runs the main looper so the dialog field is set.
 * Touches are given as fractions of a view's size. stored() reads a database file directly, so the
 * assertions compare the on-screen list with what was written.
 */
package com.brirovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brirovik.activity.Huatu;
import com.brirovik.pallette.PaletteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.palette.ColorPickerDialog;

/** The colour picker dialog from the colouring screen's palette button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPickerTest {
    /**
     * PINK marks the selected tab's text colour and BLACK the other one, as the tab assertions
     * read them.
     */
    static final int PINK = 0xFFFA7296, BLACK = 0xFF000000;
    Huatu huatu;

    @Before
    public void setUp() throws Exception {
        // PaletteDatabase keeps one instance per process, but each test has a fresh files dir
        PaletteDatabase.remembered = PaletteDatabase.custom = null;
        // The list screen is started first, and picture 0 is opened from it, as a user would do.
        huatu = TestSupport.openPicture(TestSupport.startList(), 0);
    }

    /**
     * The dialog field is read only after the looper has run, because the click only posts the
     * dialog's showing.
     */
    ColorPickerDialog open() {
        huatu.paletteButton.performClick();
        idle();
        return huatu.colorPickerDialog;
    }

    /**
     * Advances the main looper's clock by 300 ms and runs everything that falls due, so posted
     * clicks, slides and dialog shows complete before a test asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static void touch(View v, float fx, float fy) {
        // Fractions scale to pixels: fx .25 on a 400 px wide view gives x 100.
        float x = fx * v.getWidth(), y = fy * v.getHeight();
        long t = SystemClock.uptimeMillis();
        // Down and up at the same time and point make a tap rather than a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static int bg(View v) {
        // Throws ClassCastException if the view's background is not a plain ColorDrawable.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    static String rgb(int c) {
        // Builds the exact text rgbText shows, five spaces between channels, so a whole-string
        // compare checks all three values.
        return "红:" + Color.red(c) + "     绿:" + Color.green(c) + "     蓝:" + Color.blue(c);
    }

    static void waitForList(ColorPickerDialog d, List<Integer> colors) {
        // Polls until the adapter's list equals the expected colours. It then idles so the
        // recycler lays out, and checks there is one child per colour.
        TestSupport.waitFor(() -> d.paletteAdapter.list.equals(colors));
        idle();
        assertEquals(colors.size(), d.paletteRecycler.getChildCount());
    }

    // the stored colours of one database file, newest first
    List<Integer> stored(String name) {
        List<Integer> colors = new ArrayList<>();
        // Flag 0 opens read-write. ORDER BY id DESC yields newest first, the order the adapter
        // shows. try-with-resources closes both cursor and database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(huatu.getDatabasePath(name).getPath(), null, 0);
             Cursor c = db.rawQuery("SELECT color FROM palette ORDER BY id DESC", null)) {
            while (c.moveToNext()) colors.add(c.getInt(0));
        }
        return colors;
    }

    List<Integer> defaultsNewestFirst() {
        List<Integer> colors = new ArrayList<>();
        // Inserting each at index 0 reverses the resource array: [a, b, c] becomes [c, b, a].
        for (int c : huatu.getResources().getIntArray(R.array.default_palette_colors)) colors.add(0, c);
        return colors;
    }

    @Test
    public void paletteButtonOpensWithTheCustomColour() {
        // the custom colour lives in the screen's bars: value %, hue degrees, saturation %
        huatu.redSeekBar.setProgress(80);
        huatu.hueSeekBar.setProgress(200);
        huatu.brightSeekBar.setProgress(50);
        ColorPickerDialog d = open();
        // Expected colour from the bars: hue 200, saturation 50/100 = .5, value 80/100 = .8. Both
        // the new and the old swatch show it right after opening.
        int c = Color.HSVToColor(new float[]{200, .5f, .8f});
        assertTrue(d.getDialog().isShowing());
        assertEquals(c, d.currentColor);
        assertEquals(c, bg(d.newColorView));
        assertEquals(c, bg(d.oldColorView));
        assertEquals(rgb(c), d.rgbText.getText().toString());
    }

    @Test
    public void planeAndBarsSetHsvThenTheToggleSlidesToRgbBars() {
        ColorPickerDialog d = open();
        touch(d.planeView, .25f, .5f);
        touch(d.hsvBar, .5f, .5f);
        // The bar's midpoint gives hue 0.5 × 360 = 180. The plane touch supplies saturation .25
        // and value .5.
        int c = Color.HSVToColor(new float[]{180, .25f, .5f});
        assertEquals(c, d.currentColor);
        assertEquals(rgb(c), d.rgbText.getText().toString());
        assertEquals(.5f, d.hsvBar.position(), 1e-3);
        // The plane holds the same HSV numbers as the dialog, so a bar change has reached the
        // plane too.
        assertTrue(Arrays.equals(d.hsvValues, d.planeView.hsv));

        // After the toggle, the RGB bars sit at translation 0 and the HSV bars are pushed one
        // dialog width to the side.
        d.toggleText.performClick();
        idle();
        assertEquals("RGB", d.toggleText.getText().toString());
        assertEquals(0, d.rgbBarsLayout.getTranslationX(), 0);
        assertEquals(d.dialogWidth, d.hsvBarsLayout.getTranslationX(), 0);
        touch(d.redBar, 1, .5f);
        touch(d.greenBar, 0, .5f);
        touch(d.blueBar, .5f, .5f);
        // Red at 1 gives 255 and green at 0 gives 0. Blue at .5 gives 0x80 = 128, hence
        // 0xFFFF0080.
        assertEquals(0xFFFF0080, d.currentColor);
        assertEquals(rgb(0xFFFF0080), d.rgbText.getText().toString());
        // 128/255 ≈ .502, so the blue bar's position is only checked to within .01.
        assertEquals(.5f, d.blueBar.position(), .01f);
        assertEquals(1f, d.redBar.position(), 0);
        assertEquals(0xFFFF0080, bg(d.newColorView));

        d.toggleText.performClick();
        idle();
        assertEquals("HSV", d.toggleText.getText().toString());
        assertEquals(0, d.hsvBarsLayout.getTranslationX(), 0);
    }

    @Test
    public void rememberedAndCustomPalettesAreTwoDatabasesChosenByTabs() {
        ColorPickerDialog d = open();
        // Nothing has been remembered yet, so the preset tab shows an empty list.
        d.presetTab.performClick();
        assertEquals(PINK, d.presetTab.getCurrentTextColor());
        assertEquals(BLACK, d.customTab.getCurrentTextColor());
        waitForList(d, new ArrayList<>());
        touch(d.planeView, .5f, .5f);
        int c = d.currentColor;
        // Adding switches the selection to the custom tab and puts the new colour in front of the
        // defaults.
        d.addPaletteButton.performClick();
        assertEquals(PINK, d.customTab.getCurrentTextColor());
        assertEquals(BLACK, d.presetTab.getCurrentTextColor());
        List<Integer> custom = defaultsNewestFirst();
        custom.add(0, c);
        waitForList(d, custom);
        // Confirming writes the current colour to the remembered file. The custom file keeps the
        // added colour followed by the defaults.
        d.confirmText.performClick();
        idle();
        assertEquals(Arrays.asList(c), stored("palette_jiyise.db"));
        assertEquals(custom, stored("palette_zidingyi.db"));
    }

    @Test
    public void gridListsNewestFirstFollowsInsertsAndDeletesAndPicksOnTap() {
        ColorPickerDialog d = open();
        assertEquals(7, d.paletteRecycler.getNumColumns());
        List<Integer> colors = defaultsNewestFirst();
        waitForList(d, colors);
        // Child 2 of the grid is colours.get(2), because the grid and the list share newest-first
        // order.
        d.paletteRecycler.getChildAt(2).performClick();
        assertEquals((int) colors.get(2), d.currentColor);
        assertEquals((int) colors.get(2), bg(d.newColorView));

        touch(d.planeView, .3f, .2f);
        colors.add(0, d.currentColor);
        d.addPaletteButton.performClick();
        waitForList(d, colors);
        // The long click returns true and removes that entry from the list and from the database
        // file.
        assertTrue(d.paletteRecycler.getChildAt(3).performLongClick());
        colors.remove(3);
        waitForList(d, colors);
        assertEquals(colors, stored("palette_zidingyi.db"));
    }

    @Test
    public void moreThan21ColoursDropTheOldest() {
        ColorPickerDialog d = open();
        waitForList(d, defaultsNewestFirst());
        // Hue positions 0/15 to 14/15 give 15 new colours on top of the defaults. The assertions
        // expect the total to be held at 21.
        for (int i = 0; i < 15; i++) {
            touch(d.hsvBar, i / 15f, .5f);
            d.addPaletteButton.performClick();
        }
        int last = d.currentColor;
        // `get(0) == last` unboxes the Integer, so it compares the values. The wait ends when the
        // list is capped and the newest colour is on top.
        TestSupport.waitFor(() -> d.paletteAdapter.list.size() == 21 && d.paletteAdapter.list.get(0) == last);
        List<Integer> kept = stored("palette_zidingyi.db");
        // The kept list and the file must match entry for entry. One given default must be gone
        // and another kept.
        assertEquals(d.paletteAdapter.list, kept);
        assertFalse(kept.contains(0xFFF44336));
        assertTrue(kept.contains(0xFFFF9800));
    }

    @Test
    public void defaultColoursAreStoredOnceWhileFewColoursAreRemembered() {
        // Each round's confirm stores one remembered colour. While fewer than three are stored,
        // the custom tab is chosen.
        for (int i = 0; i < 3; i++) {
            ColorPickerDialog d = open();
            // fewer than 3 remembered: the custom palette is shown, with the defaults only once
            assertEquals(PINK, d.customTab.getCurrentTextColor());
            TestSupport.waitFor(() -> !d.paletteAdapter.list.isEmpty());
            assertEquals(defaultsNewestFirst(), d.paletteAdapter.list);
            d.confirmText.performClick();
            idle();
        }
        ColorPickerDialog d = open();
        assertEquals(PINK, d.presetTab.getCurrentTextColor());
        TestSupport.waitFor(() -> d.paletteAdapter.list.size() == 3);
        // Three openings leave the defaults in the file exactly once, not once per opening.
        assertEquals(defaultsNewestFirst(), stored("palette_zidingyi.db"));
    }

    @Test
    public void confirmClosesAndTheScreenFillsWithTheColour() {
        ColorPickerDialog d = open();
        touch(d.planeView, .6f, .3f);
        touch(d.hsvBar, .3f, .5f);
        int c = d.currentColor;
        d.confirmText.performClick();
        idle();
        // After confirming, the dialog is no longer added, the colour is stored as remembered, and
        // the screen's selected colour becomes 32.
        assertFalse(d.isAdded());
        assertEquals(Arrays.asList(c), stored("palette_jiyise.db"));
        assertEquals(32, huatu.selectedColor);

        // tap a pixel of a region on the canvas
        int w = Huatu.canvasBitmap.getWidth(), i = huatu.regionIds.length / 2;
        while ((huatu.regionIds[i] & 0xFFFFFF) == 0) i++;
        // The search starts mid-bitmap and skips ids whose low 24 bits are 0, which belong to no
        // region. Index i maps to x = i % w and y = i / w, so i 9650 with w 240 is (50, 40).
        int x = i % w, y = i / w;
        float[] p = {x + .5f, y + .5f};
        // The pixel centre is mapped through the view's image matrix, so the touch lands on that
        // pixel whatever the zoom.
        huatu.mainImageView.getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        huatu.mainImageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        huatu.mainImageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p[0], p[1], 0));
        int filled = Huatu.canvasBitmap.getPixel(x, y);
        // the screen keeps the colour as whole percents and degrees
        assertEquals(Color.red(c), Color.red(filled), 6);
        assertEquals(Color.green(c), Color.green(filled), 6);
        assertEquals(Color.blue(c), Color.blue(filled), 6);
    }
}
