/*
 * Clips the image to a rounded rectangle the size of the view before drawing it, so the picture,
 * its background aside, gets 8dp corners.
 */
package top.elnera.app.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView with rounded corners (radius 8dp).
 */
class RadiuImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val path = Path()
    /**
     * The corner radius in px is 8 times the screen density. For example, density 3 gives a 24 px
     * radius.
     */
    private val radius = 8 * resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        // The path is rebuilt on every draw from the current width and height, so a resized view
        // still gets a matching outline.
        path.reset()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
