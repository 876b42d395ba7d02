/*
 * Holds the optional listener functions that a transfer run reports to: a permission check on the
 * incoming item list, metadata updates, two progress channels of type and size, and a completion
 * flag. A caller fills one instance inside a builder block, and the manager reads the fields,
 * treating any unset one as null.
 */
package app.transfer

import com.rallevex.copydata.transfer.model.TransferMetaItem

/**
 * The callbacks can only be assigned through the set* methods.
 */
class TransferCallbacks2 {
    var checkHasPermission: ((List<TransferMetaItem>) -> Boolean)? = null
        private set
    var metadata: ((List<TransferMetaItem>) -> Unit)? = null
        private set
    var responseProgress: ((Int, Long) -> Unit)? = null
        private set
    var clientProgress: ((Int, Long) -> Unit)? = null
        private set
    var completed: ((Boolean) -> Unit)? = null
        private set
    var failed: (() -> Unit)? = null
        private set

    fun setPermissionCheck(onCheckHasPermission: (List<TransferMetaItem>) -> Boolean) {
        checkHasPermission = onCheckHasPermission
    }

    fun setMetaUpdate(metadata: (List<TransferMetaItem>) -> Unit) {
        this.metadata = metadata
    }

    /**
     * Assigns clientProgress, which reports receive progress; responseProgress is assigned by
     * setSendSuccess instead.
     */
    fun setProgress(success: (Int, Long) -> Unit) {
        clientProgress = success
    }

    fun setSendSuccess(success: (Int, Long) -> Unit) {
        responseProgress = success
    }

    fun setFinish(completed: (Boolean) -> Unit) {
        this.completed = completed
    }
}
