/*
 * Describes one image or video entry by name, size, duration, MIME type and location, serialized
 * through Moshi. The two factory methods set the type code, so callers never pass it themselves.
 */
package com.rallevex.fileloader.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Media(@Transient val id: Long = 0, val name: String = "", var type: Int = 0,
  var size: Long = 0, var duration: Long = 0,
  @Transient var uri: String = "", var mime: String = "", @Transient private var relativePath: String = "") {

  // type 0 marks an image, 1 a video
  fun isVideo() = type == 1

  companion object {

    fun createImageMedia(id: Long, name: String, size: Long, duration: Long, uri: String, mime: String, relativePath: String) = Media(id, name, 0, size, duration, uri, mime, relativePath)

    fun createVideoMedia(id: Long, name: String, size: Long, duration: Long, uri: String, mime: String, relativePath: String) = Media(id, name, 1, size, duration, uri, mime, relativePath)

  }
}
