/*
 * Builds the menu binding from an eleven-slot view array, where slot 0 is the root LinearLayout
 * and slots 1 to 10 come from an id table. It casts each slot into the matching field. It tracks
 * dirty flags and a baseData variable, but no view reads baseData, so executeBindings only clears
 * flags.
 */
package app.tv.ui.fragment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;

import com.norrovex.base.entity.BaseData;
import com.television.enthusiasts.R;

public class DjsMenuBindingImpl extends DjsMenuBinding {

    public static final
        @Nullable ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final
        @Nullable SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers must match the casts in the constructor. This id lands in slot 1, which
        // becomes favFrame.
        sViewsWithIds.put(R.id.menu_fl_fav,1);
        sViewsWithIds.put(R.id.menu_content_fav,2);
        sViewsWithIds.put(R.id.menu_image_fav,3);
        sViewsWithIds.put(R.id.menu_text_fav,4);
        sViewsWithIds.put(R.id.menu_content_more_setting,5);
        sViewsWithIds.put(R.id.menu_image_setting,6);
        sViewsWithIds.put(R.id.menu_text_setting,7);
        // The grids are not numbered in field order: stream is 8, decode 9 and screen 10. The
        // constructor therefore passes slots 9, 10 and 8 to fill decodeGrid, screenGrid and
        // streamGrid.
        sViewsWithIds.put(R.id.menu_hgv_stream,8);
        sViewsWithIds.put(R.id.menu_hgv_decode,9);
        sViewsWithIds.put(R.id.menu_hgv_screen,10);
    }
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;


    public DjsMenuBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // The count sizes the array, so it must stay above the highest slot in the table, 10.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 11, sIncludes, sViewsWithIds));
    }

    public DjsMenuBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        super(_bindingComponent, _root, 0
            , (LinearLayout) bindings[2], (LinearLayout) bindings[5], (FrameLayout) bindings[1], (HorizontalGridView) bindings[9], (HorizontalGridView) bindings[10], (HorizontalGridView) bindings[8], (View) bindings[3], (View) bindings[6], (TextView) bindings[4], (TextView) bindings[7]);

        // views
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's binding tag is cleared. The ten other views were found by id.
        this.rootLayout.setTag(null);

        this.setRootTag(_root);
        // Sets flag 0x2, so hasPendingBindings reports true until the first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is baseData. Any other id returns false.
        if (1 == variableId) {
            setBaseData((BaseData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBaseData(@Nullable BaseData BaseData) {
        // Stores the reference without raising a flag or requesting a rebind.
        this.baseData = BaseData;
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags under the lock is the whole pass. hasPendingBindings then returns
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
