package com.brirovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.brirovik.activity.Huatu;
import com.brirovik.activity.TuseListActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Waits for work that other threads hand to the main looper, and walks the app from its start. */
public final class TestSupport {
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The launcher screen with its first page of pictures from the backend stand-in. */
    public static TuseListActivity startList() throws Exception {
        Backend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TuseListActivity list = Robolectric.buildActivity(TuseListActivity.class).setup().get();
        waitFor(() -> !list.dataList.isEmpty());
        return list;
    }

    /** The next screen that {@code from} starts of the given class (others, such as the splash, are skipped). */
    public static Intent nextStarted(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Reward videos asked of the ad stand-in. */
    public static long rewardVideoLoads() {
        return ShadowLog.getLogsForTag("TTAdManager").stream().filter(log -> log.msg.startsWith("reward video")).count();
    }

    /** Taps the list's picture at {@code position} and opens the colouring screen it starts. */
    public static Huatu openPicture(TuseListActivity list, int position) {
        list.adapter.itemClickListener.onItemClick(list.adapter, null, position);
        return Robolectric.buildActivity(Huatu.class, nextStarted(list, Huatu.class)).setup().get();
    }
}
