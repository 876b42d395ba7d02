/*
 * Stores four receiver hooks, each settable only through its same-named function and null until
 * that function runs; a later call replaces the earlier hook.
 */
package app.transfer

import transfer.protocol.Header

open class ReceiverCallbacks {
    var headerHandler: ((Header, ByteArray) -> Boolean)? = null // true，不中断
        private set
    var completionHandler: ((Header) -> Unit)? = null
        private set
    /**
     * TransferSession2 reads these parameters as header, object, buffer, start, end,
     * headerFinished and streamFinished, and writes buffer from start up to end.
     */
    var streamHandler: ((Header, Any, ByteArray, Int, Int, Boolean, Boolean) -> Unit)? = null
        private set
    var resultHandler: ((Boolean) -> Unit)? = null
        private set

    fun streamHandler(callback: (Header, Any, ByteArray, Int, Int, Boolean, Boolean) -> Unit) {
        streamHandler = callback
    }

    fun resultHandler(block: (Boolean) -> Unit) {
        resultHandler = block
    }

    fun completionHandler(block: (Header) -> Unit) {
        completionHandler = block
    }

    fun headerHandler(receiveSuccess: (Header, ByteArray) -> Boolean) {
        headerHandler = receiveSuccess
    }
}
