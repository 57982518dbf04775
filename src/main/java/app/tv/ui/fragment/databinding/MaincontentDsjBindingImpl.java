/*
 * Concrete binding for the dsj layout: a static table gives each view id a slot in an array,
 * mapBindings fills that array from the inflated tree, and the second constructor casts the slots
 * into the base class's fields. Pending work is tracked in one dirty-flag word guarded by this
 * object's lock. Construction marks it dirty and requests a rebind; executeBindings later just
 * clears it, since no view takes a value from BaseData.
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
import androidx.leanback.widget.VerticalGridView;

import com.qy.kktv.miaokan.ui.maincontent.widget.ChannelView;
import com.qy.kktv.miaokan.ui.maincontent.widget.ProgramDateView;
import com.qy.kktv.miaokan.ui.maincontent.widget.ProgramView;
import com.qy.kktv.miaokan.ui.maincontent.widget.RegionView;
import com.qy.kktv.miaokan.ui.widget.KKProductView;
import com.qy.kktv.miaokan.ui.widget.LxChannelLoginView;
import com.qy.kktv.miaokan.ui.widget.ProgramQrView;
import com.norrovex.base.entity.BaseData;
import com.television.enthusiasts.R;

public class MaincontentDsjBindingImpl extends MaincontentDsjBinding {
    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Nonzero means a rebind is pending; the constructor sets -1 and invalidateAll at once
     * replaces it with 2.
     */
    public long mDirtyFlags;
    /**
     * Filled once in the static block below; slot 0 is left for the root, so the ids use slots 1
     * to 18.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.maincontent_container_type, 1);
        sViewsWithIds.put(R.id.maincontent_vgv_type, 2);
        sViewsWithIds.put(R.id.maincontent_tip_type, 3);
        sViewsWithIds.put(R.id.maincontent_container_product, 4);
        sViewsWithIds.put(R.id.fl_region, 5);
        sViewsWithIds.put(R.id.maincontent_vgv_region, 6);
        sViewsWithIds.put(R.id.maincontent_channel_container, 7);
        sViewsWithIds.put(R.id.maincontent_vgv_channel, 8);
        sViewsWithIds.put(R.id.maincontent_channelempty, 9);
        sViewsWithIds.put(R.id.maincontent_channelempty_tv, 10);
        sViewsWithIds.put(R.id.maincontent_loginview, 11);
        sViewsWithIds.put(R.id.maincontent_vgv_programcontainer, 12);
        sViewsWithIds.put(R.id.maincontent_vgv_programtip, 13);
        sViewsWithIds.put(R.id.maincontent_vgv_programdate, 14);
        sViewsWithIds.put(R.id.maincontent_vgv_programbg, 15);
        sViewsWithIds.put(R.id.maincontent_vgv_program, 16);
        sViewsWithIds.put(R.id.maincontent_vgv_programqr, 17);
        sViewsWithIds.put(R.id.maincontent_vgv_program_empty, 18);
    }

    /**
     * The size 19 covers the 18 mapped ids plus the root in slot 0.
     */
    public MaincontentDsjBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    /**
     * Each slot is cast to the widget type the base constructor expects; for example fl_region
     * maps to 5, so bindings[5] becomes flRegion. If an id's slot and this argument list disagree,
     * the cast throws or the wrong view is wired.
     */
    public MaincontentDsjBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[5], (FrameLayout) bindings[7], (LinearLayout) bindings[9], (TextView) bindings[10], (KKProductView) bindings[4], (FrameLayout) bindings[1], (LxChannelLoginView) bindings[11], (LinearLayout) bindings[0], (LinearLayout) bindings[3], (ChannelView) bindings[8], (ProgramView) bindings[16], (LinearLayout) bindings[18], (LinearLayout) bindings[15], (LinearLayout) bindings[12], (ProgramDateView) bindings[14], (ProgramQrView) bindings[17], (LinearLayout) bindings[13], (RegionView) bindings[6], (VerticalGridView) bindings[2]);
        this.mDirtyFlags = -1L;
        // Clears the plain tag on the root layout; setRootTag then records this binding on root so
        // it can be found from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the only nonzero value this class sets; any nonzero value keeps
            // hasPendingBindings true until executeBindings runs.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only stores the value: mDirtyFlags is untouched and no rebind is requested.
     */
    public void setBaseData(@Nullable BaseData baseData) {
        this.mBaseData = baseData;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 3 is handled; any other id returns false so the caller knows this
        // layout lacks that variable. A non-BaseData object passed with id 3 fails the cast with
        // ClassCastException.
        if (3 != variableId) {
            variableSet = false;
        } else {
            setBaseData((BaseData) variable);
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observable fields are registered and this always reports no
        // change.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clears the flags under the same lock as invalidateAll; no view receives a value.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
