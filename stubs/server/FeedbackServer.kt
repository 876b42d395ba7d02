// Stand-in for the feedback service (a LeanCloud class), which can't be had here. It keeps what is
// posted to /feedback, with the app's id and key headers, and answers 201 with the new object's
// id, as that service does. The feedback url parameter points at it on this machine.
package server

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class FeedbackServer(private val port: Int) {
    /** One posted feedback: its JSON body and the X-LC-Id and X-LC-Key headers. */
    data class Post(val body: String, val appId: String?, val appKey: String?)

    val posts = CopyOnWriteArrayList<Post>()
    private var server: HttpServer? = null

    val url get() = "http://127.0.0.1:$port/feedback"

    fun start(): FeedbackServer = apply {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/feedback") { exchange ->
                if (exchange.requestMethod != "POST") {
                    exchange.sendResponseHeaders(405, -1)
                    exchange.close()
                    return@createContext
                }
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                // The headers are only recorded, never checked; the service itself refuses a
                // request whose app id or key is wrong.
                posts += Post(body, exchange.requestHeaders.getFirst("X-LC-Id"), exchange.requestHeaders.getFirst("X-LC-Key"))
                val answer = """{"objectId":"${posts.size}","createdAt":"${java.time.Instant.now()}"}""".toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(201, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }
}
