/*
 * Runs both ends of a transfer in one JVM over loopback sockets, with TransferSession as receiver
 * and MessageClient as sender. The handler fails the first item, and the test checks the sequence
 * that follows. The failure is answered false, later items are dropped until the copy command, the
 * resume is answered with -1, the resent items are answered true, and FINISH is echoed before the
 * result handler gets true.
 */
package app.transfer

import java.io.DataInputStream
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import transfer.protocol.Header
import transfer.protocol.Response
import transfer.protocol.TransferType

/** The ack, failure and resume rules between MessageClient and TransferSession, with no engine. */
class ResumeProtocolTest {

    @Test
    fun failedItemIsSkippedUntilTheCopyCommandThenResumed() {
        // Clears shared lookup state and points the client at the local machine.
        LookupTable.reset()
        LookupTable.key = "127.0.0.1"
        val session = TransferSession()
        // isReady() waits for the sender to connect, so it runs on another thread while the client
        // connects.
        val accepted = CompletableFuture.supplyAsync { session.isReady() }
        // Both ends share LookupTable here: let the receiver bind before the sender probes.
        Thread.sleep(200)
        // connect() and connectMessage() must both succeed before the session counts as accepted.
        val client = MessageClient(Socket(), Socket())
        assertTrue(client.connect() && client.connectMessage())
        assertTrue(accepted.get(10, SECONDS))

        // Records the num of each header the handler accepted.
        val handled = mutableListOf<Int>()
        var failFirst = true
        // The first call throws, so item 0 fails. Every later call records the item and returns
        // true.
        session.headerHandler { header, _ ->
            if (failFirst) {
                failFirst = false
                throw IllegalStateException("insert failed")
            }
            handled += header.num
            true
        }
        val result = CompletableFuture<Boolean>()
        session.resultHandler { result.complete(it) }
        // Both loops block, so each runs on its own thread. Responses are queued for polling with
        // a timeout.
        Thread { session.receive() }.start()
        val responses = LinkedBlockingQueue<Response>()
        Thread { client.listenServerMessage { responses.put(it) } }.start()

        // Each item is a CONTACTS header numbered num with an empty JSON body.
        fun send(num: Int) = client.sendMessage(Header(num = num, type = TransferType.CONTACTS.value), "{}")
        send(0)
        send(1)
        // Item 0's failure is answered false. Item 1, sent after the failure, gets no answer: the
        // next response is the resume.
        assertEquals(Response(0, false), responses.poll(5, SECONDS))
        // Copy command 0 asks to resume from item 0 and is answered with -1 and true.
        client.sendCopyCommand(0)
        assertEquals(Response(-1, true), responses.poll(5, SECONDS))
        // Both items are sent again from 0, and now each is handled and answered in order.
        send(0)
        send(1)
        assertEquals(Response(0, true), responses.poll(5, SECONDS))
        assertEquals(Response(1, true), responses.poll(5, SECONDS))
        // Item 1 sent while skipping was never handled nor answered.
        assertEquals(listOf(0, 1), handled)
        // The FINISH header is answered with num -2, FINISH's value, and the result handler then
        // receives true.
        client.sendMessage(Header(num = 2, type = TransferType.FINISH.value), "")
        assertEquals(Response(TransferType.FINISH.value, true), responses.poll(5, SECONDS))
        assertTrue(result.get(5, SECONDS))
        // Closes both ends so the receive and listen threads stop.
        client.close()
        session.close()
    }
}
