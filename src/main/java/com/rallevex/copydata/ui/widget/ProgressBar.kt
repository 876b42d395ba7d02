/*
 * Draws a half-circle gauge: a light gray track over the top half, then a blue arc from its left
 * end whose sweep follows the value from setProgress, which stores it and invalidates.
 */
package com.rallevex.copydata.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var progress = 0
    /**
     * Also insets the arc bounds so the centred stroke stays inside the view.
     */
    private val strokeWidth = context.resources.getDimensionPixelOffset(com.rallevex.copydata.R.dimen.ps_dimen_8dp).toFloat()
    private val backgroundColor = Color.parseColor("#eeeeee")
    private val progressColor = Color.parseColor("#007AFF")

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = this@ProgressBar.strokeWidth
        strokeCap = Paint.Cap.ROUND
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        arcPaint.color = backgroundColor
        canvas.drawArc(
            strokeWidth,
            strokeWidth,
            width - strokeWidth,
            width - strokeWidth,
            180f,
            180f,
            false,
            arcPaint
        )
        arcPaint.color = progressColor
        // The bounds are a square taken from the width alone; progress maps at 1.8° per unit, so
        // 50 reaches the top and 100 fills the half circle.
        canvas.drawArc(
            strokeWidth,
            strokeWidth,
            width - strokeWidth,
            width - strokeWidth,
            180f,
            progress * 1.8f,
            false,
            arcPaint
        )
    }
}
