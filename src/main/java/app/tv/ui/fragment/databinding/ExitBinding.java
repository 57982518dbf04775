/*
 * Declares the view handles and the bindable dialog data for the fragment_exit layout, and leaves
 * the binding logic to a concrete subclass. The static inflate methods inflate that layout and
 * return the result as this type. The subclass passes the views into the constructor and
 * implements setExitData to refresh the text views.
 */
package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norrovex.base.entity.ExitDialogData;
import com.television.enthusiasts.R;
import com.cyvilor.dsjui.DsjAboutUsView;

public abstract class ExitBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView sureText;

  @NonNull
  public final DsjAboutUsView aboutUsView;

  @NonNull
  public final LinearLayout lekanLayout;

  @NonNull
  public final LinearLayout miaokanLayout;

  @NonNull
  public final TextView menuText;

  /**
   * Holds the dialog data last passed to setExitData, and may be null; the implementing class
   * reads it when it binds.
   */
  @Bindable
  public ExitDialogData mExitData;

  /**
   * Views are assigned by position, and cancelText, sureText and menuText all share a type, so
   * swapped arguments still compile but wire the wrong view.
   */
  public ExitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelText, TextView sureText, DsjAboutUsView aboutUsView,
      LinearLayout lekanLayout, LinearLayout miaokanLayout, TextView menuText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.sureText = sureText;
    this.aboutUsView = aboutUsView;
    this.lekanLayout = lekanLayout;
    this.miaokanLayout = miaokanLayout;
    this.menuText = menuText;
  }

  /**
   * The shown implementation stores the data and schedules a rebind of the sure and cancel text
   * views.
   */
  public abstract void setExitData(@Nullable ExitDialogData exitData);

  @NonNull
  public static ExitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_exit and casts the resulting binding to ExitBinding; attachToRoot has its
    // usual LayoutInflater meaning.
    return ViewDataBinding.<ExitBinding>inflateInternal(inflater, R.layout.fragment_exit, root, attachToRoot, component);
  }
}
