/*
 * Finds the seven views of the more_setting_fragment layout in one pass and exposes them through
 * the parent class's fields. The public constructor runs mapBindings over the root with seven
 * slots, using viewsWithIds to place each id-tagged view. The second constructor casts each slot
 * to its field type, clears the root's tag, records the binding on the root and requests a first
 * rebind. There are no variables or observed fields, so a rebind only resets dirtyFlags.
 */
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

import com.qy.kktv.miaokan.ui.maincontent.widget.PersonalCenterView;
import com.television.enthusiasts.R;
import com.cyvilor.dsjui.DsjAboutUsView;

public class MoreSettingFragmentBindingImpl extends MoreSettingFragmentBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  public static final SparseIntArray viewsWithIds;

  static {
    viewsWithIds = new SparseIntArray();
    // These slot numbers must match the bindings indexes cast in the constructor. For example,
    // menu_content lands in slot 3 and becomes settingsContainer, and vgv_menu_content lands in
    // slot 4 and becomes menuContentGrid.
    viewsWithIds.put(R.id.vgv_menu_title, 1);
    viewsWithIds.put(R.id.menu_personal, 2);
    viewsWithIds.put(R.id.menu_content, 3);
    viewsWithIds.put(R.id.vgv_menu_content, 4);
    viewsWithIds.put(R.id.reset_text_tip, 5);
    viewsWithIds.put(R.id.menu_aboutus, 6);
  }

  @NonNull
  public final FrameLayout rootLayout;

  public long dirtyFlags = -1L;

  public MoreSettingFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
  }

  public MoreSettingFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (DsjAboutUsView) bindings[6]
        , (FrameLayout) bindings[3]
        , (PersonalCenterView) bindings[2]
        , (TextView) bindings[5]
        , (VerticalGridView) bindings[4]
        , (VerticalGridView) bindings[1]
        );
    this.rootLayout = (FrameLayout) bindings[0];
    // Clears the layout marker on the root once mapBindings has read it.
    this.rootLayout.setTag(null);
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
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
