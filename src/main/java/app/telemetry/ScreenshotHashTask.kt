/*
 * Draws a fixed scene of shapes plus the given text, in the given font family, into an offscreen
 * bitmap. It then hashes the raw pixels with SHA-256 and sends the hash in Base64 as a
 * CanvasIntegrityEvent through SdkClient. All the work happens in start, and stop does nothing.
 */
package app.telemetry

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.Base64
import java.nio.ByteBuffer
import java.security.MessageDigest

class ScreenshotHashTask(
    private val fontFamily: String,
    private val text: String,
) : DataPlugin {
    override fun stop() {
    }

    override fun start() {
        val p = SdkClient.instance
        // Any failure while rendering or hashing gives an empty string, so an event is sent even
        // then.
        val hash = runCatching {
            val bitmap = renderBitmap()
            try {
                // Sizing by rowBytes covers any row padding; for 220x150 ARGB_8888 that is at
                // least 880 × 150 = 132000 bytes.
                val pixels = ByteBuffer.allocate(bitmap.rowBytes * bitmap.height)
                bitmap.copyPixelsToBuffer(pixels)
                Base64.encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(pixels.array()),
                    Base64.NO_WRAP,
                )
            } finally {
                // The bitmap is recycled in finally, so its pixel memory is released even if
                // copying or hashing throws.
                bitmap.recycle()
            }
        }.getOrNull() ?: ""

        p.sendEvent(CanvasIntegrityEvent(hash))
    }

    // Draws a fixed scene of shapes and text; its pixels depend on the device's rendering.
    fun renderBitmap(): Bitmap {
        val generatedBitmap = Bitmap.createBitmap(220, 150, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(generatedBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val selectedTypeface = Typeface.create(fontFamily, Typeface.NORMAL)
        paint.setARGB(0xFF, 0xFF, 0, 0)
        canvas.drawRect(128f, 2f, 64f, 24f, paint)
        // Resetting before each shape keeps the previous shape's color, size, typeface or shadow
        // from carrying over.
        paint.reset()
        paint.color = Color.rgb(0, 0x5e, 0xe7)
        paint.textSize = 12f
        paint.typeface = selectedTypeface
        canvas.drawText(this.text, 2f, 16f, paint)
        paint.reset()
        paint.color = Color.argb(0x3C, 0x8F, 0, 0xFF)
        paint.textSize = 20f
        paint.typeface = selectedTypeface
        canvas.drawText(this.text, 4f, 48f, paint)
        paint.reset()
        paint.setARGB(0x7D, 0xFF, 0xFF, 0)
        canvas.drawCircle(50f, 50f, 50f, paint)
        paint.reset()
        paint.setARGB(0x7E, 0, 0xFF, 0xFF)
        canvas.drawCircle(100f, 50f, 50f, paint)
        paint.reset()
        paint.color = Color.rgb(61, 220, 132)
        paint.setShadowLayer(6f, 6f, 12f, Color.GRAY)
        val height = 40f
        val triangle = Path()
        // The triangle is 40 tall, with its apex at (120, 76) and its base running from (100, 116)
        // to (140, 116).
        val leftx = 72f + 48f
        triangle.moveTo(leftx, 96f - height / 2f)
        triangle.lineTo(leftx - height / 2f, 96f + height / 2f)
        triangle.lineTo(leftx + height / 2f, 96f + height / 2f)
        triangle.close()
        canvas.drawPath(triangle, paint)
        paint.reset()
        paint.setARGB(0x7F, 0xFF, 0, 0xFF)
        canvas.drawCircle(72f, 100f, 50f, paint)
        paint.reset()
        paint.setARGB(0x7F, 0xFF, 0xFF, 0xFF)
        paint.setShadowLayer(10f, 10f, 10f, Color.BLACK)
        // The five-point star starts at the top (−π/2) and steps π/5 (36°) between vertices, on an
        // outer radius of 24 and an inner radius of 9.6 around (72, 72).
        var startAngle = (-Math.PI / 2).toFloat()
        var angle = 5
        val angleStep = (2.0 * Math.PI / angle).toFloat() / 2
        val outerRadius = 72f / 3f
        val innerRadius = outerRadius * 2 / 5f
        val star = Path()
        val centerX = 72f + 0
        val centerY = 72f + 0
        star.moveTo(centerX + Math.cos(startAngle.toDouble()).toFloat() * outerRadius, centerY + Math.sin(startAngle.toDouble()).toFloat() * outerRadius)
        // Each pass adds one inner and one outer vertex, so after 10 steps (360°) the path is back
        // at the top point.
        for (i in 0 until angle) {
            startAngle += angleStep
            star.lineTo(centerX + Math.cos(startAngle.toDouble()).toFloat() * innerRadius, centerY + Math.sin(startAngle.toDouble()).toFloat() * innerRadius)
            startAngle += angleStep
            star.lineTo(centerX + Math.cos(startAngle.toDouble()).toFloat() * outerRadius, centerY + Math.sin(startAngle.toDouble()).toFloat() * outerRadius)
        }
        star.close()
        canvas.drawPath(star, paint)
        return generatedBitmap
    }
}
