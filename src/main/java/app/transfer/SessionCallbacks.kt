/*
 * Collects the six optional hooks that TransferSession2.start consumes. start builds one instance,
 * runs the caller's block on it, and then invokes each hook with ?.invoke, so any hook left unset
 * is skipped.
 */
package app.transfer

import com.rallevex.copydata.transfer.model.TransferMetaItem

class SessionCallbacks {
    /**
     * Only a true result lets a META header proceed; a null hook or a false result stops the
     * session.
     */
    var checkHasPermission: ((List<TransferMetaItem>) -> Boolean)? = null
        private set
    var meta: ((List<TransferMetaItem>) -> Unit)? = null
        private set
    var receiveSuccess: ((Int, Long) -> Unit)? = null
        private set
    var receiveCompleted: ((Boolean) -> Unit)? = null
        private set
    var increase: ((Long) -> Unit)? = null
        private set
    /**
     * Receives the incoming meta's lastTransferedSize when metadata is already stored, and the
     * running byte total when completion fires.
     */
    var reset: ((Long) -> Unit)? = null
        private set

    fun checkHasPermission(checkHasPermission: (List<TransferMetaItem>) -> Boolean) {
        this.checkHasPermission = checkHasPermission
    }

    fun meta(meta: (List<TransferMetaItem>) -> Unit) {
        this.meta = meta
    }

    fun increase(increase: (Long) -> Unit) {
        this.increase = increase
    }

    fun reset(reset: (Long) -> Unit) {
        this.reset = reset
    }

    fun receiveCompleted(receiveCompleted: (Boolean) -> Unit) {
        this.receiveCompleted = receiveCompleted
    }

    fun receiveSuccess(receiveSuccess: (Int, Long) -> Unit) {
        this.receiveSuccess = receiveSuccess
    }
}
