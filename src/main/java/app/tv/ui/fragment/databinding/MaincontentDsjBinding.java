/*
 * Holds typed references to the views of the fragment_maincontent_dsj layout plus one bindable
 * BaseData value, so fragment code can reach the type, region, channel and program widgets without
 * looking each view up by id. The static inflate methods inflate that layout through the data
 * binding library and return the binding. The concrete subclass then fills every final view field
 * through the constructor. Callers read the public fields after inflation, and nothing here
 * reassigns them afterwards.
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

/**
 * Declares only the view fields and the inflate entry points; the subclass supplies the id-to-slot
 * mapping and the dirty-flag handling.
 */
public abstract class MaincontentDsjBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout channelContainer;
    @NonNull
    public final LinearLayout channelEmpty;
    @NonNull
    public final TextView channelEmptyTv;
    @NonNull
    public final FrameLayout containerType;
    @NonNull
    public final FrameLayout flRegion;
    @NonNull
    public final LxChannelLoginView loginView;
    /**
     * The only mutable field; it is written through the subclass's setter or setVariable, while
     * every view reference is final.
     */
    @Bindable
    public BaseData mBaseData;
    @NonNull
    public final ChannelView maincontentVgvChannel;
    @NonNull
    public final ProgramView maincontentVgvProgram;
    @NonNull
    public final LinearLayout maincontentVgvProgramEmpty;
    @NonNull
    public final LinearLayout maincontentVgvProgrambg;
    @NonNull
    public final LinearLayout maincontentVgvProgramcontainer;
    @NonNull
    public final ProgramDateView maincontentVgvProgramdate;
    @NonNull
    public final ProgramQrView maincontentVgvProgramqr;
    @NonNull
    public final LinearLayout maincontentVgvProgramtip;
    @NonNull
    public final RegionView maincontentVgvRegion;
    @NonNull
    public final VerticalGridView maincontentVgvType;
    /**
     * Receives the view with id maincontent_container_product, so this field name does not follow
     * its id.
     */
    @NonNull
    public final KKProductView productView;
    /**
     * The layout's root view, which reaches the subclass as slot 0 of the mapped views rather than
     * through an id.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout tipType;

    /**
     * The parameter order differs from the field declaration order, so a subclass must pass views
     * in exactly this sequence. Swapping two arguments of the same type, such as two
     * LinearLayouts, still compiles but wires the wrong view. localFieldCount goes to the base
     * class unchanged.
     */
    public MaincontentDsjBinding(Object dataBindingComponent, View root, int localFieldCount, FrameLayout flRegion, FrameLayout channelContainer, LinearLayout channelEmpty, TextView channelEmptyTv, KKProductView productView, FrameLayout containerType, LxChannelLoginView loginView, LinearLayout rootLayout, LinearLayout tipType, ChannelView maincontentVgvChannel, ProgramView maincontentVgvProgram, LinearLayout maincontentVgvProgramEmpty, LinearLayout maincontentVgvProgrambg, LinearLayout maincontentVgvProgramcontainer, ProgramDateView maincontentVgvProgramdate, ProgramQrView maincontentVgvProgramqr, LinearLayout maincontentVgvProgramtip, RegionView maincontentVgvRegion, VerticalGridView maincontentVgvType) {
        super(dataBindingComponent, root, localFieldCount);
        this.flRegion = flRegion;
        this.channelContainer = channelContainer;
        this.channelEmpty = channelEmpty;
        this.channelEmptyTv = channelEmptyTv;
        this.productView = productView;
        this.containerType = containerType;
        this.loginView = loginView;
        this.rootLayout = rootLayout;
        this.tipType = tipType;
        this.maincontentVgvChannel = maincontentVgvChannel;
        this.maincontentVgvProgram = maincontentVgvProgram;
        this.maincontentVgvProgramEmpty = maincontentVgvProgramEmpty;
        this.maincontentVgvProgrambg = maincontentVgvProgrambg;
        this.maincontentVgvProgramcontainer = maincontentVgvProgramcontainer;
        this.maincontentVgvProgramdate = maincontentVgvProgramdate;
        this.maincontentVgvProgramqr = maincontentVgvProgramqr;
        this.maincontentVgvProgramtip = maincontentVgvProgramtip;
        this.maincontentVgvRegion = maincontentVgvRegion;
        this.maincontentVgvType = maincontentVgvType;
    }

    /**
     * Uses the process-wide default binding component; whether the inflated root joins root
     * follows attachToRoot as in LayoutInflater.
     */
    @NonNull
    public static MaincontentDsjBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates R.layout.fragment_maincontent_dsj and casts the result. The layout must therefore
     * yield a binding of this type, or the cast throws ClassCastException.
     */
    @NonNull
    @Deprecated
    public static MaincontentDsjBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
        return (MaincontentDsjBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_maincontent_dsj, root, attachToRoot, dataBindingComponent);
    }
}
