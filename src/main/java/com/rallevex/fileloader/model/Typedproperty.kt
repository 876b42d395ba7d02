/*
 * Holds an integer type with string content, for JSON conversion through Moshi.
 */
package com.rallevex.fileloader.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Typedproperty(val type: Int, val content: String = "")
