/*
 * Checks which fields the file and transfer models keep in JSON. Each value goes out and back
 * through one Moshi adapter and is compared with what should return. Plain fields must survive,
 * while ids, uris, paths and selection come back as defaults, and a missing required key throws.
 */
package com.rallevex.fileloader.model

import com.rallevex.copydata.transfer.model.TransferMeta
import com.rallevex.copydata.transfer.model.TransferMetaItem
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class JsonAdaptersTest {
    private val moshi = Moshi.Builder().build()

    /**
     * The !! turns a null read into a test failure.
     */
    private inline fun <reified T> roundTrip(value: T): T {
        val adapter = moshi.adapter(T::class.java)
        return adapter.fromJson(adapter.toJson(value))!!
    }

    @Test
    fun contactAndScheduleRoundTrip() {
        val contact = Contact(3, "Ann", phones = mutableListOf(Typedproperty(2, "12345")), emails = mutableListOf(Typedproperty(1, "a@b.c")))
        assertEquals(contact, roundTrip(contact))
        val schedule = Schedule(9, "Meet", allDay = true, startTime = 10, endTime = 20,
            attendees = listOf(ScheduleAttendees("Bob", "b@c.d", 1, 2, 3)), reminders = listOf(ScheduleReminder(15, 1)))
        assertEquals(schedule, roundTrip(schedule))
    }

    @Test
    fun transientFieldsStayOffTheWire() {
        val media = Media.createVideoMedia(5, "v.mp4", 100, 2000, "content://media/5", "video/mp4", "DCIM/")
        val json = moshi.adapter(Media::class.java).toJson(media)
        assertFalse(json.contains("content://"))
        val back = roundTrip(media)
        assertTrue(back.isVideo())
        // Id, uri and relative path are not written, so they return as 0 and empty strings; all
        // else must match.
        assertEquals(media.copy(id = 0, uri = "", relativePath = ""), back)
        val app = roundTrip(Application(7, "App", "a.b", "/data/app/base.apk", 42))
        // In the same way, id 7 and the apk path drop out, while the name, package and 42 return.
        assertEquals(Application(0, "App", "a.b", "", 42), app)
    }

    @Test
    fun metaKeepsStatusAndDropsSelection() {
        val meta = TransferMeta(10, listOf(TransferMetaItem(1, 0, 2, 10, listOf(4L, 5L), true, 2)))
        val back = roundTrip(meta)
        assertEquals(2, back.items[0].status)
        // The ids 4 and 5 and the true flag are not written, so they return as an empty list and
        // false.
        assertEquals(emptyList<Long>(), back.items[0].selectedIds)
        assertFalse(back.items[0].allSelected)
        // JSON without lastTransferedSize still parses, with 0 in its place.
        assertEquals(0L, moshi.adapter(TransferMeta::class.java).fromJson("""{"size":1,"items":[]}""")!!.lastTransferedSize)
    }

    @Test(expected = JsonDataException::class)
    fun missingRequiredKeyFails() {
        moshi.adapter(Typedproperty::class.java).fromJson("""{"content":"x"}""")
    }
}
