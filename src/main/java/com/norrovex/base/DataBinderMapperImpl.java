package com.norrovex.base;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.core.ui.databinding.FragmentChannelPopadBindingImpl;

/**
 * Resolves the data-binding class of the base module's one layout, fragment_channelpopad. The app
 * module's mapper adds it through collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId != R.layout.fragment_channelpopad) {
      return null;
    }
    final Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (!"layout/fragment_channelpopad_0".equals(tag)) {
      throw new IllegalArgumentException("The tag for fragment_channelpopad is invalid. Received: " + tag);
    }
    return new FragmentChannelPopadBindingImpl(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No merged layouts here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/fragment_channelpopad_0".equals(tag) ? R.layout.fragment_channelpopad : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // fragment_channelpopad declares no variables.
    return null;
  }
}
