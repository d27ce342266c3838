/*
 * Robolectric tests cover the colouring screen's tools on a 240 × 320 picture. They check opening
 * and the error exits, the three shading modes, palette shades, the custom and recent colours, the
 * eyedropper, the eraser, bucket, undo and redo, the alternate views, find, clear and outline
 * depth, pixels of no region, and drag and pinch. Fixed pixel coordinates stand for regions. tap()
 * maps a pixel centre through the image matrix, so it hits the same pixel at any zoom, and touch()
 * builds multi-pointer events for pinches. assertRegion compares every pixel of a region against a
 * function of its original colour, which is how the shading modes are told apart.
 */
package com.brirovik;

import static android.view.MotionEvent.*;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.brirovik.activity.Huatu;
import com.brirovik.activity.TuseListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.IntUnaryOperator;

/** Colouring screen, jobs 1-6, on picture 19145 (list position 0): 7 regions, one of 16 pixels merged away. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HuatuTest {
    // Inner pixels of regions 4, 5, 2, 3, 1 and 0 (the background, first in scan order).
    static final int[] A = {115, 49}, B = {118, 87}, C = {117, 177}, D = {74, 197}, E = {3, 263}, BG = {3, 3};
    /**
     * BLANK is what an unpainted region reads as on the canvas. Erasing a filled region turns it
     * WHITE instead.
     */
    static final int BLANK = 0xFFF6F8F4, WHITE = 0xFFFFFFFF, GREEN = 0xFF00FF00;

    @Test
    public void opensMergedPictureOrClosesOnBadFileOrLowNumber() throws Exception {
        TuseListActivity list = TestSupport.startList();
        Huatu h = TestSupport.openPicture(list, 0);
        assertEquals(19145, Huatu.picId);
        assertEquals(6, h.totalRegions);
        // Index y × 240 + x: pixels (39, 40) and (40, 40) share one id after the merge.
        assertEquals(h.regionIds[40 * 240 + 39], h.regionIds[40 * 240 + 40]);  // the small region joins its left neighbour
        assertEquals(0, h.lastShownCount);  // bar drawn with 已完成0/6

        File pics = new File(App.getStorageDir(), "zuixinpic");
        new File(pics, "27093").mkdirs();
        // A file of 2000 zero bytes at list position 1 makes the screen close with the load error
        // toast.
        Files.write(new File(pics, "27093/fengedata").toPath(), new byte[2000]);  // broken, and not fetched again
        assertTrue(TestSupport.openPicture(list, 1).isFinishing());
        assertEquals("加载出错,退出页面", getTextOfLatestToast());

        for (String f : new String[] {"lunkuodata", "fengedata", "shilidata"})
            App.getInstance().copyFile(pics + "/19145/" + f, pics + "/50/" + f);
        // The three data files of 19145 are copied under id 50. The screen opened with that number
        // must close with the memory toast.
        App.currentPicId = 50;  // as the app joins a number below 101
        assertTrue(Robolectric.buildActivity(Huatu.class).setup().get().isFinishing());
        assertEquals("手机内存不足，退出页面", getTextOfLatestToast());
    }

    @Test
    public void tapFillsRegionWithEachShadeMethod() throws Exception {
        Huatu h = open();
        // Every fill compares against colour row 0, shade index 4.
        int c = App.getInstance().colorTable[0][4];
        h.brushFlag = 2;  // flat
        tap(h, A);
        assertRegion(h, A, s -> c);
        assertEquals(BLANK, px(B));
        assertEquals(VISIBLE, h.overlayImageView.getVisibility());
        assertEquals(VISIBLE, h.starButton.getVisibility());
        assertEquals(c, bg(h.historyButtons[4]));
        TestSupport.waitFor(() -> !h.overlayShowing);  // the fade ends
        assertEquals(INVISIBLE, h.overlayImageView.getVisibility());
        // A second tap on a filled region leaves the count at 1.
        tap(h, A);
        assertEquals(1, h.completedCount);

        h.brushFlag = 1;  // grey tint: the tapped pixel's grey level gives c
        tap(h, B);
        // The tapped pixel's grey level is the reference. Each channel becomes c's channel × the
        // pixel's grey ÷ reference, capped at 255: with reference 200, grey 100 and channel 180,
        // the result is 90.
        int ref = grey(h.originalPixels[B[1] * 240 + B[0]]);
        assertRegion(h, B, s -> Color.rgb(Math.min(255, Color.red(c) * grey(s) / ref),
                Math.min(255, Color.green(c) * grey(s) / ref), Math.min(255, Color.blue(c) * grey(s) / ref)));
        h.brushFlag = 0;  // remapped shading: the tapped pixel gets c, the region's three shades stay apart
        tap(h, C);
        assertEquals(c, px(C));
        // Mode 0 keeps the region's three original shades as three distinct colours.
        assertEquals(3, assertRegion(h, C, null).size());
        assertEquals(3, h.completedCount);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 3 s the star button hides, and the progress count shown catches up to 3.
        assertEquals(INVISIBLE, h.starButton.getVisibility());
        assertEquals(3, h.lastShownCount);
    }

    @Test
    public void paletteShadesCustomRecentColoursAndEyedropper() throws Exception {
        Huatu h = open();
        int[][] t = App.getInstance().colorTable;
        h.brushFlag = 2;
        h.color(h.colorButtons[2]);
        h.sekuai(h.sizeButtons[6]);
        h.color(h.colorButtons[40]);
        // Switching to colour 40 gives selected size 5, and shade button 0 shows colour 40's first
        // shade.
        assertEquals(5, h.selectedSize);
        assertEquals(t[40][0], bg(h.sizeButtons[0]));
        h.color(h.colorButtons[2]);  // colour 3 remembers shade 7
        tap(h, A);
        // Colour 3 restores its shade index 6, so A gets t[2][6].
        assertEquals(t[2][6], px(A));

        h.color(h.colorButtons[31]);  // custom colour: the HSV bars
        assertEquals(VISIBLE, h.customPanel.getVisibility());
        // Hue 120 at full value and saturation gives pure green.
        h.hueSeekBar.setProgress(120); h.brightSeekBar.setProgress(100); h.redSeekBar.setProgress(100);
        assertEquals(GREEN, bg(h.customColorButton));
        tap(h, B);
        assertEquals(GREEN, px(B));

        h.history(h.historyButtons[3]);  // the colour used before green; the bars hold whole percents
        tap(h, C);
        for (int shift = 0; shift <= 16; shift += 8) assertEquals(t[2][6] >> shift & 0xFF, px(C) >> shift & 0xFF, 4);

        h.quseguan(null);
        tap(h, B);
        assertEquals("取色成功", getTextOfLatestToast());
        assertEquals(GREEN, bg(h.customColorButton));
        // An eyedropper tap only takes a colour, so the filled count stays at 3.
        assertEquals(3, h.completedCount);
        // In the original-picture view the eyedropper refuses with a toast.
        h.yuantu(null); h.quseguan(null);
        tap(h, A);
        assertEquals("不能提取该图层的颜色", getTextOfLatestToast());
    }

    @Test
    public void eraserBucketUndoAndRedo() throws Exception {
        Huatu h = open();
        int c = App.getInstance().colorTable[0][4];
        h.brushFlag = 2;
        tap(h, A); tap(h, B);
        // With fills done, undo shows its active image and redo its grey one.
        assertImage(R.drawable.undo_xml, h.undoButton);
        assertImage(R.drawable.redog_xml, h.redoButton);
        h.xiangpica(null);
        tap(h, A);
        assertEquals(WHITE, px(A));
        // Erasing a filled region makes it white and lowers the count by one.
        assertEquals(1, h.completedCount);

        h.undo(null);  // the erasure: the region comes back flat, as it was filled
        assertRegion(h, A, s -> c);
        assertEquals(2, h.completedCount);
        assertImage(R.drawable.redo_xml, h.redoButton);
        // Two more undos remove both fills, and undo turns grey.
        h.undo(null); h.undo(null);  // both fills
        assertEquals(WHITE, px(A));
        assertEquals(WHITE, px(B));
        assertEquals(0, h.completedCount);
        assertImage(R.drawable.undog_xml, h.undoButton);
        // The three redos replay the fill of A, the fill of B and the erasure of A in that order.
        for (int i = 0; i < 3; i++) h.redo(null);
        assertEquals(WHITE, px(A));
        assertEquals(c, px(B));
        assertEquals(1, h.completedCount);
        assertImage(R.drawable.redog_xml, h.redoButton);

        tap(h, C);  // eraser on an unfilled region
        // The eraser leaves an unfilled region at BLANK and the count unchanged.
        assertEquals(BLANK, px(C));
        assertEquals(1, h.completedCount);
        h.tsms(null);
        assertEquals("切换为颜料桶", getTextOfLatestToast());
        tap(h, C);
        assertEquals(c, px(C));
        assertEquals(2, h.completedCount);
    }

    @Test
    public void viewsFindClearAndOutlineDepth() throws Exception {
        Huatu h = open();
        h.brushFlag = 2;
        tap(h, BG);
        h.yuantu(null);
        assertSame(h.savedBitmap, shown(h));
        assertEquals(INVISIBLE, h.baseImageView.getVisibility());
        h.tusegao(null);
        assertSame(Huatu.canvasBitmap, shown(h));
        h.wcquyu(null);
        // Filled regions show one colour and unfilled regions another. A second call adds no
        // toast.
        assertEquals(0xFFFFF899, shown(h).getPixel(BG[0], BG[1]));
        assertEquals(0xFF88ABDA, shown(h).getPixel(A[0], A[1]));
        assertEquals("黄色为已涂色区域，蓝色为未涂色区域~~", getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        h.wcquyu(null);
        assertEquals(toasts, ShadowToast.shownToastCount());

        h.tusegao(null);
        h.find(null);  // region 4 starts at (112, 46): zoomed in and centred
        assertCentred(h, 112, 46);
        // Filling the remaining five regions completes all 6, and find then reports completion.
        for (int[] q : new int[][] {A, B, C, D, E}) tap(h, q);
        assertEquals(6, h.completedCount);
        h.find(null);
        assertEquals("已经完成了哦", getTextOfLatestToast());

        h.color(h.colorButtons[32]);  // outline depth in steps of 5 %
        assertEquals(VISIBLE, h.hbmsPanel.getVisibility());
        // Progress 14 × 5 = 70 % outline depth.
        h.sizeSeekBar.setProgress(14);
        assertEquals(70, h.overlayAlpha);
        assertEquals(0.7f, h.baseImageView.getAlpha(), 1e-6);
        assertEquals("线稿深度 70%", h.densityText.getText().toString());

        h.clear(null);
        // The negative button confirms clearing. It resets the count, the pixels and the depth to
        // 100.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, h.lastShownCount);
        assertEquals(WHITE, px(A));
        assertEquals(100, h.overlayAlpha);
    }

    @Test
    public void findAndEraserPassOverPixelsOfNoRegion() throws Exception {
        Huatu h = TestSupport.openPicture(TestSupport.startList(), 2);  // 18201: rings parted by RGB-0 lines
        int[] line = {19, 160}, ring = {120, 70};
        h.brushFlag = 2;
        tap(h, BG);
        int filled = px(BG);
        // The line pixel belongs to no region, so painting it is no undo step. One undo takes back
        // the BG fill.
        tap(h, line);  // paint on no region is no step: undo takes back the fill, redo brings it again
        h.undo(null);
        assertEquals(0, h.completedCount);
        h.redo(null);
        assertEquals(filled, px(BG));
        h.find(null);  // the outer ring is the first unfilled region in scan order
        // first is the lowest scan index holding the ring's id.
        int first = 0;
        while (h.regionIds[first] != h.regionIds[ring[1] * 240 + ring[0]]) first++;
        assertCentred(h, first % 240, first / 240);

        h.xiangpica(null);
        int before = px(line);
        tap(h, line);
        // Erasing a pixel of no region changes nothing and adds no undo step.
        assertEquals(before, px(line));
        assertEquals(1, h.completedCount);
        h.undo(null);  // nor is an erase of no region
        assertEquals(0, h.completedCount);
        h.redo(null);
        assertEquals(filled, px(BG));
        tap(h, BG);
        assertEquals(WHITE, px(BG));
        assertEquals(0, h.completedCount);
    }

    @Test
    public void dragAndPinchMapTapsToBitmapPixels() throws Exception {
        Huatu h = open();
        h.brushFlag = 2;
        float ox = h.offsetX, oy = h.offsetY;
        // A 40 × 20 px drag moves the offsets by exactly that and fills nothing.
        touch(h, ACTION_DOWN, 100, 100); touch(h, ACTION_MOVE, 140, 120); touch(h, ACTION_UP, 140, 120);
        assertEquals(ox + 40, h.offsetX, 1e-3);
        assertEquals(oy + 20, h.offsetY, 1e-3);
        assertEquals(0, h.completedCount);  // a drag paints nothing
        tap(h, A);
        assertNotEquals(BLANK, px(A));

        pinch(h, 50, 100);
        // Fingers moving from 50 to 100 px apart double the zoom.
        assertEquals(2, h.zoom, 1e-3);
        tap(h, B);
        assertNotEquals(BLANK, px(B));
        assertEquals(2, h.completedCount);

        pinch(h, 200, 20);  // 2 x 0.1 is below a third: back to the fitted view
        assertEquals(1, h.zoom, 0);
        assertEquals(h.baseOffsetX, h.offsetX, 0);
        assertEquals(h.baseMatrix, h.mainImageView.getImageMatrix());
    }

    private static Huatu open() throws Exception {
        return TestSupport.openPicture(TestSupport.startList(), 0);
    }

    private static void assertImage(int drawable, ImageView button) {
        // Uses Robolectric's record of which resource the drawable was created from.
        assertEquals(drawable, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    /** Bitmap pixel (x, y) shows at the middle of the picture's area. */
    private static void assertCentred(Huatu h, float x, float y) {
        float[] p = {x, y};
        h.mainImageView.getImageMatrix().mapPoints(p);
        // The centre is screenWidth / 2 and canvasHeight / 2, checked to within 1 px.
        assertEquals(h.screenWidth / 2f, p[0], 1);
        assertEquals(h.canvasHeight / 2f, p[1], 1);
    }

    private static int bg(ImageView v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static Bitmap shown(Huatu h) {
        return ((BitmapDrawable) h.mainImageView.getDrawable()).getBitmap();
    }

    private static int px(int[] p) {
        return Huatu.canvasBitmap.getPixel(p[0], p[1]);
    }

    private static int grey(int c) {
        // Integer average of the channels: (200, 100, 60) gives 120.
        return (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
    }

    /** Checks each pixel of p's region against {@code want} of its original colour; returns the colours seen. */
    private static Set<Integer> assertRegion(Huatu h, int[] p, IntUnaryOperator want) {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 240 * 320; i++) {
            // Each pixel's full id is compared with that of p's pixel.
            if (h.regionIds[i] != h.regionIds[p[1] * 240 + p[0]]) continue;
            int got = Huatu.canvasBitmap.getPixel(i % 240, i / 240);
            seen.add(got);
            // With a null want the helper only collects the colours seen.
            if (want != null) assertEquals(want.applyAsInt(h.originalPixels[i]), got);
        }
        return seen;
    }

    /** A short tap on bitmap pixel p, placed through the image matrix Huatu set on the view. */
    private static void tap(Huatu h, int[] p) {
        float[] v = {p[0] + .5f, p[1] + .5f};
        h.mainImageView.getImageMatrix().mapPoints(v);
        touch(h, ACTION_DOWN, v);
        touch(h, ACTION_UP, v);
    }

    /** Two fingers around (160, 100) move from {@code from} to {@code to} px apart. */
    private static void pinch(Huatu h, float from, float to) {
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        // The fingers sit symmetrically about x 160: from 50 puts them at 135 and 185.
        touch(h, ACTION_DOWN, 160 - from / 2, 100);
        touch(h, ACTION_POINTER_DOWN | second, 160 - from / 2, 100, 160 + from / 2, 100);
        touch(h, ACTION_MOVE, 160 - to / 2, 100, 160 + to / 2, 100);
        touch(h, ACTION_POINTER_UP | second, 160 - to / 2, 100, 160 + to / 2, 100);
        touch(h, ACTION_UP, 160 - to / 2, 100);
    }

    private static void touch(Huatu h, int action, float... xy) {
        // Each x, y pair becomes one pointer, with ids 0 to n − 1 in argument order.
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            (pp[i] = new PointerProperties()).id = i;
            (pc[i] = new PointerCoords()).x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // The pointer-array form of obtain takes meta state 0, button state 0, precisions 1,
        // device 0, edge flags 0, source 0 and flags 0.
        h.mainImageView.dispatchTouchEvent(obtain(t, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
