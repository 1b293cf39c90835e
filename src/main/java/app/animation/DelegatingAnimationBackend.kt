/*
 * Wraps an optional AnimationBackend and passes every query, draw and setter call through to it.
 * When no delegate is present, it answers with fixed defaults instead of failing. Subclasses can
 * override single members and keep the pass-through for the rest.
 */
package app.animation

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable

abstract class DelegatingAnimationBackend(
    private val delegate: AnimationBackend?,
) : AnimationBackend {
    /**
     * Starts at -1 and keeps that value until setAlpha is first called.
     */
    private var alpha: Int = -1
    private var colorFilter: ColorFilter? = null
    private var bounds: Rect? = null

    override val frameCount: Int
        get() = delegate?.frameCount ?: 0

    override fun getFrameDurationMs(frameNumber: Int): Int = delegate?.getFrameDurationMs(frameNumber) ?: 0

    /**
     * With no delegate, loopCount and getCurrentFrame give -1, while frame counts, durations and
     * sizes give 0.
     */
    override val loopCount: Int
        get() = delegate?.loopCount ?: -1

    override fun getCurrentFrame(): Int = delegate?.getCurrentFrame() ?: -1

    /**
     * Returns false when there is no delegate, so the caller sees that no frame was drawn.
     */
    override fun drawFrame(parent: Drawable, canvas: Canvas, frameNumber: Int): Boolean =
        delegate?.drawFrame(parent, canvas, frameNumber) ?: false

    override val intrinsicWidth: Int
        get() = delegate?.intrinsicWidth ?: 0

    override val intrinsicHeight: Int
        get() = delegate?.intrinsicHeight ?: 0

    override val minimumHeight: Int
        get() = delegate?.minimumHeight ?: 0

    override val preferredWidth: Int
        get() = delegate?.preferredWidth ?: 0

    override fun clear() {
        delegate?.clear()
    }

    /**
     * The filter is forwarded first and then recorded here, and it is recorded even when there is
     * no delegate.
     */
    override fun setColorFilter(filter: ColorFilter?) {
        delegate?.setColorFilter(filter)
        colorFilter = filter
    }

    override fun setBounds(bounds: Rect) {
        delegate?.setBounds(bounds)
        this.bounds = bounds
    }

    override fun setAlpha(alpha: Int) {
        delegate?.setAlpha(alpha)
        this.alpha = alpha
    }

    override fun setFrameListener(frameListener: AnimationBackend.FrameListener?) {
        delegate?.setFrameListener(frameListener)
    }
}
