/*
 * Tracks five data categories (contacts, apps, images, videos, calendar) by entry count, selected
 * count and selected byte size, and exposes them as a list of MediaFile rows plus a running total
 * size. The items LiveData first runs loadPermissionStates, which queries each loader concurrently
 * and fills the shared counts, selectStates and sizes maps, then builds one row per category from
 * those maps. The selection callbacks either copy a row's full count and size into the maps or
 * zero them, then post the summed size of enabled rows again. bindItem reloads a single category,
 * and awaitTransferMeta waits for the list and packages the enabled selections into a
 * TransferMeta.
 */
package app.album

import android.Manifest
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import app.loader.AppLoader
import app.loader.CalendarEventLoader
import app.loader.ContactsLoader
import app.loader.MediaLoader
import model.MediaFile
import app.support.PermissionRequester
import com.rallevex.copydata.R
import com.rallevex.copydata.transfer.model.TransferMeta
import com.rallevex.copydata.transfer.model.TransferMetaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

class TransferSelectViewModel(
    context: Context
) : SelectionManager(context) {

    // Keys are data type ids: 1 contacts, 4 apps, 5 images, 6 videos, 7 calendar.
    private val selectStates = hashMapOf(
        1 to 0,
        4 to 0,
        5 to 0,
        6 to 0,
        7 to 0,
    )

    /**
     * Selected byte size per category id. Loading sets it to the category's full size, deselecting
     * sets it to 0, and postTotalSize sums every entry whether or not the row is enabled.
     */
    private val sizes = hashMapOf(
        1 to 0L,
        4 to 0L,
        5 to 0L,
        6 to 0L,
        7 to 0L,
    )

    /**
     * Entry count per category id as the loaders report it. Only loading and the unreadable-data
     * reset write it; selecting and deselecting never do.
     */
    private val counts = hashMapOf(
        1 to 0,
        4 to 0,
        5 to 0,
        6 to 0,
        7 to 0,
    )

    /**
     * Written with postValue so it can be updated from the IO dispatcher that builds items.
     */
    private val mTotalSize = MutableLiveData<Long>()
    val totalSize: LiveData<Long> = mTotalSize
    /**
     * Returned by computeSelectedIndex for an empty category or an index with no branch.
     */
    val defaultValue = -11

    fun postTotalSize() {
        mTotalSize.postValue(sizes.values.sum())
    }

    /**
     * Copies the map values back onto each row and marks a row selected when its state is nonzero.
     * selectedIds becomes the ids of enabled rows whether or not they are selected. The total
     * counts only enabled rows: with contacts enabled at 2048 bytes and apps disabled at 500, it
     * posts 2048.
     */
    override fun refreshSelectedSize() {
        items.value?.forEach {
            it.selectState =
                selectStates[it.id] ?: 0
            it.size = sizes[it.id] ?: 0
            it.isSelected = it.selectState != 0
        }
        val enableItems = items.value?.filter { it.isEnabled }
        val enabledIds = enableItems?.map { it.id.toLong() }?.toHashSet() ?: hashSetOf()
        selectedIds = enabledIds
        mTotalSize.postValue(enableItems?.sumOf { it.size } ?: 0)
    }

    override fun selectAll() {
    }


    /**
     * Selection is all-or-nothing: the row and the maps take the full count and totalSize. If
     * items has not loaded yet, only a total of 0 is posted.
     */
    override fun onItemSelected(position: Int) {
        super.onItemSelected(position)
        val item = items.value?.get(position)
        if (item != null) {
            Log.e("tag", "select item ${item.count}")
            item.size = item.totalSize
            item.selectState = item.count
            sizes[item.id] = item.totalSize
            selectStates[item.id] = item.count
        }
        val enableItems = items.value?.filter { it.isEnabled }
        mTotalSize.postValue(enableItems?.sumOf { it.size } ?: 0)
    }

    override fun deselectAll() {
    }

    /**
     * Zeroes both the row and the maps, so a later refreshSelectedSize keeps the row deselected.
     */
    override fun onItemDeselected(position: Int) {
        super.onItemDeselected(position)
        val item = items.value?.get(position)
        if (item != null) {
            item.size = 0
            item.selectState = 0
            sizes[item.id] = 0L
            selectStates[item.id] = 0
        }
        val enableItems = items.value?.filter { it.isEnabled }
        mTotalSize.postValue(enableItems?.sumOf { it.size } ?: 0)
    }

    override fun getSelectLabel(): String {
        return ""
    }

    /**
     * Writes only the map. The row shows the value on the next refreshSelectedSize.
     */
    fun putSelectState(id: Int, selectState: Int) {
        selectStates[id] = selectState
    }

    // Maps a category index to its selection code when that category has any entries.
    fun computeSelectedIndex(id: Int): Int {
        // The index is not a category id; for example index 1 checks images (id 5). With 30 images
        // it returns 13, with none it returns -11, and index 3 always returns -11.
        return when (id) {
            0 -> {
                if (counts.getValue(1) > 0)
                    12
                else defaultValue
            }

            1 -> {
                if (counts.getValue(5) > 0)
                    13
                else defaultValue
            }

            2 -> {
                if (counts.getValue(6) > 0)
                    14
                else defaultValue
            }

            4 -> {
                if (counts.getValue(4) > 0)
                    15
                else defaultValue
            }

            else -> defaultValue
        }
    }

    /**
     * Like putSelectState, this changes only the map; totals and rows pick it up on the next post
     * or refresh.
     */
    fun putSize(id: Int, size: Long) {
        sizes[id] = size
    }

    /**
     * A disabled row sends a select state of 0. allSelected is true when selectState equals count,
     * as with 40 of 40 images. The second and fourth arguments are always 0.
     */
    fun buildTransferMeta(list: List<MediaFile>): TransferMeta {
        val dataList = list.map {
            TransferMetaItem(
                it.id,
                0,
                if (it.isEnabled) it.selectState else 0,
                0L,
                allSelected = (it.selectState == it.count)
            )

        }
        // The size sums only enabled rows, matching the totals posted by the selection callbacks.
        val totalSize = list.sumOf { if (it.isEnabled) it.size else 0 }
        return TransferMeta(
            size = totalSize,
            items = dataList
        )
    }

    /**
     * Runs its block on the IO dispatcher. Loading must finish before the rows are built, because
     * each row reads the maps that loading fills, and postTotalSize then reports the full size of
     * every category.
     */
    val items: LiveData<List<MediaFile>> = liveData(context = Dispatchers.IO) {
        loadPermissionStates(context)
        postTotalSize()
        val data = mutableListOf<MediaFile>()
        // size and totalSize come from the same map entry, so each row starts fully selected.
        data.add(
            MediaFile(
                id = 1,
                icon = R.drawable.copyfiles_icon_album_contact,
                name = R.string.album_category_contacts_title,
                selectState = selectStates.getValue(1),
                size = sizes.getValue(1),
                totalSize = sizes.getValue(1),
                count = counts.getValue(1),
                isFinished = true,
                permission = arrayOf(Manifest.permission.READ_CONTACTS),
            )
        )

        data.add(
            MediaFile(
                id = 5,
                icon = R.drawable.copyfiles_icon_album_image,
                name = R.string.image_album_category_title,
                selectState = selectStates.getValue(5),
                count = counts.getValue(5),
                size = sizes.getValue(5),
                totalSize = sizes.getValue(5),
                isFinished = true,
                permission = PermissionRequester.imagePermissions
            )
        )

        data.add(
            MediaFile(
                id = 6,
                icon = R.drawable.copyfiles_icon_album_video,
                name = R.string.clone_phone_transmission_category_video,
                selectState = selectStates.getValue(6),
                count = counts.getValue(6),
                size = sizes.getValue(6),
                totalSize = sizes.getValue(6),
                isFinished = true,
                permission = PermissionRequester.videoPermissions
            )
        )
        data.add(
            MediaFile(
                id = 7,
                icon = R.drawable.copyfiles_icon_album_calendar,
                name = R.string.album_category_calendar_title,
                selectState = selectStates.getValue(7),
                size = sizes.getValue(7),
                totalSize = sizes.getValue(7),
                count = counts.getValue(7),
                isFinished = true,
                permission = arrayOf(Manifest.permission.READ_CALENDAR),
            )
        )
        // The apps row is the only one built without a permission argument.
        data.add(
            MediaFile(
                id = 4,
                icon = R.drawable.copyfiles_icon_album_apps,
                name = R.string.album_category_apk_title,
                selectState = selectStates.getValue(4),
                count = counts.getValue(4),
                size = sizes.getValue(4),
                totalSize = sizes.getValue(4),
                isFinished = true,
            )
        )
        // Set to all five ids before the unreadable check below, so disabled rows are included
        // here.
        selectedIds = data.map { it.id.toLong() }.toHashSet()
        data.forEach {
            // A count of -1 means the data could not be read
            if (it.count == -1) {
                // The maps are cleared along with the row so later refreshes and
                // computeSelectedIndex see 0; the loaded size in sizes is left as it was.
                selectStates[it.id] = 0
                counts[it.id] = 0
                it.isEnabled = false
                it.count = 0
                it.selectState = 0
            }
        }
        emit(data)
    }


    /**
     * Starts five IO tasks. With a null id every loader runs; otherwise only the block matching id
     * does work and the others finish at once. Each loader writes its count to both counts and
     * selectStates, so a freshly loaded category is fully selected. coroutineScope returns only
     * after all five awaits complete.
     */
    suspend fun loadPermissionStates(context: Context, id: Int? = null) {
        coroutineScope {
            val contactDeferred = async(Dispatchers.IO) {
                if (id == null || id == 1) {
                    val (contactCount, contactTotalSize) = ContactsLoader().countContacts(context)
                    counts[1] = contactCount
                    selectStates[1] = contactCount
                    sizes[1] = contactTotalSize
                }
            }
            val calendarDeferred = async(Dispatchers.IO) {
                if (id == null || id == 7) {
                    val (calendarCount, calendarTotalSize) = CalendarEventLoader().getEventStats(
                        context
                    )
                    counts[7] = calendarCount
                    selectStates[7] = calendarCount
                    sizes[7] = calendarTotalSize
                }

            }
            val appDeferred = async(Dispatchers.IO) {
                if (id == null || id == 4) {
                    val (appCount, appTotalSize) = AppLoader().getUserAppStats(context)
                    counts[4] = appCount
                    selectStates[4] = appCount
                    sizes[4] = appTotalSize
                }

            }
            val imageDeferred = async(Dispatchers.IO) {
                if (id == null || id == 5) {
                    // The false flag selects the image totals; the video task below passes true.
                    val (imageCount, totalImageSize) = MediaLoader().countTotals(
                        context,
                        false
                    )
                    counts[5] = imageCount
                    selectStates[5] = imageCount
                    sizes[5] = totalImageSize
                }

            }
            val videoDeferred = async(Dispatchers.IO) {
                if (id == null || id == 6) {
                    val (videoCount, totalVideoSize) = MediaLoader().countTotals(
                        context,
                        true
                    )
                    counts[6] = videoCount
                    selectStates[6] = videoCount
                    sizes[6] = totalVideoSize
                }

            }
            contactDeferred.await()
            calendarDeferred.await()
            appDeferred.await()
            imageDeferred.await()
            videoDeferred.await()
        }

    }

    /**
     * Polls every 500 ms until items holds a list, so a list that appears after 1.2 s is read on
     * the third check, at 1.5 s.
     */
    suspend fun awaitTransferMeta(): TransferMeta {
        return coroutineScope {
            var list = items.value
            while (list == null) {
                delay(500)
                list = items.value
            }
            buildTransferMeta(list)
        }
    }

    suspend fun bindItem(item: MediaFile) {
        val id = item.id
        // Reloads only this item's category, leaving the other maps as they were.
        loadPermissionStates(context, id)
        // Falls back to -1 only when id has no map entry; a loader result of -1 also takes this
        // branch.
        val state = selectStates[id] ?: -1
        if (state == -1) {
            // A -1 state (still unreadable) leaves the item disabled with its count and state
            // reset to 0. Any other value enables it.
            item.isEnabled = false
            selectStates[id] = 0
            counts[id] = 0
        } else {
            item.isEnabled = true
        }
        // The row takes the freshly loaded values, so after a successful reload its selectState
        // equals its count and it is fully selected again.
        item.selectState = selectStates[id] ?: 0
        item.count = counts[id] ?: 0
        item.size = sizes[id] ?: 0
        item.totalSize = sizes[id] ?: 0

    }

}
