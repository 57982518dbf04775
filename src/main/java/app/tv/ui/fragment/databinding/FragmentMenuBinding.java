/*
 * Holds typed references to the three horizontal grids of the menu layout and a bindable data
 * slot, and inflates that layout through the data binding library. The three-argument inflate
 * supplies the default binding component and hands off to the four-argument form, which passes the
 * fixed layout id to ViewDataBinding.inflateInternal. A subclass resolves the views and runs the
 * dirty-flag cycle.
 */
package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;

import com.norrovex.base.entity.BaseData;
import com.television.enthusiasts.R;

public abstract class FragmentMenuBinding extends ViewDataBinding {
    /**
     * The subclass fills this through setVariable with id 1; the base class only declares it.
     */
    @Bindable
    public BaseData mData;
    @NonNull
    public final HorizontalGridView menuHgvDecode;
    @NonNull
    public final HorizontalGridView menuHgvScreen;
    @NonNull
    public final HorizontalGridView menuHgvStream;
    /**
     * The grids arrive already resolved, so each final field is assigned once; _localFieldCount
     * goes to the superclass unchanged.
     */
    public FragmentMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
        HorizontalGridView menuHgvDecode, HorizontalGridView menuHgvScreen, HorizontalGridView menuHgvStream) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuHgvDecode = menuHgvDecode;
        this.menuHgvScreen = menuHgvScreen;
        this.menuHgvStream = menuHgvStream;
    }
    @NonNull
    public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMenuBinding>inflateInternal(inflater, R.layout.fragment_menu, root, attachToRoot, component);
    }
}
