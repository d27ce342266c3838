/*
 * Application singleton that holds app-wide state and helpers for every screen. onCreate publishes
 * the object in instance, reads the privacy and rating flags through Prefs, and installs the crash
 * handler. Static helpers such as getStorageDir read instance, so they work only after that point.
 * Screens register through addActivity and removeActivity, and exitApp finishes whatever is
 * registered. The constructor fills the colour tables before onCreate runs, and every file helper
 * builds its paths under getStorageDir().
 */
package com.brirovik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import app.crash.CrashHandler;
import app.crash.ToastUtil;
import callback.LoadingDismiss;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Application object shared by every screen: switches, screen size, stored preferences, the palette
 * tables, the open activities and the file helpers. All files live in one folder, getStorageDir().
 * There is no config server, so the switches are plain fields.
 */
public class App extends Application {
    /**
     * Set in onCreate and null before then, so getStorageDir and onActivityCreate must not run
     * earlier.
     */
    public static App instance;

    public static int foregroundCount = 0; //前台页面数
    public static int currentPicId = 101;  //当前线稿编号，选图前为101
    public static boolean versionChecked = true;
    public static boolean latestVersion = true;
    public static String updateInfo = "";

    // 1917 = not measured / not handled yet
    public int screenWidth = 1917;
    public int screenHeight = 1917;
    public int launchCode = 1917;
    public int launchMode = 0;

    //广告开关（广告服务无广告可给时直接跳过）
    public boolean adEnabled = true;
    public boolean adsEnabled = true;
    public boolean adFree = false;
    public boolean splashAdEnabled = true;
    public boolean bannerAdEnabled = true;
    public boolean videoAdEnabled = true;
    public boolean videoAdLoaded = true;

    public boolean tipsEnabled = true;
    /**
     * Loaded in onCreate from the stored key "privatepolicy" and false until then.
     */
    public boolean privacyAgreed = false;
    public boolean privacyPending = false;
    public boolean permissionsGranted = false;
    public boolean noticeEnabled = false;
    public String noticeText = "";
    public String updateNotes = "";
    /**
     * Both are loaded in onCreate from the stored key "rate". rateShown starts with the same value
     * as rated.
     */
    public boolean rated = false;
    public boolean rateShown = false;

    public String uid = "";
    public String keywordPrefix = "";
    public String keywordSuffix = "";
    // the manifest's versionCode / versionName
    public int versionCode = 1;
    public String versionName = "1.0.0";
    public String channel = "official";
    /**
     * Read from Build when the App object is constructed.
     */
    public String deviceModel = Build.MODEL;
    public String systemVersion = Build.VERSION.RELEASE;

    /**
     * 56 colours with 9 shades each, light to dark; shade 5 (index 4) is the colour itself.
     * Colours 1 to 55 go round the hue circle, colour 56 is grey.
     */
    public int[][] colorTable = new int[56][9];
    /**
     * presetColors[0] holds the nine grey shades as {r, g, b}.
     */
    public int[][][] presetColors = new int[1][9][3];

    /**
     * Holds no state: each call opens the preferences file through the Context it is given.
     */
    public Prefs prefs = new Prefs();
    /**
     * Filled by addActivity and emptied by removeActivity or exitApp. Duplicates are kept, and
     * remove drops only the first match.
     */
    public ArrayList<Activity> activities = new ArrayList<>();

    /**
     * Fills both tables with fixed values, so nothing else has to run first. For colour index 11
     * the hue is 72°. Its shade 1 (k=0) has saturation 0.2 and value 1, shade 5 (k=4) has
     * saturation 1 and value 1, and shade 9 (k=8) has saturation 1 and value 0.4.
     */
    public App() {
        for (int i = 0; i < 56; i++) {
            for (int k = 0; k < 9; k++) {
                // Index 55 is the grey row and the only row copied into presetColors. For example,
                // k=4 gives 130.
                if (i == 55) {
                    int v = 242 - k * 28;  // 242 .. 18
                    colorTable[i][k] = Color.rgb(v, v, v);
                    presetColors[0][k][0] = v;
                    presetColors[0][k][1] = v;
                    presetColors[0][k][2] = v;
                } else {
                    // shades 1-5 raise saturation at full brightness, 6-9 lower the brightness
                    float s = k <= 4 ? 0.2f + 0.2f * k : 1f;
                    // Shades past index 4 darken in steps of 0.15. For example, k=6 gives value
                    // 0.7.
                    float v = k <= 4 ? 1f : 1f - 0.15f * (k - 4);
                    // Hues step by 360/55 degrees. Index 54 lands near 353.5°, so the circle stops
                    // short of repeating red at 360.
                    colorTable[i][k] = Color.HSVToColor(new float[]{i * 360f / 55, s, v});
                }
            }
        }
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the prefs reads, so anything those reads trigger already finds the instance.
        instance = this;
        // get returns a Boolean because the default is a Boolean, so the cast unboxes it.
        privacyAgreed = (boolean) prefs.get(this, "privatepolicy", false);
        rated = (boolean) prefs.get(this, "rate", false);
        rateShown = rated;
        // Installed last, so an exception thrown in the earlier lines still goes to the previous
        // default handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }

    public static void onActivityCreate() {
        // mkdirs returns false when the folder already exists, and that result is ignored.
        new File(getStorageDir()).mkdirs();
    }

    /**
     * Stored values, kept in the SharedPreferences file "brirovik".
     */
    public static class Prefs {
        public SharedPreferences sp(Context ctx) {
            return ctx.getSharedPreferences("brirovik", Context.MODE_PRIVATE);
        }

        /**
         * The getter is chosen by the default's runtime type: Boolean, then Integer, and anything
         * else goes to getString. A default of another type, such as a Long, throws
         * ClassCastException at the String cast.
         */
        public Object get(Context ctx, String key, Object def) {
            SharedPreferences sp = sp(ctx);
            if (def instanceof Boolean) return sp.getBoolean(key, (Boolean) def);
            if (def instanceof Integer) return sp.getInt(key, (Integer) def);
            return sp.getString(key, (String) def);
        }

        public void put(Context ctx, String key, Object value) {
            SharedPreferences.Editor e = sp(ctx).edit();
            if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) e.putInt(key, (Integer) value);
            else e.putString(key, String.valueOf(value));
            // apply writes to disk in the background, but a later get in the same process already
            // sees the new value.
            e.apply();
        }
    }

    /**
     * Loading dialog returned by showLoading; dismissLoading() dismisses it.
     */
    public static class LoadingDialog extends ProgressDialog implements LoadingDismiss {
        public LoadingDialog(Context ctx) {
            super(ctx);
        }

        @Override
        public void dismissLoading() {
            // The isShowing check lets this be called again after the dialog has closed.
            if (isShowing()) dismiss();
        }
    }

    //页面管理
    public void addActivity(Activity act) {
        activities.add(act);
    }

    public void removeActivity(Activity act) {
        activities.remove(act);
    }

    //退出：关闭所有页面
    public void exitApp() {
        // Loops over a copy, so the list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity act : new ArrayList<>(activities)) {
            act.finish();
        }
        // Cleared so that later removeActivity calls from the finishing screens find nothing to
        // remove.
        activities.clear();
    }

    public void measureScreen(Activity act) {
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public void handleLaunchCode(Activity act) {
        // Marks the launch code as handled, whatever the activity is.
        launchCode = 0;
        launchMode = 0;
    }

    //提示
    public void showToast(Context ctx, String msg) {
        ToastUtil.show(ctx, msg);
    }

    public void showTip(Context ctx, String msg) {
        ToastUtil.showWithDuration(ctx, msg, Toast.LENGTH_LONG);
    }

    // flag: the calling screen is still active
    public void showMessage(Context ctx, boolean flag, String msg) {
        // When flag is false, nothing is shown.
        if (flag) ToastUtil.show(ctx, msg);
    }

    public void showTimedToast(Context ctx, String msg, int ms) {
        // The duration is picked from ms. For example, 1500 gives a short toast and 3000 a long
        // one.
        ToastUtil.showWithDuration(ctx, msg, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // The toast current right now is captured, so the delayed cancel hits it even if another
        // toast replaces it later.
        final Toast toast = ToastUtil.toast;
        // Runs on the main looper. With ms=1000 the toast is cancelled after one second, even if
        // it is a long toast.
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, ms);
    }

    public void showWarning(Context ctx, String msg) {
        // A null listener on the positive button means tapping it only closes the dialog.
        new AlertDialog.Builder(ctx).setTitle("提示").setIcon(R.drawable.logosmall).setMessage(msg)
                .setPositiveButton("知道啦", null).show();
    }

    public void showMessageDialog(Context ctx, String title, String msg) {
        new AlertDialog.Builder(ctx).setTitle(title).setIcon(R.drawable.logosmall).setMessage(msg)
                .setPositiveButton("ok", null).show();
    }

    /**
     * The caller keeps the returned dialog and passes it back as old next time, so only one
     * loading dialog is open at once.
     */
    public LoadingDialog showLoading(Context ctx, LoadingDismiss old, String msg) {
        if (old != null) old.dismissLoading();
        LoadingDialog dialog = new LoadingDialog(ctx);
        dialog.setMessage(msg);
        dialog.show();
        return dialog;
    }

    //打开应用市场
    public void openMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // Needed because the activity is started from the Application context rather than from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // The agreement folder, removed again when the privacy policy is refused.
    public void onPermissionsGranted() {
        new File(getStorageDir() + "/privatepolicyagree/").mkdirs();
    }

    //文件
    public static String getStorageDir() {
        // getExternalFilesDir returns null when external storage is unavailable, and then internal
        // storage is used.
        File dir = instance.getExternalFilesDir(null);
        if (dir == null) dir = instance.getFilesDir();
        return dir.getAbsolutePath();
    }

    public String getRootPath() {
        // The path has no trailing slash, so callers append segments that begin with "/".
        return getStorageDir();
    }

    public boolean deleteDir(File dir) {
        // listFiles returns null for plain files, which ends the recursion. If a child cannot be
        // deleted, its parent's delete also fails because the parent is not empty.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) deleteDir(child);
        }
        return dir.delete();
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Reads until read returns -1. Neither stream is closed here; the caller owns both.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }

    // Blocking HTTP GET into path, through a temporary file renamed at the end, so a reader never
    // sees a half-written file; nothing is left behind when it fails.
    public boolean downloadFile(String url, String path) {
        // The temporary name adds the thread id, for example "a.png.12", so two threads fetching
        // the same path never share a temporary file.
        File file = new File(path + "." + Thread.currentThread().getId());
        file.getParentFile().mkdirs();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect timeout is 10 s and the read timeout 20 s. A timeout raises
            // SocketTimeoutException, which is an IOException and lands in the catch below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // A non-200 reply returns before the temporary file is ever created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copyStream(in, out);
            }
            // The method's result is the rename's result.
            return file.renameTo(new File(path));
        } catch (IOException e) {
            file.delete();
            return false;
        } finally {
            // In finally, so the connection is closed on every path, including the early return.
            if (conn != null) conn.disconnect();
        }
    }

    public boolean copyFile(String src, String dst) {
        File to = new File(dst);
        // Creates the destination's folders first. An existing destination is overwritten, and a
        // missing source gives FileNotFoundException and so false.
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(to)) {
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // PNG at getRootPath() + dir + name, e.g. dir "/piccache/101/"
    public void saveBitmap(Bitmap bmp, String dir, String name) throws IOException {
        // getRootPath has no trailing slash, so dir must begin with "/".
        File folder = new File(getRootPath() + dir);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    //位图
    // Scales to fit inside w x h, keeping the aspect ratio.
    public Bitmap scaleBitmap(Bitmap bmp, int w, int h) {
        // Uses the smaller ratio, so both sides fit. For example, 1000x500 into 300x300 gives s =
        // min(0.3, 0.6) = 0.3 and a 300x150 result. Math.max keeps each side at least 1 px.
        float s = Math.min((float) w / bmp.getWidth(), (float) h / bmp.getHeight());
        return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * s)),
                Math.max(1, Math.round(bmp.getHeight() * s)), true);
    }

    // One line of text in the given colour, size in sp, on a transparent bitmap just large enough.
    public Bitmap textToBitmap(String text, int colour, int size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colour);
        // size is in sp and is turned into pixels through the display metrics, so it follows the
        // user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        int w = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        // ascent is negative, so descent - ascent is the full line height. Drawing at y = -ascent
        // puts the top of the text at row 0.
        int h = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bmp).drawText(text, 0, -fm.ascent, paint);
        return bmp;
    }

    //单位
    public int dp2px(Context ctx, float dp) {
        // Adding 0.5 rounds positive values. For example, 10 dp at density 2.75 is 27.5 + 0.5,
        // which gives 28.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int px2dp(Context ctx, float px) {
        // For example, 100 px at density 3 is 33.33 + 0.5, which truncates to 33.
        return (int) (px / ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void sleep(long ms) {
        try {
            // An interrupt ends the sleep early. The exception is dropped, and the interrupted
            // status it cleared stays cleared.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
