/*
 * Connects layout resources to their binding classes for Android data binding. A request comes in
 * as a layout resource id: layoutIdToIndex turns it into a case number, and getDataBinder checks
 * the root view's tag against the one string expected for that case before building the matching
 * binding class. getLayoutId runs the other way, from tag string to resource id through
 * InnerLayoutIdLookup. convertBrIdToString turns a binding variable id into its name through
 * InnerBrLookup. The two tables and the switch share the same 31 layouts and must stay consistent,
 * and collectDependencies hands back two further mapper instances from other packages.
 */
package com.qy.kktv.miaokan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.television.enthusiasts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.tv.ui.fragment.databinding.VipAnimationBindingImpl;
import app.tv.ui.fragment.databinding.VipStreamCountdownBindingImpl;
import app.tv.ui.fragment.databinding.AppointmentAdvBindingImpl;
import app.tv.ui.fragment.databinding.FragmentAppointmentBindingImpl;
import app.tv.ui.fragment.databinding.FragmentAppointmentKkliveBindingImpl;
import tv.live.ui.view.binding.FragmentAudioMenuBindingImpl;
import app.tv.ui.fragment.databinding.FragmentCommonConfirmBindingImpl;
import app.tv.ui.fragment.databinding.CommonDialogBindingImpl;
import app.tv.ui.fragment.databinding.DjsMenuBindingImpl;
import app.tv.ui.fragment.databinding.AboutUsBindingImpl;
import app.tv.ui.fragment.databinding.EquityBindingImpl;
import app.tv.ui.fragment.databinding.ExitBindingImpl;
import app.tv.ui.fragment.databinding.FrameBindingImpl;
import app.tv.ui.fragment.databinding.MainContentChannelBindingImpl;
import app.tv.ui.fragment.databinding.MainContentBindingImpl;
import app.tv.ui.fragment.databinding.MaincontentDsjBindingImpl;
import app.tv.ui.fragment.databinding.MaincontentKkliveBindingImpl;
import app.tv.ui.fragment.databinding.FragmentMenuBindingImpl;
import app.tv.ui.fragment.databinding.FragmentPaySuccessBindingImpl;
import app.tv.ui.fragment.databinding.FragmentProductDialogBindingImpl;
import app.tv.ui.fragment.databinding.FragmentProductDialogLxBindingImpl;
import tv.live.ui.view.binding.FragmentTimeshiftBindingImpl;
import app.tv.ui.fragment.databinding.XiriPanelBindingImpl;
import app.tv.ui.fragment.databinding.ExitDialogBindingImpl;
import app.tv.ui.fragment.databinding.HdliveMenuFragmentBindingImpl;
import app.tv.ui.fragment.databinding.KkliveMenuFragmentBindingImpl;
import app.tv.ui.fragment.databinding.LogoutDialogBindingImpl;
import app.tv.ui.fragment.databinding.MoreSettingFragmentBindingImpl;
import app.tv.ui.fragment.databinding.SingleImageBindingImpl;
import app.tv.ui.fragment.databinding.TrywatchCountdownBindingImpl;
import app.tv.ui.fragment.databinding.DialogCommonImageBindingImpl;

/**
 * The static tables are filled once, when the class loads, so every instance shares them; the
 * class keeps no per-instance state, so any instance behaves the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps a layout resource id to its index in the binder switch below.
  public static final SparseIntArray layoutIdToIndex = new SparseIntArray(31);

  static {
    // Indices start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
    // reads 0 as not found. Each index must match a case in the switch. Putting the same layout id
    // twice would keep only the later index.
    layoutIdToIndex.put(R.layout.dialog_common_image, 1);
    layoutIdToIndex.put(R.layout.dialog_trywatch_countdown, 2);
    layoutIdToIndex.put(R.layout.dialog_vipanimation, 3);
    layoutIdToIndex.put(R.layout.dialog_vipstream_before_countdown, 4);
    layoutIdToIndex.put(R.layout.fragment_appointment, 5);
    layoutIdToIndex.put(R.layout.fragment_appointment_adv, 6);
    layoutIdToIndex.put(R.layout.fragment_appointment_kklive, 7);
    layoutIdToIndex.put(R.layout.fragment_audio_menu, 8);
    layoutIdToIndex.put(R.layout.fragment_common_confirm, 9);
    layoutIdToIndex.put(R.layout.fragment_commondialog, 10);
    layoutIdToIndex.put(R.layout.fragment_djs_menu, 11);
    layoutIdToIndex.put(R.layout.fragment_dsj_exit, 12);
    layoutIdToIndex.put(R.layout.fragment_equity, 13);
    layoutIdToIndex.put(R.layout.fragment_exit, 14);
    layoutIdToIndex.put(R.layout.fragment_frame, 15);
    layoutIdToIndex.put(R.layout.fragment_maincontent_audiov, 16);
    layoutIdToIndex.put(R.layout.fragment_maincontent_def, 17);
    layoutIdToIndex.put(R.layout.fragment_maincontent_dsj, 18);
    layoutIdToIndex.put(R.layout.fragment_maincontent_kklive, 19);
    layoutIdToIndex.put(R.layout.fragment_menu, 20);
    layoutIdToIndex.put(R.layout.fragment_pay_success, 21);
    layoutIdToIndex.put(R.layout.fragment_product_dialog, 22);
    layoutIdToIndex.put(R.layout.fragment_product_dialog_lx, 23);
    layoutIdToIndex.put(R.layout.fragment_product_rights, 24);
    layoutIdToIndex.put(R.layout.fragment_timeshift, 25);
    layoutIdToIndex.put(R.layout.fragment_update, 26);
    layoutIdToIndex.put(R.layout.fragment_xiri_test, 27);
    layoutIdToIndex.put(R.layout.hdlive_menu_fragment, 28);
    layoutIdToIndex.put(R.layout.kklive_menu_fragment, 29);
    layoutIdToIndex.put(R.layout.logout_layout, 30);
    layoutIdToIndex.put(R.layout.more_setting_fragment, 31);
  }

  /**
   * Builds a fresh list on each call holding two newly created mappers: the androidx base adapters
   * mapper first, then the com.norrovex.base mapper. The list is sized 2 to fit exactly these.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.norrovex.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves layoutId to a case number, requires the root view to carry a tag, and builds the
   * binding whose expected tag string matches exactly. An unknown layout id gives null without
   * reading the view. A known id whose view has a missing or different tag throws instead of
   * returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_menu yields 20; any id not put in the static block yields 0.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // The tag check sits inside this guard, so a view without a tag is an error only for layouts
    // this mapper knows.
    if(localizedLayoutId > 0) {
      // The tag is read once and compared as an Object with String.equals. A tag that is not a
      // String therefore never matches and ends in its case's IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag string ending in _0 for its layout. Example: case 20 with
      // tag layout/fragment_menu_0 returns a new FragmentMenuBindingImpl, while tag
      // layout/fragment_exit_0 on that view throws, with the received tag in the message.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/dialog_common_image_0".equals(tag)) {
            return new DialogCommonImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_common_image is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/dialog_trywatch_countdown_0".equals(tag)) {
            return new TrywatchCountdownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_trywatch_countdown is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/dialog_vipanimation_0".equals(tag)) {
            return new VipAnimationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_vipanimation is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/dialog_vipstream_before_countdown_0".equals(tag)) {
            return new VipStreamCountdownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_vipstream_before_countdown is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_appointment_0".equals(tag)) {
            return new FragmentAppointmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appointment is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_appointment_adv_0".equals(tag)) {
            return new AppointmentAdvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appointment_adv is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_appointment_kklive_0".equals(tag)) {
            return new FragmentAppointmentKkliveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appointment_kklive is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_audio_menu_0".equals(tag)) {
            return new FragmentAudioMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_menu is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_common_confirm_0".equals(tag)) {
            return new FragmentCommonConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_confirm is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_commondialog_0".equals(tag)) {
            return new CommonDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_commondialog is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_djs_menu_0".equals(tag)) {
            return new DjsMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_djs_menu is invalid. Received: " + tag);
        }
        case  12: {
          // The class built for a case is whatever is written in it and need not share the
          // layout's name: fragment_dsj_exit yields AboutUsBindingImpl here, and cases 24 and 26
          // do the same with other classes.
          if ("layout/fragment_dsj_exit_0".equals(tag)) {
            return new AboutUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dsj_exit is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_equity_0".equals(tag)) {
            return new EquityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_equity is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/fragment_exit_0".equals(tag)) {
            return new ExitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exit is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_frame_0".equals(tag)) {
            return new FrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_frame is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_maincontent_audiov_0".equals(tag)) {
            return new MainContentChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_maincontent_audiov is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/fragment_maincontent_def_0".equals(tag)) {
            return new MainContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_maincontent_def is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/fragment_maincontent_dsj_0".equals(tag)) {
            return new MaincontentDsjBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_maincontent_dsj is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/fragment_maincontent_kklive_0".equals(tag)) {
            return new MaincontentKkliveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_maincontent_kklive is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/fragment_menu_0".equals(tag)) {
            return new FragmentMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_pay_success_0".equals(tag)) {
            return new FragmentPaySuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pay_success is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_product_dialog_0".equals(tag)) {
            return new FragmentProductDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_dialog is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/fragment_product_dialog_lx_0".equals(tag)) {
            return new FragmentProductDialogLxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_dialog_lx is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/fragment_product_rights_0".equals(tag)) {
            return new SingleImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_rights is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/fragment_timeshift_0".equals(tag)) {
            return new FragmentTimeshiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_timeshift is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/fragment_update_0".equals(tag)) {
            return new ExitDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_update is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/fragment_xiri_test_0".equals(tag)) {
            return new XiriPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_xiri_test is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/hdlive_menu_fragment_0".equals(tag)) {
            return new HdliveMenuFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hdlive_menu_fragment is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/kklive_menu_fragment_0".equals(tag)) {
            return new KkliveMenuFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kklive_menu_fragment is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/logout_layout_0".equals(tag)) {
            return new LogoutDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for logout_layout is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/more_setting_fragment_0".equals(tag)) {
            return new MoreSettingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for more_setting_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIdToIndex has no entry for layoutId, since every matched case either
    // returns or throws before this point.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: maps a tag string to its layout resource id through
   * InnerLayoutIdLookup. A null or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // 0 is the shared not-found value, the same one SparseIntArray gives in getDataBinder, so
    // callers test for 0 rather than null.
    if (tag == null) {
      return 0;
    }
    // A missing key gives a null Integer, so the null test must come before unboxing. Example:
    // layout/fragment_frame_0 returns R.layout.fragment_frame.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Never builds a binding: every path that does not throw returns null. It throws only when views
   * is non-empty, layoutId is in layoutIdToIndex and views[0] has no tag. A null or empty array
   * skips the check entirely.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // No merged layouts here; only the tag of the first view is checked.
    if (views != null && views.length != 0 && layoutIdToIndex.get(layoutId) > 0
        && views[0].getTag() == null) {
      // The message matches the single-view path, so a missing tag reads the same whichever entry
      // point was used.
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Returns the variable name stored for a binding id in InnerBrLookup. Ids outside 0 to 3 give
   * null, since SparseArray.get yields null for a missing key. Example: 2 gives data.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holds the four binding variable names by id. As a nested class, it is initialized on first use
   * by convertBrIdToString, not when the outer class loads.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Ids run from 0 to 3 without gaps. A new variable needs its id added here, or
      // convertBrIdToString returns null for it.
      sKeys.put(0, "_all");
      sKeys.put(1, "bindData");
      sKeys.put(2, "data");
      sKeys.put(3, "main_content");
    }
  }

  /**
   * Tag-to-layout table read only by getLayoutId. Its keys are the same strings the switch
   * compares against, and its values are the same ids put into layoutIdToIndex. It is initialized
   * on the first getLayoutId call, not when DataBinderMapperImpl loads.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Holds 31 entries, one for each layout in layoutIdToIndex.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      // Each key is layout/ plus the layout name plus _0, matching the string checked in that
      // layout's case. A key that differs from the switch makes getLayoutId and getDataBinder
      // disagree about the same view.
      sKeys.put("layout/dialog_common_image_0", R.layout.dialog_common_image);
      sKeys.put("layout/dialog_trywatch_countdown_0", R.layout.dialog_trywatch_countdown);
      sKeys.put("layout/dialog_vipanimation_0", R.layout.dialog_vipanimation);
      sKeys.put("layout/dialog_vipstream_before_countdown_0", R.layout.dialog_vipstream_before_countdown);
      sKeys.put("layout/fragment_appointment_0", R.layout.fragment_appointment);
      sKeys.put("layout/fragment_appointment_adv_0", R.layout.fragment_appointment_adv);
      sKeys.put("layout/fragment_appointment_kklive_0", R.layout.fragment_appointment_kklive);
      sKeys.put("layout/fragment_audio_menu_0", R.layout.fragment_audio_menu);
      sKeys.put("layout/fragment_common_confirm_0", R.layout.fragment_common_confirm);
      sKeys.put("layout/fragment_commondialog_0", R.layout.fragment_commondialog);
      sKeys.put("layout/fragment_djs_menu_0", R.layout.fragment_djs_menu);
      sKeys.put("layout/fragment_dsj_exit_0", R.layout.fragment_dsj_exit);
      sKeys.put("layout/fragment_equity_0", R.layout.fragment_equity);
      sKeys.put("layout/fragment_exit_0", R.layout.fragment_exit);
      sKeys.put("layout/fragment_frame_0", R.layout.fragment_frame);
      sKeys.put("layout/fragment_maincontent_audiov_0", R.layout.fragment_maincontent_audiov);
      sKeys.put("layout/fragment_maincontent_def_0", R.layout.fragment_maincontent_def);
      sKeys.put("layout/fragment_maincontent_dsj_0", R.layout.fragment_maincontent_dsj);
      sKeys.put("layout/fragment_maincontent_kklive_0", R.layout.fragment_maincontent_kklive);
      sKeys.put("layout/fragment_menu_0", R.layout.fragment_menu);
      sKeys.put("layout/fragment_pay_success_0", R.layout.fragment_pay_success);
      sKeys.put("layout/fragment_product_dialog_0", R.layout.fragment_product_dialog);
      sKeys.put("layout/fragment_product_dialog_lx_0", R.layout.fragment_product_dialog_lx);
      sKeys.put("layout/fragment_product_rights_0", R.layout.fragment_product_rights);
      sKeys.put("layout/fragment_timeshift_0", R.layout.fragment_timeshift);
      sKeys.put("layout/fragment_update_0", R.layout.fragment_update);
      sKeys.put("layout/fragment_xiri_test_0", R.layout.fragment_xiri_test);
      sKeys.put("layout/hdlive_menu_fragment_0", R.layout.hdlive_menu_fragment);
      sKeys.put("layout/kklive_menu_fragment_0", R.layout.kklive_menu_fragment);
      sKeys.put("layout/logout_layout_0", R.layout.logout_layout);
      // Last of the 31 entries. A new layout needs a line here, a put in layoutIdToIndex and a
      // case in getDataBinder, all added together.
      sKeys.put("layout/more_setting_fragment_0", R.layout.more_setting_fragment);
    }
  }
}
