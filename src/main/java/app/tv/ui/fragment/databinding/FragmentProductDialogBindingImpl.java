/*
 * Connects the seven id-tagged views of the product dialog layout to the base class fields. The
 * static table numbers the ids 1 to 7, mapBindings fills an eight-slot array with the
 * RelativeLayout root at slot 0, and the three-argument constructor casts each slot in the base
 * constructor's parameter order. The rebind cycle is only a locked dirty flag: invalidateAll sets
 * it to 1 and schedules a rebind, executeBindings resets it to 0, and no view receives bound
 * values.
 */
package app.tv.ui.fragment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;

import com.qy.kktv.miaokan.ui.widget.CommonFocusTextView;
import com.television.enthusiasts.R;

public class FragmentProductDialogBindingImpl extends FragmentProductDialogBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.product_dialog_countdown, 1);
        sViewsWithIds.put(R.id.product_dialog_title, 2);
        sViewsWithIds.put(R.id.product_dialog_desc, 3);
        sViewsWithIds.put(R.id.product_dialog_hg, 4);
        sViewsWithIds.put(R.id.product_dialog_btn, 5);
        sViewsWithIds.put(R.id.product_dialog_pregress, 6);
        sViewsWithIds.put(R.id.product_dialog_fail, 7);
    }
    @NonNull
    public final RelativeLayout root;
    public long mDirtyFlags = -1L;

    public FragmentProductDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The 8 is the seven ids plus the root slot.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    public FragmentProductDialogBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are reordered to match the base signature: button from slot 5, countdown 1, desc
        // 3, fail 7, grid 4, progress 6, title 2. Each matches its id's entry in the table.
        super(bindingComponent, view, 0, (CommonFocusTextView) bindings[5]
            , (TextView) bindings[1]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[7]
            , (HorizontalGridView) bindings[4]
            , (ProgressBar) bindings[6]
            , (TextView) bindings[2]
            );
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        // setRootTag stores this binding on the root view, so the view can later be mapped back to
        // it.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
