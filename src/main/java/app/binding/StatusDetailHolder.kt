/*
 * Lateinit album-item callbacks; detail receives only the item, no position.
 */
package app.binding

import model.AlbumItem

class StatusDetailHolder {
    lateinit var selectStatusChange: (AlbumItem, Int) -> Unit
    lateinit var detail: (AlbumItem) -> Unit
}
