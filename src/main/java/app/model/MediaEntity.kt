/*
 * num and size start at zero and are set after construction; a data class leaves them out of
 * equality.
 */
package app.model

/** One album (media bucket): the uri of its first item as cover, its item count and byte size. */
data class MediaEntity(val id: Long, val cover: String, val name: String) {
    var num: Int = 0
    var size: Long = 0
}
