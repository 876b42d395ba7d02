/*
 * The first getContentIfNotHandled call sets hasBeenHandled, so a second observer gets null;
 * peekContent always returns the content.
 */
package app.support

/** A LiveData value meant to be handled once, such as a navigation or dialog request. */
class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    /** The content the first time, then null. */
    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }

    fun peekContent(): T = content
}
