/*
 * Receives the click and the close of a full-screen ad that was handed this listener in show.
 */
package ads.manager

interface AdCloseListener {
    fun onClick()

    fun onClose()
}
