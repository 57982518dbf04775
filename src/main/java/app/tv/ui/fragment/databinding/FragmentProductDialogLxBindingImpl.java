package app.tv.ui.fragment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.qy.kktv.miaokan.ui.widget.LxProductRightsTv;
import com.television.enthusiasts.R;

/**
 * The implementation of FragmentProductDialogLxBinding: the sixteen ids of fragment_product_dialog_lx
 * in slots 1 to 16; no variables.
 */
public class FragmentProductDialogLxBindingImpl extends FragmentProductDialogLxBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  public static final SparseIntArray viewsWithIds;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.lx_product_rights, 1);
    viewsWithIds.put(R.id.product_dialog_title, 2);
    viewsWithIds.put(R.id.product_dialog_icon, 3);
    viewsWithIds.put(R.id.prefs, 4);
    viewsWithIds.put(R.id.product_dialog_pregress, 5);
    viewsWithIds.put(R.id.product_dialog_countdown, 6);
    viewsWithIds.put(R.id.product_dialog_divider, 7);
    viewsWithIds.put(R.id.product_dialog_btn, 8);
    viewsWithIds.put(R.id.product_dialog_bg, 9);
    viewsWithIds.put(R.id.product_dialog_badge, 10);
    viewsWithIds.put(R.id.product_dialog_btn_text, 11);
    viewsWithIds.put(R.id.product_dialog_desc, 12);
    viewsWithIds.put(R.id.product_dialog_hg, 13);
    viewsWithIds.put(R.id.lx_vip_area, 14);
    viewsWithIds.put(R.id.lx_vip_price, 15);
    viewsWithIds.put(R.id.lx_vip_price_orig, 16);
  }

  public long dirtyFlags = -1L;

  public FragmentProductDialogLxBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
  }

  public FragmentProductDialogLxBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LxProductRightsTv) bindings[1]
        , (TextView) bindings[2]
        , (ImageView) bindings[3]
        , (RelativeLayout) bindings[4]
        , (ProgressBar) bindings[5]
        , (TextView) bindings[6]
        , (View) bindings[7]
        , (LinearLayout) bindings[8]
        , (ImageView) bindings[9]
        , (ImageView) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        , (VerticalGridView) bindings[13]
        , (LinearLayout) bindings[14]
        , (TextView) bindings[15]
        , (TextView) bindings[16]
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
