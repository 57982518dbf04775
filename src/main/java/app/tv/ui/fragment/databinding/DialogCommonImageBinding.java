/*
 * Holds typed references to the views of the dialog_common_image layout and inflates that layout
 * into a binding. Both static inflate overloads end in inflateInternal with
 * R.layout.dialog_common_image. The concrete binding that call returns fills the single
 * commonImage field through the constructor.
 */
package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.television.enthusiasts.R;

public abstract class DialogCommonImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView commonImage;

  public DialogCommonImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView commonImage) {
    super(_bindingComponent, _root, _localFieldCount);
    // The field is set once here and is final, so it always points at the view the caller looked
    // up in the inflated tree.
    this.commonImage = commonImage;
  }

  @NonNull
  public static DialogCommonImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCommonImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCommonImageBinding>inflateInternal(inflater, R.layout.dialog_common_image, root, attachToRoot, component);
  }
}
