// Stand-in for the company's server, which can't be had here: the passage archive
// (archiver), the app keeper (required version, device enabling), the log collector and the
// connection check, on 127.0.0.1. The enabling routes always refuse: the maker's check of which
// devices may run the app stays in force.
package stubs.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Answers under any path prefix (the app's base URL carries a city path), so each route is
 * matched by the end of the request path. Passages and log reports are stored in [folder].
 * A [port] of 0 picks a free port; after [start] the property holds the port in use, and a
 * later [start] after [stop] listens on it again.
 */
class CompanyServer(port: Int, private val folder: File, private val requiredVersion: Int) {

    var port: Int = port
        private set

    private var server: HttpServer? = null
    private val busyCount = AtomicInteger(0)
    private val gson = Gson()

    fun start() {
        val created = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        created.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        created.start()
        server = created
        port = created.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The next [count] passages are answered 503 (server busy) instead of being stored. */
    fun answer503For(count: Int) {
        busyCount.set(count)
    }

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        // The whole body is read first so every answer leaves the connection clean.
        val body = exchange.requestBody.readBytes()
        when {
            method == "POST" && path.endsWith("/archiver/api/third/v1/passage") -> storePassage(exchange, body)
            method == "GET" && VERSION_PATH.matches(path) -> answer(exchange, 200, requiredVersion.toString())
            method == "POST" && LOGS_PATH.matches(path) -> storeLogs(exchange, body)
            method == "GET" && path.endsWith("/connection/test") -> answer(exchange, 200, "ok")
            method == "GET" && SPIDER_PATH.matches(path) -> refuse(exchange, 404, "device.not.found")
            method == "POST" && path.endsWith("/keeper/device/validate") -> refuse(exchange, 401, "device.unauthorized")
            method == "POST" && path.endsWith("/keeper/device/enable") -> refuse(exchange, 400, "devices.authCode.invalid")
            else -> answer(exchange, 404, "")
        }
        println("$TAG: $method $path -> ${exchange.responseCode}")
    }

    /** Stores the "passage" part as passage.json and each "images[i]" part under its file name. */
    private fun storePassage(exchange: HttpExchange, body: ByteArray) {
        if (busyCount.getAndUpdate { if (it > 0) it - 1 else 0 } > 0) {
            answer(exchange, 503, "")
            return
        }
        val parts = parseMultipart(exchange, body)
        val passage = parts.firstOrNull { it.name == "passage" }
        if (passage == null) {
            answer(exchange, 400, "no passage part")
            return
        }
        val dir = newFolder(File(folder, "passages"), "-${safeName(passage.filename ?: "passage.json")}")
        File(dir, "passage.json").writeBytes(passage.content)
        parts.filter { it.name.startsWith("images[") && it.filename != null }
            .forEach { File(dir, safeName(it.filename!!)).writeBytes(it.content) }
        answer(exchange, 201, "")
    }

    /** Stores the text fields of a log report in fields.json and each file under its name. */
    private fun storeLogs(exchange: HttpExchange, body: ByteArray) {
        val parts = parseMultipart(exchange, body)
        val dir = newFolder(File(folder, "logs"), "")
        val fields = parts.filter { it.filename == null }.associate { it.name to String(it.content, Charsets.UTF_8) }
        File(dir, "fields.json").writeText(gson.toJson(fields))
        parts.filter { it.filename != null }.forEach { File(dir, safeName(it.filename!!)).writeBytes(it.content) }
        answer(exchange, 200, "")
    }

    private fun refuse(exchange: HttpExchange, code: Int, message: String) {
        answer(exchange, code, gson.toJson(mapOf("message" to message)), "application/json")
    }

    private fun answer(exchange: HttpExchange, code: Int, text: String, type: String = "text/plain") {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    /** Numbered folders (1, 2, ...) go on from those already there, so a restart keeps them. */
    @Synchronized
    private fun newFolder(parent: File, suffix: String): File {
        parent.mkdirs()
        val last = parent.list()?.mapNotNull { it.substringBefore('-').toIntOrNull() }?.maxOrNull() ?: 0
        return File(parent, "${last + 1}$suffix").apply { mkdirs() }
    }

    /** Keeps only the last path segment of a name a client sent. */
    private fun safeName(name: String): String = File(name).name

    private class Part(val name: String, val filename: String?, val content: ByteArray)

    /** Reads a multipart/form-data body with OkHttp's MultipartReader; parts without a name are left out. */
    private fun parseMultipart(exchange: HttpExchange, body: ByteArray): List<Part> {
        val contentType = exchange.requestHeaders.getFirst("Content-Type")?.toMediaTypeOrNull() ?: return emptyList()
        val parts = ArrayList<Part>()
        MultipartReader(body.toResponseBody(contentType)).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"] ?: ""
                val name = PART_NAME.find(disposition)?.groupValues?.get(1) ?: continue
                parts += Part(name, PART_FILENAME.find(disposition)?.groupValues?.get(1), part.body.readByteArray())
            }
        }
        return parts
    }

    companion object {
        private const val TAG = "CompanyServer"
        private val VERSION_PATH = Regex(".*/keeper/app/version/[^/]+")
        private val LOGS_PATH = Regex(".*/logs/[^/]+")
        private val SPIDER_PATH = Regex(".*/spider/device/[^/]+/[^/]+")
        private val PART_NAME = Regex("(?:^|;)\\s*name=\"([^\"]*)\"")
        private val PART_FILENAME = Regex("(?:^|;)\\s*filename=\"([^\"]*)\"")
    }
}

/** Arguments: port folder requiredVersion [busyCount]. Runs until the process is stopped. */
fun main(args: Array<String>) {
    if (args.size < 3) {
        System.err.println("usage: CompanyServer <port> <folder> <requiredVersion> [busyCount]")
        return
    }
    val server = CompanyServer(args[0].toInt(), File(args[1]), args[2].toInt())
    args.getOrNull(3)?.let { server.answer503For(it.toInt()) }
    server.start()
    println("Company server stand-in listening on http://127.0.0.1:${server.port}/ " +
            "(folder ${File(args[1]).absolutePath}, required version ${args[2]})")
}
