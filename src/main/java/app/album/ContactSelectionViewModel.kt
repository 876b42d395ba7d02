/*
 * Loads contacts on the IO dispatcher, makes each a selectable item, groups them by PinyinHelper's
 * first letter and flattens the groups into one list, with a header item before each letter's
 * block. Block start positions are recorded so getSectionOffset can map an index section to a list
 * position. The selection overrides keep totalSize and selectedIds in step with the items'
 * isSelected flags, and they act only once contacts.value holds a list.
 */
package app.album

import com.rallevex.copydata.R
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.loader.ContactsLoader
import model.ContactItem
import app.util.PinyinHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map

class ContactSelectionViewModel(context: Context) : SelectionManager(context) {

	/**
	 * Start index of each letter block: slots 0 to 25 take a code minus 'A', slot 26 takes '#',
	 * and zero also marks a letter with no block.
	 */
	private val letterOffsets by lazy {
		IntArray(27) { 0 }.toMutableList()
	}

	// 当前选中的联系人总大小
	private var totalSize: Long = 0L

	// 是否全选状态
	private var allSelected: Boolean = true

	// 联系人数据流
	private val contacts = liveData(Dispatchers.IO) {
		// New items take their isSelected from allSelected, which setAllSelected changes only
		// while no list is loaded.
		ContactsLoader().observeContacts(context)
			.map { contacts ->
				contacts.map { contact ->
					ContactItem(
						id = contact.id,
						header = "",
						name = contact.name,
						phone = contact.phones.firstOrNull()?.content.orEmpty(),
						size = contact.size,
						isSelected = allSelected
					)
				}
			}
			// 按首字母分组
			.map {
				it.groupBy { contact ->
					PinyinHelper.firstLetter(contact.name)
				}
			}
			// 生成带字母头部的列表
			.map { letters ->
				// A letter left without contacts keeps no offset from an earlier list.
				letterOffsets.fill(0)
				buildList {
					var offset = 0
					// Sorting keys puts '^' after the letters, so the '#' block comes last; with 3
					// contacts under A, A starts at 0 and B at 4 (header plus 3).
					letters.keys.sorted().forEach letter@ { letter ->
						// 转换字母（'^' 对应 '#'）
						val code = if (letter == '^') 35 else letter.code

						// 生成字母头部（ASCII转字符，如65→'A'，35→'#'）
						val headChar = code.toChar().toString()
						// 获取该字母下的联系人
						val letterContacts = letters[letter] ?: return@letter
						// 构建块内容：头部+联系人
						val block = buildList {
							// The header has id -1 and size 0, so it adds nothing to any size sum.
							add(ContactItem(-1, headChar, size = 0, isSelected = false))
							addAll(letterContacts)
						}
						// 更新字母偏移量
						when (code) {
							'#'.code -> letterOffsets[26] = offset
							else -> letterOffsets[code - 'A'.code] = offset
						}
						// 累加偏移量（块大小=头部+联系人数量）
						offset += block.size
						// 添加到结果列表
						addAll(block)
					}
				}
			}
			.collect { list ->
				// Each emission counts the selected size afresh.
				totalSize = 0L
				// Enabled, selected items are added to selectedIds, and itemCount counts only
				// enabled items, but the unfiltered list is emitted.
				val filterList = list.filter {
					if (!it.isDisabled && it.isSelected) {
						selectedIds.add(it.id)
						totalSize += it.size
					}
					!it.isDisabled
				}
				// 设置项目总数
				itemCount = filterList.size
				emit(list)
			}
	}

	override fun refreshSelectedSize() {
		totalSize = 0
		if (!contacts.value.isNullOrEmpty()) {
			// Rebuilds selectedIds and totalSize from the current flags and skips disabled items.
			val selectedItems = contacts.value!!.filter { it.isSelected && !it.isDisabled }
			// 更新选中ID集合
			selectedIds = selectedItems.map {
				totalSize += it.size
				it.id
			}.toHashSet()
		}
	}

	override fun getTotalSize(): Long {
		return totalSize
	}

	override fun getSelectLabel(): String {
		return context.getString(R.string.select_contact)
	}

	/**
	 * Sets every flag and sums every size, with headers adding 0, while the id set leaves out
	 * disabled items.
	 */
	override fun selectAll() {
		// 更新总大小
		totalSize = contacts.value?.sumOf { it.apply { isSelected = true }.size.toDouble() }?.toLong() ?: 0L
		// 更新选中ID集合
		selectedIds = contacts.value?.filter { !it.isDisabled }?.map { it.id }?.toHashSet()
			?: hashSetOf()
	}

	override fun onItemSelected(index: Int) {
		// The index counts headers too, and if no list or item is found nothing is added.
		totalSize += contacts.value?.get(index)?.size ?: 0L
	}

	override fun deselectAll() {
		contacts.value?.forEach { it.isSelected = false }
		selectedIds.clear()
		totalSize = 0L
	}

	override fun onItemDeselected(index: Int) {
		totalSize -= contacts.value?.get(index)?.size ?: 0L
	}

	fun contacts(): LiveData<List<ContactItem>> {
		return contacts
	}

	fun getSectionOffset(section: Int): Int {
		if (section == 0) {
			return 0
		}
		val index = when {
			section < 0 -> 0
			section >= letterOffsets.size -> letterOffsets.size - 1
			else -> section
		}
		var slot = index
		// Walks back past empty slots to the nearest earlier letter with a block, so with no D
		// contacts, section 3 returns C's offset, or 0 if no earlier block exists.
		while (slot != 0 && letterOffsets[slot] == 0) {
			slot--
		}
		return letterOffsets[slot]
	}

	fun setAllSelected(isSelected: Boolean) {
		// Once a list is loaded, only its flags change here, and totalSize and selectedIds stay as
		// they were.
		if (contacts.value == null) {
			allSelected = isSelected
		} else {
			contacts.value?.forEach { it.isSelected = isSelected }
		}
	}
}
