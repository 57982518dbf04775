/*
 * Computes the on-screen size of a video view from the parent's measure specs and the video's
 * size, sample aspect ratio, rotation and scale mode. Callers set those values through the
 * setters, call doMeasure with the two specs, then read the result through getMeasuredWidth and
 * getMeasuredHeight. Scale mode picks the policy: keep the specs, fit inside, fill and overflow,
 * fixed 16:9 or 4:3, cap at the video's own size, or an automatic mode that keeps the specs only
 * for near-widescreen video.
 */
package player.AppContext.media.widget;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ChannelListFragment {
    /**
     * A weak reference does not stop the view from being garbage-collected.
     */
    public final WeakReference<View> viewRef;
    /**
     * Degrees; only 90 and 270 change measuring, by swapping the two specs.
     */
    public int videoRotation;
    /**
     * Sample aspect ratio, applied only when both parts are above zero.
     */
    public int videoSarNum;
    public int videoSarDen;
    public int videoWidth;
    public int videoHeight;
    public int scaleMode = 6;
    /**
     * Output of the last doMeasure call, zero before the first one.
     */
    public int measuredWidth;
    public int measuredHeight;

    public ChannelListFragment(View view) {
        viewRef = new WeakReference<>(view);
    }

    public void setVideoRotation(int rotation) {
        videoRotation = rotation;
    }

    public void setSampleAspectRatio(int num, int den) {
        videoSarNum = num;
        videoSarDen = den;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setAspectRatio(int aspectRatio) {
        scaleMode = aspectRatio;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        // For a quarter-turned video, each spec is measured against the other axis, so the result
        // stays in the video's own orientation.
        if (videoRotation == 90 || videoRotation == 270) {
            width = heightMeasureSpec;
            height = widthMeasureSpec;
        } else {
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        }

        // These serve as the result when the video size is not yet known, that is, when either
        // dimension is zero and the mode is not 3.
        int specWidth = View.getDefaultSize(videoWidth, width);
        int specHeight = View.getDefaultSize(videoHeight, height);
        int computedWidth = specWidth;
        int computedHeight = specHeight;
        // Mode 3 ignores the video entirely and copies the raw spec values.
        if (scaleMode == 3) {
            // the measure specs are kept as they are
            computedWidth = width;
            computedHeight = height;
        } else if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(width);
            int widthSpecSize = View.MeasureSpec.getSize(width);
            int heightSpecMode = View.MeasureSpec.getMode(height);
            int heightSpecSize = View.MeasureSpec.getSize(height);
            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                final float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                // A local copy, so the mode 6 to mode 0 change below lasts only for this call and
                // leaves the field as it was.
                int scaleMode = this.scaleMode;
                float displayAspectRatio;
                // Modes 4 and 5 force 16:9 or 4:3, inverted when the video is quarter-turned.
                if (scaleMode == 4) {
                    displayAspectRatio = (videoRotation == 90
                            || videoRotation == 270) ? (9f / 16f) : (16f / 9f);
                } else if (scaleMode == 5) {
                    displayAspectRatio = (videoRotation == 90 || videoRotation == 270) ? (3f / 4f) : (4f / 3f);
                } else {
                    displayAspectRatio = (float) videoWidth / (float) videoHeight;
                    // Example: 720x576 with SAR 16:15 gives 1.25 * 16 / 15 = 1.333.
                    if (videoSarNum > 0 && videoSarDen > 0) {
                        displayAspectRatio = displayAspectRatio * videoSarNum / videoSarDen;
                    }
                }

                // True when the video is relatively wider than the space offered.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                // Mode 6 keeps the specs only for a ratio from 1.2 to 1.8. A 1920x800 video (2.4)
                // falls back to fitting: in a 1920x1080 box it becomes 1920x800.
                if (scaleMode == 6) {
                    if (displayAspectRatio < 1.2f || displayAspectRatio > 1.80f) {
                        scaleMode = 0;
                    }
                }

                switch (scaleMode) {
                    case 0:
                    case 4:
                    case 5:
                        // Fit inside. Example: 640x480 (1.333) in a 1920x1080 box (1.778) is not
                        // wider, so height 1080 and width (int)(1080 * 1.333) = 1440.
                        if (shouldBeWider) {
                            // too wide, fit to width.
                            computedWidth = widthSpecSize;
                            computedHeight = (int) (computedWidth / displayAspectRatio);
                        } else {
                            // too high, fit to height.
                            computedHeight = heightSpecSize;
                            computedWidth = (int) (computedHeight * displayAspectRatio);
                        }
                        break;
                    case 1:
                        // Fill: the opposite choice, so one side matches the spec and the other
                        // overflows it, e.g. 640x480 in 1920x1080 becomes 1920x1440.
                        if (shouldBeWider) {
                            // not high enough, fit to height.
                            computedHeight = heightSpecSize;
                            computedWidth = (int) (computedHeight * displayAspectRatio);
                        } else {
                            // not wide enough, fit to width.
                            computedWidth = widthSpecSize;
                            computedHeight = (int) (computedWidth / displayAspectRatio);
                        }
                        break;
                    // Reached only when the ratio is from 1.2 to 1.8, since other values were
                    // switched to mode 0.
                    case 6:
                        // the measure specs are kept as they are
                        computedWidth = width;
                        computedHeight = height;
                        break;
                    // Any other mode, such as 2, fits like mode 0 but caps the matched side at the
                    // video's own pixels, so a 640x480 video in 1920x1080 stays at 640x480.
                    default:
                        // never larger than the video itself
                        if (shouldBeWider) {
                            computedWidth = Math.min(videoWidth, widthSpecSize);
                            computedHeight = (int) (computedWidth / displayAspectRatio);
                        } else {
                            computedHeight = Math.min(videoHeight, heightSpecSize);
                            computedWidth = (int) (computedHeight * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // Compares ratios by cross-multiplying integers. Example: 1000x1000 box, 1920x1080
                // video: 1920000 > 1080000, so too wide; height = 1080 * 1000 / 1920 = 562 and
                // width 1000.
                if (videoWidth * heightSpecSize < widthSpecSize * videoHeight) {
                    // too high
                    computedWidth = videoWidth * heightSpecSize / videoHeight;
                    computedHeight = heightSpecSize;
                } else if (videoWidth * heightSpecSize > widthSpecSize * videoHeight) {
                    // too wide
                    computedHeight = videoHeight * widthSpecSize / videoWidth;
                    computedWidth = widthSpecSize;
                } else {
                    computedWidth = widthSpecSize;
                    computedHeight = heightSpecSize;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                computedHeight = videoHeight * widthSpecSize / videoWidth;
                computedWidth = widthSpecSize;

                if (heightSpecMode == View.MeasureSpec.AT_MOST && computedHeight > heightSpecSize) {
                    // too higher
                    computedHeight = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                computedHeight = heightSpecSize;
                computedWidth = videoWidth * heightSpecSize / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && computedWidth > widthSpecSize) {
                    // too wide
                    computedWidth = widthSpecSize;
                }
            } else {
                // Neither side exact: start from the video's own size and scale down, keeping the
                // ratio, to each AT_MOST limit it exceeds, height first, then width.
                computedWidth = videoWidth;
                computedHeight = videoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && computedHeight > heightSpecSize) {
                    computedHeight = heightSpecSize;
                    computedWidth = videoWidth * heightSpecSize / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && computedWidth > widthSpecSize) {
                    computedWidth = widthSpecSize;
                    computedHeight = videoHeight * widthSpecSize / videoWidth;
                }
            }
        }

        measuredWidth = computedWidth;
        measuredHeight = computedHeight;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }
}
