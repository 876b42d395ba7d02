/*
 * Tracks which installed apps are chosen and their combined byte size for the selection screen.
 * items loads the apps off the main thread through AppLoader's flow, and selectAllFlag decides
 * whether each item starts selected. Each list is counted into selectedSize and selectedIds before
 * it is emitted. The select and deselect overrides keep selectedSize in step with the items'
 * isSelected flags. selectedIds, itemCount and context are not declared here and come from
 * SelectionManager.
 */
package app.album

import com.rallevex.copydata.R
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import app.loader.AppLoader
import model.ApplicationItem

class AppSelectionViewModel(context: Context) : SelectionManager(context) {
    /**
     * Starts true, so apps load selected unless setSelectAll(false) runs before the first list is
     * emitted.
     */
    private var selectAllFlag = true
    override fun getSelectLabel(): String {
        return context.getString(R.string.ctip_select_apk)
    }

    // 临时存储选中项的总大小
    private var selectedSize: Long = 0L
    /**
     * Returns the running total kept by the overrides below; it does not compute a fresh sum.
     */
    override fun getTotalSize() = selectedSize

    override fun refreshSelectedSize() {
        selectedSize = 0L
        val list = items.value
        if (list.isNullOrEmpty()) {
            return
        }
        // Rebuilds selectedIds from the items' isSelected flags, summing sizes in the same pass;
        // an unloaded or empty list leaves selectedIds unchanged with size zero.
        selectedIds = list.filter { it.isSelected }.map {
            selectedSize += it.size
            it.id
        }.toHashSet()
    }

    override fun selectAll() {
        // Marks every item selected while summing sizes as Double, then truncates to Long.
        selectedSize = items.value?.sumOf { it.isSelected = true; it.size.toDouble() }?.toLong() ?: 0L
        // The ids come from every loaded item; with nothing loaded, both the size and the ids
        // reset to empty.
        selectedIds = items.value?.map { it.id }?.toHashSet() ?: HashSet()
    }

    /**
     * Only the size changes here: selecting a 5,000,000-byte item raises a 12,000,000 total to
     * 17,000,000. A position past the end of the list throws from get.
     */
    override fun onItemSelected(position: Int) {
        // The position indexes items.value; an unloaded list adds nothing.
        selectedSize += items.value?.get(position)?.size ?: 0L
    }

    override fun deselectAll() {
        items.value?.forEach { it.isSelected = false }
        selectedSize = 0L
        selectedIds.clear()
    }

    /**
     * Subtracts the same size that onItemSelected adds, so selecting and then deselecting one item
     * leaves the total unchanged; the calls must stay paired with real flag changes.
     */
    override fun onItemDeselected(position: Int) {
        selectedSize -= items.value?.get(position)?.size ?: 0L
    }
    fun setSelectAll(selected:Boolean){
        // Before items load, the choice is kept in selectAllFlag and becomes each item's initial
        // selection.
        if(items.value == null){
            selectAllFlag = selected
        }else {
            // Once the list has loaded, only the flags change; selectedSize and selectedIds wait
            // for a later refreshSelectedSize.
            items.value!!.forEach {
                it.isSelected = selected
            }
        }
    }
    /**
     * The liveData builder runs the collection on the IO dispatcher once an observer is active,
     * and every list the flow emits replaces the value.
     */
    val items: LiveData<List<ApplicationItem>> = liveData(Dispatchers.IO) {
        AppLoader().getInstalledAppsFlow(context).map { list ->
            list.map { app ->
                ApplicationItem(
                    app.id,
                    app.name,
                    app.packageName,
                    app.size,
                    selectAllFlag
                )
            }
        }.collect { list ->
            itemCount = list.size
            // Each emission counts the selected size afresh.
            selectedSize = 0

            // Items created selected are counted before emit, so observers see matching totals.
            for (item in list) {
                if (item.isSelected) {
                    selectedSize += item.size
                    selectedIds.add(item.id)
                }
            }
            emit(list)
        }
    }
}
