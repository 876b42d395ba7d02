/*
 * Lists image or video media buckets as albums and tracks, for one kind at a time, how many items
 * and bytes are selected in each album. Two LiveData sources query the buckets on the IO
 * dispatcher. Each fills its own maps of item counts, selected counts and sizes, then publishes
 * AlbumItem lists. switchMode saves the active maps back to the kind being left, then points
 * albums and the albumItem* maps at the chosen kind. The selection callbacks write through those
 * shared maps. switchMode must run before any selection method, because the active maps are
 * lateinit.
 */
package app.album

import com.rallevex.copydata.R
import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.loader.MediaBucketQuery
import model.AlbumItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map

class AlbumPickerViewModel(context: Context) : SelectionManager(context) {

    private var savedState: Parcelable? = null
    private var albumMode = true
    lateinit var albums: LiveData<List<AlbumItem>>
    /**
     * The builder runs this block only once the LiveData becomes active, after construction, which
     * is why it can read fields declared further down. For each bucket, the selected count starts
     * at the full count when imageAllSelected is set and at 0 otherwise, so a bucket of 12 starts
     * at 12 or 0.
     */
    private var imageAlbums: LiveData<List<AlbumItem>> = liveData(Dispatchers.IO) {
        MediaBucketQuery().queryBuckets(context, true)
            .map { items ->
                items.map { item ->
                    imageItemCounts[item.id] = item.num
                    imageSelectedCounts[item.id] = if (imageAllSelected) item.num else 0
                    imageSelectedSizes[item.id] = item.size
                    AlbumItem(
                        item.id, item.name, item.cover, item.num,
                        imageSelectedCounts[item.id]!!,
                        0, item.size,
                        imageAllSelected
                    )
                }
            }
            .collect { items ->
                selectedIds = items.asSequence().filter { it.selected }.map { it.id }.toHashSet()
                itemCount = items.size
                emit(items)
            }
    }
    /**
     * Same flow as imageAlbums, but for video buckets and the video maps and flag.
     */
    private var videoAlbums: LiveData<List<AlbumItem>> = liveData(Dispatchers.IO) {
        MediaBucketQuery().queryBuckets(context, false)
            .map { items ->
                items.map { item ->
                    videoItemCounts[item.id] = item.num
                    videoSelectedCounts[item.id] = if (videoAllSelected) item.num else 0
                    videoSelectedSizes[item.id] = item.size
                    AlbumItem(
                        item.id, item.name, item.cover, item.num,
                        videoSelectedCounts[item.id]!!,
                        0, item.size,
                        videoAllSelected
                    )
                }
            }
            .collect { items ->
                selectedIds = items.asSequence().filter { it.selected }.map { it.id }.toHashSet()
                itemCount = items.size
                emit(items)
            }
    }
    /**
     * With both flags true by default, the first load marks every bucket as fully selected unless
     * setAllSelected runs before the data arrives.
     */
    private var imageAllSelected = true
    private var videoAllSelected = true

    private var imageSelectedCounts = HashMap<Long, Int>()
    private var imageSelectedSizes = HashMap<Long, Long>()
    private var imageItemCounts = HashMap<Long, Int>()
    private var videoSelectedCounts = hashMapOf<Long, Int>()
    private var videoSelectedSizes = hashMapOf<Long, Long>()
    private var videoItemCounts = hashMapOf<Long, Int>()
    /**
     * These hold the same map objects as the image or video maps chosen in switchMode, not copies,
     * so writes here land in that kind's maps.
     */
    private lateinit var albumItemSelectedCount: HashMap<Long, Int>
    private lateinit var albumItemSelectedSize: HashMap<Long, Long>
    private lateinit var albumItemCount: HashMap<Long, Int>

    fun getSavedState(): Parcelable? {
        return savedState
    }

    fun setSavedState(state: Parcelable?) {
        savedState = state
    }

    fun isAlbumMode(): Boolean {
        return albumMode
    }

    /**
     * Reads albumMode before it changes, so when switchMode calls it, the references go back to
     * the kind being left.
     */
    fun commitModeState() {
        // Nothing to store until a mode has been switched to at least once
        if (::albums.isInitialized && ::albumItemCount.isInitialized &&
            ::albumItemSelectedCount.isInitialized && ::albumItemSelectedSize.isInitialized
        ) {
            if (albumMode) {
                imageAlbums = albums
                imageItemCounts = albumItemCount
                imageSelectedCounts = albumItemSelectedCount
                imageSelectedSizes = albumItemSelectedSize
            } else {
                videoAlbums = albums
                videoItemCounts = albumItemCount
                videoSelectedCounts = albumItemSelectedCount
                videoSelectedSizes = albumItemSelectedSize
            }
        }
    }

    fun putSelectedCount(bucketId: Long, count: Int) {
        albumItemSelectedCount[bucketId] = count
    }

    fun putSelectedSize(bucketId: Long, size: Long) {
        albumItemSelectedSize[bucketId] = size
    }

    /**
     * The commit must come before albumMode changes, or the active maps would be stored under the
     * wrong kind. The selection set and count are cleared here and rebuilt by refreshSelectedSize
     * or the next emission.
     */
    fun switchMode(mode: Boolean) {
        commitModeState()

        albumMode = mode
        savedState = null
        itemCount = 0
        selectedIds.clear()

        if (mode) {
            albums = imageAlbums
            albumItemCount = imageItemCounts
            albumItemSelectedCount = imageSelectedCounts
            albumItemSelectedSize = imageSelectedSizes
        } else {
            albums = videoAlbums
            albumItemCount = videoItemCounts
            albumItemSelectedCount = videoSelectedCounts
            albumItemSelectedSize = videoSelectedSizes
        }
    }

    /**
     * Before the list has loaded, only the flag is recorded, and it seeds the first emission.
     * After loading, only the per-bucket counts change, for example 30 or 0 for a bucket of 30.
     * The AlbumItem fields stay as they are until refreshSelectedSize copies the counts over.
     */
    fun setAllSelected(isImage: Boolean, allSelected: Boolean) {
        if (isImage) {
            val values = imageAlbums.value
            if (null == values) {
                imageAllSelected = allSelected
                return
            }
            values.forEach { item ->
                imageSelectedCounts[item.id] = if (allSelected) item.num else 0
            }
        } else {
            val values = videoAlbums.value
            if (null == values) {
                videoAllSelected = allSelected
                return
            }
            values.forEach { item ->
                videoSelectedCounts[item.id] = if (allSelected) item.num else 0
            }
        }
    }

    override fun getSelectLabel(): String {
        return context.getString(R.string.album_n)
    }

    /**
     * Copies the active map values onto each item and treats an album as selected when its count
     * is not zero. Buckets with no entry read as 0.
     */
    override fun refreshSelectedSize() {
        val items = albums.value
        if (!items.isNullOrEmpty()) {
            albums.value?.forEach {
                val num = albumItemSelectedCount[it.id]
                it.selectedCount = num ?: 0
                it.selected = it.selectedCount != 0
                val size = albumItemSelectedSize[it.id]
                it.selectedSize = size ?: 0L
            }
            selectedIds = albums.value!!
                .filter { it.selected }
                .map { it.id }
                .toHashSet()
            itemCount = albums.value!!.size
        }
    }

    /**
     * When the list has not loaded, the selection set becomes empty.
     */
    override fun selectAll() {
        albums.value?.forEach {
            it.selected = true
            val count = it.num
            albumItemSelectedCount[it.id] = count
            it.selectedCount = count
            albumItemSelectedSize[it.id] = it.size
        }
        selectedIds = albums.value?.map { it.id }?.toHashSet() ?: hashSetOf()
    }

    /**
     * Selecting an album takes all of it, so its count equals num and its size equals the full
     * size. pos must be inside the list, because get throws otherwise; only a null list is
     * skipped.
     */
    override fun onItemSelected(pos: Int) {
        super.onItemSelected(pos)

        albums.value?.get(pos)?.run {
            val count = num
            albumItemSelectedCount[id] = count
            albumItemSelectedSize[id] = size
            selectedCount = count
        }
    }

    override fun deselectAll() {
        albums.value?.forEach {
            it.selected = false
            albumItemSelectedCount[it.id] = 0
            it.selectedCount = 0
            albumItemSelectedSize[it.id] = 0L
        }
        selectedIds.clear()
    }

    override fun onItemDeselected(pos: Int) {
        super.onItemDeselected(pos)

        albums.value?.get(pos)?.run {
            albumItemSelectedCount[id] = 0
            albumItemSelectedSize[id] = 0L
            selectedCount = 0
        }
    }

    /**
     * Sums only over albums in selectedIds. For albums with counts 5 and 7 and sizes 100 and 250,
     * the result is (12, 350).
     */
    fun getSelectionSummary(): Pair<Int, Long> {
        var selectedCount = 0
        var selectedSize = 0L
        selectedIds.forEach {
            selectedCount += (albumItemSelectedCount[it] ?: 0)
            selectedSize += (albumItemSelectedSize[it] ?: 0L)
        }
        return selectedCount to selectedSize
    }

    /**
     * Reads the selected flags on each kind's own LiveData rather than the active maps, so it also
     * answers for the kind that is not shown. It returns an empty list before that kind has
     * loaded.
     */
    fun getSelectedIds(isImage: Boolean): List<Long> {
        return if (isImage) {
            imageAlbums.value
                ?.filter { it.selected }
                ?.map { it.id }
                ?: emptyList()
        } else {
            videoAlbums.value
                ?.filter { it.selected }
                ?.map { it.id }
                ?: emptyList()
        }
    }
}
