/*
 * Fetches a parameter document over HTTP, optionally hex-decodes and AES-decrypts it, and binds
 * the JSON onto a caller-supplied AdsParameters subclass that is passed to onData. initialize runs
 * a coroutine that, on the process's first run, applies the copy cached in shared preferences,
 * then fetches, caches and applies a fresh copy, and finally calls onInit on the main dispatcher.
 * The flags loaded and initialized are shared across calls. loadParameters feeds parseParameters,
 * and any failure in that chain is printed rather than reported through onData.
 */
package ad.parameter

import ads.util.AdLogger
import android.content.Context
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object AdParameterManager : JsonConfigResolver() {
    /**
     * Set once the cached copy has been applied; it stays true for the process, so later
     * initialize calls skip the cache step.
     */
    var loaded = false

    /**
     * True only after onInit has run, and cleared again at the start of each initialize call.
     */
    var initialized = false

    private var job: Job? = null

    private val scope = CoroutineScope(EmptyCoroutineContext)

    fun readEncryptSrc(context: Context): String? {
        return context.getSharedPreferences("ad_parameter", Context.MODE_PRIVATE).getString("encryptSrc", null)
    }

    fun saveEncryptSrc(context: Context, value: String) {
        val sharedPreferences = context.getSharedPreferences("ad_parameter", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("encryptSrc", value)
        editor.apply()
    }

    fun initialize(context: Context, channel: String, key: String, url: String, versionName: String, dataClazz: Class<*>, subTypes : List<Class<*>> = listOf(), onData: (AdsParameters) -> Unit, onInit: () -> Unit, preSuccess: (() -> Unit)? = null) {
        initialized = false
        val appContext = context.applicationContext
        // Cancelling the previous job keeps only one fetch chain writing the cache and calling the
        // callbacks.
        job?.cancel()
        job = scope.launch {
            if (!isActive) return@launch
            // Apply the cached parameters once before fetching fresh ones
            if (!loaded) {
                readEncryptSrc(context)?.let {
                    loadParameters(key, it, dataClazz, subTypes, appContext, channel, versionName, context, onData)
                }
                // preSuccess runs even when nothing was cached.
                preSuccess?.invoke()
                loaded = true
            }
            try {
                val request = Request.Builder().url(url).build()
                val response = OkHttpClient().newCall(request).execute()
                // An error page is neither cached nor applied.
                check(response.isSuccessful) { "parameters answered ${response.code}" }
                val data = response.body!!.string()
                withContext(Dispatchers.IO) {
                    AdLogger.log(data)
                    saveEncryptSrc(appContext, data)
                }
                loadParameters(key, data, dataClazz, subTypes, appContext, channel, versionName, context, onData)
            } catch (e: Throwable) {
            }
            // Because the catch above swallows every throwable, onInit runs whether the fetch
            // succeeded or not.
            withContext(Dispatchers.Main) {
                onInit.invoke()
                initialized = true
            }
        }
    }

    private fun parseParameters(dataClazz: Class<*>, subTypes : List<Class<*>>, src: String, appContext: Context, channel: String, versionName: String): AdsParameters {
        // dataClazz needs a no-arg constructor and must extend AdsParameters, otherwise this
        // throws and loadParameters catches it.
        val parameters = dataClazz.newInstance() as AdsParameters
        val jsonObject = JSONObject(src)
        // A config marked with the version under review is not applied
        if (jsonObject.optString("审核版本") == versionName) {
            // The caller gets a default instance without channel handling or JSON binding.
            return parameters
        }
        applyChannelVersion(appContext, jsonObject, channel, versionName)
        return JsonBinder.fromJsonInto(appContext, parameters, jsonObject, subTypes.toMutableList())
    }

    fun decryptAes(key: String, bytes: ByteArray): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING")
        // AES accepts only 16-, 24- or 32-byte keys, so any other UTF-8 length makes init throw.
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        val secretKey = SecretKeySpec(keyBytes, "AES")
        cipher.init(Cipher.DECRYPT_MODE, secretKey)

        val decryptedBytes = cipher.doFinal(bytes)
        return String(decryptedBytes, Charsets.UTF_8)
    }

    suspend fun loadParameters(key: String, src: String, dataClazz: Class<*>, subTypes : List<Class<*>>, appContext: Context, channel: String, versionName: String, context: Context, result: (AdsParameters) -> Unit) {
        try {
            // A blank key means src is already plain JSON.
            val json = if (!key.isBlank()) {
                // The source is hex text; decode it to bytes before decrypting
                val decoded = src.chunked(2).map {
                    // For example, "4aff" splits into "4a" and "ff", giving 74 and 255, and 255
                    // wraps to the byte -1.
                    it.toInt(16).toByte()
                }.toByteArray()
                decryptAes(key, decoded)
            } else {
                src
            }
            result.invoke(parseParameters(dataClazz, subTypes, json, appContext, channel, versionName))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
