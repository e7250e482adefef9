/*
 * Each frame, onDraw moves the balls, resolves edge and pairwise bounces, draws them, and
 * schedules the next frame. Drawing thus drives the animation loop. setFirstLoad makes the next
 * frame scatter the balls. A ball is a click only when the up event lands on the ball that was
 * under the down event.
 */
package top.elnera.app.widget.friendball

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot
import kotlin.math.max

import androidx.core.content.ContextCompat

import top.elnera.app.R

/**
 * Friends as balls that drift, bounce off the edges and off each other; a tapped ball is passed
 * to the click listener.
 */
class BallsCollisionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val density = resources.displayMetrics.density
    /**
     * Every ball is 32dp in radius, and both hit tests and bounces use this radius.
     */
    private val radius = 32 * density
    private var balls: List<Ball> = emptyList()
    private var firstLoad = false
    private var listener: ((Ball) -> Unit)? = null
    /**
     * The ball under the last ACTION_DOWN, compared again at ACTION_UP.
     */
    private var pressed: Ball? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    fun setOnBallClickListener(listener: (Ball) -> Unit) {
        this.listener = listener
    }

    /**
     * The next drawing places every ball anew at a random spot with a random speed.
     */
    fun setFirstLoad() {
        firstLoad = true
    }

    fun setList(list: ArrayList<Ball>) {
        balls = list
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Returning here skips postInvalidateOnAnimation, so the loop stops until something else
        // invalidates the view, for example setList.
        if (width == 0 || balls.isEmpty()) return
        if (firstLoad) {
            firstLoad = false
            for (ball in balls) {
                // Each centre lands between radius and width minus radius. The max with 1f keeps
                // the range positive when the view is narrower than one ball.
                ball.x = radius + Math.random().toFloat() * max(width - 2 * radius, 1f)
                ball.y = radius + Math.random().toFloat() * max(height - 2 * radius, 1f)
                // The speed is in px per frame, up to 2dp each way per axis, so how fast the balls
                // move follows the frame rate.
                ball.vx = (Math.random().toFloat() - 0.5f) * 4 * density
                ball.vy = (Math.random().toFloat() - 0.5f) * 4 * density
            }
        }
        move()
        val onlineColor = ContextCompat.getColor(context, R.color.color_main_1)
        for (ball in balls) {
            paint.color = if (ball.friendEntity.isOnlineStatus) onlineColor else Color.GRAY
            canvas.drawCircle(ball.x, ball.y, radius, paint)
            val name = TextUtils.ellipsize(ball.friendEntity.showInfo, textPaint,
                2 * radius - 8 * density, TextUtils.TruncateAt.END).toString()
            // Shifts the baseline so the text is centred vertically. An ascent of -11 and a
            // descent of 3 put the baseline at y+4.
            canvas.drawText(name, ball.x, ball.y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
        }
        postInvalidateOnAnimation()
    }

    private fun move() {
        for (ball in balls) {
            ball.x += ball.vx
            ball.y += ball.vy
            // A ball is reversed only while it is past the edge and still moving outward. A ball
            // already heading back is not flipped again on the next frame.
            if (ball.x < radius && ball.vx < 0 || ball.x > width - radius && ball.vx > 0) ball.vx = -ball.vx
            if (ball.y < radius && ball.vy < 0 || ball.y > height - radius && ball.vy > 0) ball.vy = -ball.vy
        }
        for (i in balls.indices) for (j in i + 1 until balls.size) {
            val a = balls[i]
            val b = balls[j]
            val dx = b.x - a.x
            val dy = b.y - a.y
            val d = hypot(dx, dy)
            // Only overlapping pairs collide. Skipping d of 0 avoids dividing by zero.
            if (d == 0f || d >= 2 * radius) continue
            // Equal masses: the speeds along the line between the centres are exchanged.
            val nx = dx / d
            val ny = dy / d
            val va = a.vx * nx + a.vy * ny
            val vb = b.vx * nx + b.vy * ny
            // Pairs already moving apart are skipped, so an overlap that lasts several frames does
            // not bounce them back together.
            if (va - vb <= 0) continue
            // For example, with nx=1 and ny=0, a.vx=2 and b.vx=-1 give va=2 and vb=-1. a.vx
            // becomes -1 and b.vx becomes 2.
            a.vx += (vb - va) * nx
            a.vy += (vb - va) * ny
            b.vx += (va - vb) * nx
            b.vy += (va - vb) * ny
        }
    }

    /**
     * The last match is the ball drawn on top where balls overlap.
     */
    private fun ballAt(x: Float, y: Float) = balls.lastOrNull { hypot(it.x - x, it.y - y) <= radius }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressed = ballAt(event.x, event.y)
                // With no ball under the finger, false lets the rest of the gesture go elsewhere.
                return pressed != null
            }
            MotionEvent.ACTION_UP -> {
                val ball = pressed
                pressed = null
                // The ball may have drifted while pressed. The tap counts only if the same ball is
                // still under the finger.
                if (ball != null && ballAt(event.x, event.y) == ball) {
                    performClick()
                    listener?.invoke(ball)
                }
            }
            MotionEvent.ACTION_CANCEL -> pressed = null
        }
        return true
    }

    override fun performClick() = super.performClick()
}
