/*
 * Binds JSON configuration onto annotated fields by reflection, turning each value into a
 * primitive, a string, a nested parameter object or a possibly multi-dimensional list.
 * fromJsonInto walks the declared fields of an AdsParameters instance and passes each one to
 * bindField, which reads annotations and calls readValue. readValue then branches into
 * parseObject, which builds a new instance and repeats the field walk, or into parseArray.
 * parseArray resolves element classes by simple name from the companion's shared subTypes list, so
 * that list must be set before binding, either by fromJsonInto or by setSubTypes.
 */
package ad.parameter

import android.content.Context
import binding.JsonAlternateKey
import binding.JsonArray
import binding.JsonFallbackArray
import binding.JsonKey
import binding.JsonObject
import binding.JsonOptional
import java.lang.reflect.Field
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import platform.Platform

abstract class JsonBinder {
    companion object {
        /**
         * Candidate element classes for JsonArray fields; shared companion state, filled only
         * while fromJsonInto runs or after setSubTypes.
         */
        private var subTypes = emptyList<Class<*>>()

        /**
         * Binds every declared field of parameter from obj and returns the same instance; fields
         * without a JsonKey, or whose key obj lacks, keep their current values.
         */
        fun fromJsonInto(context:Context,parameter: AdsParameters, obj: JSONObject, subTypes: MutableList<Class<*>>):AdsParameters{
            // Set before binding because parseArray looks up element classes here during the walk.
            this.subTypes=subTypes
            parameter.javaClass.declaredFields.forEach { field->
                bindField(context, field, parameter, obj)
            }
            this.subTypes= emptyList()
            return parameter
        }
        /**
         * Picks the read strategy from the field annotation first (none, alternate key, fallback
         * array, or anything else such as JsonOptional), then from the class annotation or field
         * type. readAll is false for top-level fields, whose nested objects and arrays are stored
         * as JSON text and reparsed, and true inside parseObject, where they are read as real JSON
         * values.
         */
        fun readValue(context:Context,fieldClazz: Class<*>, jsonKey: JsonKey, clazzAnnotation: Annotation?, fieldAnnotation: Annotation?, obj: JSONObject, readAll: Boolean):Any{
            return when{
                fieldAnnotation==null->{
                    when{
                        clazzAnnotation is JsonObject->{
                            val childJson=if(!readAll) JSONObject(obj.getString(jsonKey.key)) else obj.getJSONObject(jsonKey.key)
                            parseObject(context, fieldClazz, childJson)
                        }
                        clazzAnnotation is JsonArray->{
                            if(!readAll){
                                val json=JSONArray(obj.getString(jsonKey.key))
                                parseArray(context, clazzAnnotation.clazzSimpleName,clazzAnnotation.dimensional,json)
                            } else {
                                parseArray(context, clazzAnnotation.clazzSimpleName,clazzAnnotation.dimensional,obj.getJSONArray(jsonKey.key))
                            }
                        }
                        // Booleans are stored as integers; only 1 maps to true, so 0 or 2 give
                        // false.
                        fieldClazz==Boolean::class.javaPrimitiveType->{
                            obj.getInt(jsonKey.key)==1
                        }
                        fieldClazz==Int::class.javaPrimitiveType->{
                            obj.getInt(jsonKey.key)
                        }
                        fieldClazz==Long::class.javaPrimitiveType->{
                            obj.getLong(jsonKey.key)
                        }
                        fieldClazz==Double::class.javaPrimitiveType->{
                            obj.getDouble(jsonKey.key)
                        }
                        fieldClazz==String::class.java->{
                            obj.getString(jsonKey.key)
                        }else->{

                            // Any other field type is treated as a nested parameter class built
                            // via parseObject.
                            if(!readAll){
                                val json= JSONObject(obj.getString(jsonKey.key))
                                parseObject(context, fieldClazz, json)
                            } else {
                                val json= obj.getJSONObject(jsonKey.key)
                                parseObject(context, fieldClazz, json)
                            }
                        }
                    }
                }
                // The alternate key replaces the primary key only for Boolean, Int and String
                // fields, and only when the locale check says to use it; objects, arrays, Long and
                // Double always read the primary key.
                fieldAnnotation is JsonAlternateKey->{

                    //尝试使用备用 key 获取值
                    val tryAlternative=Platform.LocaleInfo.useAlternateKey(context)
                    when{
                        clazzAnnotation is JsonObject->{
                            // Accepts the value either as a nested JSON object or as a string
                            // holding JSON; the default object is parsed from the string form of
                            // the value.
                            val childJson=runCatching { obj.getJSONObject(jsonKey.key) }.getOrDefault(JSONObject(obj.getString(jsonKey.key)))
                            parseObject(context, fieldClazz, childJson)
                        }
                        clazzAnnotation is JsonArray->{
                            parseArray(context, clazzAnnotation.clazzSimpleName,clazzAnnotation.dimensional,obj.getJSONArray(jsonKey.key))
                        }
                        fieldClazz==Boolean::class.javaPrimitiveType->{
                            obj.getInt(if(tryAlternative) fieldAnnotation.key else jsonKey.key) == 1
                        }
                        fieldClazz==Int::class.javaPrimitiveType->{
                            obj.getInt(if(tryAlternative) fieldAnnotation.key else jsonKey.key)
                        }
                        fieldClazz==Long::class.javaPrimitiveType->{
                            obj.getLong(jsonKey.key)
                        }
                        fieldClazz==Double::class.javaPrimitiveType->{
                            obj.getDouble(jsonKey.key)
                        }
                        fieldClazz==String::class.java->{
                            obj.getString(if(tryAlternative) fieldAnnotation.key else jsonKey.key)
                        }else->{ throw IllegalArgumentException("UnSupport type") }
                    }
                }
                // Arrays are read as arrays or JSON strings; objects may be wrapped per locale,
                // e.g. {"en":{...}} yields the "en" object for an "en" locale key, otherwise the
                // outer object itself is parsed.
                fieldAnnotation is JsonFallbackArray->{
                    //尝试获取数组
                    when{
                        clazzAnnotation is JsonArray->{
                            val json=runCatching { obj.getJSONArray(jsonKey.key) }.getOrDefault(JSONArray(obj.getString(jsonKey.key)))
                            parseArray(context, clazzAnnotation.clazzSimpleName,clazzAnnotation.dimensional,json)
                        }else->{
                            //尝试获取对象
                            val json=runCatching { obj.getJSONObject(jsonKey.key) }.getOrDefault(JSONObject(obj.getString(jsonKey.key)))
                            //尝试获取对应语言的对象，如果不存在则使用外层对象
                            val childJson=runCatching { json.getJSONObject(Platform.LocaleInfo.localeKey(context)) }.getOrDefault(json)
                            parseObject(context, fieldClazz, childJson)
                        }
                    }
                }
                else->{
                    //当前如果是按 json 定义获取，从对象中获取
                    val json=runCatching { obj.getJSONObject(jsonKey.key) }.getOrDefault(JSONObject(obj.getString(jsonKey.key)))
                    //尝试获取对应语言的值，如果不存在则获取 others
                    when{
                        // Remaining annotations expect a locale-keyed object; when the current
                        // locale key is missing, the "others" entry is used and a missing "others"
                        // fails the read.
                        clazzAnnotation is JsonArray->{
                            val localeArray=runCatching { json.getJSONArray(Platform.LocaleInfo.localeKey(context)) }.getOrElse { json.getJSONArray("others") }
                            parseArray(context, clazzAnnotation.clazzSimpleName,clazzAnnotation.dimensional,localeArray)
                        }
                        else->{
                            val localeJson=runCatching { json.getJSONObject(Platform.LocaleInfo.localeKey(context)) }.getOrElse { json.getJSONObject("others") }
                            parseObject(context, fieldClazz, localeJson)
                        }
                    }
                }
            }
        }
        /**
         * Builds a nested List whose depth equals dimensional. For example dimensional 2 with
         * [[{a}],[{b},{c}]] recurses once per inner array and returns a list of two lists holding
         * one and two parsed objects.
         */
        fun parseArray(context: Context,clazzName:String,dimensional:Int,array: JSONArray):Any{
            val ret= mutableListOf<Any>()
            if(dimensional<=1){
                val builtinName=BuiltinTypes.getNames()
                return when{
                    // Names are compared lowercased, so the built-in check is case-insensitive,
                    // while subtype lookup below matches simpleName exactly.
                    builtinName.contains(clazzName.lowercase(Locale.getDefault()))->{
                        BuiltinTypes.parseBuiltin(clazzName.lowercase(Locale.getDefault()),array)
                    }
                    else->{
                        //构造参数实体类
                        val fieldClazz=getSubTypes().firstOrNull { it.simpleName==clazzName }?:throw IllegalArgumentException("参数类型不对 $clazzName")
                        // Each element must be a JSON object; a non-object element throws.
                        for (i in 0 until array.length()){
                            ret.add(parseObject(context, fieldClazz, array.getJSONObject(i)))
                        }
                        ret
                    }
                }
            }
            // Reached only when dimensional is greater than 1; each element must itself be an
            // array.
            for (i in 0 until array.length()){
                ret.add(parseArray(context, clazzName,dimensional-1,array.getJSONArray(i)))
            }
            return ret
        }
        /**
         * Requires a no-argument constructor on fieldClazz; fields without a JsonKey or whose key
         * is absent keep the constructor's values.
         */
        fun parseObject(context:Context,fieldClazz: Class<*>, obj: JSONObject):Any{
            val fieldResult= fieldClazz.getDeclaredConstructor().newInstance()!!

            fieldResult::class.java.declaredFields.forEach { field ->
                if(field.annotations.isNotEmpty()){
                    field.isAccessible = true
                    val keyAnnotation = field.annotations.firstOrNull { it is JsonKey }
                    // Only the first matching annotation of each kind is used, in the field's
                    // annotation order.
                    val fieldAnnotation = field.annotations.firstOrNull { it is JsonAlternateKey||it is JsonFallbackArray||it is JsonOptional }
                    val clazzAnnotation = field.annotations.firstOrNull { it is JsonObject||it is JsonArray }

                    if (keyAnnotation != null) {
                        (keyAnnotation as JsonKey).let {
                            // Absent keys are skipped rather than failing, but a present key with
                            // the wrong shape throws out of the whole parse.
                            if(obj.has(it.key)){
                                field.set(fieldResult, readValue(context, field.type, it, clazzAnnotation, fieldAnnotation, obj, readAll = true))
                            }
                        }
                    }
                }
            }

            return fieldResult
        }
        /**
         * Same annotation handling as parseObject, but writes into an existing result and reads
         * with readAll false.
         */
        fun bindField(context: Context, childField: Field, result: Any, obj: JSONObject){
            if(childField.annotations.isNotEmpty()){
                childField.isAccessible = true
                val keyAnnotation = childField.annotations.firstOrNull { it is JsonKey }
                val fieldAnnotation = childField.annotations.firstOrNull { it is JsonAlternateKey||it is JsonFallbackArray||it is JsonOptional }
                val clazzAnnotation = childField.annotations.firstOrNull { it is JsonObject||it is JsonArray }

                if (keyAnnotation != null) {
                    (keyAnnotation as JsonKey).let {
                        if(obj.has(it.key)){
                            childField.set(result, readValue(context, childField.type, it, clazzAnnotation, fieldAnnotation, obj, readAll = false))
                        }
                    }
                }
            }

        }

        fun getSubTypes(): List<Class<*>> { return subTypes }

        fun setSubTypes(subTypes: List<Class<*>>) {
            this.subTypes = subTypes
        }
    }
}
