/*
 * Maps custom and android: XML attributes to view updates through data binding, each adapter being
 * a static function that generated binding code calls when a bound value changes. Images arrive
 * through Glide, resource ids or bitmaps. Several button adapters pick a text size from the
 * language LanguageIndex detects. Size, progress and status texts are built from byte counts,
 * counters and task states. The object holds no fields, so each adapter works only from its
 * arguments, the view's context and the device's API level.
 */
package app.binding

import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.rallevex.copydata.ui.widget.ProgressBar
import com.rallevex.copydata.R
import app.support.LanguageIndex
import app.support.MarketLauncher
import model.AppInfo
import model.AppTransferItem
import model.TaskStatus

/**
 * 通用界面绑定适配器
 */
object ViewBindings {

    /**
     * @param visible null 时隐藏
     */
    @JvmStatic
    @BindingAdapter("android:visibility")
    fun bindVisibility(view: View, visible: Boolean?) {
        // Anything but true, null included, gives GONE, so the view gives up its layout space
        // instead of staying invisible.
        view.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    /**
     * Handles android:src when the bound value is an Int, so a layout can pass a drawable resource
     * id.
     */
    @JvmStatic
    @BindingAdapter("android:src")
    fun bindImageRes(view: AppCompatImageView, resId: Int) {
        view.setImageResource(resId)
    }

    @JvmStatic
    @BindingAdapter("android:text")
    fun bindTextRes(view: TextView, resId: Int) {
        view.setText(resId)
    }

    @JvmStatic
    @BindingAdapter("bind:appIcon")
    fun bindAppIcon(view: AppCompatImageView, info: ApplicationInfo) {
        // loadIcon asks the package manager for the icon drawable, and Glide then places it on the
        // view.
        Glide.with(view).load(info.loadIcon(view.context.packageManager)).into(view)
    }

    @JvmStatic
    @BindingAdapter("bind:enableSettingAndCheck")
    fun bindButtonEnabled(view: Button, disableSetting: Boolean) {
        // Japanese gets 10sp, Default gets 12sp and every other language gets 14sp, applied before
        // the enabled state and label.
        val language = LanguageIndex.detectLanguage(view.context)
        if (language == LanguageIndex.Japanese) {
            view.textSize = 10F
        } else if (language == LanguageIndex.Default) {
            view.textSize = 12F
        } else {
            view.textSize = 14F
        }
        // When disableSetting is true, the button is disabled and shows the enabled string;
        // otherwise it stays clickable and shows settings.
        view.isEnabled = !disableSetting
        view.setText(if (disableSetting) R.string.enabled else R.string.settings)
    }

    /**
     * 加载包到界面里
     */
    @JvmStatic
    @BindingAdapter("bind:packageIcon")
    fun bindPackageIcon(view: AppCompatImageView, packageName: String?) {
        // A null name skips loading and leaves the view's current image untouched.
        if (packageName != null)
            try {
                Glide.with(view)
                    .load(view.context.packageManager.getApplicationIcon(packageName))
                    .into(view)
            } catch (e: Exception) {
                // getApplicationIcon throws when the package is not installed; the error is only
                // logged, and the view keeps its previous image.
                Log.e("CopyData", "加载应用图标异常 " + e.message)
            }
    }

    @JvmStatic
    @BindingAdapter("bind:buttonTextSize")
    fun bindButtonTextSize(view: Button, bindTextSize: Int) {
        val language = LanguageIndex.detectLanguage(view.context)
        // Japanese and Default share 15sp, and other languages get 18sp.
        if (language == LanguageIndex.Japanese || language == LanguageIndex.Default) {
            view.textSize = 15f
        } else {
            view.textSize = 18F
        }
    }

    @JvmStatic
    @BindingAdapter("bind:imagePath")
    fun bindImagePath(view: AppCompatImageView, imagePath: String?) {
        // A null path skips loading, so the previous image stays in place.
        if (imagePath != null) {
            Glide.with(view)
                .load(imagePath)
                .into(view)
        }
    }

    @JvmStatic
    @BindingAdapter("bind:appNameTitle")
    fun bindAppNameTitle(view: AppCompatTextView, titleNormal: Int) {
        // Builds the title by inserting the app_name string into the menu_copy_migration format.
        view.text = view.context.getString(R.string.menu_copy_migration, view.context.getString(R.string.app_name))
    }


    @JvmStatic
    @BindingAdapter("bind:tintWhite")
    fun bindTintWhite(view: AppCompatImageView, isTintWhite: Boolean) {
        // False does not clear a filter applied earlier; only true sets the white filter.
        if (isTintWhite) {
            view.setColorFilter(Color.WHITE)
        }
    }

    @JvmStatic
    @BindingAdapter("bind:iconByState")
    fun bindIconByState(view: AppCompatImageView, isSelected: Boolean) {
        if (isSelected) {
            view.setImageResource(R.drawable.ic_check_button)
        } else {
            view.setImageResource(R.drawable.ic_button_unselected)
        }
    }

    @JvmStatic
    @BindingAdapter("bind:imageVisibility")
    fun bindImageVisibility(view: AppCompatImageView, visibility: Boolean) {
        view.visibility = if (visibility) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    @JvmStatic
    @BindingAdapter("bind:dataSource")
    fun bindBitmap(view: AppCompatImageView, bitmap: Bitmap?) {
        // A null bitmap keeps whatever the view already shows.
        if (bitmap != null) {
            view.setImageBitmap(bitmap)
        }
    }

    @JvmStatic
    @BindingAdapter("bind:imageUrl")
    fun bindImageUrl(view: AppCompatImageView, url: String?) {
        if (url != null) Glide.with(view).load(url).into(view)
    }

    @JvmStatic
    @BindingAdapter("bind:apkButton")
    fun bindApkButton(view: Button, apkItem: AppInfo?) {
        // Uses the same language-based text sizes as bindButtonEnabled, and the label is always
        // the install string whatever item is bound.
        val language = LanguageIndex.detectLanguage(view.context)
        if (language == LanguageIndex.Japanese) {
            view.textSize = 10F
        } else if (language == LanguageIndex.Default) {
            view.textSize = 12F
        } else {
            view.textSize = 14F
        }
        view.setText(R.string.install)
    }

    @JvmStatic
    @BindingAdapter("bind:apkText")
    fun bindApkText(view: AppCompatTextView, apkItem: AppInfo?) {
        // A null item sets null text, which leaves the view empty.
        view.text = apkItem?.name
    }

    /** An APK row's button: install, or installed already. */
    @JvmStatic
    @BindingAdapter("bind:appState")
    fun bindAppState(view: Button, installed: Boolean) {
        // Installed rows are disabled and read installed; the others stay clickable and read
        // install.
        view.isEnabled = !installed
        view.setText(if (installed) R.string.installed else R.string.install)
    }

    @JvmStatic
    @BindingAdapter("bind:sizeMb")
    fun bindSizeMb(view: AppCompatTextView, sizeInBytes: Long) {
        // Divides by 1048576 as a float and keeps two decimals in the default locale's style, e.g.
        // 5242880 bytes gives 5.00; no unit is appended.
        val mb = String.format("%.2f", sizeInBytes / (1024 * 1024f))
        view.text = mb
    }

    @JvmStatic
    @BindingAdapter("bind:appNameFormatted")
    fun bindAppNameFormatted(view: AppCompatTextView, resId: Int) {
        view.text = view.context.getString(R.string.wait_check, view.context.getString(
            R.string.app_name))
    }

    @JvmStatic
    @BindingAdapter("bind:progressText")
    fun bindProgressText(view: AppCompatTextView, progress: Int, maxProgress: Int, maxSize: Long) {
        // A maxProgress of -1 replaces the whole text with cloud_app_title, and the other
        // arguments then go unused.
        if (maxProgress == -1) {
            view.setText(R.string.cloud_app_title)
        } else {
            val mb: String
            val unit: String
            // Each threshold is a strict greater-than, so exactly 1024 bytes stays 1024B and
            // exactly 1048576 bytes shows 1024.00KB.
            if (maxSize > 1024 * 1024 * 1024L) {
                mb = String.format("%.2f", (maxSize / (1024 * 1024 * 1024f)))
                unit = "GB"
            } else if (maxSize > 1024 * 1024L) {
                mb = String.format("%.2f", (maxSize / (1024 * 1024f)))
                unit = "MB"
            } else if (maxSize > 1024L) {
                mb = String.format("%.2f", (maxSize / (1024f)))
                unit = "KB"
            } else {
                mb = "$maxSize"
                unit = "B"
            }
            // For example, progress 3, maxProgress 10 and maxSize 1572864 give 3/10, then the
            // data_count string, a comma and 1.50MB.
            view.text = "$progress/$maxProgress" + view.context.getString(R.string.data_count) + "," +
                    mb + unit
        }
    }

    @JvmStatic
    @BindingAdapter("bind:sizeTime")
    fun bindSizeTime(view: AppCompatTextView, sizeInBytes: Long) {
        val mb: String
        val unit: String
        // Uses the same strict-threshold scale as bindProgressText.
        if (sizeInBytes > 1024 * 1024 * 1024L) {
            mb = String.format("%.2f", (sizeInBytes / (1024 * 1024 * 1024f)))
            unit = "GB"
        } else if (sizeInBytes > 1024 * 1024L) {
            mb = String.format("%.2f", (sizeInBytes / (1024 * 1024f)))
            unit = "MB"
        } else if (sizeInBytes > 1024L) {
            mb = String.format("%.2f", (sizeInBytes / (1024f)))
            unit = "KB"
        } else {
            mb = "$sizeInBytes"
            unit = "B"
        }
        val size = "$mb$unit"
        // Whole megabytes divided by 5 are treated as minutes; integer division drops fractions,
        // so anything under 5 MB estimates 0.
        var time: Long = (sizeInBytes / 1024) / 1024 / 5
        val timeUnit: String
        // From 60 minutes up, the value switches to hours with truncation, e.g. 3 GiB is 3072 MB,
        // which is 614 minutes, shown as 10 hours.
        if (time >= 60) {
            timeUnit = view.context.getString(R.string.horus)
            time /= 60
        } else {
            timeUnit = view.context.getString(R.string.minute)
        }

        // spent_size_time receives the size, the estimate label and the time with its unit as its
        // three format arguments.
        view.text = view.context.getString(R.string.spent_size_time, size,
            view.context.getString(R.string.estimate), "$time$timeUnit")
    }

    @JvmStatic
    @BindingAdapter("bind:sdkText")
    fun bindSdkText(textView: AppCompatTextView, textNormal: String, textSDK33: String) {
        // Android 13 (API 33) and later get textSDK33, and older releases get textNormal; with two
        // attributes, data binding applies this adapter only when both are set.
        textView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            textSDK33
        } else {
            textNormal
        }
    }

    @JvmStatic
    @BindingAdapter("bind:itemCount")
    fun bindItemCount(view: AppCompatTextView, item: AppTransferItem) {
        // A zero or negative total displays as 0, while completedCount is shown as is.
        val count = if (item.totalCount > 0) {
            item.totalCount
        } else {
            0
        }
        view.text = "${item.completedCount}/" + count + view.context.getString(R.string.data_count)
    }

    @JvmStatic
    @BindingAdapter("bind:percent")
    fun bindPercent(view: AppCompatTextView, progress: Int) {
        // Appends a percent sign without clamping, so values outside 0..100 appear unchanged.
        view.text = "$progress%"
    }

    @JvmStatic
    @BindingAdapter("bind:progress")
    fun bindProgress(progressBar: ProgressBar, progress: Int) {
        progressBar.setProgress(progress)
    }

    @JvmStatic
    @BindingAdapter("bind:size")
    fun bindSizeText(view: AppCompatTextView, sizeInBytes: Long) {
        // Uses the same thresholds as the other size formatters, e.g. 2048 bytes gives 2.00KB and
        // 512 bytes gives 512B.
        view.text = if (sizeInBytes > 1024 * 1024 * 1024) {
            val sizeGB = sizeInBytes / (1024 * 1024 * 1024f)
            String.format("%.2f", sizeGB) + "GB"
        } else if (sizeInBytes > 1024 * 1024) {
            val sizeMB = sizeInBytes / (1024 * 1024f)
            String.format("%.2f", sizeMB) + "MB"
        } else if (sizeInBytes > 1024) {
            val sizeMB = sizeInBytes / (1024f)
            String.format("%.2f", sizeMB) + "KB"
        } else {
            "" + sizeInBytes + "B"
        }
    }

    @JvmStatic
    @BindingAdapter("bind:transferStatus")
    fun bindTransferStatus(view: AppCompatTextView, status: TaskStatus) {
        // Only FAILED sets a leading error icon with padding from MarketLauncher.dpToPx; the other
        // branches leave compound drawables as they were, and statuses without a branch change
        // nothing.
        when (status) {
            TaskStatus.TRANSFERING -> {
                view.setTextColor(
                    ContextCompat.getColor(view.context, R.color.color_transfering_status))
                view.setText(R.string.transfering_desc)
            }
            TaskStatus.FAILED -> {
                view.compoundDrawablePadding = MarketLauncher.dpToPx(view.context, 6)
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error_circle,
                    0, 0, 0)
                view.setTextColor(
                    ContextCompat.getColor(view.context, R.color.color_transfer_error))
                view.setText(R.string.speed_status_error)
            }
            TaskStatus.SUCCESS -> {
                view.setTextColor(
                    ContextCompat.getColor(view.context, R.color.color_transfer_success))
                view.setText(R.string.speed_status_success)
            }
            else -> {}
        }
    }
}
