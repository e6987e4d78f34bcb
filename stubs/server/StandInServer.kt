// Server stand-in: a small HTTP server (JDK com.sun.net.httpserver) that answers the app's
// endpoints in place of the real server, from data it holds or is given. Tests start it through
// StandInServerRule; by hand: run server.StandInServerKt [port] (default 8080, the app's default
// base URL; on a device add `adb reverse tcp:8080 tcp:8080`).
//   GET  protocol/list   -> agreement links (ProtocolConfig: 1 privacy, 2 user, 7 SDK list, 8 personal list)
//   GET  protocol/NAME.html -> a plain page for each held link
//   POST config/get      -> the ConfigRecord held under the request's configKey ("version_message_info")
//   POST feedback/submit -> records the Feedback and acknowledges it
//   POST sms/send        -> for an 11-digit phone, makes a code, keeps it in sentCodes and prints it
//   POST user/login      -> signs in a phone with the code sent to it: UserInfo(token, phone)
// Every answer is the envelope {code, message, data}, code 200 = success.
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lantaza.xdszas.ConfigRecord
import com.lantaza.xdszas.Feedback
import com.lantaza.xdszas.ProtocolConfig
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

class StandInServer(private val port: Int = 8080) {
    private val gson = Gson()
    private var http: HttpServer? = null

    /** Agreement links answered by protocol/list; filled with pages of this server on start. */
    val protocols: MutableList<ProtocolConfig> = CopyOnWriteArrayList()
    /** Configs answered by config/get, by configKey. */
    val configs: MutableMap<String, ConfigRecord> = ConcurrentHashMap()
    /** Feedback received. */
    val feedbacks: MutableList<Feedback> = CopyOnWriteArrayList()
    /** The last code sent to each phone. */
    val sentCodes: MutableMap<String, String> = ConcurrentHashMap()
    /** When true every endpoint answers code 500. */
    @Volatile var failing = false

    val url: String get() = "http://127.0.0.1:${http!!.address.port}/"

    fun start(): StandInServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, envelope(500, e.toString(), null), "application/json")
            }
        }
        server.start()
        http = server
        protocols.add(protocol(1, "privacy_agreement"))
        protocols.add(protocol(2, "user_agreement"))
        protocols.add(protocol(7, "sdk_list_agreement"))
        protocols.add(protocol(8, "detailed_list_agreement"))
        setVersion("1.0.0", "当前版本", false, 1)
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    /** Holds the version_message_info config: a VersionInfo JSON and its status. */
    fun setVersion(versionId: String, versionBody: String, mustUpdate: Boolean, status: Int) {
        val info = JsonObject()
        info.addProperty("versionId", versionId)
        info.addProperty("versionBody", versionBody)
        info.addProperty("downloadUrl", "${url}download/app.apk")
        info.addProperty("mustUpdate", mustUpdate)
        configs["version_message_info"] = ConfigRecord().apply {
            configKey = "version_message_info"
            configValue = info.toString()
            this.status = status
        }
    }

    private fun protocol(type: Int, name: String) = ProtocolConfig().apply {
        appSource = "xtld"
        protocolType = type
        protocolUrl = "${url}protocol/$name.html"
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (failing) {
            return reply(exchange, 500, "服务器错误", null)
        }
        when {
            path == "protocol/list" -> reply(exchange, 200, "success", protocols)
            path.startsWith("protocol/") && path.endsWith(".html") -> {
                val name = path.removePrefix("protocol/").removeSuffix(".html")
                send(exchange, 200, "<html><head><title>$name</title></head><body><h1>$name</h1></body></html>", "text/html; charset=utf-8")
            }
            path == "config/get" -> {
                val key = gson.fromJson(body, JsonObject::class.java)?.get("configKey")?.asString
                val record = configs[key]
                if (record == null) reply(exchange, 404, "配置不存在", null) else reply(exchange, 200, "success", record)
            }
            path == "feedback/submit" -> {
                feedbacks.add(gson.fromJson(body, Feedback::class.java))
                reply(exchange, 200, "提交成功", null)
            }
            path == "sms/send" -> {
                val phone = field(body, "phone")
                if (!isPhone(phone)) return reply(exchange, 400, "请输入正确的手机号码", null)
                val code = (100000 + Random.nextInt(900000)).toString()
                sentCodes[phone!!] = code
                println("[stand-in server] SMS code for $phone: $code")
                reply(exchange, 200, "验证码已发送", null)
            }
            path == "user/login" -> {
                val phone = field(body, "phone")
                val code = field(body, "code")
                if (!isPhone(phone)) return reply(exchange, 400, "请输入正确的手机号码", null)
                if (code.isNullOrEmpty() || sentCodes[phone] != code) return reply(exchange, 400, "验证码错误", null)
                sentCodes.remove(phone)
                reply(exchange, 200, "登录成功", mapOf("token" to UUID.randomUUID().toString(), "phone" to phone))
            }
            else -> reply(exchange, 404, "not found: $path", null)
        }
    }

    private fun isPhone(phone: String?) = phone != null && phone.length == 11 && phone.all { it.isDigit() }

    private fun field(body: String, name: String): String? =
        gson.fromJson(body, JsonObject::class.java)?.get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun envelope(code: Int, message: String, data: Any?): String =
        gson.toJson(mapOf("code" to code, "message" to message, "data" to data))

    private fun reply(exchange: HttpExchange, code: Int, message: String, data: Any?) =
        send(exchange, 200, envelope(code, message, data), "application/json; charset=utf-8")

    private fun send(exchange: HttpExchange, status: Int, text: String, type: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

fun main(args: Array<String>) {
    val server = StandInServer(args.firstOrNull()?.toInt() ?: 8080).start()
    println("[stand-in server] listening on ${server.url}")
}
