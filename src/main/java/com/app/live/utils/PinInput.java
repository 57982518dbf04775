/*
 * Collects up to four channel digits typed on the remote and submits them as one number after a
 * pause. Each accepted digit is appended to input, reported through onInputChanged, and
 * reschedules this object as a single delayed task on the main handler; run then parses the
 * digits, calls onSubmit and resets input. No digit is accepted until a listener is set, and clear
 * cancels a pending submit.
 */
package com.app.live.utils;

import android.text.TextUtils;
import android.view.KeyEvent;

/**
 * 调台用数字输入（PIN码）管理器。
 * <p>键码 7-16 对应数字 0-9，维护一个输入队列，用于标识用户的输入状态。</p>
 * <p>规则：
 * <li>输入未满4位时，3s内没有新的输入则自动提交</li>
 * <li>输入满了4位数字后1s自动提交</li>
 * <li>已满4位时，新的输入会被拒绝</li>
 * <li>输入一个新数字则刷新自动提交的计时</li>
 * <li>输入的数字回调给Listener的时候都是数字类型，而不是字符串。比如输入是0111，回调提交方法的时候是111</li>
 * <li>本类对于0-9之外的输入，会拒绝执行，返回false</li>
 * </p>
 */
public class PinInput implements Runnable{
    public static PinInput instance = null;

    /**
     * 获取 PinInput 单例
     */
    public static PinInput getInstance(){
        if(instance == null){
            synchronized (PinInput.class){
                if(instance == null){
                    instance = new PinInput();
                }
            }
        }
        return instance;
    }

    /**
     * 用于回调数字输入变化以及自动提交
     */
    public interface PinInputListener{
        void onInputChanged(String input);
        void onSubmit(int input);
    }

    public PinInputListener listener = null;
    /**
     * Digits typed so far, at most four characters long.
     */
    public String input = "";

    /**
     * 设置输入回调
     */
    public void setListener(PinInputListener listener){
        this.listener = listener;
    }

    /**
     * 尝试输入一个数字,0-9.
     *
     * @return true -数字输入成功，且回调给Listener,false-输入内容非0-9,已满4位,或者Listener为空
     */
    public boolean inputDigit(int keyCode){
        if(listener == null) return false;
        // KEYCODE_0 to KEYCODE_9 are consecutive, so one range check covers every digit key.
        if(keyCode < KeyEvent.KEYCODE_0 || keyCode > KeyEvent.KEYCODE_9||input.length() >= 4){
            //输入非法，或缓存已存满4位数一下
            return false;
        }
        // Removing the task before posting it keeps at most one submit pending, so each new digit
        // restarts the delay.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        // The key code minus KEYCODE_0 gives the digit: KEYCODE_5 gives 5.
        input += String.valueOf(keyCode - KeyEvent.KEYCODE_0);
        listener.onInputChanged(input);
        if(input.length() >= 4){
            //buff已满，重新排1s
            TaskRunner.getInstance().getMainHandler().postDelayed(this,1000);
        }else{
            //buff没满，重新排3s
            TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
            TaskRunner.getInstance().getMainHandler().postDelayed(this,3000);
        }
        return true;
    }

    /**
     * 作废本次输入数字，清除输入状态。如果Listener不为空，则会回调
     */
    public void clear(){
        input = "";
        if(listener != null){
            listener.onInputChanged(input);
        }
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
    }

    /**
     * run（Runnable 实现）—— 定时提交当前输入，然后清空输入
     */
    @Override
    public void run() {
        if(TextUtils.isEmpty(input))return;
        try{
            // parseInt drops leading zeros, so "0111" submits 111; the four-digit limit keeps the
            // value between 0 and 9999.
            int number = Integer.parseInt(input);
            listener.onSubmit(number);
        }catch (Exception e){
            //ignore
        }
        // input is reset even when parsing or the listener throws.
        input = "";
    }
}
