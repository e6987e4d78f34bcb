package com.data.bean

/**
 * The published version, parsed from the configValue JSON of "version_message_info".
 */
class VersionInfo {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    /**
     * Nullable, so a mustUpdate missing from the JSON stays null rather than false.
     */
    var mustUpdate: Boolean? = null
}
