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

import com.cyvilor.aduiovisual.ui.fragment.maincotnent.AdvSelfBuildView;
import com.qy.kktv.miaokan.ui.maincontent.widget.PersonalCenterView;
import com.qy.kktv.miaokan.ui.widget.AboutUsView;
import com.television.enthusiasts.R;

/**
 * Binding of hdlive_menu_fragment, MenuDialogFragment's side settings menu: the entry list
 * (contentGrid), the value rows (sideGrid) and the version line (titleGrid), and the panels that
 * replace the rows: login (loginView), self-built channels, about us; menuPanel holds the rows.
 */
public abstract class HdliveMenuFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AboutUsView aboutUs;

  @NonNull
  public final VerticalGridView contentGrid;

  @NonNull
  public final PersonalCenterView loginView;

  @NonNull
  public final FrameLayout menuPanel;

  @NonNull
  public final AdvSelfBuildView selfBuild;

  @NonNull
  public final VerticalGridView sideGrid;

  @NonNull
  public final TextView titleGrid;

  public HdliveMenuFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AboutUsView aboutUs, VerticalGridView contentGrid, PersonalCenterView loginView, FrameLayout menuPanel, AdvSelfBuildView selfBuild, VerticalGridView sideGrid, TextView titleGrid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutUs = aboutUs;
    this.contentGrid = contentGrid;
    this.loginView = loginView;
    this.menuPanel = menuPanel;
    this.selfBuild = selfBuild;
    this.sideGrid = sideGrid;
    this.titleGrid = titleGrid;
  }

  @NonNull
  public static HdliveMenuFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<HdliveMenuFragmentBinding>inflateInternal(inflater, R.layout.hdlive_menu_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
