/*
 * Downloads the protocol list and saves each entry's protocolUrl in KeyValueStore, keyed by
 * protocolType: 1 privacy, 2 user, 7 SDK list, 8 detailed list. A failure while creating the
 * service or making the request ends the call silently.
 */
package app.ui.splash.agreement.privacy.dialog

import core.network.support.ProtocolServiceCreator
import com.lantaza.xdszas.ProtocolConfig
import com.minefen.dhfhvf.ApiResponse
import common.utils.AppUtils as KeyValueStore

suspend fun getAgreementList() {
    val apiEndpoint = try {
        ProtocolServiceCreator(1).create()
    } catch (e: Exception) {
        // Returning here means no request is made and nothing is stored.
        return
    }
    
    try {
        val response = apiEndpoint.getProtocols() as ApiResponse<*>
        if (response.code == 200 && response.data != null) {
            val config = response.data as List<ProtocolConfig>
            // Other type codes are skipped, and a repeated type overwrites the earlier URL under
            // the same key.
            for (item in config) {
                if (item?.protocolType == 1) {
                    KeyValueStore.putString("privacy_agreement", item.protocolUrl)
                }
                if (item?.protocolType == 2) {
                    KeyValueStore.putString("user_agreement", item.protocolUrl)
                }
                if (item?.protocolType == 7) {
                    KeyValueStore.putString("sdk_list_agreement", item.protocolUrl)
                }
                if (item?.protocolType == 8) {
                    KeyValueStore.putString("detailed_list_agreement", item.protocolUrl)
                }
            }
        }
    } catch (e: Exception) {
        // ignore
    }
}
