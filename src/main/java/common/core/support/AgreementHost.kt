package common.core.support

/**
 * A server answer whose code is not 200.
 */
class AgreementHost(val code: Int, override val message: String) : RuntimeException(message)
