/*
 * Lateinit callbacks for media-file rows, each given the item and its position.
 */
package app.binding

import model.MediaFile

class PermissionStatusHolder {
    lateinit var notPermission: (MediaFile, Int) -> Unit
    lateinit var selectStatusChange: (MediaFile, Int) -> Unit
    lateinit var detail: (MediaFile, Int) -> Unit
}
