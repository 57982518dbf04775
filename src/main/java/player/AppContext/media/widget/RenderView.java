/*
 * Contract for a surface that draws video: the player passes it video size, sample aspect ratio,
 * rotation and scale mode, and hears of surface creation, format change and size change through
 * registered SurfaceCallback objects, each given a RenderHolder for attaching an IMediaPlayer.
 */
package player.AppContext.media.widget;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface RenderView {
    View getView();

    boolean shouldWaitForResize();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setAspectRatio(int aspectRatio);

    void setVideoRotation(int degree);

    void addSurfaceCallback(SurfaceCallback callback);

    void removeSurfaceCallback(SurfaceCallback callback);

    interface RenderHolder {
        RenderView getRenderView();

        void attachMediaPlayer(IMediaPlayer mp);
    }

    interface SurfaceCallback {
        void onSurfaceCreated(RenderHolder holder);

        void onSurfaceChanged(RenderHolder holder, int format, int w, int h);

        void onSurfaceSizeChanged(RenderHolder holder, int width,
                                  int height);
    }
}
