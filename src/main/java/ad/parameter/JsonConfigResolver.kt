/*
 * Preprocesses a raw ad configuration JSONObject in place before it is bound. applyChannelVersion
 * drives the sequence: it flattens channel- and version-specific nested objects into the top level
 * through mergeNestedObject, merges the channel-filtered block through applyChannelFilter, and
 * finally lets resolveOthers replace locale maps with single strings. Nested values may be real
 * objects or strings holding JSON, which getJsonObjectOrCopy accepts in both forms.
 */
package ad.parameter

import android.content.Context
import org.json.JSONObject
import platform.Platform

abstract class JsonConfigResolver{
    fun getStringOrNull(json: JSONObject, key: String): String? {
        // Returns null only when getString throws, for example on a missing key.
        return runCatching { json.getString(key) }.getOrNull()
    }

    /**
     * Throws when the key is missing or its value is neither an object nor a string of valid JSON.
     */
    fun getJsonObjectOrCopy(json: JSONObject, key: String): JSONObject {
        return runCatching { json.getJSONObject(key) }.getOrNull()
            ?: JSONObject(json.getString(key))
    }

    /**
     * 如果有嵌套json,把key和value赋值到json
     */
    fun mergeNestedObject(json: JSONObject, key: String) {
        if (json.has(key)) {
            val nested = getJsonObjectOrCopy(json, key)
            // Nested keys overwrite same-named top-level keys; the container key itself stays in
            // json.
            nested.keys().forEach { k ->
                json.put(k, nested.get(k))
            }
        }
    }

    /**
     * 设置区域（这里others被当作区域多语言）
     */
    fun resolveOthers(context: Context, json: JSONObject) {
        // Top-level values that cannot be read as objects are skipped; a value containing "others"
        // or "OTHERS" is replaced by one localized string.
        val keys = json.keys()
        keys.forEach {key ->
            val value = runCatching { getJsonObjectOrCopy(json, key) }.getOrNull() ?: return@forEach
            val valueKeys = value.keys()
            for (valueKey in valueKeys) {
                // The first marker found ends the scan of that value through the break below.
                if (valueKey == "others" || valueKey == "OTHERS") {
                    //多语言兼容
                    //优先获取区域，如果区域不存在获取 others
                    var ret: String? = null
                    when{
                        valueKey == "OTHERS"->{
                            // Only HK, MO, TW, JP and KR have explicit language keys; every other
                            // country falls straight to the OTHERS entry.
                            when(Platform.LocaleInfo.countryCode(context)){
                                "HK","MO","TW"->{ ret = getStringOrNull(value, "zh-Hant") }
                                "JP"->{ ret = getStringOrNull(value, "ja") }
                                "KR"->{ ret = getStringOrNull(value, "ko") }
                            }
                            if (ret == null) {
                                ret = value.optString("OTHERS")
                            }
                        }
                        else->{
                            ret = getStringOrNull(value, Platform.LocaleInfo.localeKey(context))
                            if (ret == null) {
                                //如果无法获取当前区域，则获取 others
                                ret = value.optString("others")
                            }
                        }
                    }

                    // Overwrites the whole object with a string, so later readers see plain text
                    // here.
                    json.put(key, ret)
                    break
                }
            }
        }
    }

    /**
     * 获取渠道下面的渠道版本下面的子一级json
     */
    fun applyChannelFilter(json: JSONObject, key: String, channel: String) {
        if (json.has(key)) {
            val value = getJsonObjectOrCopy(json, key)
            if (value.has("channel")) {
                // Requires "channel" to be an array of strings; any other shape throws, which
                // applyChannelVersion catches.
                val channels = Array(value.getJSONArray("channel").length()) { i -> value.getJSONArray("channel").getString(i) }
                if (channels.contains(channel)) {
                    value.keys().forEach { k ->
                        if (k != "channel") {
                            // Only the block's own keys are merged, never "channel" itself, and
                            // only when the channel is listed.
                            json.put(k, value.get(k))
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理 ad 配置的渠道和渠道版本
     */
    fun applyChannelVersion(context: Context, jsonOrigin: JSONObject, channel:String,version:String) {
        // Any exception is printed and ends the remaining steps, leaving json partly merged.
        runCatching {
            val nestedKeys = arrayOf(
                "p-$channel",
                "p-$channel-$version",//当前渠道匹配精准版本号,如 p-2805-3.0
                "p-$channel-v$version",
                "p-v$version",//全渠道匹配精准版本号，如 p-v3.0
                "p-$version",//全渠道匹配精准版本号，如 p-3.0
                "pv$version"//全渠道匹配精准版本号，如 pv3.0
            )
            // Merge order sets precedence: later keys in the array overwrite values from earlier
            // ones.
            nestedKeys.forEach { nestedKey ->mergeNestedObject(jsonOrigin, nestedKey) }

            val channelVersionMerged = "p-cv$version"
            applyChannelFilter(jsonOrigin, channelVersionMerged, channel)
            // Runs last so that values brought up by the merges are localized as well.
            resolveOthers(context, jsonOrigin)
        }.exceptionOrNull()?.printStackTrace()
    }
}
