package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norrovex.base.entity.ExitDialogData;
import com.television.enthusiasts.R;

/**
 * Binding of fragment_update, the upgrade dialog: version name and notes, a countdown, and the
 * confirm and cancel buttons, whose texts come from the data variable.
 */
public abstract class ExitDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView versionName;

  @NonNull
  public final TextView versionDesc;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView cancelButton;

  @Bindable
  public ExitDialogData mData;

  public ExitDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView versionName, TextView versionDesc, TextView countdownText,
      TextView confirmButton, TextView cancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.versionName = versionName;
    this.versionDesc = versionDesc;
    this.countdownText = countdownText;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  public abstract void setData(@Nullable ExitDialogData data);

  @NonNull
  public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ExitDialogBinding>inflateInternal(inflater, R.layout.fragment_update, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
