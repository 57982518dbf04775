/*
 * Binds the menu layout. A static table maps the three grid ids to array slots, mapBindings fills
 * that array, and the constructors cast the slots into the base class fields. A single long dirty
 * flag drives the rebind cycle: invalidateAll sets it and schedules a rebind, hasPendingBindings
 * reads it, and executeBindings clears it without touching any view. Reads and writes of the flag
 * are guarded by the instance lock.
 */
package app.tv.ui.fragment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;

import com.norrovex.base.entity.BaseData;
import com.television.enthusiasts.R;

public class FragmentMenuBindingImpl extends FragmentMenuBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 of the bindings array is the root, so view ids are numbered from 1; the size 4
        // passed to mapBindings is these three plus the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menu_hgv_stream, 1);
        sViewsWithIds.put(R.id.menu_hgv_screen, 2);
        sViewsWithIds.put(R.id.menu_hgv_decode, 3);
    }
    @NonNull
    public final LinearLayout root;
    public long mDirtyFlags = -1L;

    public FragmentMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public FragmentMenuBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are read in reverse of the table: decode is slot 3, screen 2, stream 1. A local
        // field count of 0 means no observable fields are watched, which is why onFieldChange
        // returns false.
        super(bindingComponent, view, 0, (HorizontalGridView) bindings[3]
            , (HorizontalGridView) bindings[2]
            , (HorizontalGridView) bindings[1]
            );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2;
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
        // 1 is the id of the data variable
        if (1 == variableId) {
            setData((BaseData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference; it sets no dirty bit and requests no rebind, and executeBindings
     * never reads it.
     */
    public void setData(@Nullable BaseData Data) {
        this.mData = Data;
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
