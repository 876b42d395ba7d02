/*
 * Holds the two callbacks that a Connector's connect block sets; either may stay null, and the
 * connectors then skip it through a safe call.
 */
package app.hotspot

/** What joining a hotspot reports: the network joined, or that it failed or was left. */
class ConnectBuilder {
    var resultCallback: ((String) -> Unit)? = null
        private set
    var failureCallback: (() -> Unit)? = null
        private set

    fun setOnResult(block: (String) -> Unit) {
        resultCallback = block
    }

    fun setOnFailure(block: () -> Unit) {
        failureCallback = block
    }
}
