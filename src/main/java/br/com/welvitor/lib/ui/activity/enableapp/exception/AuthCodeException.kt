package br.com.welvitor.lib.ui.activity.enableapp.exception

/**
 * The enabling refused the code the user typed.
 */
sealed class AuthCodeException(message: String) : Exception(message) {

    /** "devices.authCode.expired" */
    class ExpiredException : AuthCodeException("devices.authCode.expired")

    /** "devices.authCode.invalid" */
    class InvalidException : AuthCodeException("devices.authCode.invalid")
}
