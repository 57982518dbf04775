package com.IxsaRo.core.DateUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0ooou177O0ooou640u177.O0oo0u174O0oo0u1009u174;
import fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0ooou177O0ooou640u177.OOo0u17bOOo0uaedu17b.fenlaRa.O0oOou173O0oOou9c8u173;

/**
 * Request builder whose methods return {@link ImageRequestBuilder}, so that calls can be chained.
 *
 * @see ImageOptions
 */
public class ImageRequestBuilder<TranscodeType> extends fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c_2<TranscodeType> implements Cloneable {


    /**
     * All four arguments go to the base constructor unchanged, and the NonNull annotations are not
     * checked here.
     */
    public ImageRequestBuilder(@NonNull fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.oOoOu15eoOoOue53u15e_2 glide, @NonNull fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0o0ou16fO0o0ou37bu16f requestManager,
        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> o0oOǂo0oOЪǂ(boolean useAnimation) {
        // As in every override below, the return type is narrowed so chained calls keep this type.
        // The cast succeeds only if the base returns an object of this runtime class; otherwise it
        // throws ClassCastException.
        return (ImageRequestBuilder<TranscodeType>) super.o0oOǂo0oOЪǂ(useAnimation);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> o0oo0ǅo0oo0࣪ǅ(@NonNull O0oo0u174O0oo0u1009u174<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.o0oo0ǅo0oo0࣪ǅ(transformation);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> oO0OOǎoO0OOĚǎ(boolean allowHardware) {
        return (ImageRequestBuilder<TranscodeType>) super.oO0OOǎoO0OOĚǎ(allowHardware);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> oO00oǏoO00oӊǏ(@Nullable fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.Oo0OOu182Oo0OOub90u182.O000ou160O000ou357u160_2<TranscodeType> imageOptions) {
        // A null argument is allowed and passed on as is, and the base method decides what null
        // means.
        return (ImageRequestBuilder<TranscodeType>) super.oO00oǏoO00oӊǏ(imageOptions);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> oOooOęoOooOၑę(
        @NonNull fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.Oo0OOu182Oo0OOub90u182.oOooOu119oOooOu1051u119_2<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.oOooOęoOooOၑę(requestOptions);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> O0Oo0ũO0Oo0ಒũ(@NonNull Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.O0Oo0ũO0Oo0ಒũ(resourceClass);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> O0OooūO0Oooېū(@NonNull fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0ooou177O0ooou640u177.O0ooou177O0ooou640u177.O0o00u16cO0o00u339u16c_2 transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.O0OooūO0Oooېū(transformation);
    }

    /**
     * {@inheritDoc}
     */
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // ImageRequestBuilder is not final, so a copy of a subclass still passes this cast. The
        // result is typed as this class whatever the runtime subclass is.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }


    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> O0o0oůO0o0oͻů(@NonNull O0oOou173O0oOou9c8u173 strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.O0o0oůO0o0oͻů(strategy);
    }



    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> O0oO0űO0oO0ƙű(@DrawableRes int resId) {
        return (ImageRequestBuilder<TranscodeType>) super.O0oO0űO0oO0ƙű(resId);
    }

    /**
     * Calls through to the base builder and returns the result as this type.
     */
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> dontTransition() {
        // This method has a new name rather than overriding, so the base method still exists and
        // returns the base type. Calling the base method directly breaks the chain to this class's
        // methods. The cast holds only while the base returns this builder or another object of
        // its runtime class.
        return (ImageRequestBuilder<TranscodeType>) super.O0o00ŬO0o00̹Ŭ();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> O0oOoųO0oOoৈų(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.O0oOoųO0oOoৈų(drawable);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> oOOOoǢoOOOoӿǢ(@Nullable Bitmap placeholder) {
        // A null bitmap is forwarded without a check.
        return (ImageRequestBuilder<TranscodeType>) super.oOOOoǢoOOOoӿǢ(placeholder);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> O0oo0ŴO0oo0ဉŴ(@DrawableRes int resId) {
        return (ImageRequestBuilder<TranscodeType>) super.O0oo0ŴO0oo0ဉŴ(resId);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> oOOo0ǣoOOo0̞ǣ(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // Taking Integer rather than int lets null through. The value is forwarded unchanged, and
        // the DrawableRes and RawRes annotations only guide lint.
        return (ImageRequestBuilder<TranscodeType>) super.oOOo0ǣoOOo0̞ǣ(resourceId);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> oOOoǤoOOoʬǤ(@Nullable Object model) {
        // The model may be any object or null, and no type check happens here.
        return (ImageRequestBuilder<TranscodeType>) super.oOOoǤoOOoʬǤ(model);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> o00ooƬo00ooญƬ() {
        return (ImageRequestBuilder<TranscodeType>) super.o00ooƬo00ooญƬ();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> oo000ưoo000ວư() {
        return (ImageRequestBuilder<TranscodeType>) super.oo000ưoo000ວư();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> o00o0Ʃo00o0శƩ() {
        // This override has no CheckResult, so its return value may be ignored without a lint
        // warning.
        return (ImageRequestBuilder<TranscodeType>) super.o00o0Ʃo00o0శƩ();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> oOo00ǦoOo00ႎǦ(@Nullable String string) {
        // A null string reaches the base method unchanged.
        return (ImageRequestBuilder<TranscodeType>) super.oOo00ǦoOo00ႎǦ(string);
    }


    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> o0O0OƱo0O0OĦƱ() {
        return (ImageRequestBuilder<TranscodeType>) super.o0O0OƱo0O0OĦƱ();
    }


    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> o0OOOƶo0OOOདƶ(@DrawableRes int resId) {
        return (ImageRequestBuilder<TranscodeType>) super.o0OOOƶo0OOOདƶ(resId);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> o0OOƵo0OOཱྀƵ(int width, int height) {
        // Width and height are forwarded without checking for zero or negative values.
        return (ImageRequestBuilder<TranscodeType>) super.o0OOƵo0OOཱྀƵ(width, height);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> o0OOoƷo0OOoݡƷ(@NonNull fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0Oo0u169O0Oo0uc92u169_2 strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.o0OOoƷo0OOoݡƷ(strategy);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> o0o0ƽo0o0Ȋƽ(@NonNull fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0ooou177O0ooou640u177.O0Ooou16bO0Ooou6d0u16b_2<Y> option, @NonNull Y value) {
        // The value's type must match the option's type parameter, and this is checked at compile
        // time only.
        return (ImageRequestBuilder<TranscodeType>) super.o0o0ƽo0o0Ȋƽ(option, value);
    }


    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> o0o0Oƾo0o0Oĉƾ(@NonNull fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0ooou177O0ooou640u177.O0OOou168O0OOoua9au168_2 signature) {
        return (ImageRequestBuilder<TranscodeType>) super.o0o0Oƾo0o0Oĉƾ(signature);
    }


    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> o0oO0ǁo0oO0Ҋǁ(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0 to 1 range is enforced only by lint, so out-of-range floats are passed through.
        return (ImageRequestBuilder<TranscodeType>) super.o0oO0ǁo0oO0Ҋǁ(sizeMultiplier);
    }


}
