package app.tv.ui.fragment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * The implementation of KkliveMenuFragmentBinding: its eight ids in slots 1 to 8; no variables.
 */
public class KkliveMenuFragmentBindingImpl extends KkliveMenuFragmentBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  public static final SparseIntArray viewsWithIds;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.menu_aboutus, 1);
    viewsWithIds.put(R.id.vgv_menu_content, 2);
    viewsWithIds.put(R.id.menu_content, 3);
    viewsWithIds.put(R.id.menu_logo, 4);
    viewsWithIds.put(R.id.menu_personal, 5);
    viewsWithIds.put(R.id.menu_selfbuild, 6);
    viewsWithIds.put(R.id.vgv_menu_title, 7);
    viewsWithIds.put(R.id.menu_version, 8);
  }

  public long dirtyFlags = -1L;

  public KkliveMenuFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
  }

  public KkliveMenuFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AboutUsView) bindings[1]
        , (VerticalGridView) bindings[2]
        , (FrameLayout) bindings[3]
        , (ImageView) bindings[4]
        , (PersonalCenterView) bindings[5]
        , (AdvSelfBuildView) bindings[6]
        , (VerticalGridView) bindings[7]
        , (TextView) bindings[8]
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
