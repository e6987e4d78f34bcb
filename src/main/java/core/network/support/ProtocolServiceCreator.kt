package core.network.support

import app.net.Api
import app.net.ProtocolService

/**
 * Builds the service that lists the agreement links (ProtocolConfig by type).
 */
class ProtocolServiceCreator(private val env: Int) {
    /**
     * Builds a new Api on each call, passing env to it unchanged.
     */
    fun create(): ProtocolService = Api(env).create(ProtocolService::class.java)
}
