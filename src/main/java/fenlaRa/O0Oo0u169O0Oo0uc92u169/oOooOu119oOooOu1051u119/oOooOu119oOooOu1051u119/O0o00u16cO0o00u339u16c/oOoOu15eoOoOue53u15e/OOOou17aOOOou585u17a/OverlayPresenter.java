/*
 * Contract between an overlay view and the logic behind it. Views are bound with attachView and
 * released with detachView. The other methods show or hide the panel and drive playback, seeking,
 * countdowns, program info and notices.
 */
package fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.OOOou17aOOOou585u17a;

import api.live.ProgramOuterClass;

import com.norrovex.base.entity.ContentEntity;

import fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.O0ooou177O0ooou640u177.TextInfo;

public interface OverlayPresenter {
    //面板显示和隐藏
    void hide();
    void showView(TextInfo controlInfo, int autoHideTime);


    //播放相关
    void showContentAt(ContentEntity content, long seekTo,boolean autoPlay);
    void onPlayerState(int state);
    long getCurrentPosition();
    void showContent(ContentEntity content,boolean autoPlay);
    void setCountdown(int seconds);
    void showProgram(ProgramOuterClass.Program program);
    void showNotice(String notice,long interval);
    void seekTo(long position);
    void onStateChanged(int key);
    void reset();
    /**
     * It takes the BaseOverlayView base type, so any overlay subclass can be attached.
     */
    void attachView(BaseOverlayView baseOverlayView);
    void detachView();
}
