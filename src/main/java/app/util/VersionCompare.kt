package app.util

/**
 * True when [remote] is a later version than [local], comparing the dot-separated parts as
 * numbers (1.0.10 is later than 1.0.9); a missing part counts as 0.
 */
fun isNewVersion(local: String, remote: String): Boolean {
    val l = local.split(".")
    val r = remote.split(".")
    for (i in 0 until maxOf(l.size, r.size)) {
        // Blank or non-numeric parts count as 0, so "1.0.a" equals "1.0" and is not newer.
        val a = l.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
        val b = r.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
        if (a != b) return b > a
    }
    return false
}
