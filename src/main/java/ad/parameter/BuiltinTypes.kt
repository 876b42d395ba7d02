/*
 * Reads a JSONArray into a typed list by a lower-case type name, applying that type's single-slot
 * reader to each index in order.
 */
package ad.parameter

import org.json.JSONArray

/** The element types that a JsonArray names in lower case instead of a sub-type class. */
object BuiltinTypes {
    /**
     * Booleans are stored as ints and only 1 reads as true, so [1, 0, 2] gives true, false, false.
     */
    private val parsers: Map<String, (JSONArray, Int) -> Any> = mapOf(
        "string" to JSONArray::getString,
        "int" to JSONArray::getInt,
        "long" to JSONArray::getLong,
        "double" to JSONArray::getDouble,
        "boolean" to { array, i -> array.getInt(i) == 1 },
    )

    fun getNames(): Set<String> = parsers.keys

    fun parseBuiltin(name: String, array: JSONArray): List<Any> {
        // getValue throws for a name that getNames does not hold.
        val parse = parsers.getValue(name)
        return List(array.length()) { parse(array, it) }
    }
}
