/*
 * Concrete binding for the kklive layout: a static table gives each of its 22 view ids a slot,
 * mapBindings fills a view array from the inflated tree, and the second constructor casts the
 * slots into the base class's fields. One dirty-flag word, guarded by this object's lock, tracks
 * pending work. Construction marks it dirty and requests a rebind. executeBindings only clears the
 * flags, because no view takes a value from BaseData, and setting BaseData does not mark anything
 * dirty.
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
import com.qy.kktv.miaokan.ui.maincontent.widget.SettingView;
import com.qy.kktv.miaokan.ui.widget.AboutUsView;
import com.qy.kktv.miaokan.ui.widget.KKProductView;
import com.qy.kktv.miaokan.ui.widget.LxChannelLoginView;
import com.qy.kktv.miaokan.ui.widget.ProgramQrView;
import com.norrovex.base.entity.BaseData;
import com.television.enthusiasts.R;

public class MaincontentKkliveBindingImpl extends MaincontentKkliveBinding {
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
     * to 22.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.maincontent_container_type, 1);
        sViewsWithIds.put(R.id.setting_button, 2);
        sViewsWithIds.put(R.id.maincontent_vgv_type, 3);
        sViewsWithIds.put(R.id.maincontent_tip_type, 4);
        sViewsWithIds.put(R.id.maincontent_container_setting, 5);
        sViewsWithIds.put(R.id.menu_main_aboutus, 6);
        sViewsWithIds.put(R.id.setting_abs, 7);
        sViewsWithIds.put(R.id.maincontent_container_product, 8);
        sViewsWithIds.put(R.id.fl_region, 9);
        sViewsWithIds.put(R.id.maincontent_vgv_region, 10);
        sViewsWithIds.put(R.id.maincontent_channel_container, 11);
        sViewsWithIds.put(R.id.maincontent_vgv_channel, 12);
        sViewsWithIds.put(R.id.maincontent_channelempty, 13);
        sViewsWithIds.put(R.id.maincontent_channelempty_tv, 14);
        sViewsWithIds.put(R.id.maincontent_loginview, 15);
        sViewsWithIds.put(R.id.maincontent_vgv_programcontainer, 16);
        sViewsWithIds.put(R.id.maincontent_vgv_programtip, 17);
        sViewsWithIds.put(R.id.maincontent_vgv_programdate, 18);
        sViewsWithIds.put(R.id.maincontent_vgv_programbg, 19);
        sViewsWithIds.put(R.id.maincontent_vgv_program, 20);
        sViewsWithIds.put(R.id.maincontent_vgv_programqr, 21);
        sViewsWithIds.put(R.id.maincontent_vgv_program_empty, 22);
    }

    /**
     * The size 23 covers the 22 mapped ids plus the root in slot 0.
     */
    public MaincontentKkliveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    /**
     * Each slot is cast to the type the base constructor expects. For example setting_button maps
     * to 2, so bindings[2] is the last argument and becomes settingButton, while fl_region maps to
     * 9 here rather than 5 as in the dsj layout. If a slot and this list disagree, the cast throws
     * or the wrong view is wired.
     */
    public MaincontentKkliveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[9], (FrameLayout) bindings[11], (LinearLayout) bindings[13], (TextView) bindings[14], (KKProductView) bindings[8], (SettingView) bindings[5], (FrameLayout) bindings[1], (LxChannelLoginView) bindings[15], (LinearLayout) bindings[0], (LinearLayout) bindings[4], (ChannelView) bindings[12], (ProgramView) bindings[20], (LinearLayout) bindings[22], (LinearLayout) bindings[19], (LinearLayout) bindings[16], (ProgramDateView) bindings[18], (ProgramQrView) bindings[21], (LinearLayout) bindings[17], (RegionView) bindings[10], (VerticalGridView) bindings[3], (AboutUsView) bindings[6], (FrameLayout) bindings[7], (TextView) bindings[2]);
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
        // Only variable id 3 is handled; other ids return false. A non-BaseData object passed with
        // id 3 fails the cast with ClassCastException.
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
