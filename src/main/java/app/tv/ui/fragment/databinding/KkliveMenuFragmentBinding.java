package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.cyvilor.aduiovisual.ui.fragment.maincotnent.AdvSelfBuildView;
import com.qy.kktv.miaokan.ui.maincontent.widget.PersonalCenterView;
import com.qy.kktv.miaokan.ui.widget.AboutUsView;
import com.television.enthusiasts.R;

/**
 * Binding of kklive_menu_fragment, SettingsDialog's two-pane settings menu: the entry list
 * (titleGrid) under the logo and the version line, the value rows (contentGrid) in contentPanel,
 * and the panels that replace the rows: personal centre, self-built channels, about us.
 */
public abstract class KkliveMenuFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AboutUsView aboutUs;

  @NonNull
  public final VerticalGridView contentGrid;

  @NonNull
  public final FrameLayout contentPanel;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final PersonalCenterView personal;

  @NonNull
  public final AdvSelfBuildView selfBuild;

  @NonNull
  public final VerticalGridView titleGrid;

  @NonNull
  public final TextView versionInfo;

  public KkliveMenuFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AboutUsView aboutUs, VerticalGridView contentGrid, FrameLayout contentPanel, ImageView logo, PersonalCenterView personal, AdvSelfBuildView selfBuild, VerticalGridView titleGrid, TextView versionInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutUs = aboutUs;
    this.contentGrid = contentGrid;
    this.contentPanel = contentPanel;
    this.logo = logo;
    this.personal = personal;
    this.selfBuild = selfBuild;
    this.titleGrid = titleGrid;
    this.versionInfo = versionInfo;
  }

  @NonNull
  public static KkliveMenuFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<KkliveMenuFragmentBinding>inflateInternal(inflater, R.layout.kklive_menu_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
