/*
 * Holds two optional Long listeners; each stays null until its setter runs, and the private
 * property setters leave setIncrease and setReset as the only way to assign them.
 */
package app.transfer

/** Progress of the bytes sent: increase adds a delta, reset hands on an offset. */
class ProgressCallbacks {
    var increase: ((Long) -> Unit)? = null
        private set
    var reset: ((Long) -> Unit)? = null
        private set

    fun setIncrease(block: (Long) -> Unit) {
        increase = block
    }

    fun setReset(block: (Long) -> Unit) {
        reset = block
    }
}
