/*
 * openMarket builds a market details intent for this app's package and ties it to a known market
 * app only when that app is installed. A failed launch shows a toast instead of throwing. dpToPx
 * converts with the display density.
 */
package app.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import com.blankj.utilcode.util.ToastUtils
import com.rallevex.copydata.R

object MarketLauncher {
    /** Opens this app's page in the given market app, or in any market when it is missing. */
    fun openMarket(activity: Activity, market: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val marketPackage = MARKETS[market]
        // getPackageInfo throws when the package is missing, so isSuccess serves as an installed
        // check; an unknown market key leaves the intent open to any handler.
        if (marketPackage != null && runCatching { activity.packageManager.getPackageInfo(marketPackage, 0) }.isSuccess) {
            intent.setPackage(marketPackage)
        }
        runCatching { activity.startActivity(intent) }.onFailure { ToastUtils.showShort(activity.getString(R.string.open_failed_error)) }
    }

    /**
     * The result is truncated: 10 dp at density 2.75 gives 27.5, which becomes 27 px.
     */
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    private val MARKETS = mapOf("yingyongbao" to "com.tencent.android.qqdownloader")
}
