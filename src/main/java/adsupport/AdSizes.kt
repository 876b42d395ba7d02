/*
 * Converts the current display metrics from pixels to dp by dividing by density; for example, a
 * screen 1080 pixels wide at density 2.75 gives an express width of about 392.7 dp.
 */
package adsupport

import android.content.Context

/** The splash slot's sizes: the whole screen, in dp for the express view and in pixels for images. */
object AdSizes {
    private fun metrics(context: Context) = context.resources.displayMetrics

    fun expressWidth(context: Context): Float = metrics(context).run { widthPixels / density }

    fun imageWidth(context: Context): Int = metrics(context).widthPixels

    fun imageHeight(context: Context): Int = metrics(context).heightPixels

    fun expressHeight(context: Context, imageHeight: Int): Float = imageHeight / metrics(context).density
}
