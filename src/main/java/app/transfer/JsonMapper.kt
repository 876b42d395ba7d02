/*
 * One shared Moshi instance turns each model into the JSON string that is written after a header,
 * and each call looks up that class's adapter through Moshi.
 */
package app.transfer

import com.rallevex.copydata.transfer.model.TransferMeta
import com.rallevex.fileloader.model.Application
import com.rallevex.fileloader.model.Contact
import com.rallevex.fileloader.model.Media
import com.rallevex.fileloader.model.Schedule
import com.squareup.moshi.Moshi

/** The JSON body of each header the sender writes. */
object JsonMapper {
    val moshi: Moshi = Moshi.Builder().build()

    fun contactToJson(contact: Contact): String = moshi.adapter(Contact::class.java).toJson(contact)

    fun media2Json(media: Media): String = moshi.adapter(Media::class.java).toJson(media)

    fun app2Json(app: Application): String = moshi.adapter(Application::class.java).toJson(app)

    fun schedule2Json(schedule: Schedule): String = moshi.adapter(Schedule::class.java).toJson(schedule)

    fun metaData2Json(meta: TransferMeta): String = moshi.adapter(TransferMeta::class.java).toJson(meta)
}
