/*
 * Shows an uncaught exception to the user in a toast, waits two seconds, then asks the App to
 * exit. The constructor records whichever default handler was installed at that moment. That
 * handler is used only when handleException declines, which happens only for a null throwable. The
 * toast is posted from a new thread that prepares and runs its own Looper, because the crashing
 * thread goes straight into its sleep.
 */
package app.crash;

import android.os.Looper;

import com.brirovik.App;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    //系统默认的UncaughtException处理类
    public Thread.UncaughtExceptionHandler defaultHandler;
    public App app;

    public CrashHandler(App app) {
        this.app = app;
        // Read at construction time, so this is the handler installed before this object was
        // built.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Delegation happens only for a null throwable with a recorded handler; every other case,
        // including null with no handler, takes the sleep-and-exit path.
        if (!handleException(e) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        } else {
            try {
                // Gives the toast thread time to display the message before exitApp() runs.
                Thread.sleep(2000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            app.exitApp();
        }
    }

    public final boolean handleException(final Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        // the message is shown from a fresh thread with its own looper
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                App.getInstance().showToast(app.getApplicationContext(), "很抱歉,程序出现异常,将在一秒钟后关闭" + throwable.toString());
                // Blocks this helper thread for good so the toast's queued messages get processed;
                // it ends when the process exits.
                Looper.loop();
            }
        }.start();
        return true;
    }
}
