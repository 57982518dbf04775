package app.tv.ui.fragment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.cyvilor.aduiovisual.ui.fragment.maincotnent.AdvSelfBuildView;
import com.qy.kktv.miaokan.ui.maincontent.widget.PersonalCenterView;
import com.qy.kktv.miaokan.ui.widget.AboutUsView;
import com.television.enthusiasts.R;

/**
 * The implementation of HdliveMenuFragmentBinding: its seven ids in slots 1 to 7; no variables.
 */
public class HdliveMenuFragmentBindingImpl extends HdliveMenuFragmentBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  public static final SparseIntArray viewsWithIds;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.menu_aboutus, 1);
    viewsWithIds.put(R.id.vgv_menu_title, 2);
    viewsWithIds.put(R.id.menu_personal, 3);
    viewsWithIds.put(R.id.menu_content, 4);
    viewsWithIds.put(R.id.menu_selfbuild, 5);
    viewsWithIds.put(R.id.vgv_menu_content, 6);
    viewsWithIds.put(R.id.menu_version, 7);
  }

  public long dirtyFlags = -1L;

  public HdliveMenuFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
  }

  public HdliveMenuFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AboutUsView) bindings[1]
        , (VerticalGridView) bindings[2]
        , (PersonalCenterView) bindings[3]
        , (FrameLayout) bindings[4]
        , (AdvSelfBuildView) bindings[5]
        , (VerticalGridView) bindings[6]
        , (TextView) bindings[7]
        );
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
