package com.IxsaRo.core.DateUtils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0ooou177O0ooou640u177.O0oo0u174O0oo0u1009u174;
import fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0ooou177O0ooou640u177.OOo0u17bOOo0uaedu17b.fenlaRa.O0oOou173O0oOou9c8u173;

/**
 * Request options whose methods return {@link ImageOptions}, so that calls can be chained.
 */
public final class ImageOptions extends fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.Oo0OOu182Oo0OOub90u182.O00oou165O00oou4c2u165_2 implements Cloneable {
    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions oOooOęoOooOၑę(
        @NonNull fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.Oo0OOu182Oo0OOub90u182.oOooOu119oOooOu1051u119_2<?> requestOptions) {
        // Every override in this class narrows the return type so chained calls keep this type.
        // The cast succeeds only while the base method returns this object or another of the same
        // runtime class; a plain base instance would throw ClassCastException.
        return (ImageOptions) super.oOooOęoOooOၑę(requestOptions);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions O000oŠO000o͗Š() {
        return (ImageOptions) super.O000oŠO000o͗Š();
    }

    /**
     * {@inheritDoc}
     */
    @CheckResult
    @Override
    public ImageOptions clone() {
        // The cast holds only while the base clone returns an object of this runtime class, as
        // Object.clone does. Because this class is final, such a copy is always exactly an
        // ImageOptions.
        return (ImageOptions) super.clone();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public ImageOptions oOoooĚoOoooюĚ() {
        // Unlike most methods here, this one carries no CheckResult, so ignoring its return value
        // raises no lint warning.
        return (ImageOptions) super.oOoooĚoOoooюĚ();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions O0Oo0ũO0Oo0ಒũ(@NonNull Class<?> resourceClass) {
        return (ImageOptions) super.O0Oo0ũO0Oo0ಒũ(resourceClass);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions O0o0oůO0o0oͻů(@NonNull O0oOou173O0oOou9c8u173 strategy) {
        return (ImageOptions) super.O0o0oůO0o0oͻů(strategy);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions O0OooūO0Oooېū(@NonNull fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0ooou177O0ooou640u177.O0ooou177O0ooou640u177.O0o00u16cO0o00u339u16c_2 transformation) {
        return (ImageOptions) super.O0OooūO0Oooېū(transformation);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions O0oO0űO0oO0ƙű(@DrawableRes int resId) {
        return (ImageOptions) super.O0oO0űO0oO0ƙű(resId);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions O0oo0ŴO0oo0ဉŴ(@DrawableRes int resId) {
        return (ImageOptions) super.O0oo0ŴO0oo0ဉŴ(resId);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions O0ooŵO0ooॷŵ() {
        return (ImageOptions) super.O0ooŵO0ooॷŵ();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions O0oOoųO0oOoৈų(@Nullable Drawable drawable) {
        // A null drawable is allowed by the annotation and forwarded as is.
        return (ImageOptions) super.O0oOoųO0oOoৈų(drawable);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions O0oooŷO0oooـŷ(@NonNull fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0ooou177O0ooou640u177.oOooou11aoOooou44eu11a_2 priority) {
        return (ImageOptions) super.O0oooŷO0oooـŷ(priority);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public ImageOptions o00o0Ʃo00o0శƩ() {
        return (ImageOptions) super.o00o0Ʃo00o0శƩ();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions o00ooƬo00ooญƬ() {
        return (ImageOptions) super.o00ooƬo00ooญƬ();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions oo000ưoo000ວư() {
        return (ImageOptions) super.oo000ưoo000ວư();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions o0O0OƱo0O0OĦƱ() {
        return (ImageOptions) super.o0O0OƱo0O0OĦƱ();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions o0OOƵo0OOཱྀƵ(int width, int height) {
        // Width and height go to the base method unchanged, and no check for zero or negative
        // values is made here.
        return (ImageOptions) super.o0OOƵo0OOཱྀƵ(width, height);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions o0OOOƶo0OOOདƶ(@DrawableRes int resId) {
        return (ImageOptions) super.o0OOOƶo0OOOདƶ(resId);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> ImageOptions o0o0ƽo0o0Ȋƽ(@NonNull fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0ooou177O0ooou640u177.O0Ooou16bO0Ooou6d0u16b_2<Y> option, @NonNull Y value) {
        // The type parameter ties the value to the option's type, so a mismatched pair fails to
        // compile rather than failing at run time.
        return (ImageOptions) super.o0o0ƽo0o0Ȋƽ(option, value);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions o0o0Oƾo0o0Oĉƾ(@NonNull fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0ooou177O0ooou640u177.O0OOou168O0OOoua9au168_2 signature) {
        return (ImageOptions) super.o0o0Oƾo0o0Oĉƾ(signature);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions o0OOoƷo0OOoݡƷ(@NonNull fenlaRa.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0Oo0u169O0Oo0uc92u169_2 strategy) {
        return (ImageOptions) super.o0OOoƷo0OOoݡƷ(strategy);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions o0oOǂo0oOЪǂ(boolean useAnimation) {
        return (ImageOptions) super.o0oOǂo0oOЪǂ(useAnimation);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions o0oo0ǅo0oo0࣪ǅ(@NonNull O0oo0u174O0oo0u1009u174<Bitmap> transformation) {
        return (ImageOptions) super.o0oo0ǅo0oo0࣪ǅ(transformation);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions o0oO0ǁo0oO0Ҋǁ(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0 to 1 range is a lint annotation only. This override passes any float, including
        // values outside that range, straight through.
        return (ImageOptions) super.o0oO0ǁo0oO0Ҋǁ(sizeMultiplier);
    }

    /**
     * {@inheritDoc}
     */
    @SafeVarargs
    @NonNull
    @CheckResult
    @Override
    public final ImageOptions oO000ǋoO000ٷǋ(@NonNull O0oo0u174O0oo0u1009u174<Bitmap>... transforms) {
        // @SafeVarargs is only allowed on methods that cannot be overridden, so this override must
        // stay final; removing final is a compile error. The varargs array reaches the base method
        // unchanged.
        return (ImageOptions) super.oO000ǋoO000ٷǋ(transforms);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @CheckResult
    @Override
    public ImageOptions oO0OOǎoO0OOĚǎ(boolean allowHardware) {
        return (ImageOptions) super.oO0OOǎoO0OOĚǎ(allowHardware);
    }


}
