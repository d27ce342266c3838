/*
 * Robolectric tests of the list screen, each building TuseListActivity after Backend.start(). They
 * check its dialogs, toasts, started intents and downloaded files, and the view records and file
 * fetches the Backend logs. Static state is reset around each test. Before each one, the Backend's
 * logs are cleared, the version is marked as latest and external storage is mounted. After each
 * one, Backend.numbers and the http.nonProxyHosts property are cleared; some tests set that
 * property to make picture hosts unreachable. Main-looper work runs only when a test calls idle,
 * and dialogs are looked up among the shown ones by title.
 */
package com.brirovik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.brirovik.activity.Huatu;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;
import com.bumptech.glide.RequestBuilder;

/** The jobs of the list screen (TuseListActivity), each run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {
    /**
     * This is the toast shown on a second launch and on a return from colouring; tests compare the
     * whole text.
     */
    static final String HINT = "上下滑动切换图片，涂完提交可保存壁纸原图";
    /**
     * The order matters: assertArrayEquals compares this array, element by element, with the
     * permissions the screen asked for.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    App app;

    @Before
    public void reset() {
        app = App.getInstance();
        // latestVersion is static and set here, so the update dialog stays hidden unless a test
        // clears it.
        App.latestVersion = true;
        Backend.records.clear();
        Backend.files.clear();
        // A mounted card (Robolectric's default "removed" measures the host's missing /data: 0 MB free).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void restore() {
        Backend.numbers = null;
        // These values last across tests in the same JVM; a leftover nonProxyHosts would keep the
        // picture hosts unreachable for the next test.
        System.clearProperty("http.nonProxyHosts");
    }

    static ActivityController<TuseListActivity> launch() throws Exception {
        Backend.start();
        // setup() takes the activity through create, start and resume, so the dialogs raised at
        // launch are already showing when it returns.
        return Robolectric.buildActivity(TuseListActivity.class).setup();
    }

    /** The showing alert dialog with this title, or null. */
    static AlertDialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The match needs both the title and isShowing, so a dismissed dialog with the same
            // title from an earlier launch is skipped; String.valueOf turns a missing title into
            // "null" rather than failing.
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** Runs the main looper's work due within ms (0: what is due now). */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Button handling is posted to the main looper, so the click has no effect until idle(0)
        // runs it.
        idle(0);
    }

    static ImageView picture(TuseListActivity list, int position) {
        // getChildAt takes a child index, so the adapter position is made relative to the first
        // visible one: position 3 with position 2 first on screen gives child 1. The row must be
        // on screen.
        return list.tuseRv.getChildAt(position - list.tuseRv.getFirstVisiblePosition()).findViewById(R.id.imageView);
    }

    @Test
    public void privacyDialogAgreeRefuseAndPolicyPage() throws Exception {
        TuseListActivity list = launch().get();
        AlertDialog privacy = dialog("隐私政策");
        // Clicking the dialog's own view opens the policy page in Webview, with the url and title
        // passed as extras.
        shadowOf(privacy).getView().performClick();
        Intent page = TestSupport.nextStarted(list, Webview.class);
        assertEquals("http://paint.wallpaper.example:51702/brirovik/privatepolicy.png", page.getStringExtra("url"));
        assertEquals("隐私政策", page.getStringExtra("title"));

        // Agreeing asks for all three permissions with request code 1 and stores privatepolicy as
        // true.
        press(privacy, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(list).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMISSIONS, shadowOf(list).getLastRequestedPermission().requestedPermissions);
        assertEquals(true, app.prefs.get(list, "privatepolicy", false));
        shadowOf(app).grantPermissions(PERMISSIONS);
        // With the permissions granted and the agreement stored, a new launch shows no privacy
        // dialog.
        launch();
        assertNull(dialog("隐私政策"));

        // With one permission denied the dialog comes back although the agreement is stored.
        // Refusing it deletes the privatepolicyagree folder, stores false and finishes the screen.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        File agreed = new File(App.getStorageDir() + "/privatepolicyagree/");
        agreed.mkdirs();
        TuseListActivity again = launch().get();
        press(dialog("隐私政策"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(agreed.exists());
        assertEquals(false, app.prefs.get(list, "privatepolicy", true));
        assertTrue(again.isFinishing());
    }

    @Test
    public void permissionAnswer() throws Exception {
        TuseListActivity list = launch().get();
        // Result 0 means granted and -1 denied. One denial among the three clears
        // permissionsGranted and shows the failure toast, while an all-granted answer also creates
        // the agreement folder.
        list.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0});
        assertTrue(app.permissionsGranted);
        assertTrue(new File(App.getStorageDir() + "/privatepolicyagree").isDirectory());
        list.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, -1, 0});
        assertFalse(app.permissionsGranted);
        assertEquals("权限获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void environmentChecksShowTheirDialogsOnlyWhenTheirConditionsHold() throws Exception {
        // Each pass from 1 to 4 drops exactly one of the four conditions and pass 0 keeps all of
        // them, so the notice dialog must show only in pass 0.
        for (int drop = 0; drop <= 4; drop++) {
            ShadowDialog.reset();
            app.permissionsGranted = drop != 1;
            app.noticeEnabled = drop != 2;
            app.noticeText = drop == 3 ? "" : "新图上线";
            app.privacyAgreed = drop != 4;
            launch();
            assertEquals("drop " + drop, drop == 0, dialog("最新公告") != null);
        }
        for (int i = 0; i < 3; i++) {
            ShadowDialog.reset();
            // Pass 0 has an older version with notes, so the update dialog shows. Pass 1 is the
            // latest version and pass 2 has empty notes; neither shows the dialog.
            App.latestVersion = i == 1;
            app.updateNotes = i == 2 ? "" : "1.1: 新图";
            launch();
            assertEquals(i == 0, dialog("发现新版本") != null);
        }
        assertNull(dialog("盗版提醒"));
        // Changing the installed versionName to 1.0.1 makes the next launch show the "盗版提醒"
        // dialog, which the launch before did not show.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1";
        launch();
        assertNotNull(dialog("盗版提醒"));
        // A card that reports no free space (a path that cannot exist, under a plain file).
        assertNull(dialog("提示"));
        // createTempFile returns a plain file, and a path under it cannot be a directory, so the
        // card reports 0 MB free and the dialog's message starts with that figure.
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("card", null).toPath().resolve("card"));
        launch();
        assertTrue(shadowOf(dialog("提示")).getMessage().toString().startsWith("您的存储卡可用空间仅剩0MB"));
    }

    @Test
    public void listImagesFromTheHostsAndViewRecords() throws Exception {
        // The keyword parts contain spaces, and the expected records show them stripped and joined
        // with an underscore: "猫 咪" and "a b" become "猫咪_ab".
        app.uid = "7";
        app.keywordPrefix = "猫 咪";
        app.keywordSuffix = "a b";
        // Both picture hosts unreachable: picture 19145 (first on the first launch) still shows, from the app.
        System.setProperty("http.nonProxyHosts", "cdn.picture-host.example|www.picture-host.example");
        TuseListActivity list = TestSupport.startList();
        TestSupport.waitFor(() -> list.tuseRv.getChildCount() > 0);
        assertEquals(19145, list.dataList.get(0).getNumber());
        assertNotNull(picture(list, 0).getDrawable());
        List<Map<String, String>> expected = new ArrayList<>();
        // One record is expected for each row on screen, with kind 10 and the uid set above.
        // containsAll lets the records hold more entries, and waitFor covers records that arrive
        // after the rows are drawn.
        for (int p = 0; p < list.tuseRv.getChildCount(); p++) {
            expected.add(Map.of("uid", "7", "keywords", "猫咪_ab", "number", "" + list.dataList.get(p).getNumber(), "kind", "10"));
        }
        TestSupport.waitFor(() -> Backend.records.containsAll(expected));

        // The CDN host unreachable: the rows' pictures come from the second host.
        System.setProperty("http.nonProxyHosts", "cdn.picture-host.example");
        rowsShowPictures(TestSupport.startList());
        // The second host unreachable: from the CDN host; 101 pictures held, 100 asked for (length=100).
        int[] many = new int[101];
        Arrays.fill(many, 30002);
        Backend.numbers = many;
        System.setProperty("http.nonProxyHosts", "www.picture-host.example");
        TuseListActivity third = TestSupport.startList();
        // The Backend holds 101 numbers but a page asks for 100, so the list holds exactly 100.
        assertEquals(100, third.dataList.size());
        rowsShowPictures(third);
    }

    /**
     * This polls until every child row has a drawable. The final count check keeps an empty list,
     * for which the loop passes trivially, from counting as success.
     */
    static void rowsShowPictures(TuseListActivity list) {
        TestSupport.waitFor(() -> {
            for (int p = 0; p < list.tuseRv.getChildCount(); p++) {
                if (picture(list, list.tuseRv.getFirstVisiblePosition() + p).getDrawable() == null) return false;
            }
            return list.tuseRv.getChildCount() > 0;
        });
    }

    @Test
    public void firstLaunchFixedPicturesAndGuideThenHintOnSecondLaunch() throws Exception {
        TuseListActivity list = TestSupport.startList();
        // On the first launch the screen lists these eight pictures with these sections, in this
        // order.
        int[] numbers = {19145, 27093, 18201, 19462, 19740, 21146, 22355, 21171};
        int[] sections = {20, 14, 15, 40, 22, 43, 48, 126};
        for (int i = 0; i < 8; i++) {
            assertEquals(numbers[i], list.dataList.get(i).getNumber());
            assertEquals(sections[i], list.dataList.get(i).getSection());
        }
        assertEquals(View.VISIBLE, list.firstGuide.getVisibility());
        // On the first launch the guide shows and the hint toast does not.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Tapping the guide hides it and opens the first picture, 19145, for colouring.
        list.firstGuide.performClick();
        assertEquals(View.GONE, list.firstGuide.getVisibility());
        TestSupport.nextStarted(list, Huatu.class);
        assertEquals(19145, App.currentPicId);

        // The hint toast shows on the second launch only; after a reset, a third launch shows
        // none.
        launch();
        assertEquals(HINT, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        launch();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstLaunchWithEightPicturesKeepsThem() throws Exception {
        // When the Backend holds eight pictures the screen lists those instead, and the guide
        // stays hidden.
        Backend.numbers = new int[]{30001, 30002, 30001, 30002, 30001, 30002, 30001, 30002};
        TuseListActivity list = TestSupport.startList();
        assertEquals(30001, list.dataList.get(0).getNumber());
        assertEquals(View.GONE, list.firstGuide.getVisibility());
    }

    @Test
    public void loadMoreFooterEndAndEmptyList() throws Exception {
        RequestBuilder.current.clear(); // loads of earlier tests' screens never come
        int[] held = new int[103];  // a page of 100, then a page of 3 others
        Arrays.fill(held, 30002);
        Arrays.fill(held, 100, 103, 30001);
        Backend.numbers = held;
        TuseListActivity list = TestSupport.startList();
        // This is the size of the first page, 100 here, which is also the adapter position of the
        // footer.
        int page = list.dataList.size();
        TestSupport.waitFor(RequestBuilder.current::isEmpty); // every bound row's picture has come
        // Away from the end no page is asked for: rows bound again keep their pictures.
        list.tuseRv.setSelection(4);
        idle(1100);
        assertFalse(list.loading);
        list.tuseRv.setSelection(page);
        idle(0);
        assertEquals(View.VISIBLE, list.tuseRv.findViewById(R.id.load_more_loading_view).getVisibility());
        // Scrolling away after the footer was bound does not stop the request: it starts between
        // 500 and 1100 ms later.
        list.tuseRv.setSelection(0);
        idle(500);
        assertFalse(list.loading);
        idle(600);
        assertTrue(list.loading);
        TestSupport.waitFor(() -> list.dataList.size() == 103);
        assertEquals(30001, list.dataList.get(page).getNumber());  // the next page, not the first again
        idle(1100);
        assertEquals(1, list.adapter.footer.getLoadMoreStatus());
        assertFalse(list.loading);

        // Position 103 is the footer after all 103 rows. The page after the last one is empty, so
        // the footer shows its end view, the list stays visible, and 2 s more start no request and
        // add no rows.
        list.tuseRv.setSelection(103);  // the page after the last is empty: the end
        idle(1100);
        TestSupport.waitFor(() -> !list.loading);
        assertEquals(View.VISIBLE, list.tuseRv.findViewById(R.id.load_more_load_end_view).getVisibility());
        assertEquals(View.VISIBLE, list.tuseRv.getVisibility());
        idle(2000);
        assertFalse(list.loading);
        assertEquals(103, list.dataList.size());

        // With no pictures at all, the screen hides the list and shows its nothing view.
        Backend.numbers = new int[0];
        TuseListActivity empty = launch().get();
        TestSupport.waitFor(() -> empty.nothing.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.tuseRv.getVisibility());
    }

    /**
     * This scrolls the row onto the screen before clicking its picture, then returns the intent
     * for the colouring screen.
     */
    static Intent tap(TuseListActivity list, int position) {
        list.tuseRv.setSelection(position);
        idle(0);
        picture(list, position).performClick();
        return TestSupport.nextStarted(list, Huatu.class);
    }

    /** The file in dir is the backend's file of that picture. */
    static boolean served(File dir, int number, String name) {
        // The file is compared byte for byte with the PNG the Backend serves. A missing file on
        // either side gives false rather than an error, so waitFor keeps polling.
        try {
            return Arrays.equals(Files.readAllBytes(new File("stubs/backend/pics/" + number + "/" + name + ".png").toPath()),
                    Files.readAllBytes(new File(dir, name).toPath()));
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void tapDownloadsThreeFilesAndOpensColouringAdOnLaterTaps() throws Exception {
        app.privacyAgreed = true;
        TuseListActivity list = TestSupport.startList();
        File dir = new File(App.getStorageDir() + "/zuixinpic/27093/");
        dir.mkdirs();
        // shilidata gets 1000 bytes and fengedata 999. After the tap shilidata still has its 1000
        // bytes, while fengedata matches the served file, fetched once.
        Files.write(new File(dir, "shilidata").toPath(), new byte[1000]);
        Files.write(new File(dir, "fengedata").toPath(), new byte[999]);
        tap(list, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof App.LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());  // closed once the colouring screen opened
        assertEquals(27093, App.currentPicId);
        TestSupport.waitFor(() -> new File(dir, "total/14").isDirectory()
                && served(dir, 27093, "lunkuodata") && served(dir, 27093, "fengedata"));
        assertEquals(1000, new File(dir, "shilidata").length());
        // The tap's two preparations run one after the other: each missing file is fetched once.
        assertEquals(1, Backend.files.stream().filter("27093/lunkuodata"::equals).count());
        assertEquals(1, Backend.files.stream().filter("27093/fengedata"::equals).count());
        // The first picture tapped here opens without a reward video load. The next tap makes one
        // load, and a later tap on picture 0 adds none.
        assertEquals(0, TestSupport.rewardVideoLoads());

        tap(list, 2);  // through the ad stand-in's "no ad" answer
        assertEquals(18201, App.currentPicId);
        assertEquals(1, TestSupport.rewardVideoLoads());
        tap(list, 0);
        assertEquals(19145, App.currentPicId);
        assertEquals(1, TestSupport.rewardVideoLoads());
    }

    @Test
    public void backFromColouringHintThenRateOnce() throws Exception {
        TuseListActivity list = TestSupport.startList();
        // The first return with RESULT_OK shows the hint toast and no rating dialog; on the next
        // list screen the same return asks for a rating.
        shadowOf(list).receiveResult(tap(list, 1), Activity.RESULT_OK, null);
        assertEquals(HINT, ShadowToast.getTextOfLatestToast());
        assertNull(dialog("五星好评"));

        TuseListActivity later = TestSupport.startList();
        Intent huatu = tap(later, 1);
        shadowOf(later).receiveResult(huatu, Activity.RESULT_OK, null);
        // Declining still stores rate as true, so the following return asks no more.
        press(dialog("五星好评"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(true, app.prefs.get(later, "rate", false));
        shadowOf(later).receiveResult(huatu, Activity.RESULT_OK, null);
        assertNull(dialog("五星好评"));
    }

    @Test
    public void settingsButtonAndBackTwiceToExit() throws Exception {
        TuseListActivity list = launch().get();
        ArrayList<View> found = new ArrayList<>();
        // The settings button is found by its visible text.
        list.getWindow().getDecorView().findViewsWithText(found, "设置", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertNotNull(TestSupport.nextStarted(list, Set.class));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        list.dispatchKeyEvent(back);
        assertEquals("再按一次退出喵~", ShadowToast.getTextOfLatestToast());
        // Moving lastBackPressTime back by 3001 ms makes the next press count as a first press
        // again. A third press right after it finishes the screen, so the window is at most 3001
        // ms.
        list.lastBackPressTime -= 3001;
        ShadowToast.reset();
        list.dispatchKeyEvent(back);
        assertEquals("再按一次退出喵~", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        list.dispatchKeyEvent(back);
        assertTrue(list.isFinishing());
    }

    @Test
    public void closingRemovesThePictureFolders() throws Exception {
        ActivityController<TuseListActivity> screen = launch();
        File pictures = new File(App.getStorageDir() + "/zuixinpic/");
        new File(pictures, "27093/total/14").mkdirs();
        // Destroying the screen deletes the whole zuixinpic folder, including the nested picture
        // folders.
        screen.pause().stop().destroy();
        assertFalse(pictures.exists());
    }
}
