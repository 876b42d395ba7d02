package com.rallevex.fileloader.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Application(
    @Transient
    val id: Long = 0,
    val name: String = "",
    val packageName: String = "",
    @Transient
    val url: String = "",
    val size: Long = 0,
)
