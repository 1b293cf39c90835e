/*
 * Decides which views get an overlay and where it goes. Views are filtered out when hidden,
 * zero-sized, on a non-default display, system bar backgrounds, stubs or action bar context views.
 * Overlay bounds are computed in units normalized by scale, first relative to the view and then
 * shifted by the view's on-screen location.
 */
package app.ui.view

import android.graphics.drawable.Drawable
import android.view.Display
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.ActionBarContextView
import geometry.Bounds
import overlay.Overlay
import units.DensityConverter

class ViewOverlayHelper {

    private val systemBarIdsLazy: Lazy<Set<Int>> = lazy {
        setOf(
            android.R.id.navigationBarBackground,
            android.R.id.statusBarBackground,
        )
    }

    /**
     * Each half is truncated separately, so outer 100 and inner 21 give 50 - 10 = 40, one more
     * than (100 - 21) / 2 = 39.
     */
    private fun halfDifference(outer: Long, inner: Long): Long =
        (outer / 2L) - (inner / 2L)

    /**
     * Same arithmetic as halfDifference, used for vertical centering.
     */
    private fun halfGap(total: Long, size: Long): Long =
        (total / 2L) - (size / 2L)

    private val systemBarIds: Set<Int>
        get() = systemBarIdsLazy.value

    fun isHiddenOrEmpty(view: View): Boolean {
        return !view.isShown || view.width <= 0 || view.height <= 0
    }

    fun isOnSecondaryDisplay(view: View): Boolean {
        val display = view.display
        // A detached view has no display and counts as not secondary. Id DEFAULT_DISPLAY - 1
        // equals Display.INVALID_DISPLAY and is also treated as not secondary.
        return display != null && display.displayId != Display.DEFAULT_DISPLAY &&
            display.displayId != Display.DEFAULT_DISPLAY - 1
    }

    fun isExcludedView(view: View): Boolean {
        return systemBarIds.contains(view.id) ||
            view is ViewStub ||
            view is ActionBarContextView
    }

    /**
     * Example for TOP: view width 100, drawable 20 by 20 and top padding 8 give left 50 - 10 = 40
     * and top 8, each then offset by the view's normalized screen position. RIGHT and BOTTOM
     * anchor the drawable against the far edge minus end or bottom padding.
     */
    fun computeOverlayBounds(view: View, drawable: Drawable, scale: Float, position: Overlay.Position): Bounds {
        // Compute views absolute position
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val overlayViewLeft = DensityConverter.normalize(location[0], scale)
        val overlayViewTop = DensityConverter.normalize(location[1], scale)

        // Compute overlay position
        val overlayLeft: Long
        var overlayTop: Long
        val overlayViewWidth = DensityConverter.normalize(view.width, scale)
        val overlayViewHeight = DensityConverter.normalize(view.height, scale)
        val overlayWidth = DensityConverter.normalize(drawable.intrinsicWidth, scale)
        val overlayHeight = DensityConverter.normalize(drawable.intrinsicHeight, scale)
        var paddingStart = DensityConverter.normalize(view.paddingStart, scale)
        var paddingTop = DensityConverter.normalize(view.paddingTop, scale)
        var paddingBottom = DensityConverter.normalize(view.paddingBottom, scale)
        val paddingEnd = DensityConverter.normalize(view.paddingEnd, scale)
        when (position) {
            Overlay.Position.TOP -> {
                overlayLeft = halfDifference(overlayViewWidth, overlayWidth)
                overlayTop = paddingTop
            }

            Overlay.Position.RIGHT -> {
                overlayLeft = overlayViewWidth - (overlayWidth + paddingEnd)
                overlayTop = halfGap(overlayViewHeight, overlayHeight)
            }

            Overlay.Position.BOTTOM -> {
                overlayLeft = halfDifference(overlayViewWidth, overlayWidth)
                overlayTop = overlayViewHeight - (paddingBottom + overlayHeight)
            }

            Overlay.Position.LEFT -> {
                overlayLeft = paddingStart
                overlayTop = halfGap(overlayViewHeight, overlayHeight)
            }
        }
        val overlayLeftNormal = overlayLeft + overlayViewLeft
        overlayTop += overlayViewTop
        // Width and height are the drawable's normalized intrinsic size, not the view's.
        return Bounds(overlayLeftNormal, overlayTop, overlayWidth, overlayHeight)
    }
}
