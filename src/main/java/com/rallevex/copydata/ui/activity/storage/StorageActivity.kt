/*
 * Reads the data partition's size and free space with StatFs, sums the files in the app's
 * Downloads/Apk folder, and shows the three values as formatted sizes.
 */
package com.rallevex.copydata.ui.activity.storage

import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter
import androidx.appcompat.widget.AppCompatTextView
import com.rallevex.copydata.R
import com.rallevex.copydata.ui.activity.BaseActivity
import java.io.File

/** The phone's storage: how much there is and how much is free, and what received apps take. */
class StorageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_storage)
        findViewById<android.view.View>(R.id.storageBack).setOnClickListener { finish() }
        // StatFs on the data directory measures the partition that holds app data.
        val stat = StatFs(Environment.getDataDirectory().path)
        // listFiles gives null when the folder is missing, which yields 0. Only direct entries are
        // summed, and a subfolder adds its own length, not that of its contents.
        val apks = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Apk").listFiles()?.sumOf { it.length() } ?: 0L
        findViewById<AppCompatTextView>(R.id.storageTotal).text =
            getString(R.string.storage_total, Formatter.formatFileSize(this, stat.totalBytes))
        findViewById<AppCompatTextView>(R.id.storageFree).text =
            getString(R.string.storage_free, Formatter.formatFileSize(this, stat.availableBytes))
        findViewById<AppCompatTextView>(R.id.storageApps).text =
            getString(R.string.storage_apps, Formatter.formatFileSize(this, apks))
    }
}
