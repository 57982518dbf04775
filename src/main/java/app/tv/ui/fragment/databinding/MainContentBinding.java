/*
 * Defines the abstract view holder for a main-content layout: twenty-six final view references and
 * one bindable BaseData slot. A concrete subclass maps the inflated tree into an array and passes
 * each view into the constructor. The constructor first hands the binding component, root and
 * observed-field count to ViewDataBinding, then stores the views. After construction, callers read
 * these fields directly instead of searching the view tree, and set mData through the subclass's
 * setter.
 */
package app.tv.ui.fragment.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.qy.kktv.miaokan.ui.maincontent.widget.ChannelView;
import com.qy.kktv.miaokan.ui.maincontent.widget.MainContentDetailView;
import com.qy.kktv.miaokan.ui.maincontent.widget.PersonalCenterView;
import com.qy.kktv.miaokan.ui.maincontent.widget.ProductView;
import com.qy.kktv.miaokan.ui.maincontent.widget.ProgramDateView;
import com.qy.kktv.miaokan.ui.maincontent.widget.ProgramView;
import com.qy.kktv.miaokan.ui.maincontent.widget.RegionView;
import com.qy.kktv.miaokan.ui.maincontent.widget.SelfBuildView;
import com.qy.kktv.miaokan.ui.maincontent.widget.SettingView;
import com.qy.kktv.miaokan.ui.widget.AboutUsView;
import com.qy.kktv.miaokan.ui.widget.CarveLineLFrameLayout;
import com.qy.kktv.miaokan.ui.widget.CarveLineLinearLayout;
import com.qy.kktv.miaokan.ui.widget.ChannelLoginView;
import com.qy.kktv.miaokan.ui.widget.CompatVerticalGridView;
import com.qy.kktv.miaokan.ui.widget.ProgramQrView;
import com.norrovex.base.entity.BaseData;

/**
 * Abstract so that each layout variant supplies its own mapping from the view tree to these
 * fields. Because the fields are final, each reference is fixed once the constructor returns and
 * stays the same object for the life of the binding.
 */
public abstract class MainContentBinding extends ViewDataBinding {
    @NonNull
    public final CarveLineLFrameLayout flRegion;
    @NonNull
    public final AboutUsView maincontentAboutus;
    @NonNull
    public final LinearLayout maincontentChannelempty;
    @NonNull
    public final TextView maincontentChannelemptyTv;
    @NonNull
    public final LinearLayout maincontentContainerChannel;
    @NonNull
    public final ProductView maincontentContainerProduct;
    @NonNull
    public final LinearLayout maincontentContainerType;
    @NonNull
    public final ChannelLoginView maincontentLoginview;
    @NonNull
    public final PersonalCenterView maincontentPersonal;
    @NonNull
    public final LinearLayout maincontentRoot;
    @NonNull
    public final SelfBuildView maincontentSelfbuild;
    @NonNull
    public final ImageView maincontentSetIv;
    @NonNull
    public final TextView maincontentSetTv;
    @NonNull
    public final LinearLayout maincontentSetType;
    @NonNull
    public final LinearLayout maincontentTypetip;
    @NonNull
    public final ChannelView maincontentVgvChannel;
    @NonNull
    public final MainContentDetailView maincontentVgvDetail;
    @NonNull
    public final ProgramView maincontentVgvProgram;
    @NonNull
    public final LinearLayout maincontentVgvProgramEmpty;
    @NonNull
    public final CarveLineLinearLayout maincontentVgvProgramcontainer;
    @NonNull
    public final ProgramDateView maincontentVgvProgramdate;
    @NonNull
    public final ProgramQrView maincontentVgvProgramqr;
    @NonNull
    public final LinearLayout maincontentVgvProgramtip;
    @NonNull
    public final RegionView maincontentVgvRegion;
    @NonNull
    public final SettingView maincontentVgvSet;
    @NonNull
    public final CompatVerticalGridView maincontentVgvType;
    @Bindable
    public BaseData mData;

    /**
     * The subclass must pass the views in exactly this parameter order. Several parameters share a
     * type (eight are LinearLayout), so swapping two of them still compiles but wires the wrong
     * view into a field.
     */
    public MainContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CarveLineLFrameLayout flRegion
        , AboutUsView maincontentAboutus
        , LinearLayout maincontentChannelempty
        , TextView maincontentChannelemptyTv
        , LinearLayout maincontentContainerChannel
        , ProductView maincontentContainerProduct
        , LinearLayout maincontentContainerType
        , ChannelLoginView maincontentLoginview
        , PersonalCenterView maincontentPersonal
        , LinearLayout maincontentRoot
        , SelfBuildView maincontentSelfbuild
        , ImageView maincontentSetIv
        , TextView maincontentSetTv
        , LinearLayout maincontentSetType
        , LinearLayout maincontentTypetip
        , ChannelView maincontentVgvChannel
        , MainContentDetailView maincontentVgvDetail
        , ProgramView maincontentVgvProgram
        , LinearLayout maincontentVgvProgramEmpty
        , CarveLineLinearLayout maincontentVgvProgramcontainer
        , ProgramDateView maincontentVgvProgramdate
        , ProgramQrView maincontentVgvProgramqr
        , LinearLayout maincontentVgvProgramtip
        , RegionView maincontentVgvRegion
        , SettingView maincontentVgvSet
        , CompatVerticalGridView maincontentVgvType
    ) {
        // The base class must be initialised first. The assignments that follow only store
        // references and perform no lookups, so each field is exactly the object the caller
        // supplied.
        super(_bindingComponent, _root, _localFieldCount);
        this.flRegion = flRegion;
        this.maincontentAboutus = maincontentAboutus;
        this.maincontentChannelempty = maincontentChannelempty;
        this.maincontentChannelemptyTv = maincontentChannelemptyTv;
        this.maincontentContainerChannel = maincontentContainerChannel;
        this.maincontentContainerProduct = maincontentContainerProduct;
        this.maincontentContainerType = maincontentContainerType;
        this.maincontentLoginview = maincontentLoginview;
        this.maincontentPersonal = maincontentPersonal;
        this.maincontentRoot = maincontentRoot;
        this.maincontentSelfbuild = maincontentSelfbuild;
        this.maincontentSetIv = maincontentSetIv;
        this.maincontentSetTv = maincontentSetTv;
        this.maincontentSetType = maincontentSetType;
        this.maincontentTypetip = maincontentTypetip;
        this.maincontentVgvChannel = maincontentVgvChannel;
        this.maincontentVgvDetail = maincontentVgvDetail;
        this.maincontentVgvProgram = maincontentVgvProgram;
        this.maincontentVgvProgramEmpty = maincontentVgvProgramEmpty;
        this.maincontentVgvProgramcontainer = maincontentVgvProgramcontainer;
        this.maincontentVgvProgramdate = maincontentVgvProgramdate;
        this.maincontentVgvProgramqr = maincontentVgvProgramqr;
        this.maincontentVgvProgramtip = maincontentVgvProgramtip;
        this.maincontentVgvRegion = maincontentVgvRegion;
        this.maincontentVgvSet = maincontentVgvSet;
        this.maincontentVgvType = maincontentVgvType;
    }
}
