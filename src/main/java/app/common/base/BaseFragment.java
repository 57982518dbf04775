package app.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import api.live.Channel;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

import app.core.ui.dialog.DialogStack;
import tv.live.data.listener.ChangeListener;
import app.live.tv.presenter.LivePlayPresenter;
import app.ui.menu.common.AppContext;
import com.app.live.utils.AdManager;

/**
 * Base for content fragments that tracks whether the user can see it and shares one static channel
 * key across all instances.
 */
public abstract class BaseFragment<VB extends ViewDataBinding> extends Fragment {
    public Context context;
    public VB binding;
    public Channel.PGroup group = null;
    public int groupIndex;
    public LivePlayPresenter channelCallback;
    public ChangeListener visibilityListener;
    /**
     * Static, so every fragment shares this key, and hiding any fragment resets it.
     */
    public static String channelKey = "channel";
    public boolean loaded = false;
    public boolean autoRefresh = true;
    public boolean userVisible = false;

    public static String getChannelKey() {
        return channelKey;
    }

    public static void setChannelKey(String key) {
        channelKey = key;
    }
    
    /**
     * Hide this fragment and reset its state
     * @return true if the fragment was visible and is now hidden, false otherwise
     */
    public boolean hideFragment() {
        if (!isVisible()) {
            return false;
        }
        
        userVisible = false;
        
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return false;
        }
        
        // Release any resources before hiding
        releaseResources();

        // Hide the fragment
        fragmentManager.beginTransaction()
                .hide(this)
                .commitAllowingStateLoss();
                
        return true;
    }
    
    public abstract void refreshData();

    /**
     * Back (or a pick that closes the panel) hides this fragment; false when it was not showing.
     */
    public boolean handleBack() {
        return hideFragment();
    }
    
    /**
     * Check if this fragment is currently visible to the user
     * @return true if this fragment is visible, false otherwise
     */
    public boolean isUserVisible() {
        return userVisible;
    }
    
    /**
     * Hook called before hiding and when the view is destroyed
     */
    public void releaseResources() {
        // Default no-op, subclasses can override
    }

    public abstract void onVisibilityChanged(boolean isVisible);

    public void setGroupAndIndex(Channel.PGroup group, int groupIndex) {
        this.group = group;
        this.groupIndex = groupIndex;
    }

    public void setVisibilityListener(ChangeListener listener) {
        this.visibilityListener = listener;
    }


    public void setChannelCallback(LivePlayPresenter channelCallback) {
        this.channelCallback = channelCallback;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews runs before initData (which fills the views it sets up), and both run after
        // the binding exists.
        binding = createBinding(inflater, container);
        
        initViews();
        initData();
        
        View view = binding.getRoot();
        ScaleSizeUtil.getInstance().scaleView(view);
        
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also called from hideFragment, so overrides may run twice and must tolerate repeat
        // calls.
        releaseResources();
    }

    public abstract VB createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);
    
    public abstract void initData();
    
    public abstract void initViews();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        
        // Update user visibility status
        userVisible = !hidden;

        // Showing takes back the menu's idle timeout (a dialog may hold it) and restarts it; hiding cancels it.
        if (!hidden) {
            AppContext.instance().bindFragment(this);
            AppContext.instance().restartTimer();
        } else {
            AppContext.instance().cancelTimeout();
                
            // Reset channel key and clear session ID when fragment is hidden
            channelKey = "channel";
            AdManager.setSessionId("");
        }
        
        // The listener receives the hidden flag: true when hidden, false when shown.
        if (visibilityListener != null) {
            visibilityListener.onStateChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Notify the fragment's current hidden state
        if (visibilityListener != null) {
            visibilityListener.onStateChanged(isHidden());
        }

        // Only a shown fragment registers, and it registers a new callback on every resume.
        if (!isHidden()) {
            userVisible = true;
            AppContext.instance().bindFragment(this);
            DialogStack.setMainContent(new DialogStack.MainContentHost() {
                @Override
                public boolean isMainContentShowing() {
                    // Check if this fragment is currently visible
                    return userVisible;
                }

                @Override
                public boolean setMainContentVisible(boolean visible) {
                    // Asking for visible content while this fragment is shown hides this fragment.
                    if (visible && userVisible) {
                        // If fragment is currently visible, hide it
                        hideFragment();
                        return true;
                    }
                    return false;
                }
            });
        }
        
        AppContext.instance().restartTimer();
    }
    
    @Override
    public void onStop() {
        // When fragment is stopped, set userVisible to false
        userVisible = false;
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
