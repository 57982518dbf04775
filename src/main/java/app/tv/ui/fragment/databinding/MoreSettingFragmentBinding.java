/*
 * Exposes the views of the more_setting_fragment layout: an about-us view, a personal-center view,
 * a reset tip text, a container and two leanback VerticalGridView lists for menu titles and
 * content. Inflation goes through inflateInternal with that layout. The concrete binding looks up
 * each view and passes them to the constructor in its fixed parameter order, and callers then
 * reach the views through the final fields.
 */
package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.qy.kktv.miaokan.ui.maincontent.widget.PersonalCenterView;
import com.television.enthusiasts.R;
import com.cyvilor.dsjui.DsjAboutUsView;

public abstract class MoreSettingFragmentBinding extends ViewDataBinding {
  @NonNull
  public final DsjAboutUsView aboutUsView;

  @NonNull
  public final FrameLayout settingsContainer;

  @NonNull
  public final PersonalCenterView personalCenter;

  @NonNull
  public final TextView resetTextTip;

  /**
   * Field names do not follow the layout ids. This grid is the vgv_menu_content view, and
   * settingsContainer is menu_content, as the slot order in the subclass constructor shows.
   */
  @NonNull
  public final VerticalGridView menuContentGrid;

  @NonNull
  public final VerticalGridView menuTitleGrid;

  public MoreSettingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsjAboutUsView aboutUsView, FrameLayout settingsContainer, PersonalCenterView personalCenter,
      TextView resetTextTip, VerticalGridView menuContentGrid, VerticalGridView menuTitleGrid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutUsView = aboutUsView;
    this.settingsContainer = settingsContainer;
    this.personalCenter = personalCenter;
    this.resetTextTip = resetTextTip;
    this.menuContentGrid = menuContentGrid;
    this.menuTitleGrid = menuTitleGrid;
  }

  @NonNull
  public static MoreSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MoreSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MoreSettingFragmentBinding>inflateInternal(inflater, R.layout.more_setting_fragment, root, attachToRoot, component);
  }
}
