/*
 * Tints surface-coloured backgrounds by elevation when the theme enables it. A colour that matches
 * the surface colour gets the overlay colour laid over it, with an alpha that grows
 * logarithmically with elevation, and then a faint accent layer on top. The Context constructor
 * reads the theme attributes and display density and passes them to the value constructor. All
 * fields are fixed after construction.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;
import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlay {
    private final boolean enabled;
    private final float displayDensity;
    private final int primaryColor;
    private final int accentColor;
    private final int surfaceColor;
    /**
     * Evaluates to 5, a near-transparent alpha for the accent layer.
     */
    private static final int accentOverlayAlpha = (int) Math.round(5.1000000000000005);

    public ElevationOverlay(Context context) {
        // Missing theme attributes fall back to disabled and to colour 0.
        this(
                MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
                MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0),
                MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0),
                MaterialColors.getColor(context, R.attr.colorSurface, 0),
                context.getResources().getDisplayMetrics().density
        );

    }

    private boolean isSurfaceColor(int color) {
        // Alpha is forced to 255 before comparing, so a translucent version of the surface colour
        // still matches.
        return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
    }

    public float getElevationAlpha(float elevationValue) {
        // Zero or negative density or elevation gives 0.
        if (displayDensity <= 0f || elevationValue <= 0f) {
            return 0f;
        } else {
            // Dividing by density gives dp, which is mapped through 4.5*ln(1+dp)+2 as a percent.
            // For example, 8 px at density 2 is 4 dp, which gives about 9.2%, or 0.092, capped at
            // 1.
            float result = (4.5f * (float) Math.log1p(elevationValue / displayDensity) + 2f) / 100f;
            return Math.min(result, 1f);
        }
    }

    public int blendElevation(int argb, float elevation) {
        float alpha = getElevationAlpha(elevation);
        int originalAlpha = Color.alpha(argb);
        // Blending works on an opaque copy, and the original alpha is put back at the end, so the
        // input's transparency is kept.
        int opaqueColor = ColorUtils.setAlphaComponent(argb, 255);
        int result = MaterialColors.layer(opaqueColor, primaryColor, alpha);

        // The accent layer is skipped at zero alpha and when the accent colour is fully
        // transparent (0).
        if (alpha > 0f) {
            if (accentColor != Color.TRANSPARENT) {
                result = MaterialColors.layer(
                        result,
                        ColorUtils.setAlphaComponent(accentColor, accentOverlayAlpha)
                );
            }
        }

        return ColorUtils.setAlphaComponent(result, originalAlpha);
    }

    /**
     * Overlays the given colour if it is the Surface colour and the overlay is enabled.
     */
    public int applyElevation(int color, float elevation) {
        if (enabled && isSurfaceColor(color)) {
            return blendElevation(color, elevation);
        }
        return color;
    }

    /**
     * Overlays the Surface colour for the given elevation if the overlay is enabled.
     */
    public int applySurfaceElevation(float elevation) {
        return applyElevation(surfaceColor, elevation);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The Context constructor passes the theme's elevationOverlayColor in as primaryColor.
     */
    public ElevationOverlay(boolean enabled, int primaryColor, int accentColor, int surfaceColor, float displayDensity) {
        this.enabled = enabled;
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.displayDensity = displayDensity;
    }

}
