package app.transfer

/**
 * The callbacks can only be assigned through the on* methods.
 */
class TransferCallbacks2 {
    /**
     * A null callback counts as "no permission", because the caller compares its result with true.
     */
    var checkHasPermission: ((List<*>) -> Boolean)? = null
        private set
    var metadata: ((List<*>) -> Unit)? = null
        private set
    var responseProgress: ((Int, Long) -> Unit)? = null
        private set
    var clientProgress: ((Int, Long) -> Unit)? = null
        private set
    var completed: ((Boolean) -> Unit)? = null
        private set
    var failed: (() -> Unit)? = null
        private set

    fun onCheckHasPermission(onCheckHasPermission: (List<*>) -> Boolean) {
        checkHasPermission = onCheckHasPermission
    }

    fun onMetadata(metadata: (List<*>) -> Unit) {
        this.metadata = metadata
    }

    fun onClientProgress(success: (Int, Long) -> Unit) {
        clientProgress = success
    }

    fun onResponseProgress(success: (Int, Long) -> Unit) {
        responseProgress = success
    }

    fun onCompleted(completed: (Boolean) -> Unit) {
        this.completed = completed
    }
}
