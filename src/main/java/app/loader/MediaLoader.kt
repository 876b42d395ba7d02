/*
 * Reads image or video rows from the Android MediaStore through the ContentResolver and turns them
 * into Media objects, counts or id lists. The fields bucketId and video are shared state.
 * countTotals, queryBucketIds and loadBucketFlow set them, and queryTotals and loadMediaFlow read
 * them instead of taking parameters. filterMediaFlow takes its media type as an argument and scans
 * the whole collection instead. Every row goes through buildMedia, which picks columns by position
 * from the companion's projection arrays.
 */
package app.loader

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import com.rallevex.fileloader.model.Media
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MediaLoader {
    /**
     * Bucket whose rows loadMediaFlow reads; it stays -1 until queryBucketIds or loadBucketFlow
     * sets it.
     */
    private var bucketId: Long = -1
    /**
     * When true, the video tables and videoProjection are used; when false, images are used.
     */
    private var video: Boolean = false

    /**
     * 查询Image或Video媒体总数、总Size
     */
    fun queryTotals(context: Context): Pair<Int, Long> {
        //无权限时数量为-1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later, only the permission for the current media type is checked. A
            // denial returns a count of -1, so callers can tell it apart from an empty collection.
            when {
                video && context.checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_DENIED -> {
                    return -1 to 0L
                }
                !video && context.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED -> {
                    return -1 to 0L
                }
            }
        } else {
            // Older releases check the single storage permission for both types.
            if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                return -1 to 0L
            }
        }
        val uri = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return try {
            // Rows of size 0 are excluded by the query, so they add to neither the count nor the
            // total. A null cursor yields 0 to 0.
            context.contentResolver.query(uri, idSizeProjection, "${MediaStore.Images.Media.SIZE} != 0", null, null)?.use { cursor ->
                var sizeBytes = 0L
                while (cursor.moveToNext()) {
                    // Sizes are summed over every row; for example, rows of 100 and 250 bytes give
                    // 2 to 350.
                    sizeBytes += cursor.getLong(cursor.getColumnIndex(idSizeProjection[1]))
                }
                cursor.count to sizeBytes
            } ?: (0 to 0L)
        } catch (e: Exception) {
            // Any query failure is reported as zero media, not as the -1 used for a missing
            // permission.
            0 to 0L
        }
    }

    fun countTotals(context: Context, isVideo: Boolean): Pair<Int, Long> {
        // The type is stored in the shared field because queryTotals reads it there.
        this.video = isVideo
        return queryTotals(context)
    }

    /**
     * 已经加载过的具体bucket
     */
    fun loadMediaFlow(context: Context): Flow<List<Media>> = flow {
        // The flow body runs on collection, so bucketId and video are read then, not when
        // loadMediaFlow is called. A setter call made before collecting changes what is loaded.
        val query = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = if (video) videoProjection else imageProjection
        // Selects the stored bucket's non-zero-size rows in ascending id order and emits them as a
        // single list. A null cursor emits an empty list.
        val result = context.contentResolver.query(query, projection, bucketSelection, arrayOf("$bucketId"), sortOrder)?.use { cursor ->
            val list: MutableList<Media> = mutableListOf()
            while (cursor.moveToNext()) {
                list.add(buildMedia(cursor, video))
            }
            list
        } ?: emptyList()
        emit(result)
    }

    fun queryBucketIds(context: Context, isImage: Boolean, bucketId: Long): List<Long> {
        this.bucketId = bucketId
        this.video = !isImage
        val query = if (this.video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Fetches only ids, using the same bucket and size filter as loadMediaFlow but no sort
        // order. Because the fields were set just above, a following loadMediaFlow reads this same
        // bucket.
        return context.contentResolver.query(query, idProjection, bucketSelection, arrayOf("$bucketId"), null)?.use { cursor ->
            val list: MutableList<Long> = mutableListOf()
            while (cursor.moveToNext()) {
                list.add(cursor.getLong(cursor.getColumnIndex(idProjection[0])))
            }
            list
        } ?: emptyList()
    }

    /**
     * 加载指定bucket
     */
    fun loadBucketFlow(context: Context, isImage: Boolean, bucketId: Long): Flow<List<Media>> {
        this.bucketId = bucketId
        this.video = !isImage
        return loadMediaFlow(context)
    }

    /**
     * 加载所有Media，按id筛选
     */
    fun filterMediaFlow(context: Context, isVideo: Boolean, selectId: List<Long>, not: Boolean): Flow<Media> = flow {
        val query = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = if (isVideo) videoProjection else imageProjection
        // No selection is passed, so zero-size rows are skipped below rather than by the query.
        context.contentResolver.query(query, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(cursor.getColumnIndex(projection[0]))
                val select = selectId.contains(id)
                // True when membership in selectId differs from not. With not false, only listed
                // ids pass; with not true, only unlisted ids pass. Each row does a linear search
                // of the list.
                if (!select && not || select && !not) {
                    val media = buildMedia(cursor, isVideo)
                    //跳过大小为0的文件
                    if (media.size != 0L) {
                        emit(media)
                    }
                }
            }
        }
    }

    private fun buildMedia(cursor: Cursor, isVideo: Boolean): Media {
        // The indexes assume this layout: 0 id, 1 name, 2 size, 3 mime, 4 path, and 5 duration
        // (video only).
        val projection = if (isVideo) videoProjection else imageProjection
        return if (!isVideo) {
            // Images get duration 0. The uri is the collection URI with the row id appended, and a
            // missing mime column yields an empty string.
            Media.createImageMedia(
                id = cursor.getLong(cursor.getColumnIndex(projection[0])),
                name = cursor.getString(cursor.getColumnIndex(projection[1])) ?: "",
                size = cursor.getLong(cursor.getColumnIndex(projection[2])),
                duration = 0,
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(cursor.getColumnIndex(projection[0]))).toString(),
                mime = cursor.getColumnIndex(projection[3]).let { if (it >= 0) cursor.getString(it) else "" },
                relativePath = getMediaPath(isVideo, cursor)
            )
        } else {
            Media.createVideoMedia(
                id = cursor.getLong(cursor.getColumnIndex(projection[0])),
                name = cursor.getString(cursor.getColumnIndex(projection[1])) ?: "",
                size = cursor.getLong(cursor.getColumnIndex(projection[2])),
                duration = cursor.getLong(cursor.getColumnIndex(projection[5])),
                uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(cursor.getColumnIndex(projection[0]))).toString(),
                mime = cursor.getColumnIndex(projection[3]).let { if (it >= 0) cursor.getString(it) else "" },
                relativePath = getMediaPath(isVideo, cursor)
            )
        }
    }

    /**
     * 生成媒体所在目录的相对路径，去除根目录
     */
    private fun getMediaPath(isVideo: Boolean, cursor: Cursor): String {
        val projection = if (isVideo) videoProjection else imageProjection
        // From API 29, index 4 is RELATIVE_PATH, returned as stored with "/" for null. Before
        // that, it is the absolute DATA path, which is trimmed below.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cursor.getString(cursor.getColumnIndex(projection[4])) ?: "/"
        } else {
            // For example, "/storage/emulated/0/DCIM/Camera/a.jpg" splits into 7 parts. The first
            // four parts and the file name are dropped, leaving "DCIM/Camera/".
            val rawPaths = cursor.getString(cursor.getColumnIndex(projection[4])).split("/")
            var pathBuild = ""
            //去除根目录
            if (rawPaths.size - 1 > 4) {
                rawPaths.subList(4, rawPaths.size - 1).forEach { path ->
                    pathBuild += "$path/"
                }
            }
            // A path with nothing left after trimming maps to "/".
            if (pathBuild.isEmpty()) "/" else pathBuild
        }
    }

    companion object {
        /**
         * buildMedia and getMediaPath read these columns by fixed index, so their order must not
         * change.
         */
        private val imageProjection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Images.Media.RELATIVE_PATH else MediaStore.Images.Media.DATA
        )
        private val videoProjection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.MIME_TYPE,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Video.Media.RELATIVE_PATH else MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION
        )
        /**
         * queryTotals uses this for both images and videos and reads the size from index 1.
         */
        private val idSizeProjection = arrayOf(
            MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE
        )
        private val idProjection = arrayOf(
            MediaStore.Images.Media._ID
        )
        /**
         * The bucket id is bound as the only argument, and zero-size rows are excluded.
         */
        private val bucketSelection = "${MediaStore.Images.Media.BUCKET_ID}=? and ${MediaStore.Images.Media.SIZE} != 0"
        private val sortOrder = MediaStore.Video.Media._ID + " asc"
    }

}
