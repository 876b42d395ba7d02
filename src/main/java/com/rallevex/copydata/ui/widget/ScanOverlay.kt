/*
 * Darkens the view except a square scan window, then draws white corner brackets, a dashed frame
 * and a gradient scan line moving down the window. updateLayout, run after each size change,
 * places the window below and between two sibling anchor views; until then all paths are empty and
 * all edges are 0. onDraw calls three draw steps that share maskPaint and workPath, and the first
 * schedules frameTask, whose step advances offset and invalidates, so frames keep coming.
 */
package com.rallevex.copydata.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.rallevex.copydata.R
import kotlin.math.max
import kotlin.math.min

class ScanOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Ids of views in the parent whose heights plus vertical margins are kept clear above and
     * below the window; with -1 or no such view, nothing is reserved.
     */
    private val topAnchorId: Int
    private val bottomAnchorId: Int

    private var innerHeight = 0
    private var horizontalInset = 0

    /**
     * Least side margin of the window, and its gap below the top anchor.
     */
    private val inset = context.resources.getDimensionPixelOffset(com.rallevex.copydata.R.dimen.x31)

    private var topInset = 0

    // side length of the square scan window
    private var windowSize = 0
    private var top = 0f
    private var bottom = 0f
    private var left = 0f
    private var right = 0f

    // vertical offset of the scan line
    private var offset = 0

    private val maskColor: Int

    // paint that gives the darkening effect
    private val maskPaint: Paint

    private val cornerThickness =
        context.resources.getDimensionPixelSize(com.rallevex.copydata.R.dimen.x4)
    private val cornerLength = context.resources.getDimensionPixelSize(com.rallevex.copydata.R.dimen.x21)

    private val gap = context.resources.getDimensionPixelOffset(com.rallevex.copydata.R.dimen.x6)
    /**
     * Inset of the cut-out and dashed frame from the window edge, so they lie gap pixels past the
     * ends of the corner brackets.
     */
    private val padding = gap + cornerLength

    // gradient paint of the scan line
    private val scanPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // whole view area and the scan window that is cut out of it
    private var outerPath = Path()
    private var innerPath = Path()

    // thin bar along the top edge
    private var barPath = Path()

    // clip for the dashed frame
    private var gridClipPath = Path()

    // work path, to which we add rects
    private var workPath = Path()

    private val dashLength = context.resources.getDimensionPixelOffset(com.rallevex.copydata.R.dimen.x16)
    private val lineThickness = context.resources.getDimensionPixelOffset(com.rallevex.copydata.R.dimen.y1)

    private val fadeWidth = context.resources.getDimensionPixelOffset(com.rallevex.copydata.R.dimen.x26)

    private val glowHeight = context.resources.getDimensionPixelOffset(R.dimen.scan_overlay_glow_height)

    // horizontal inset of the top bar
    private val barInset = context.resources.getDimensionPixelOffset(com.rallevex.copydata.R.dimen.x10)

    init {
        // Read by index, 1 for the top anchor and 0 for the bottom, so the attribute order in the
        // styleable decides which is which.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ScanOverlay)
        topAnchorId = array.getResourceId(1, -1)
        bottomAnchorId = array.getResourceId(0, -1)
        array.recycle()
        maskColor = ContextCompat.getColor(context, R.color.black)
        maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            alpha = 100
            color = color
            style = Paint.Style.FILL
        }
    }

    /**
     * Height plus top and bottom margins; a null view, or layout params without margins,
     * contributes 0 for that part.
     */
    private fun View?.fetchHeight(): Int {
        return (this?.height ?: 0) + ((this?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
            ?: 0) + ((this?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
    }

    private fun updateLayout() {
        val parent = parent as? View

        topBound = parent?.findViewById<View>(topAnchorId).fetchHeight()

        bottomBound = parent?.findViewById<View>(bottomAnchorId).fetchHeight()


        innerHeight = height - paddingTop - paddingBottom - topBound - bottomBound

        // The window side is the width or innerHeight − 2 × inset, whichever is smaller. Width
        // 1080, inset 60, innerHeight 1500: min(1380, 1080) = 1080 gives 0, raised to 60, side
        // 960. With innerHeight 800: min(680, 1080) gives an inset of 200 and a side of 680.
        horizontalInset =
            max((width - min(innerHeight - inset * 2, width)) / 2, inset)

        // horizontalInset is never below inset, so this is always inset.
        topInset = min(horizontalInset, inset)

        windowSize = width - horizontalInset * 2

        top = topBound.toFloat() + paddingTop + topInset
        bottom = top + windowSize

        left = horizontalInset.toFloat()
        right = (width - horizontalInset).toFloat()

        // Primary at the faded left end to dark at the center; MIRROR reverses the gradient past
        // the center, so the right end fades back to primary.
        scanPaint.shader = LinearGradient(
            left + fadeWidth,
            1f,
            (left + right) / 2,
            1f,
            ContextCompat.getColor(context, R.color.colorPrimary),
            ContextCompat.getColor(context, R.color.colorPrimaryDark), Shader.TileMode.MIRROR
        )

        // the outer area (left, top, right, bottom)
        outerPath = Path().apply {
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        }

        // inner rectangle that is cut out of the mask
        innerPath = Path().apply {
            addRect(
                left + padding,
                top + padding,
                right - padding,
                bottom - padding,
                Path.Direction.CW
            )
        }

        // Two-pixel strip at the top of the free area; it is cut from the mask and filled
        // separately at a lighter alpha.
        barPath = Path().apply {
            val rectTop = topBound.toFloat() + paddingTop
            val rectLeft = barInset.toFloat()
            val rectRight = width - barInset.toFloat()
            val rectBottom = rectTop + 2f
            addRect(rectLeft, rectTop, rectRight, rectBottom, Path.Direction.CW)
        }

        // The cut-out widened by half a line on each side, so dashes centred on its edges keep
        // their width while those reaching past the corners are trimmed.
        gridClipPath = Path().apply {
            addRect(
                left + padding - (lineThickness / 2),
                top + padding - (lineThickness / 2),
                right - padding + (lineThickness / 2),
                bottom - padding + (lineThickness / 2),
                Path.Direction.CW
            )
        }
    }

    private fun advanceScanLine() {
        // 4 px per 30 ms step, wrapping at the window side; a 960 px window takes 240 steps, about
        // 7.2 s per sweep.
        offset += 4
        if (offset >= bottom - top) {
            offset = 0
        }
        invalidate()
    }

    private fun drawMaskAndScanLine(canvas: Canvas?) {
        // Color before alpha, since setting a color replaces the alpha, and drawCorners leaves the
        // paint opaque white.
        maskPaint.color = maskColor
        maskPaint.alpha = 100
        workPath.reset()
        workPath.addPath(outerPath)
        workPath.op(innerPath, Path.Op.DIFFERENCE)
        workPath.op(barPath, Path.Op.DIFFERENCE)
        canvas?.drawPath(workPath, maskPaint)

        maskPaint.alpha = 80
        canvas?.drawPath(barPath, maskPaint)
        // Scan line, glowHeight tall, offset pixels below the window top, trimmed by fadeWidth on
        // each side.
        canvas?.drawRect(
            left + fadeWidth,
            top + offset,
            right - fadeWidth,
            top + offset + glowHeight,
            scanPaint
        )
        // Each draw schedules one step of the scan line after 30 ms, replacing any step still
        // pending. That step invalidates the view, which keeps the animation going.
        removeCallbacks(frameTask)
        postDelayed(frameTask, 30)
    }

    private fun drawCorners(canvas: Canvas?) {
        // Two overlapping rects per corner form an L at each outer corner of the window,
        // cornerLength long and cornerThickness thick.
        workPath.reset()
        workPath.addRect(
            left,
            top,
            left + cornerLength,
            top + cornerThickness,
            Path.Direction.CW
        )
        workPath.addRect(
            left,
            top,
            left + cornerThickness,
            top + cornerLength,
            Path.Direction.CW
        )

        workPath.addRect(
            right - cornerThickness,
            top,
            right,
            top + cornerLength,
            Path.Direction.CW
        )
        workPath.addRect(
            right - cornerLength,
            top,
            right,
            top + cornerThickness,
            Path.Direction.CW
        )

        workPath.addRect(
            left,
            bottom - cornerThickness,
            left + cornerLength,
            bottom,
            Path.Direction.CW
        )
        workPath.addRect(
            left,
            bottom - cornerLength,
            left + cornerThickness,
            bottom,
            Path.Direction.CW
        )

        workPath.addRect(
            right - cornerThickness,
            bottom - cornerLength,
            right,
            bottom,
            Path.Direction.CW
        )
        workPath.addRect(
            right - cornerLength,
            bottom - cornerThickness,
            right,
            bottom,
            Path.Direction.CW
        )
        // Opaque white, which drawGrid reuses without setting a color.
        maskPaint.color = Color.WHITE
        canvas?.drawPath(workPath, maskPaint)
    }

    private fun drawGrid(canvas: Canvas?) {
        workPath.reset()
        // Dash position; this local hides the scan-line field of the same name.
        var offset = 0f

        // the length of the rectangle
        val xRange = right - left - padding * 2

        // dashes repeat every 2 * dashLength along each side
        while (offset < xRange) {
            // top
            workPath.addRect(
                left + padding + offset,
                top + padding - (lineThickness / 2),
                left + padding + offset + dashLength,
                top + padding + (lineThickness / 2),
                Path.Direction.CW
            )
            // bottom
            workPath.addRect(
                left + padding + offset,
                bottom - padding - (lineThickness / 2),
                left + padding + offset + dashLength,
                bottom - padding + (lineThickness / 2),
                Path.Direction.CW
            )
            // left
            workPath.addRect(
                left + padding - (lineThickness / 2),
                top + padding + offset + dashLength,
                left + padding + (lineThickness / 2),
                top + padding + offset + dashLength * 2,
                Path.Direction.CW
            )

            // right
            workPath.addRect(
                right - padding - (lineThickness / 2),
                top + padding + offset + dashLength,
                right - padding + (lineThickness / 2),
                top + padding + offset + dashLength * 2,
                Path.Direction.CW
            )
            // One period is a dash plus a gap; side dashes start one dash later than top and
            // bottom ones. With xRange 400 and dashLength 16 the loop runs at 0, 32, …, 384,
            // thirteen times, and the side dash at 400 to 416 falls outside the clip. The square
            // window lets xRange serve the sides too.
            offset += (dashLength * 2).toFloat()
        }
        // clip the dashes to the frame
        workPath.op(gridClipPath, Path.Op.INTERSECT)
        canvas?.drawPath(workPath, maskPaint)
    }

    private var topBound = 0
    private var bottomBound = 0
    /**
     * One shared instance, so removeCallbacks can find and cancel the pending step.
     */
    private val frameTask = Runnable { advanceScanLine() }


    /**
     * The mask goes first so corners and dashes lie on top; drawGrid relies on the color
     * drawCorners sets.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawMaskAndScanLine(canvas)
        drawCorners(canvas)
        drawGrid(canvas)
        invalidate(0, 0, 0, 0)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted so the layout runs after the current layout pass, reading the anchors' heights
        // once they are laid out.
        post {
            updateLayout()
        }
    }
}
