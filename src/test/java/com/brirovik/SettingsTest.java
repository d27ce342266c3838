/*
 * Robolectric tests of the settings screen Set, reached the way a user reaches it. The list screen
 * is started, its settings button clicked, and the intent it started is used to build Set. The
 * tests then call Set's handlers with a null view and check dialogs, toasts, the stored rate flag,
 * the Backend's recorded suggestions and the view intents started. Before each test the version
 * check is made to look done and current and suggestions are cleared. After each test
 * Backend.returnCode is put back to 66, since the feedback test sets it to 0.
 */
package com.brirovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirovik.activity.Set;
import com.brirovik.activity.TuseListActivity;
import com.brirovik.activity.Webview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import backend.Backend;

/** The settings screen (Set), opened from the list screen's settings button, and its web pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ActivityController<Set> controller;
    private Set set;
    /**
     * The list screen is kept across openSet calls within a test, so a second openSet reuses it
     * and only builds a new Set.
     */
    private TuseListActivity list;

    @Before
    public void reset() {
        App.versionChecked = true;
        App.latestVersion = true;
        App.updateInfo = "";
        Backend.suggestions.clear();
    }

    @After
    public void restore() {
        Backend.returnCode = 66;
    }

    /** Starts the app (once), taps the list's settings button and opens the screen it starts. */
    private void openSet() throws Exception {
        if (list == null) list = TestSupport.startList();
        click(list, "设置");
        // Set is built from the intent the list started, so any extras the list adds reach Set.
        controller = Robolectric.buildActivity(Set.class, TestSupport.nextStarted(list, Set.class)).setup();
        set = controller.get();
    }

    private static void click(Activity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Only Button matches are clicked, so a text view with the same label is skipped, while
        // every matching button is clicked.
        for (View v : found) if (v instanceof Button) v.performClick();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Dialog buttons hand their click to the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next view intent (market or browser) started; other starts are skipped. */
    private static Intent nextView() {
        Intent intent;
        // Each call takes intents off the application's queue, so the intents skipped here are
        // gone for later calls too.
        while ((intent = shadowOf(App.getInstance()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) return intent;
        }
        return null;
    }

    private static void assertMarket(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.brirovik", intent.getDataString());
    }

    @Test
    public void showsTheStoredRatingAndHidesLogoutAndImage() throws Exception {
        openSet();
        assertEquals("未打好评", set.rateText.getText().toString());
        assertEquals(View.GONE, set.findViewById(R.id.logout).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.imageview).getVisibility());

        // a later launch restores the rating stored as "rate"
        App.getInstance().prefs.put(App.getInstance(), "rate", true);
        App.getInstance().onCreate();
        openSet();
        assertEquals("已打好评", set.rateText.getText().toString());
    }

    @Test
    public void rateOpensTheMarketAndThanksOnReturn() throws Exception {
        openSet();
        set.rate(null);
        AlertDialog dialog = latestDialog();
        assertEquals("去打好评", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertMarket(nextView());
        boolean logged = false;
        // One matching log line under that tag is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) logged |= item.msg.equals("event rate {kind=set}");
        assertTrue(logged);
        // The rating text stays unchanged until the user comes back.
        assertEquals("未打好评", set.rateText.getText().toString());

        // Pausing and resuming stands for the return from the market. It shows the thanks, changes
        // the text, sets App.rated and stores rate.
        controller.pause().resume();
        assertEquals("非常感谢您的五星好评！", shadowOf(latestDialog()).getMessage().toString());
        assertEquals("已打好评", set.rateText.getText().toString());
        assertTrue(App.getInstance().rated);
        assertEquals(true, App.getInstance().prefs.get(set, "rate", false));

        // a later return without a new request thanks no one
        AlertDialog thanks = latestDialog();
        controller.pause().resume();
        // The same dialog object still being the latest shows that no new dialog was created.
        assertEquals(thanks, latestDialog());
    }

    private void sendFeedback(String text) {
        set.suggest(null);
        AlertDialog dialog = latestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void feedbackIsSentAndItsAnswerShown() throws Exception {
        openSet();
        // Empty text sends nothing, not even the sending toast.
        sendFeedback("");
        assertNull(ShadowToast.getTextOfLatestToast());

        sendFeedback("颜色太少");
        TestSupport.waitFor(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("正在发送中"));
        assertEquals(1, Backend.suggestions.size());
        Map<String, String> sent = Backend.suggestions.get(0);
        assertEquals("", sent.get("uid"));
        // The text is sent with "\r\n" and a fixed tag appended. spare joins 1, official, the
        // device model and the Android release with "_!@!_", and uid is empty here.
        assertEquals("颜色太少\r\n示例壁纸涂色", sent.get("keywords"));
        assertEquals("1_!@!_official_!@!_" + Build.MODEL + "_!@!_" + Build.VERSION.RELEASE, sent.get("spare"));

        // With returnCode 0 the request is still recorded, making two suggestions, but the failure
        // toast shows.
        Backend.returnCode = 0;
        sendFeedback("再试");
        TestSupport.waitFor(() -> "发送失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, Backend.suggestions.size());
    }

    @Test
    public void agreementAndPolicyOpenTheirPages() throws Exception {
        openSet();
        set.user_agreement(null);
        openPage("http://files.example:51702/brirovik/useragreement.png", "用户协议");
        // banquan opens the privacy policy page.
        set.banquan(null);
        openPage("http://files.example:51702/brirovik/privatepolicy.png", "隐私政策");
    }

    private void openPage(String url, String title) {
        // The page is built from Set's intent. Its title and last loaded URL must match the values
        // Set passed, and back finishes it.
        Webview page = Robolectric.buildActivity(Webview.class, TestSupport.nextStarted(set, Webview.class)).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.webview_title)).getText().toString());
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        page.back(null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void versionDialogFollowsTheVersionCheck() throws Exception {
        openSet();
        set.version(null);
        AlertDialog dialog = latestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("当前版本是最新版哦~"));
        assertEquals("ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // When the version is current there is only the "ok" button; the market button is hidden.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // not checked yet: the browser download only
        App.versionChecked = false;
        App.updateInfo = "新增图库";
        set.version(null);
        dialog = latestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("新增图库"));
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent browser = nextView();
        assertEquals("https://files.example:51702/tuse.apk", browser.getDataString());

        // a newer version exists: also the app market
        App.versionChecked = true;
        App.latestVersion = false;
        set.version(null);
        dialog = latestDialog();
        assertEquals("去应用市场下载最新版", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertMarket(nextView());
    }

    @Test
    public void backButtonOrKeyClosesWithItsAnimation() throws Exception {
        openSet();
        // The button and the back key both close with the same zoom transition.
        click(set, "返回");
        assertTrue(set.isFinishing());
        assertEquals(R.anim.zoominleft, shadowOf(set).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.zoomoutright, shadowOf(set).getPendingTransitionExitAnimationResourceId());

        openSet();
        assertFalse(set.isFinishing());
        // dispatchKeyEvent returns true, so Set consumes the back key itself.
        assertTrue(set.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(set.isFinishing());
        assertEquals(R.anim.zoominleft, shadowOf(set).getPendingTransitionEnterAnimationResourceId());
    }
}
