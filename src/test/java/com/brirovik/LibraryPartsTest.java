/*
 * Robolectric tests of two library widgets as the app uses them. The first test drives the list's
 * load-more footer through a started list screen and the Backend's page numbers. The second drives
 * the WheelView with made-up touch events. The main looper is advanced by hand, and
 * TestSupport.waitFor polls for work that finishes off it.
 */
package com.brirovik;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brirovik.activity.TuseListActivity;
import com.contrarywind.view.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.Backend;
import com.chad.library.adapter.base.BaseViewHolder;

/** The load-more footer (LoadMoreView) and wheel parts (com.contrarywind.listener/timer). */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * Backend.numbers is static, so an empty page set by a test would otherwise stay in place for
     * the tests that run after it.
     */
    @After
    public void reset() {
        Backend.numbers = null;
    }

    /** Which of the footer's three views show: "" is the default state. */
    private static String footerShows(TuseListActivity list) {
        // The footer is reached through its loading view's parent, so the footer row must be among
        // the list's child views when this runs, or the lookup fails.
        View footer = (View) list.tuseRv.findViewById(R.id.load_more_loading_view).getParent();
        // The three words are joined. One visible view gives its own word and none gives "". Two
        // visible views at once would give, for example, "loadingend", which matches no single
        // expected state.
        return (footer.findViewById(R.id.load_more_loading_view).getVisibility() == View.VISIBLE ? "loading" : "")
                + (footer.findViewById(R.id.load_more_load_fail_view).getVisibility() == View.VISIBLE ? "failed" : "")
                + (footer.findViewById(R.id.load_more_load_end_view).getVisibility() == View.VISIBLE ? "end" : "");
    }

    @Test
    public void listFooterDrawsLoadingEndFailedAndDefault() throws Exception {
        TuseListActivity list = TestSupport.startList();
        Backend.numbers = new int[0]; // the next page is empty
        // Selecting the last adapter position brings the footer row on screen; the idle lets it
        // draw its loading state.
        list.tuseRv.setSelection(list.adapter.getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
        assertEquals("loading", footerShows(list));

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000)); // the list asks for the next page
        // The empty page comes back asynchronously, so the test polls until hasMore turns false
        // before it looks at the footer again.
        TestSupport.waitFor(() -> !list.hasMore);
        shadowOf(getMainLooper()).idle();
        assertEquals("end", footerShows(list));

        // The failed state is set on the adapter directly, which gives the footer a failed view to
        // tap.
        list.adapter.loadMoreFail();
        shadowOf(getMainLooper()).idle();
        assertEquals("failed", footerShows(list));
        View footer = (View) list.tuseRv.findViewById(R.id.load_more_loading_view).getParent();
        footer.performClick(); // a tap on "failed" asks again
        shadowOf(getMainLooper()).idle();
        assertEquals("loading", footerShows(list));

        // After loadMoreComplete, convert is called by hand with the holder kept as the footer
        // view's tag, so the footer redraws in place without a scroll.
        list.adapter.loadMoreComplete();
        list.adapter.footer.convert((BaseViewHolder) footer.getTag());
        assertEquals("", footerShows(list));
    }

    private static WheelView wheel(int items) {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        for (int i = 0; i < items; i++) wheel.items.add("item " + i);
        return wheel;
    }

    /** Drags 5 * dy px, 2 ms a step, lets go at that speed, then waits until the wheel has settled. */
    private static void fling(WheelView wheel, float dy) {
        // Setting -1 means the wait below ends only when the wheel picks an item after this fling.
        wheel.selectedItem = -1;
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 600, 0));
        // With dy = -12 the moves land at y 588, 576, 564, 552 and 540 at 2 to 10 ms, and the
        // release is at 528 at 12 ms, a steady 6 px per ms.
        for (int i = 1; i <= 5; i++) wheel.onTouchEvent(MotionEvent.obtain(t, t + 2 * i, MotionEvent.ACTION_MOVE, 50, 600 + i * dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 12, MotionEvent.ACTION_UP, 50, 600 + 6 * dy, 0));
        // The bottom is the largest scroll offset, the last item's top. For 5 items of 108 px it
        // is 432.
        float bottom = (wheel.items.size() - 1) * wheel.itemHeight;
        TestSupport.waitFor(() -> {
            // The bounds are checked on every poll, so an overshoot past either end at any moment
            // of the fling fails the test.
            assertTrue(wheel.totalScrollY >= 0 && wheel.totalScrollY <= bottom);
            return wheel.selectedItem >= 0;
        });
    }

    /** Distance from the nearest item boundary; the snap stops within 1 px of it. */
    private static float offItem(WheelView wheel) {
        float h = wheel.itemHeight;
        // For example, with h = 108 a totalScrollY of 540.4 rounds to item 5 at 540, which gives
        // 0.4.
        return Math.abs(wheel.totalScrollY - Math.round(wheel.totalScrollY / h) * h);
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a phone's density: items 108 px high, a fling step at most 20 px
    public void wheelFlingSlowsDownStopsAtTheEndsAndSnapsToAnItem() {
        WheelView long_ = wheel(100);
        fling(long_, -12);
        float h = long_.itemHeight;
        // More than 500 px is over 4.6 items of 108 px, so the wheel moved; fewer than 50 items
        // shows it did not run on to the end.
        assertTrue(long_.totalScrollY > 500 && long_.totalScrollY < 50 * h); // slowed down and stopped
        assertTrue(offItem(long_) <= 1);
        assertEquals(Math.round(long_.totalScrollY / h), long_.selectedItem);

        WheelView short_ = wheel(5);
        // With five items the bottom is 4h. The same fling runs into that end and must stop there,
        // within 1 px, on the last item.
        fling(short_, -12);
        assertEquals(4 * h, short_.totalScrollY, 1);
        assertEquals(4, short_.selectedItem);
        // A downward fling of the same speed from the bottom must come back to offset 0 and item
        // 0.
        fling(short_, 12);
        assertEquals(0, short_.totalScrollY, 1);
        assertEquals(0, short_.selectedItem);
    }
}
