/*
 * Reads every image or video row with a non-zero size from MediaStore and groups the rows into one
 * MediaEntity per bucket. Each entity takes its content URI and name from the first row seen in
 * its bucket, and for every row it adds one to the count and adds the size. The flow is cold:
 * every collection runs the query again and emits one list, in the collector's context.
 */
package app.loader

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import app.model.MediaEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** 媒体分桶查询 */
class MediaBucketQuery {
    fun queryBuckets(context: Context, isImage: Boolean): Flow<List<MediaEntity>> = flow {
        // SQL filter "_size != 0" leaves out both zero-size rows and rows with a NULL size.
        val cursor = context.contentResolver.query(
            if (isImage) MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            else MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            PROJECTION, "_size != 0", null, null
        )
        // If the provider returns a null cursor, the flow emits an empty list instead of failing.
        val result: List<MediaEntity> = if (cursor != null) {
            val map = HashMap<Long, MediaEntity>()
            cursor.use { c ->
                while (c.moveToNext()) {
                    val bucketId = c.getLong(c.getColumnIndex(PROJECTION[1]))
                    // Example: bucket 7 has rows with ids 10, 11 and 12 and sizes 100, 200 and
                    // 300. It gets the URI for id 10, num goes up by 3, and size goes up by 600.
                    if (map[bucketId] == null) {
                        val uri = ContentUris.withAppendedId(
                            if (isImage) MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            else MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            c.getLong(c.getColumnIndex(PROJECTION[0]))
                        ).toString()
                        // A NULL bucket display name is stored as an empty string.
                        val name = c.getString(c.getColumnIndex(PROJECTION[2])) ?: ""
                        map[bucketId] = MediaEntity(bucketId, uri, name)
                    }
                    map[bucketId]!!.num++
                    map[bucketId]!!.size += c.getLong(c.getColumnIndex(PROJECTION[3]))
                }
            }
            // The list comes out in HashMap order, so buckets are not sorted by name, size or
            // count.
            map.values.toList()
        } else {
            emptyList()
        }
        emit(result)
    }

    companion object {
        /**
         * Columns are read by position through PROJECTION[n], so changing this order changes which
         * value each lookup reads.
         */
        private val PROJECTION = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            "_size"
        )
        private val GROUP_COLUMNS = arrayOf(MediaStore.MediaColumns.BUCKET_ID)
    }
}
