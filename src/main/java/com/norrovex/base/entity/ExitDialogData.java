package com.norrovex.base.entity;

/**
 * The two button texts of a confirm dialog (exit, upgrade), which its binding writes to the
 * buttons.
 */
public class ExitDialogData {
    public final String sureContent;
    public final String cancleContent;

    public ExitDialogData(String sureContent, String cancleContent) {
        this.sureContent = sureContent;
        this.cancleContent = cancleContent;
    }

    public String getSureContent() {
        return sureContent;
    }

    public String getCancleContent() {
        return cancleContent;
    }
}
