/*
 * Gives typed access to the six views of the dialog_trywatch_countdown layout: a RelativeLayout
 * container, an arrow image and four text views. Both inflate overloads end in inflateInternal
 * with that layout. The concrete binding built from the result fills each final field through the
 * constructor, in the fixed parameter order.
 */
package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.television.enthusiasts.R;

public abstract class TrywatchCountdownBinding extends ViewDataBinding {
  @NonNull
  public final ImageView countdownArrow;

  @NonNull
  public final TextView countdownBuy;

  @NonNull
  public final TextView countdownPress;

  /**
   * countdownRoot is the inner RelativeLayout, not the layout's outermost view. The subclass keeps
   * the outer FrameLayout separately as rootLayout.
   */
  @NonNull
  public final RelativeLayout countdownRoot;

  @NonNull
  public final TextView countdownSkz;

  @NonNull
  public final TextView countdownTv;

  public TrywatchCountdownBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView countdownArrow, TextView countdownBuy, TextView countdownPress,
      RelativeLayout countdownRoot, TextView countdownSkz, TextView countdownTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countdownArrow = countdownArrow;
    this.countdownBuy = countdownBuy;
    this.countdownPress = countdownPress;
    this.countdownRoot = countdownRoot;
    this.countdownSkz = countdownSkz;
    this.countdownTv = countdownTv;
  }

  @NonNull
  public static TrywatchCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and delegates to the four-argument overload, so
    // both paths inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TrywatchCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TrywatchCountdownBinding>inflateInternal(inflater, R.layout.dialog_trywatch_countdown, root, attachToRoot, component);
  }
}
