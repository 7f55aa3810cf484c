/*
 * Keeps one loading dialog in a static field: a bare ProgressBar, with no title, that the back key
 * can't close. init builds it for a screen, show and dismiss act only when its showing state calls
 * for it, and cancel drops it.
 */
package co.galrilor.android.commonlib.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A plain loading dialog, one at a time, for the screen that called init last.
 */
public class LoadingView {
    private static Dialog dialog;

    public static void init(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
    }

    public static void show() {
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public static void cancel() {
        dismiss();
        dialog = null;
    }
}
