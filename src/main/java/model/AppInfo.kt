package model

import app.support.DiffItem
import binding.JsonKey

/** A recommended app of the remote parameters: its name, icon and APK address. */
data class AppInfo(
    @field:JsonKey("name") var name: String = "",
    @field:JsonKey("icon") var icon: String = "",
    @field:JsonKey("url") var url: String = "",
    @field:JsonKey("packageName") var packageName: String = "",
) : DiffItem
