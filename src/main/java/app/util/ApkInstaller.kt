/*
 * Installs an APK file through the system installer. installApk first checks whether this app may
 * install packages. If it may, it sends a view intent with a FileProvider content URI. If it may
 * not, it opens the unknown-sources settings screen for this package so the user can grant access.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

/**
 * Apk安装器
 */
object ApkInstaller {
    /**
     * 执行安装APK文件
     * @param apkFile APK文件 不能为空不然安装不了
     */
    @JvmStatic
    fun installApk(context: Context, apkFile: File) {
        // When permission is missing, no install is attempted, so the caller must call installApk
        // again after the user returns from settings.
        if (canInstallPackages(context)) {
            startInstall(context, apkFile)
        } else {
            openUnknownSourcesSettings(context)
        }
    }

    /**
     * 是否有安装软件权限
     */
    fun canInstallPackages(context: Context): Boolean {
        // Below API level O, this returns true without asking the package manager.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()
    }

    /**
     * 开始安装
     */
    fun startInstall(context: Context, apkFile: File) {
        // The authority must match a FileProvider declared in the manifest. A file outside that
        // provider's configured paths makes this call throw, and that happens outside the try
        // below.
        val uri = FileProvider.getUriForFile(context.applicationContext, "com.rallevex.copydata.apkProvider", apkFile)
        val i = Intent(Intent.ACTION_VIEW)
        i.setDataAndType(uri, "application/vnd.android.package-archive")
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // This grants the installer temporary read access to the content URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            context.startActivity(i)
        } catch (t: Throwable) {
            // 无法打开安装界面时忽略
        }
    }

    /**
     * 申请权限
     */
    fun openUnknownSourcesSettings(context: Context) {
        // Below O this does nothing, but canInstallPackages returns true on those versions, so
        // installApk never reaches this branch there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                val packageUri: Uri = Uri.parse("package:" + context.packageName)
                intent.data = packageUri
                context.startActivity(intent)
            } catch (t: Throwable) {
                Toast.makeText(context.applicationContext, t.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
