/*
 * Describes an animation's frames: how many there are, how often they loop, each frame's duration
 * and the intrinsic size. It draws any numbered frame onto a canvas for a parent drawable. The
 * setters take the alpha, colour filter, bounds and frame listener that the drawing should use.
 */
package app.animation

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * Draws the frames of an animation onto a parent drawable's canvas.
 */
interface AnimationBackend {
    val frameCount: Int
    val loopCount: Int
    val intrinsicWidth: Int
    val intrinsicHeight: Int
    val minimumHeight: Int
    val preferredWidth: Int

    fun getFrameDurationMs(frameNumber: Int): Int

    fun getCurrentFrame(): Int

    fun drawFrame(parent: Drawable, canvas: Canvas, frameNumber: Int): Boolean

    fun clear()

    fun setColorFilter(filter: ColorFilter?)

    fun setBounds(bounds: Rect)

    fun setAlpha(alpha: Int)

    fun setFrameListener(frameListener: FrameListener?)

    /** Handed on to the backend as it is; nothing here calls it. */
    interface FrameListener
}
