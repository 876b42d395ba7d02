/*
 * Fixes the transfer wire format: a Header serializes to twelve bytes and a Response to five, with
 * big-endian integers, and both read back equal. It also pins the TransferType values so that
 * control codes stay apart from item numbers.
 */
package transfer.protocol

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FramingTest {

    @Test
    fun headerIsTwelveBigEndianBytesAndReadsBack() {
        val header = Header(num = 0x01020304, isJson = true, hasRawData = true, type = TransferType.IMAGE.value, objSize = 300)
        val bytes = header.serialize()
        // num 0x01020304 appears as 1, 2, 3, 4, and objSize 300 appears as 0, 0, 1, 44, since 300
        // = 256 + 44.
        assertArrayEquals(byteArrayOf(101, 1, 1, 5, 1, 2, 3, 4, 0, 0, 1, 44), bytes)
        assertEquals(header, bytes.toHeader())
    }

    @Test
    fun negativeTypesSurviveTheOneByteField() {
        val finish = Header(num = 7, type = TransferType.FINISH.value).serialize().toHeader()
        assertEquals(TransferType.FINISH.value, finish.type)
        assertFalse(finish.isCancel())
        assertTrue(Header(type = TransferType.CANCEL.value).serialize().toHeader().isCancel())
        // isCancel also depends on num: the same CANCEL type with num 3 is not a cancel.
        assertFalse(Header(num = 3, type = TransferType.CANCEL.value).isCancel())
    }

    @Test
    fun responseIsFiveBytesAndOnlyOneMeansSuccess() {
        assertArrayEquals(byteArrayOf(-1, -1, -1, -1, 1), Response(-1, true).serialize())
        assertEquals(Response(258, false), Response(258, false).serialize().toResponse())
        assertFalse(byteArrayOf(0, 0, 0, 1, 2).toResponse().isSuccess)
    }

    @Test
    fun controlValuesNeverCollideWithItemNumbersOrResume() {
        // Item acks use 0, 1, 2...; -1 means resume or abort.
        assertTrue(TransferType.FINISH.value < -1 && TransferType.CANCEL.value < -1)
        assertEquals(TransferType.values().size, TransferType.values().map { it.value }.toSet().size)
    }
}
