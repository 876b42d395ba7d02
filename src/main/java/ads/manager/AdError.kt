/*
 * toString shows only the code and the message; time is left out and defaults to 0.
 */
package ads.manager

/** A failed load: the platform's code and message, and when the request started. */
class AdError(val code: Int, val message: String, val time: Long = 0) : admanager.AdResult() {
    override fun toString() = "AdError($code, $message)"
}
