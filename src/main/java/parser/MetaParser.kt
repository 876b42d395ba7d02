/*
 * Decodes a TransferMeta from JSON with JsonMapper's Moshi instance and turns any exception into
 * null.
 */
package parser

import app.transfer.JsonMapper
import com.rallevex.copydata.transfer.model.TransferMeta

object MetaParser {
    /** Null for JSON that is not a TransferMeta. */
    fun parse(json: String): TransferMeta? =
        runCatching { JsonMapper.moshi.adapter(TransferMeta::class.java).fromJson(json) }.getOrNull()
}
