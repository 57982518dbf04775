/*
 * Abstract data-binding class for the fragment_appointment_adv layout. It holds the title view,
 * the center view, the cancel and confirm text views, and a bindable Program. Both inflate
 * overloads end in ViewDataBinding.inflateInternal with this layout id, which builds the binding
 * for the inflated views.
 */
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

import api.live.ProgramOuterClass;

import com.television.enthusiasts.R;

public abstract class AppointmentAdvBinding extends ViewDataBinding {
  @NonNull
  public final TextView appointmentCancle;

  @NonNull
  public final View appointmentCenter;

  @NonNull
  public final TextView appointmentSure;

  @NonNull
  public final TextView appointmentTitle;

  /**
   * AppointmentAdvBindingImpl assigns this through setVariable and setProgram. It stores the value
   * without marking anything dirty or requesting a rebind.
   */
  @Bindable
  public ProgramOuterClass.Program mProgram;

  public AppointmentAdvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appointmentCancle, View appointmentCenter, TextView appointmentSure,
      TextView appointmentTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appointmentCancle = appointmentCancle;
    this.appointmentCenter = appointmentCenter;
    this.appointmentSure = appointmentSure;
    this.appointmentTitle = appointmentTitle;
  }

  @NonNull
  public static AppointmentAdvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which stays null unless one was set with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppointmentAdvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot set to true needs a non-null root, as with LayoutInflater.
    return ViewDataBinding.<AppointmentAdvBinding>inflateInternal(inflater, R.layout.fragment_appointment_adv, root, attachToRoot, component);
  }
}
