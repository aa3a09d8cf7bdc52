/*
 * Static helpers that screens share: they give a window a solid background color, write a log
 * line, start a StringBuilder and build a dialog with a title and message.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;

import android.app.AlertDialog;

/**
 * Small shared helpers for dialogs and log lines.
 */
public class DialogUtils {

    public static void setWindowBackground(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * Logs at error level whatever the content. The prefix and value are joined with no separator,
     * so the caller supplies any spacing.
     */
    public static void log(String prefix, String value, String tag) {
        Log.e(tag, prefix + value);
    }

    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder(text);
    }

    public static AlertDialog.Builder createMessageDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }
}
