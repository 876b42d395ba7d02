/*
 * Tracks which media items are selected in each album and the total byte size of that selection,
 * with separate maps for the all-media view and for single albums. loadAlbum must run first: it
 * sets the current album, points selectedIdMap at one of the two maps and resets the inherited
 * selection state. refreshSelectedSize then builds the LiveData from the loader flow, marking
 * items that are in the album's stored set as selected. selectAll, deselectAll and toggle write
 * the current selection back into that map and into albumSizes, so returning to an album restores
 * it.
 */
package app.album

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.loader.MediaLoader
import model.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class MediaPickerViewModel(context: Context): SelectionManager(context) {
    private var selectedSize:Long = 0
    private var albumId:Long = 0
    private var selectable = true
    private var multiSelect = true
    private var allAlbum = true
    private var albumTitle = ""
    /**
     * Aliases allSelectedIds or albumSelectedIds, chosen in loadAlbum; reading it before loadAlbum
     * throws.
     */
    private lateinit var selectedIdMap: HashMap<Long,HashSet<Long>>
    private lateinit var medias: LiveData<List<MediaItem>>
    private val allSelectedIds = HashMap<Long,HashSet<Long>> ()
    private val albumSelectedIds =  HashMap<Long,HashSet<Long>> ()
    private val albumSizes =  HashMap<Long,Long> ()
    fun setMedias(list: LiveData<List<MediaItem>>){
        medias = list
    }

    override fun getSelectedCount(): Int {
        return selectedIds.size
    }

    override fun getTotalSize(): Long {
        return selectedSize
    }

    override fun getSelectLabel(): String {
        return albumTitle
    }

    fun loadAlbum(allAlbum: Boolean, albumId: Long, albumTitle: String, selectable: Boolean, multiSelect: Boolean) {
        this.allAlbum = allAlbum
        this.albumId = albumId
        this.albumTitle = albumTitle
        this.selectable = selectable
        this.multiSelect = multiSelect
        this.selectedIdMap = if(allAlbum) allSelectedIds else albumSelectedIds
        selectedIds.clear()
        knownIds.clear()
        itemCount = 0
        // Only a first visit seeds a zero size; later visits keep the stored total.
        if(albumSizes[albumId] == null) {
            albumSizes[albumId] = 0
        }
        selectedSize = 0
    }

    fun removeSelection(allAlbum: Boolean,albumId: Long) {
        ( if(allAlbum) allSelectedIds else albumSelectedIds).remove(albumId)
    }

    fun createSelection(allAlbum: Boolean,albumId: Long) {
        ( if(allAlbum) allSelectedIds else albumSelectedIds)[albumId] =  HashSet()
    }
    override fun refreshSelectedSize() {

        // Guarantees a set for the album so the !! lookups inside the flow cannot hit null.
        if(selectedIdMap[albumId] == null) {
            selectedIdMap[albumId] = HashSet()
        }

        setMedias(liveData(Dispatchers.IO) {
            MediaLoader()
                .loadBucketFlow(context,allAlbum,albumId)
                .map { medias ->
                    // Seed or reset the album's selection while building the items
                    selectedSize = 0
                    medias.map {
                        // With multiSelect every loaded id is added, so every item comes out
                        // selected; otherwise, when not selectable, the set is replaced for each
                        // item, so none end up selected.
                        if(multiSelect){
                            selectedIdMap[albumId]!!.add(it.id)
                        }
                        else if(!selectable) {
                            selectedIdMap[albumId] =  HashSet()
                        }
                        if(selectedIdMap[albumId]!!.contains(it.id))
                            // Each emission counts the selected size afresh.
                            selectedSize += it.size
                        MediaItem(it.id, it.uri, it.size, selectedIdMap[albumId]!!.contains(it.id))
                    }
                }.collect(object : FlowCollector<List<MediaItem>> {
                override suspend fun emit(value: List<MediaItem>) {
                    // selectedIds and itemCount follow every emission before observers receive it.
                    selectedIds = value.filter { it.selected }.map { it.id }.toHashSet()
                    itemCount = value.size
                    this@liveData.emit(value)
                }
            })
        })
    }
    override fun selectAll() {
        selectedIds = getMedias().value?.map { it.id }?.toHashSet() ?: HashSet()
        // Sums sizes as a Double, then truncates to Long, e.g. 100 and 250 give 350; each item is
        // also flagged selected in place.
        selectedSize = getMedias().value?.fold(0.0, { acc, media ->
            media.selected = true
            acc + media.size
        })?.toLong() ?: 0

        // Stores a copy, so later changes to selectedIds leave the saved set unchanged.
        selectedIdMap[albumId] = selectedIds.toHashSet()
        albumSizes[albumId] = selectedSize
    }

    override fun onItemSelected(index: Int) {
        // Requires loaded medias and an in-range index; otherwise the !! or the list access
        // throws.
        selectedSize += getMedias().value!![index].size
    }
    override fun deselectAll() {
        getMedias().value?.forEach { it.selected = false }
        selectedIds.clear()
        selectedSize = 0
        // Saves an empty set rather than removing the entry, so getMediaList later returns no ids
        // instead of querying the loader.
        selectedIdMap[albumId] = selectedIds.toHashSet()
        albumSizes[albumId] = selectedSize
    }

    override fun onItemDeselected(index: Int) {
        selectedSize -= getMedias().value!![index].size
    }
    fun getAlbumId(): Long {
        return albumId
    }

    /**
     * Copies the selection after the base class applies the toggle, keeping the stored set and
     * size in step.
     */
    override fun toggle(mediaId: Long, index: Int) {
        super.toggle(mediaId, index)
        selectedIdMap[albumId] = selectedIds.toHashSet()
        albumSizes[albumId] = selectedSize
    }

    fun getMediaList(allAlbum: Boolean, albumId: Long): List<Long> {
        // Returns the stored selection when one exists; otherwise asks the loader for every id in
        // the bucket.
        return ( if(allAlbum) allSelectedIds else albumSelectedIds)[albumId]?.toList()
            ?: MediaLoader().queryBucketIds(context,allAlbum,albumId)
    }


    fun getMedias(): LiveData<List<MediaItem>> {
        return medias
    }
}
