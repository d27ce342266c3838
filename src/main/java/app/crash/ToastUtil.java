/*
 * Keeps one shared Toast in a static field and reuses it for every message. Passing a context
 * rebuilds it; passing null reuses the last one built. If no context was ever supplied, nothing is
 * shown.
 */
package app.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    public static Toast toast;

    @SuppressLint("ShowToast")
    public static Toast obtainToast(Context context) {
        // Built from the application context rather than the given one, so the static field holds
        // no reference to the caller's context.
        return context == null ? toast : (toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT));
    }

    public static void show(Context context, String message) {
        showWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(Context context, String message, int duration) {
        Toast toast = obtainToast(context);
        if (toast != null) {
            toast.setDuration(duration);
            // String.valueOf turns a null message into the text "null" instead of throwing.
            toast.setText(String.valueOf(message));
            toast.show();
        } else {
            String text = "toast msg: " + message;
        }
    }

}
