package top.elnera.app.widget.floatview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Spreads its children over a sphere that turns slowly; nearer children are drawn larger, more
 * opaque and on top.
 */
class StarGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    private val baseSpeed = 10f // degrees per second
    private var speed = baseSpeed
    private var angle = 0.0
    private var lastFrame = 0L

    private val tick = object : Runnable {
        override fun run() {
            val now = System.nanoTime()
            val seconds = if (lastFrame == 0L) 0.0 else (now - lastFrame) / 1e9
            lastFrame = now
            angle += Math.toRadians(speed * seconds)
            // A push fades back to the slow turn within about a second.
            speed = baseSpeed + (speed - baseSpeed) * (1 - min(seconds * 3, 1.0)).toFloat()
            arrange()
            postOnAnimation(this)
        }
    }

    /**
     * Pushes the sphere round at velocity degrees per second (negative turns it the other way).
     */
    fun NebulaScrollByVelocity(velocity: Float) {
        speed = velocity
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val left = (width - child.measuredWidth) / 2
            val top = (height - child.measuredHeight) / 2
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
        arrange()
    }

    private fun arrange() {
        val n = childCount
        val radius = min(width, height) * 0.35f
        for (i in 0 until n) {
            // Points of a Fibonacci sphere, turned about the vertical axis and tilted 20 degrees.
            val y = 1 - 2 * (i + 0.5) / n
            val r = sqrt(1 - y * y)
            val phi = i * 2.39996 + angle
            val x = cos(phi) * r
            val z0 = sin(phi) * r
            val tilt = Math.toRadians(20.0)
            val y1 = y * cos(tilt) - z0 * sin(tilt)
            val z = y * sin(tilt) + z0 * cos(tilt)
            val scale = ((z + 2) / 3).toFloat()
            getChildAt(i).apply {
                translationX = (x * radius).toFloat()
                translationY = (y1 * radius).toFloat()
                translationZ = z.toFloat()
                scaleX = scale
                scaleY = scale
                alpha = scale
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lastFrame = 0L
        postOnAnimation(tick)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }
}
