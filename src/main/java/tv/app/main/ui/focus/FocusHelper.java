package tv.app.main.ui.focus;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Key handling of an overlay dialog that leaves the screen behind it usable.
 */
public class FocusHelper {

    /**
     * Sets the key listener of the dialog's focused view: closeKey closes the dialog, closeAndPassKey
     * closes it and hands the key to the activity, and any other key goes to the activity while the
     * dialog stays. Pass a value no key has (e.g. -1001) to leave a case out.
     */
    public static void setFocusKeys(View view, DialogFragment dialog, int closeKey, int closeAndPassKey) {
        if (view == null || dialog == null) {
            return;
        }
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == closeKey) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.dismissAllowingStateLoss();
                    }
                    return true;
                }
                FragmentActivity activity = dialog.getActivity();
                if (keyCode == closeAndPassKey && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismissAllowingStateLoss();
                }
                if (activity == null) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return activity.onKeyDown(keyCode, event);
                }
                return activity.onKeyUp(keyCode, event);
            }
        });
    }
}
