/*
 * Holds typed references to the 23 views of the fragment_maincontent_audiov layout, plus a
 * bindable BaseData slot. The views include the channel, program, program-date and region views
 * and the login, QR, advert and product panels. A concrete subclass supplies the views through the
 * constructor, which stores each argument in the field with the same name. The static inflate
 * methods inflate the layout through ViewDataBinding.inflateInternal and return the result as this
 * type.
 */
package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.qy.kktv.miaokan.ui.maincontent.widget.ChannelView;
import com.qy.kktv.miaokan.ui.maincontent.widget.ProgramDateView;
import com.qy.kktv.miaokan.ui.maincontent.widget.ProgramView;
import com.qy.kktv.miaokan.ui.maincontent.widget.RegionView;
import com.qy.kktv.miaokan.ui.widget.CarveLineLinearLayout;
import com.qy.kktv.miaokan.ui.widget.KKProductView;
import com.qy.kktv.miaokan.ui.widget.LxChannelLoginView;
import com.qy.kktv.miaokan.ui.widget.ProgramQrView;
import com.norrovex.base.entity.BaseData;
import com.television.enthusiasts.R;
import com.cyvilor.aduiovisual.ui.fragment.maincotnent.AdvSelfBuildView;

public abstract class MaincontentAudiovBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout advContainer;

  @NonNull
  public final AdvSelfBuildView advView;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final CarveLineLinearLayout carveLineLayout;

  @NonNull
  public final ChannelView channelView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout dateLayout;

  /**
   * A leanback VerticalGridView; nothing in this class sets its adapter or its contents.
   */
  @NonNull
  public final VerticalGridView gridView;

  @NonNull
  public final FrameLayout loginFrame;

  @NonNull
  public final LxChannelLoginView loginView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ProgramView programView;

  @NonNull
  public final LinearLayout programLayout;

  @NonNull
  public final KKProductView productView;

  @NonNull
  public final ProgramQrView programQrView;

  @NonNull
  public final ProgramDateView programDateView;

  @NonNull
  public final RegionView regionView;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final LinearLayout qrLayout;

  @NonNull
  public final LinearLayout qrContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout topFrame;

  /**
   * Bindable BaseData, null until it is set; no setter is declared on this class.
   */
  @Bindable
  public BaseData mBaseData;

  /**
   * The parameters come in a different order from the field declarations, and each one is matched
   * to its field by name, so callers must pass views in this parameter order. Several parameters
   * share a type, such as the LinearLayouts, FrameLayouts and ImageViews, so a swapped pair still
   * compiles but wires the wrong view.
   */
  public MaincontentAudiovBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, ImageView logoImage, ImageView leftImage,
      FrameLayout bottomFrame, FrameLayout topFrame, LinearLayout dateLayout,
      TextView titleText, KKProductView productView, FrameLayout loginFrame,
      LxChannelLoginView loginView, LinearLayout advContainer, AdvSelfBuildView advView,
      LinearLayout qrContainer, ChannelView channelView, ProgramView programView,
      LinearLayout programLayout, CarveLineLinearLayout carveLineLayout,
      ProgramDateView programDateView, ProgramQrView programQrView, LinearLayout qrLayout,
      RegionView regionView, VerticalGridView gridView, ImageView rightImage) {
    // _localFieldCount sizes the listener slots that the base class keeps for observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.advContainer = advContainer;
    this.advView = advView;
    this.bottomFrame = bottomFrame;
    this.carveLineLayout = carveLineLayout;
    this.channelView = channelView;
    this.contentLayout = contentLayout;
    this.dateLayout = dateLayout;
    this.gridView = gridView;
    this.loginFrame = loginFrame;
    this.loginView = loginView;
    this.logoImage = logoImage;
    this.leftImage = leftImage;
    this.programView = programView;
    this.programLayout = programLayout;
    this.productView = productView;
    this.programQrView = programQrView;
    this.programDateView = programDateView;
    this.regionView = regionView;
    this.rightImage = rightImage;
    this.qrLayout = qrLayout;
    this.qrContainer = qrContainer;
    this.titleText = titleText;
    this.topFrame = topFrame;
  }

  @NonNull
  public static MaincontentAudiovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MaincontentAudiovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This overload takes an explicit component, passes the layout id, root and attachToRoot
    // straight to inflateInternal, and casts the result.
    return ViewDataBinding.<MaincontentAudiovBinding>inflateInternal(inflater, R.layout.fragment_maincontent_audiov, root, attachToRoot, component);
  }
}
