/*
 * Supplies one loader flow per data category, filtered by the selection stored for that category
 * in TransferMetaRepository.meta. Each property is lazy, so its loader runs and the selection is
 * read only on first access, and that flow object is then reused for this instance. Before any
 * property is read, meta must be set and must hold an item whose id matches that category's
 * TransferType value, or !! throws a NullPointerException. If initialization throws, the next
 * access tries again.
 */
package transfer.protocol

import android.content.Context
import app.loader.AppLoader
import app.loader.CalendarEventLoader
import app.loader.ContactsLoader
import app.loader.MediaLoader
import app.transfer.TransferMetaRepository

class TransferFlows(private val context: Context) {
    val contactFlow by lazy {
        val meta = TransferMetaRepository.meta!!
        // firstOrNull takes the first matching item, so later items with the same id are ignored.
        val contactItem = meta.items.firstOrNull { it.id == TransferType.CONTACTS.value }!!
        ContactsLoader()
            .filterContacts(
                context,
                contactItem.selectedIds,
                contactItem.allSelected
            )
    }
    val calendarFlow by lazy {
        val meta = TransferMetaRepository.meta!!
        val item = meta.items.firstOrNull { it.id == TransferType.CALENDAR.value }!!
        CalendarEventLoader()
            .getFilteredEventsFlow(
                context,
                item.selectedIds,
                item.allSelected
            )
    }
    val appFlow by lazy {
        val meta = TransferMetaRepository.meta!!
        val item = meta.items.firstOrNull { it.id == TransferType.APP.value }!!
        AppLoader()
            .getFilteredAppsFlow(
                context,
                item.selectedIds,
                item.allSelected
            )
    }
    val imageFlow by lazy {
        val meta = TransferMetaRepository.meta!!
        val item = meta.items.firstOrNull { it.id == TransferType.IMAGE.value }!!
        MediaLoader()
            .filterMediaFlow(
                context,
                false,
                item.selectedIds,
                item.allSelected
            )
    }
    val videoFlow by lazy {
        val meta = TransferMetaRepository.meta!!
        val item = meta.items.firstOrNull { it.id == TransferType.VIDEO.value }!!
        MediaLoader()
            .filterMediaFlow(
                context,
                true,
                item.selectedIds,
                item.allSelected
            )
    }

}
