/*
 * Holds a fixed integer table and a shared cursor in the companion: lookupEntry reads the entry at
 * the cursor modulo table size, advance increments it, and reset zeroes it.
 */
package app.transfer

abstract class LookupTable {

    companion object Accessor {
        private val table = intArrayOf(0xB7D2,0x92CE,0xD194,0x6A71,0x4679,0x5B35,0x2813)
        private var index: Int = 0
        var key: String = ""
        fun lookupEntry(): Int {
            return table[index % table.size]
        }
        fun advance() {
            index++
        }
        fun reset() {
            index = 0
        }
    }
}
