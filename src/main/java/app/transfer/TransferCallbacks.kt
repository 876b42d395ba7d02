/*
 * Both listeners stay null until setSendSuccess or setCompleted runs; the property setters are
 * private, so those two methods are the only way to assign them, and a later call replaces the
 * earlier listener.
 */
package app.transfer

/** What the sender engine reports from the receiver's answers. */
class TransferCallbacks {
    /** Category and size of an acknowledged item. */
    var sendSuccess: ((Int, Long) -> Unit)? = null
        private set
    /** true when the receiver confirmed FINISH, false when the session was cancelled or aborted. */
    var completed: ((Boolean) -> Unit)? = null
        private set

    fun setSendSuccess(block: (Int, Long) -> Unit) {
        sendSuccess = block
    }

    fun setCompleted(block: (Boolean) -> Unit) {
        completed = block
    }
}
