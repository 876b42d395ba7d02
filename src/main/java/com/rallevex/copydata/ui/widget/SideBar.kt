/*
 * Shows A to Z and # in one column and reports the touched row. onMeasure sets the text size and
 * sizes the view from the widest letter and the line height; onDraw stacks rows by line height,
 * and a GestureDetector maps touch y to a row, highlights it and passes the index to
 * selectCallBack.
 */
package com.rallevex.copydata.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.rallevex.copydata.R

class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val letters = arrayOf(
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
        "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    )
    /**
     * -1 means no row is highlighted.
     */
    private var selectedIndex = -1
    private var textOffset = 0f
    private var textSize = context.resources.getDimensionPixelSize(R.dimen.x32).toFloat()

    init {
        paint.color = Color.BLACK
        paint.textAlign = Paint.Align.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        removeCallbacks(clearSelectionTask)
        letters.forEachIndexed { index, letter ->
            if (index != selectedIndex) {
                paint.color = Color.BLACK
            } else {
                paint.color = Color.BLACK
                // The selected row gets a black disc as wide as the view, with its letter drawn in
                // white on top.
                canvas.drawCircle(width / 2f, width / 2 + (paint.fontMetrics.bottom - paint.fontMetrics.top) * index, width / 2f, paint)
                paint.color = Color.WHITE
            }
            // fontMetrics.top is negative, so subtracting it drops the baseline enough for the
            // ascent to fit in the row.
            canvas.drawText(
                letter,
                width / 2f,
                textOffset + index * (paint.fontMetrics.bottom - paint.fontMetrics.top) - paint.fontMetrics.top,
                paint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        paint.textSize = textSize
        var maxLetterWidth = 0F
        for (letter in letters) {
            maxLetterWidth = Math.max(maxLetterWidth, paint.measureText(letter))
         }
        var requestedWidth = 0F
        var requestedHeight = 0F
        // If letters are wider than a line is tall, rows are sized by the widest letter and
        // textOffset centres the text; otherwise the line height sets the size and textOffset is
        // left as it is.
        if (maxLetterWidth >= paint.fontMetrics.bottom - paint.fontMetrics.top) {
            requestedHeight = maxLetterWidth * letters.size
            requestedWidth = maxLetterWidth
            textOffset =
                (maxLetterWidth - paint.fontMetrics.bottom + paint.fontMetrics.top) / 2
        } else {
            requestedHeight =
                letters.size * (paint.fontMetrics.bottom - paint.fontMetrics.top)
            requestedWidth = paint.fontMetrics.bottom - paint.fontMetrics.top
        }
        // +1 stops toInt truncation from cutting off a fraction of a pixel.
        setMeasuredDimension(
            (requestedWidth + 1).toInt(),
            (requestedHeight + 1).toInt()
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * The row is found by dividing by the line height, and rows outside the letters clamp to the
     * first or last one.
     */
    private fun getIndex(y: Float): Int {
        // Line height 40, textOffset 0, y 130: index 3, the row of D.
        var index = ((y - textOffset) / (paint.fontMetrics.bottom -
                paint.fontMetrics.top)).toInt()
        if (index < 0) {
            index = 0
        }
        return index.coerceAtMost(letters.size - 1)
    }

    /**
     * Gets the row index 0 to 26, where 26 is #.
     */
    var selectCallBack: ((Int) -> Unit)? = null

    private val gestureDetector = GestureDetector(context, object:GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(event: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // e2 is the current point, so dragging moves the selection along.
            selectedIndex = getIndex(e2.y);
            invalidate()
            selectCallBack?.invoke(selectedIndex)
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            selectedIndex = getIndex(e.y);
            invalidate()
            selectCallBack?.invoke(selectedIndex)
            return true
        }
        // True on down keeps the gesture's move and up events coming to this view.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

    })

    private val clearSelectionTask = Runnable {
        selectedIndex = -1
        invalidate()
    }
}
