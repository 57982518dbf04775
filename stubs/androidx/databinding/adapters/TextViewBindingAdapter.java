/*
 * A stand-in for androidx.databinding.adapters.TextViewBindingAdapter (databinding-adapters, which
 * the registry does not serve), written from its callers in this tree: the bindings' setText.
 */
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * The setter a binding uses for android:text.
 */
public class TextViewBindingAdapter {

    /**
     * Sets text on view unless it already shows it; null counts as empty.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence shown = view.getText();
        if (text == null ? shown.length() == 0 : TextUtils.equals(text, shown)) {
            return;
        }
        view.setText(text);
    }
}
