package common.core.support

/**
 * A server answer whose code is not 200.
 */
class ApiException(val code: Int, override val message: String) : RuntimeException(message)
