/*
 * Holds the feedback form fields and serializes them with org.json into a flat JSON object whose
 * keys match the property names.
 */
package request

import org.json.JSONObject

/** The feedback form as the feedback server stores it. */
data class FeedbackPayload(
    val email: String,
    val versionCode: String,
    val region: String,
    val language: String,
    val content: String,
    val packageName: String,
    val androidID: String,
) {
    /**
     * Every field is a non-null String, so all seven keys are always present in the output.
     */
    fun toJson(): String = JSONObject()
        .put("email", email)
        .put("versionCode", versionCode)
        .put("region", region)
        .put("language", language)
        .put("content", content)
        .put("packageName", packageName)
        .put("androidID", androidID)
        .toString()
}
