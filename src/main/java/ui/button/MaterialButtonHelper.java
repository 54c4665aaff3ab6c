/*
 * Builds and maintains a MaterialButton's background. updateBackground creates a RippleDrawable
 * whose mask is rippleMask and whose content is an InsetDrawable around a two-layer LayerDrawable.
 * Layer 0 is a shape with tint 0 and an outlineColor from he.c or 0; layer 1 is the background
 * shape with backgroundTint and an outlineColor from strokeColor. getShapeDrawable and
 * getInnerDrawable find these layers again by index, and setShapeAppearance and updateTint push
 * changes into them without rebuilding. updatePadding changes the insets, rebuilds, and shifts the
 * padding by the inset difference, so the layer indices must stay the same across all these
 * methods.
 */
package ui.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.gms.internal.ads.he;
import com.google.android.material.button.MaterialButton;
import com.briteren.android.soldanor.R;

import compat.ViewAnimator;
import compat.ViewSupport;

import java.util.WeakHashMap;

import ripple.RippleColors;

import shape.ShapeAppearance;
import shape.ShapeAppearanceTarget;
import shape.ShapeBackgroundDrawable;

import tint.DrawableTint;

public final class MaterialButtonHelper {
    /**
     * The current background, replaced on every updateBackground; while it is null, both layer
     * getters return null.
     */
    public RippleDrawable rippleDrawable;

    /**
     * Insets of the InsetDrawable; updatePadding sets insetTop and insetBottom.
     */
    public int insetBottom;
    public int insetTop;
    public int insetLeft;
    public int insetRight;
    public ShapeAppearance shapeAppearance;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode tintMode;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public final MaterialButton button;
    public boolean useElevationOverlay = false;
    public boolean checked;
    public boolean drawBackground = true;
    public int borderWidth;
    public int cornerRadius;
    /**
     * When true, updatePadding records the new insets without rebuilding the background.
     */
    public boolean suppressBackground = false;
    public int strokeWidth;
    public ShapeBackgroundDrawable rippleMask;
    public boolean isPressed = false;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearance shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * A RippleDrawable built with content and mask keeps the content at layer 0 and the mask at
     * layer 1, so with two layers this returns rippleMask. A third layer, if present, is returned
     * instead, and with fewer than two layers the result is null.
     */
    public final ShapeAppearanceTarget getInnerDrawable() {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
            if (this.rippleDrawable.getNumberOfLayers() > 2) {
                return (ShapeAppearanceTarget)this.rippleDrawable.getDrawable(2);
            }

            return (ShapeAppearanceTarget)this.rippleDrawable.getDrawable(1);
        }

        return null;
    }

    /**
     * Walks layer 0, the InsetDrawable, into its LayerDrawable. forceMask false gives index 1, the
     * background shape; true gives index 0, the shape tinted 0, not rippleMask.
     */
    public final ShapeBackgroundDrawable getShapeDrawable(boolean forceMask) {
        LayerDrawable layerDrawable = this.rippleDrawable;
        return (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) ?
                (ShapeBackgroundDrawable)((LayerDrawable)((InsetDrawable)this.rippleDrawable.getDrawable(0)).getDrawable())
                .getDrawable(!forceMask ? 1 : 0) : null;
    }

    /**
     * Stores the model for later rebuilds and applies it to both shape layers and to the
     * getInnerDrawable layer. Before the first build, only the field changes.
     */
    public final void setShapeAppearance(ShapeAppearance shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        if (this.getShapeDrawable(false) != null) {
            this.getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }

        if (this.getShapeDrawable(true) != null) {
            this.getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }

        if (this.getInnerDrawable() != null) {
            this.getInnerDrawable().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Padding is read before the rebuild and written back afterwards, shifted by the inset change.
     * Example: paddingTop 12, old insetTop 6 and new top 4 give 12 + 4 - 6 = 10.
     */
    public final void updatePadding(int top, int bottom) {
        WeakHashMap<View, ViewAnimator> weakHashMap = ViewSupport.animators;
        int paddingStart = ViewSupport.Padding.getStart(this.button);
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = ViewSupport.Padding.getEnd(this.button);
        int paddingBottom = this.button.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        if (!this.suppressBackground) {
            updateBackground();
        }

        ViewSupport.Padding.setRelative(this.button, paddingStart, paddingTop + top - oldInsetTop, paddingEnd, paddingBottom + bottom - oldInsetBottom);
    }

    public final void updateBackground() {
        ShapeBackgroundDrawable backgroundDrawable = new ShapeBackgroundDrawable(this.shapeAppearance);
        MaterialButton button = this.button;
        backgroundDrawable.attachContext(button.getContext());

        // tintMode is applied only when non-null; otherwise the drawable's own mode stays.
        DrawableTint.Helper.setTintList(backgroundDrawable, this.backgroundTint);
        PorterDuff.Mode tintMode = this.tintMode;
        if (tintMode != null) {
            DrawableTint.Helper.setTintMode(backgroundDrawable, tintMode);
        }

        // cornerRadius is written into outlineWidth, and invalidateSelf makes the drawable redraw
        // with it.
        float backgroundRadius = this.cornerRadius;
        ColorStateList backgroundStrokeColor = this.strokeColor;
        ShapeBackgroundDrawable.DrawableState state = backgroundDrawable.drawableState;
        state.outlineWidth = backgroundRadius;
        backgroundDrawable.invalidateSelf();
        state = backgroundDrawable.drawableState;
        // outlineColor is compared by reference, so onStateChange runs whenever a different
        // ColorStateList object is set, even one with equal colors.
        if (state.outlineColor != backgroundStrokeColor) {
            state.outlineColor = backgroundStrokeColor;
            backgroundDrawable.onStateChange(backgroundDrawable.getState());
        }

        ShapeBackgroundDrawable rippleDrawable = new ShapeBackgroundDrawable(this.shapeAppearance);
        // Tint 0 gives this layer a transparent fill.
        rippleDrawable.setTint(0);
        float rippleRadius = this.cornerRadius;
        // When useElevationOverlay is set, this outline color comes from he.c with the
        // colorSurface attribute; otherwise it is 0.
        int rippleColor = this.useElevationOverlay ? he.c(button, R.attr.colorSurface) : 0;
        state = rippleDrawable.drawableState;

        state.outlineWidth = rippleRadius;
        rippleDrawable.invalidateSelf();

        ColorStateList surfaceColorList = ColorStateList.valueOf(rippleColor);
        state = rippleDrawable.drawableState;
        if (state.outlineColor != surfaceColorList) {
            state.outlineColor = surfaceColorList;
            rippleDrawable.onStateChange(rippleDrawable.getState());
        }

        this.rippleMask = new ShapeBackgroundDrawable(this.shapeAppearance);
        // Tint -1 is fully opaque, and a ripple mask is used only for its alpha.
        DrawableTint.Helper.setTint(this.rippleMask, -1);
        ColorStateList rippleColorStateList = RippleColors.sanitize(this.rippleColor);
        // The order matters: getShapeDrawable expects the shape tinted 0 at index 0 and the
        // background shape at index 1.
        Drawable[] backgroundLayers = new Drawable[] { rippleDrawable, backgroundDrawable };
        LayerDrawable backgroundLayerDrawable = new LayerDrawable(backgroundLayers);
        InsetDrawable view_background = new InsetDrawable(backgroundLayerDrawable,
                this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        button.setInternalBackground(this.rippleDrawable =
                new RippleDrawable(rippleColorStateList, view_background, this.rippleMask));

        // The new background layer gets borderWidth as its depth and the button's current drawable
        // state, so state-dependent colors match right away.
        ShapeBackgroundDrawable backgroundDrawableCopy = this.getShapeDrawable(false);
        if (backgroundDrawableCopy != null) {
            backgroundDrawableCopy.setDepth((float) this.borderWidth);
            backgroundDrawableCopy.setState(button.getDrawableState());
        }
    }

    /**
     * Reapplies cornerRadius and the outline colors to the existing layers instead of rebuilding.
     * It does nothing before updateBackground has run, and it updates the index 0 layer only when
     * the background layer exists.
     */
    public final void updateTint() {
        ShapeBackgroundDrawable shapeDrawable = this.getShapeDrawable(false);
        ShapeBackgroundDrawable maskDrawable = this.getShapeDrawable(true);
        if (shapeDrawable != null) {
            float cornerRadius = this.cornerRadius;
            ColorStateList borderColor = this.strokeColor;
            ShapeBackgroundDrawable.DrawableState state = shapeDrawable.drawableState;
            state.outlineWidth = cornerRadius;
            shapeDrawable.invalidateSelf();
            state = shapeDrawable.drawableState;
            if (state.outlineColor != borderColor) {
                state.outlineColor = borderColor;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }

            if (maskDrawable != null) {
                cornerRadius = this.cornerRadius;
                int maskColor = this.useElevationOverlay ? he.c(this.button, R.attr.colorSurface) : 0;
                state = maskDrawable.drawableState;
                state.outlineWidth = cornerRadius;
                maskDrawable.invalidateSelf();

                ColorStateList maskColorStateList = ColorStateList.valueOf(maskColor);
                state = maskDrawable.drawableState;
                if (state.outlineColor != maskColorStateList) {
                    state.outlineColor = maskColorStateList;
                    maskDrawable.onStateChange(maskDrawable.getState());
                }
            }

        }
    }
}
