/*
 * Drives the launcher list, the splash ad screen and other screens through their Robolectric
 * lifecycles. The tests check when the list opens the splash, how the splash treats its ad, the
 * back key and a return to it, how App.foregroundCount rises and falls, and what the installed
 * crash handler does. Pause, stop, restart and resume stand in for the user leaving and coming
 * back. Moving SplashState.lastTime back fakes the time spent away.
 */
package com.brirovik;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.brirovik.activity.Set;
import com.brirovik.activity.SplashAd;
import com.brirovik.activity.TuseListActivity;
import com.brirovik.activity.Webview;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.crash.CrashHandler;
import backend.Backend;
import d.f.a.SplashState;

/** The splash screen, the foreground count the screens keep, and the crash handler. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndCrashTest {
    @Before
    public void reset() {
        // Every test starts with mode 1, no recorded time and no screen counted in front, whatever
        // the previous test left in these static fields.
        SplashState.mode = 1;
        SplashState.lastTime = 0;
        App.foregroundCount = 0;
    }

    private static ActivityController<TuseListActivity> list() throws Exception {
        Backend.start();
        return Robolectric.buildActivity(TuseListActivity.class).setup();
    }

    @Test
    public void splashOpensAtStartClosesOnNoAdAndNotAgainWithinFiveSeconds() throws Exception {
        ActivityController<TuseListActivity> controller = list();
        TuseListActivity list = controller.get();
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SplashAd.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(83, opened.requestCode);
        // The same launch is also queued as a plain start; taking it here keeps the later
        // assertNull from seeing it.
        shadowOf(list).getNextStartedActivity();

        controller.pause().stop(); // the splash covers the list
        SplashAd splash = Robolectric.buildActivity(SplashAd.class, opened.intent).setup().get();
        shadowOf(getMainLooper()).idle(); // the ad service's "no ad" reply
        assertEquals("no ad", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());

        controller.restart().resume(); // back on the list at once: no second splash
        assertNull(shadowOf(list).getNextStartedActivity());
        controller.pause().stop();
        SplashState.lastTime -= 6000; // the app's clock is the wall clock: the pause was 6 s ago
        controller.restart().resume(); // back after more than 5 s
        // With lastTime 6000 ms back, now minus lastTime is about 6000, above the five seconds in
        // the test's name, so this resume opens the splash again.
        assertEquals(SplashAd.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noSplashOnReturnFromAPageOrASplashShownOverFiveSeconds() throws Exception {
        ActivityController<TuseListActivity> controller = list();
        TuseListActivity list = controller.get();
        shadowOf(ListScreenTest.dialog("隐私政策")).getView().performClick();
        Intent policy = TestSupport.nextStarted(list, Webview.class);
        shadowOf(list).clearNextStartedActivities(); // the launch's splash
        controller.pause().stop();
        ActivityController<Webview> page = Robolectric.buildActivity(Webview.class, policy).setup();
        SplashState.lastTime -= 6000; // the page was read for 6 s
        page.get().back(null);
        page.pause();
        // The 6 s away exceed the five-second limit, yet a return from the page must still open no
        // splash.
        controller.restart().resume();
        assertNull(shadowOf(list).getNextStartedActivity());

        controller.pause().stop();
        // The splash is built without extras; this step only checks that a return from a splash,
        // however long it showed, opens no new one.
        ActivityController<SplashAd> splash = Robolectric.buildActivity(SplashAd.class).create().start().resume();
        SplashState.lastTime -= 6000; // an ad showed for 6 s
        splash.pause();
        controller.restart().resume();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void splashReadsItsIntentSwallowsBackAndClosesWhenResumed() {
        // These are extras for the splash to read; the slot asked for below must carry the code id
        // 887.
        Intent intent = new Intent(App.getInstance(), SplashAd.class)
                .putExtra("splash_rit", "887").putExtra("is_express", true);
        ActivityController<SplashAd> controller = Robolectric.buildActivity(SplashAd.class, intent).create().start().resume();
        SplashAd splash = controller.get();
        // A one-slot array lets the anonymous ad service hand the slot back, since a captured
        // local must be effectively final.
        AdSlot[] asked = new AdSlot[1];
        splash.mTTAdNative = new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
                asked[0] = slot;
            }

            @Override
            public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            }
        };
        splash.loadSplashAd();
        assertEquals("887", asked[0].codeId);
        // The express size must be the full screen in pixels; the 0 delta makes the float
        // comparison exact.
        assertEquals(splash.getResources().getDisplayMetrics().widthPixels, asked[0].expressWidth, 0);
        assertEquals(splash.getResources().getDisplayMetrics().heightPixels, asked[0].expressHeight, 0);

        KeyEvent.DispatcherState keys = new KeyEvent.DispatcherState(); // as the window hands keys on
        // Activity starts tracking back on the down and calls onBackPressed on the tracked up,
        // which needs the shared dispatcher state; both halves are sent so the whole press is
        // swallowed.
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(splash, keys, splash);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(splash, keys, splash);
        assertFalse(splash.isFinishing());
        controller.pause().resume(); // coming back to a splash (e.g. from an ad's page) closes it
        assertTrue(splash.isFinishing());
    }

    @Test
    public void foregroundCountFollowsTheScreens() throws Exception {
        ActivityController<TuseListActivity> controller = list();
        TuseListActivity list = controller.get();
        // Setup resumed the list, so one screen is counted.
        assertEquals(1, App.foregroundCount);
        // set(null) starts the Set screen, which nextStarted below picks out.
        list.set(null);
        controller.pause();
        assertEquals(0, App.foregroundCount);
        ActivityController<Set> set = Robolectric.buildActivity(Set.class, TestSupport.nextStarted(list, Set.class)).setup();
        assertEquals(1, App.foregroundCount);
        set.pause();
        controller.resume();
        // The count rises with each resume and falls with each pause: 1, then 0, then 1, and still
        // 1 after Set's pause and the list's resume.
        assertEquals(1, App.foregroundCount);
        controller.pause();
        set.get().onPause(); // a second pause never takes the count below 0
        assertEquals(0, App.foregroundCount);
    }

    @Test
    public void uncaughtExceptionShowsToastAndExitsOrHandsOnWithoutThrowable() throws Exception {
        TuseListActivity list = list().get();
        // It is kept to be put back afterwards and to be called directly below.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashHandler);

        // The sentinel stays if the recording handler is never called, and then assertNull fails.
        Throwable[] handedOn = new Throwable[]{new Error("not called")};
        // This recording default handler shows whether the crash handler hands a null throwable
        // on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        try {
            new CrashHandler(App.getInstance()).uncaughtException(Thread.currentThread(), null);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
        // Null means that the recorder ran and got the null throwable.
        assertNull(handedOn[0]);
        assertFalse(list.isFinishing());

        // A real throwable from a fresh thread makes the handler toast, finish the open screens
        // and empty the app's activity list.
        installed.uncaughtException(new Thread(), new RuntimeException("boom"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("很抱歉,程序出现异常"));
        assertTrue(list.isFinishing());
        assertTrue(App.getInstance().activities.isEmpty());
    }
}
