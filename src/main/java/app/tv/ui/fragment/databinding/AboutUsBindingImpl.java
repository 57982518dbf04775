/*
 * Builds the about-us binding from a four-slot view array, then tracks work with dirty bits: 0x1
 * marks a new exitData and 0x2 marks a full refresh. The setter and invalidateAll raise a bit and
 * request a rebind. executeBindings later takes and clears the bits under a lock and, when either
 * bit is set, copies exitData's confirm and cancel texts onto the two buttons.
 */
package app.tv.ui.fragment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norrovex.base.entity.ExitDialogData;
import com.television.enthusiasts.R;
import com.cyvilor.dsjui.DsjAboutUsView;

public class AboutUsBindingImpl extends AboutUsBinding {

    public static final
        @Nullable ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the about-us view is found by id, in slot 3. Slot 0 is the root, and slots 1 and 2, the
     * two buttons, are located through their binding tags.
     */
    public static final
        @Nullable SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.menu_aboutus,3);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x2.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;


    public AboutUsBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Four slots: the root, the cancel button, the confirm button and the about-us view.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 4, sIncludes, sViewsWithIds));
    }

    public AboutUsBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        super(_bindingComponent, _root, 0
            , (TextView) bindings[1], (TextView) bindings[2], (DsjAboutUsView) bindings[3]);

        // views
        this.cancelButton.setTag(null);
        // As with the cancel button, clearing the tag that mapBindings used to find the view
        // leaves the tag free for other uses.
        this.sureButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.setRootTag(_root);
        // Makes the first executeBindings set both button texts even if exitData is never
        // assigned.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the same id notified in setExitData. Any other id returns false, so the caller
        // knows it was not handled.
        if (2 == variableId) {
            setExitData((ExitDialogData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setExitData(@Nullable ExitDialogData ExitData) {
        this.exitData = ExitData;
        synchronized(this) {
            // Raises only the exitData bit. The lock keeps this read-modify-write from racing with
            // the clear in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Replacing pending bits loses nothing, because 0x2 already
            // covers everything bound here.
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
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the flags in one locked step, so a bit raised while binding
            // runs survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ExitDialogData ExitData = this.exitData;
        java.lang.String ExitDataCancelcontent = null;
        java.lang.String ExitDataSurecontent = null;

        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 is nonzero. With
        // exitData still null, both strings stay null and both buttons receive null text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (ExitData != null) {
                    // read exitData.surecontent
                    ExitDataSurecontent = ExitData.getSureContent();
                    // read exitData.cancelcontent
                    ExitDataCancelcontent = ExitData.getCancleContent();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.cancelButton, ExitDataCancelcontent);
            TextViewBindingAdapter.setText(this.sureButton, ExitDataSurecontent);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a field count of 0, no observable fields are registered, so there is never a change
        // to react to.
        return false;
    }

}
