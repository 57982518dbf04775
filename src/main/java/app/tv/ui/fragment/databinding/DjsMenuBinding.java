/*
 * Declares a menu binding that exposes ten views plus a bindable baseData. The views are a
 * favourite frame, favourite and settings rows each with an image and a text, and three horizontal
 * grids for stream, decode and screen. The static inflate methods load the menu layout through the
 * library and return it typed as this class. The three-argument form supplies the default binding
 * component to the four-argument form.
 */
package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;

import com.norrovex.base.entity.BaseData;
import com.television.enthusiasts.R;

public abstract class DjsMenuBinding extends ViewDataBinding {

    /**
     * Arguments must arrive in exactly this order, because the subclass fills each one from a
     * numbered slot. Swapping two views of the same type, such as the three grids, would still
     * compile but would wire the wrong view to a field.
     */
    public DjsMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout favContent, LinearLayout settingContent, FrameLayout favFrame, HorizontalGridView decodeGrid, HorizontalGridView screenGrid, HorizontalGridView streamGrid, View favImage, View settingImage, TextView favText, TextView settingText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.favContent = favContent;
        this.settingContent = settingContent;
        this.favFrame = favFrame;
        this.decodeGrid = decodeGrid;
        this.screenGrid = screenGrid;
        this.streamGrid = streamGrid;
        this.favImage = favImage;
        this.settingImage = settingImage;
        this.favText = favText;
        this.settingText = settingText;
    }

    // variables
    @Bindable
    public BaseData baseData;

    // views
    @NonNull
    public final LinearLayout favContent;
    @NonNull
    public final LinearLayout settingContent;
    @NonNull
    public final FrameLayout favFrame;
    @NonNull
    public final HorizontalGridView decodeGrid;
    @NonNull
    public final HorizontalGridView screenGrid;
    @NonNull
    public final HorizontalGridView streamGrid;
    @NonNull
    public final View favImage;
    @NonNull
    public final View settingImage;
    @NonNull
    public final TextView favText;
    @NonNull
    public final TextView settingText;


    /**
     * root may be null. When attachToRoot is true and root is non-null, the inflated menu is added
     * to root. Otherwise the caller adds getRoot() itself.
     */
    @NonNull
    public static DjsMenuBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot
            , DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the component as an Object and passes it unchanged to inflateInternal, which attaches
     * it to the new binding.
     */
    @NonNull
    @Deprecated
    public static DjsMenuBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DjsMenuBinding>inflateInternal(
            inflater, R.layout.fragment_djs_menu, root
            , attachToRoot, component);
    }

}
