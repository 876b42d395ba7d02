package app.binding

import listener.DetailInfo
import listener.ItemPositionCallback

/**
 * Both fields are lateinit; reading either before it is assigned throws.
 */
class StatusDetailHolder {
    lateinit var selectStatusChange: ItemPositionCallback
    lateinit var detail: DetailInfo
}
