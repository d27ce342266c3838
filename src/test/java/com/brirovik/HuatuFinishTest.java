/*
 * Robolectric tests cover finishing a picture: the completion tip and effects, saving and
 * restoring progress, the guide pages, the finish check with its scores, the result screen, and
 * the banner and back key. Pictures are opened through TestSupport and painted with tap(), which
 * places touches using the screen's baseScale, zoom and offsets. regions() yields one pixel per
 * region id, so tapping them all fills every region. leave() repeats the back key and the
 * lifecycle calls a finishing screen gets; the save files are checked after that sequence and read
 * again on reopening. Static Huatu fields such as canvasBitmap, regionFilled and picId are read
 * directly after a reopen.
 */
package com.brirovik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.hubert.guide.core.Controller;
import com.brirovik.activity.Huatu;
import com.brirovik.activity.TuseListActivity;
import com.brirovik.activity.TuseResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Colouring screen, jobs 7-12: completion, save/restore, tutorial, finish, result screen, banner and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HuatuFinishTest {
    @Test
    public void lastRegionShowsTipPlaysSoundOnceAndStartsParticles() throws Exception {
        Huatu h = TestSupport.openPicture(TestSupport.startList(), 0);
        List<int[]> pts = regions(h);
        // All regions but one are filled first, so the completion effects can be checked on the
        // last tap alone.
        int[] last = pts.remove(pts.size() - 1);
        for (int[] p : pts) tap(h, p);
        idle();
        assertFalse(shadowOf(h.sp).wasResourcePlayed(R.raw.finishall));
        // A HashSet counts each added ImageView's drawable once, however often it is re-added.
        Set<Drawable> bursts = new HashSet<>();
        ((ViewGroup) h.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) bursts.add(((ImageView) child).getDrawable());
            }
            public void onChildViewRemoved(View parent, View child) {}
        });
        tap(h, last);
        idle();
        assertEquals("已全部完成啦！<（￣▽￣）>点击右上角提交吧~~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(h.sp).getResourcePlaybacks(R.raw.finishall).size());
        assertEquals(10, bursts.size()); // the tap's burst and the nine completion bursts
        // Undo and redo leave the picture complete again, and the sound count stays at 1.
        // Regaining completion this way does not play it again.
        h.undo(null);
        h.redo(null);
        idle();
        assertEquals(h.totalRegions, h.completedCount);
        assertEquals(1, shadowOf(h.sp).getResourcePlaybacks(R.raw.finishall).size());
    }

    @Test
    public void leavingSavesAndReopeningRestores() throws Exception {
        TuseListActivity list = TestSupport.startList();
        Huatu h = TestSupport.openPicture(list, 0);
        List<int[]> pts = regions(h);
        tap(h, pts.get(0));
        // Colour button 4 is chosen between the two fills, so the restored colour arrays hold more
        // than one colour.
        h.colorButtons[4].performClick();
        tap(h, pts.get(1));
        h.colorButtons[32].performClick(); // outline depth
        // Progress 12 gives depth 12 × 5 = 60 %, matching the 60 and 0.6 checked after reopening.
        h.sizeSeekBar.setProgress(12);
        idle();
        int n = h.regionCount;
        // Copies are taken because the static arrays and canvas are reloaded on reopening.
        // Comparing with the same objects would prove nothing.
        boolean[] filled = Arrays.copyOf(Huatu.regionFilled, n);
        int[][] colours = {Arrays.copyOf(Huatu.regionR, n), Arrays.copyOf(Huatu.regionG, n), Arrays.copyOf(Huatu.regionB, n)};
        Bitmap canvas = Huatu.canvasBitmap.copy(Bitmap.Config.ARGB_8888, false);
        leave(h);
        String dir = App.getInstance().getRootPath() + "/piccache/" + Huatu.picId + "/";
        // These names must exist in this picture's cache directory. One of them carries the depth
        // 60 in its path.
        for (String f : new String[]{"data2", "c.txt", "sd/60", "data3"}) assertTrue(f, new File(dir + f).exists());

        Huatu again = TestSupport.openPicture(list, 0);
        assertEquals(2, again.completedCount);
        assertEquals(60, again.overlayAlpha);
        assertEquals(0.6f, again.baseImageView.getAlpha(), 0.001f);
        assertArrayEquals(filled, Arrays.copyOf(Huatu.regionFilled, n));
        assertArrayEquals(colours, new int[][]{Arrays.copyOf(Huatu.regionR, n), Arrays.copyOf(Huatu.regionG, n), Arrays.copyOf(Huatu.regionB, n)});
        assertTrue(canvas.sameAs(Huatu.canvasBitmap));
    }

    @Test
    public void guideShowsOnceOverTheNamedViewsAndAgainFromTheTutorialButton() throws Exception {
        TuseListActivity list = TestSupport.startList();
        Huatu h = TestSupport.openPicture(list, 0);
        // Pages must come in this order. Each page's highlight is compared by identity with these
        // views.
        View[] named = {h.huatuye, h.hscrol2, h.findViewById(R.id.checkwcquyu), h.findViewById(R.id.find)};
        walkGuide(h, named);
        // The tutorial button replays all four pages. After leaving and reopening, no guide layer
        // appears.
        h.findViewById(R.id.tutorial).performClick();
        walkGuide(h, named);
        leave(h);
        assertNull(guide(TestSupport.openPicture(list, 0)));
    }

    @Test
    public void finishAsksToGoOnThenOpensResultWithScoresAfterTheRewardAd() throws Exception {
        Huatu h = TestSupport.openPicture(TestSupport.startList(), 2);
        // Finishing with regions left shows the toast and starts no result screen.
        h.finish(null);
        assertEquals("尚未涂完，涂完后才能提交哦~~点击<未完成>可查看尚未涂完区块", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000); // the button ignores taps within a second (real time) of the last
        h.colorButtons[55].performClick(); // grey, near enough to the original for a score under the cap
        List<int[]> pts = regions(h);
        Intent result = finishAll(h, pts);
        // Exactly one rewarded-video load precedes the result screen.
        assertEquals(1, TestSupport.rewardVideoLoads());
        // The creativity score sums, over one pixel per region, the blue, green and red
        // differences (shifts 0, 8, 16) between the original pixel and the colour used. It then
        // divides by the region count and by 3 and caps the result at 100. A sum of 540 over 6
        // regions gives 540/6/3 = 30, so similarity is 70.
        int c = App.getInstance().colorTable[55][4], delta = 0;
        for (int[] p : pts) {
            int o = h.originalPixels[p[1] * Huatu.canvasBitmap.getWidth() + p[0]];
            for (int s = 0; s <= 16; s += 8) delta += Math.abs((o >> s & 0xFF) - (c >> s & 0xFF));
        }
        int creativity = Math.min(100, delta / pts.size() / 3);
        assertEquals(creativity, result.getIntExtra("chuangxin", -1));
        assertEquals(100 - creativity, result.getIntExtra("xiangsi", -1));
        assertEquals(2, shadowOf(h.sp).getResourcePlaybacks(R.raw.finishall).size()); // completion, then finish
    }

    @Test
    public void resultShowsPictureAndScoresSavesOriginalAndClosesTheColouringScreen() throws Exception {
        TuseListActivity list = TestSupport.startList();
        Huatu h = TestSupport.openPicture(list, 0);
        Intent intent = finishAll(h, regions(h));
        // Pausing Huatu before building the result screen mirrors the result screen covering it.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(h); // the result screen covers it
        TuseResultActivity r = Robolectric.buildActivity(TuseResultActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) r.result.getDrawable()).getBitmap();
        assertEquals(375, shown.getWidth()); // data3: the 240x320 picture fitted into 500x500
        assertEquals("相似度：" + intent.getIntExtra("xiangsi", -1) + "分", r.xiangsiText.getText().toString());
        assertEquals("创新度：" + intent.getIntExtra("chuangxin", -1) + "分", r.chuangxinText.getText().toString());
        // Saving writes the PNG under save/ and creates a directory under r/, both named by the
        // picture number.
        r.setSave.performClick();
        String root = App.getInstance().getRootPath();
        assertTrue(new File(root + "/save/19145.png").exists());
        assertTrue(new File(root + "/r/19145").isDirectory());
        r.findViewById(R.id.result_back).performClick();
        assertTrue(r.isFinishing());
        // Delivering the result back to Huatu closes the colouring screen but not the list beneath
        // it.
        shadowOf(h).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(h.isFinishing());
        assertFalse(list.isFinishing());
    }

    @Test
    public void bannerIsAskedForAfterTheFirstOpenAndNoAdHidesItThenBackLeaves() throws Exception {
        TuseListActivity list = TestSupport.startList();
        Huatu first = TestSupport.openPicture(list, 0);
        // The first opening asks for no banner. The second creates the ad loader, whose failure
        // toast appears and hides the banner container.
        assertNull(first.adNative);
        leave(first);
        Huatu h = TestSupport.openPicture(list, 0);
        assertNotNull(h.adNative);
        assertEquals("load error : 20001, no ad", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, h.expressContainer.getVisibility());
        // onKeyDown returns true, meaning the back key was handled, and the screen finishes.
        assertTrue(h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(h.isFinishing());
    }

    private static void idle() {
        // Advances the looper 3 s so that delayed work from taps and finishing has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    /** Taps every region, then the finish button; returns the result screen it opens. */
    private static Intent finishAll(Huatu h, List<int[]> pts) {
        for (int[] p : pts) tap(h, p);
        idle();
        h.finish(null);
        // Returns the intent Huatu started for TuseResultActivity, which carries the score extras.
        return TestSupport.nextStarted(h, TuseResultActivity.class);
    }

    /** Back, then the pause, stop and destroy the system gives a finishing screen. */
    private static void leave(Huatu h) {
        // The back key must put the screen into finishing before the pause, stop and destroy calls
        // follow.
        h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(h.isFinishing());
        Instrumentation in = ShadowInstrumentation.getInstrumentation();
        in.callActivityOnPause(h);
        in.callActivityOnStop(h);
        in.callActivityOnDestroy(h);
    }

    private static Controller.GuideLayout guide(Huatu h) {
        // Only the decor view's direct children are searched. Null means no guide layer is
        // attached, which is how the tests see the guide closed.
        ViewGroup decor = (ViewGroup) h.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i) instanceof Controller.GuideLayout) return (Controller.GuideLayout) decor.getChildAt(i);
        return null;
    }

    /** Four pages over the named views, each with its own layout; a tap goes on, after the last the guide is gone. */
    private static void walkGuide(Huatu h, View[] named) {
        for (View view : named) {
            Controller.GuideLayout layer = guide(h);
            assertSame(view, layer.page.highlight);
            assertTrue(layer.getChildCount() > 0);
            layer.performClick();
            // A 600 ms idle lets the next page replace the clicked one before the loop checks it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertNull(guide(h));
    }

    /** One pixel of each region of the (merged) region map, in scan order. */
    private static List<int[]> regions(Huatu h) {
        // LinkedHashMap keeps first-seen order, and putIfAbsent keeps each id's first pixel. Ids
        // with zero low 24 bits are skipped as pixels of no region.
        Map<Integer, int[]> seen = new LinkedHashMap<>();
        int w = Huatu.canvasBitmap.getWidth();
        for (int i = 0; i < h.regionIds.length; i++)
            if ((h.regionIds[i] & 0xFFFFFF) != 0) seen.putIfAbsent(h.regionIds[i], new int[]{i % w, i / w});
        return new ArrayList<>(seen.values());
    }

    /** A finger tap on the bitmap pixel p, mapped through the matrix the screen set. */
    private static void tap(Huatu h, int[] p) {
        // View coordinates are computed by hand: pixel 10 with baseScale 1.5, zoom 1 and offset 20
        // lands at 10.5 × 1.5 + 20 = 35.75.
        float x = (p[0] + .5f) * h.baseScale * h.zoom + h.offsetX, y = (p[1] + .5f) * h.baseScale * h.zoom + h.offsetY;
        long t = SystemClock.uptimeMillis();
        h.mainImageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is 50 ms after the down at the same point, so it reads as a tap.
        h.mainImageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
