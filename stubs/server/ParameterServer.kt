// Stand-in for the app's remote parameter server, which can't be had here. It serves one
// configuration as the app expects it: hex text of the JSON encrypted with AES/ECB/PKCS5 under the
// app's key. The app's parameter_url setting points at it on this machine.
package server

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class ParameterServer(private val port: Int, private val key: String, @Volatile var json: String) {
    private var server: HttpServer? = null

    fun start(): ParameterServer = apply {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/parameters") { exchange ->
                val body = encrypt(json).toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    fun encrypt(text: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        return cipher.doFinal(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
