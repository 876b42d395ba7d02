package app.binding

import listener.ItemPositionCallback

/**
 * All three callbacks must be assigned before any of them is read.
 */
class PermissionStatusHolder {
    lateinit var notPermission: ItemPositionCallback
    lateinit var selectStatusChange: ItemPositionCallback
    lateinit var detail: ItemPositionCallback
}
