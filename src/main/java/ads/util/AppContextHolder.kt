/*
 * setApplication must run before getContext is read, because getContext otherwise returns null;
 * the last application set replaces any earlier one.
 */
package ads.util

import android.app.Application
import android.content.Context

/** The application, for the ad providers that AdProviderManager builds by reflection. */
object AppContextHolder {
    private var application: Application? = null

    fun setApplication(application: Application) {
        this.application = application
    }

    fun getContext(): Context? = application
}
