/*
 * Turns a UTF-8 JSON body into one of four models; each public method only fixes the target type
 * that decode reads.
 */
package app.transfer

import com.rallevex.fileloader.model.Application
import com.rallevex.fileloader.model.Contact
import com.rallevex.fileloader.model.Media
import com.rallevex.fileloader.model.Schedule

/** Reads the JSON body of a received header back into its model; malformed JSON throws. */
class ModelDecoder private constructor() {

    companion object {
        val instance: ModelDecoder by lazy { ModelDecoder() }
    }

    fun decodeContact(bytes: ByteArray): Contact = decode(bytes)

    fun decodeApplication(bytes: ByteArray): Application = decode(bytes)

    fun decodeMedia(bytes: ByteArray): Media = decode(bytes)

    fun decodeSchedule(bytes: ByteArray): Schedule = decode(bytes)

    /**
     * Reified so that T::class.java names the real target type; a body holding JSON null decodes
     * to null, and the !! turns that into a NullPointerException.
     */
    private inline fun <reified T> decode(bytes: ByteArray): T =
        JsonMapper.moshi.adapter(T::class.java).fromJson(bytes.toString(Charsets.UTF_8))!!
}
