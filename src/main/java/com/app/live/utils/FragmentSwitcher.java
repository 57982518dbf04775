/*
 * Shows a fragment inside an activity container and tracks two static flags. switching is set when
 * a show starts and cleared when the fragment reports a visibility change, and shown is set on
 * commit. A fragment not yet added replaces the container content, a hidden one is shown, and a
 * visible one gets no committed transaction.
 */
package com.app.live.utils;

import androidx.fragment.app.FragmentTransaction;

import com.norrovex.base.SSBaseActivity;

import app.common.base.BaseFragment;
import tv.live.data.listener.ChangeListener;

/**
 * Fragment 显示控制器。
 * <p>负责 Fragment 的添加/显示，并记录 switching/shown 状态。</p>
 */
public class FragmentSwitcher {
    public static boolean switching;
    public static boolean shown = false;

    /**
     * 设置 Fragment 是否可见
     */
    public static boolean setShown(boolean show){
        shown = show;
        return show;
    }

     /**
     *  显示 Fragment
     */
    public static void showFragment(SSBaseActivity activity, BaseFragment fragment, int containerID, final ChangeListener listener){
        if(activity == null || fragment == null || containerID == 0) return;
        switching = true;
        // The listener is replaced on every call, so only the latest caller's listener receives
        // the forwarded state.
        fragment.setVisibilityListener(new ChangeListener() {
            @Override
            public void onStateChanged(boolean isShow) {
                switching = false;
                setShown(!isShow);
                if(listener != null){
                    listener.onStateChanged(isShow);
                }
            }
        });
        FragmentTransaction fragment_transaction =  activity.getSupportFragmentManager().beginTransaction();
        if(!fragment.isAdded()){
            // The class-name tag lets the fragment manager find the fragment by that tag;
            // commitAllowingStateLoss avoids the exception a plain commit throws after the
            // activity has saved its state.
            fragment_transaction.replace(containerID, fragment, fragment.getClass().getName());
            fragment_transaction.commitAllowingStateLoss();
            setShown(true);
        }else if(fragment.isHidden()){
            fragment_transaction.show(fragment);
            fragment_transaction.commitAllowingStateLoss();
            setShown(true);
        }
    }
}
