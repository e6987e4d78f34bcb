package com.renmelio.vgtrfd.rttpas.lpwsaz

/**
 * Every field is nullable and defaults to null, so any may be omitted.
 */
class HistoryItem(
    var id: Int? = null,
    var bt: String? = null,
    var dy: String? = null
) {
    // The article list builds items by title and description: those are bt and dy.
    constructor(title: String?, describe: String?, id: Int?) : this(id, title, describe)
}
