/*
 * Copies fields that carry a JsonKey annotation between a subclass instance and a private
 * SharedPreferences file, using reflection. Both methods walk the same fields and map each field's
 * type to a preference type: boolean, int, double and String are handled, and fields of any other
 * type are skipped. A double is stored as a float. Call the load method to overlay stored values
 * on the current ones, and the update method to save the current ones.
 */
package ad.parameter

import android.content.Context
import binding.JsonKey
import java.lang.reflect.Field

abstract class AdsParameters {
    private val ADS_PARAMETER_SP = "adsParameter"

    fun loadFromSharePreferencesIfNeed(context: Context) {
        val sp = context.getSharedPreferences(ADS_PARAMETER_SP, Context.MODE_PRIVATE)
        // javaClass is the runtime subclass, and declaredFields leaves out inherited fields, so
        // only fields declared directly on that subclass take part.
        val fields: Array<Field> = javaClass.declaredFields
        for (field in fields) {
            if (field.annotations.isNotEmpty()) {
                field.isAccessible = true
                val key = field.annotations.firstOrNull {
                    it is JsonKey
                }
                if (key is JsonKey) {
                    try {
                        val targetClass = field.type
                        when {
                            targetClass == Boolean::class.javaPrimitiveType -> {
                                // The field's current value is the fallback, so a key that was
                                // never saved leaves the field unchanged.
                                field.setBoolean(this, sp.getBoolean(key.key, field.getBoolean(this)))
                            }
                            targetClass == Int::class.javaPrimitiveType -> {
                                field.setInt(this, sp.getInt(key.key, field.getInt(this)))
                            }
                            targetClass == Double::class.javaPrimitiveType -> {
                                // A round trip loses precision because the value is stored as a
                                // float: 0.1 comes back as 0.10000000149011612.
                                field.setDouble(this, sp.getFloat(key.key, field.getDouble(this).toFloat()).toDouble())
                            }
                            targetClass == String::class.java -> {
                                // If the field holds null, the cast throws and the catch below
                                // leaves the field as it was.
                                field.set(this, sp.getString(key.key, field.get(this) as String))
                            }
                        }
                    } catch (t: Throwable) {
                        // 读取失败时保留字段当前值
                    }
                }
            }
        }
    }

    suspend fun updateToSharePreferences(context: Context) {
        val sp = context.getSharedPreferences(ADS_PARAMETER_SP, Context.MODE_PRIVATE)
        val editor = sp.edit()
        val fields: Array<Field> = javaClass.declaredFields
        for (field in fields) {
            if (field.annotations.isNotEmpty()) {
                field.isAccessible = true
                val key = field.annotations.firstOrNull {
                    it is JsonKey
                }
                if (key is JsonKey) {

                    val targetClass = field.type
                    when {
                        targetClass == Boolean::class.javaPrimitiveType -> {
                            editor.putBoolean(key.key, field.getBoolean(this))
                        }
                        targetClass == Int::class.javaPrimitiveType -> {
                            editor.putInt(key.key, field.getInt(this))
                        }
                        targetClass == Double::class.javaPrimitiveType -> {
                            editor.putFloat(key.key, field.getDouble(this).toFloat())
                        }
                        targetClass == String::class.java -> {
                            editor.putString(key.key, field.get(this) as String)
                        }
                    }
                }
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply()
    }
}
