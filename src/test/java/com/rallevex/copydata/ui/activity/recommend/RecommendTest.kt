package com.rallevex.copydata.ui.activity.recommend

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.databinding.ActivityRecommendApkBinding
import java.io.File
import java.time.Duration
import model.AppInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecommendTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = AdParameter.setParameters(AdParameter())

    @Test
    fun recommendedAppsAreListedAndACachedOneIsInstalled() {
        AdParameter.setParameters(AdParameter(apps = listOf(AppInfo("Notes", "", "u1", "org.example.notes"), AppInfo("Maps", "", "u2", "org.example.maps"))))
        File(app.externalCacheDir, "0.apk").writeBytes(ByteArray(10) { 1 })
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val activity = Robolectric.buildActivity(RecommendApkActivity::class.java).setup().get()
        val list: RecyclerView = DataBindingUtil.findBinding<ActivityRecommendApkBinding>(
            activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!.recyclerView
        val deadline = System.currentTimeMillis() + 10_000
        while (list.findViewHolderForAdapterPosition(0) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val item = DataBindingUtil.getBinding<com.rallevex.copydata.databinding.ItemRecommendApkBinding>(row)!!
        assertEquals("Notes", item.titleText.text.toString())
        item.installButton.performClick()
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline + 10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertTrue(install.data.toString().endsWith("0.apk"))
    }
}
