/*
 * Holds the settings used to check a list of Host objects, and can only be created through its two
 * nested builders because the constructor is private. Builder takes the hosts up front, collects
 * optional values through chained setters that each return the same builder, and copies them into
 * a new configuration on build, with notNeeded left false. NotNeededBuilder produces a
 * configuration with an empty host list, no optional values and notNeeded set to true.
 */
package br.com.welvitor.lib.network.test

import androidx.annotation.StringRes
import br.com.welvitor.lib.network.Host

/**
 * Configurations to be used by the library to check the given [Host]s.
 */
class HostTestConfiguration private constructor(
    val hosts: List<Host>,
    val suffix: String? = null,
    val firebaseToken: String? = null,
    val appName: String? = null,
    @StringRes val connectionFailedDialogMessage: Int? = null,
    val appInfo: AppInfo? = null,
    val notNeeded: Boolean = false
) {

    /**
     * Setters change shared mutable fields on this instance, so build can be called again after
     * more setters and each result reflects the values set so far; any field never set stays null
     * in the configuration.
     */
    class Builder(private val hosts: List<Host>) {

        /**
         * Copied into the configuration's suffix property by build.
         */
        private var citySuffix: String? = null
        private var firebaseToken: String? = null
        private var appName: String? = null
        @StringRes
        private var connectionFailedDialogMessage: Int? = null
        private var appInfo: AppInfo? = null

        fun setCitySuffix(citySuffix: String): Builder {
            this.citySuffix = citySuffix
            return this
        }

        fun setFirebaseToken(firebaseToken: String): Builder {
            this.firebaseToken = firebaseToken
            return this
        }

        fun setAppName(appName: String): Builder {
            this.appName = appName
            return this
        }

        fun setAppInfo(appInfo: AppInfo): Builder {
            this.appInfo = appInfo
            return this
        }
        fun setConnectionFailedDialogMessage(message :  Int): Builder {
            this.connectionFailedDialogMessage = message
            return this
        }

        fun build(): HostTestConfiguration {
            return HostTestConfiguration(
                hosts = hosts,
                suffix = citySuffix,
                firebaseToken = firebaseToken,
                appName = appName,
                connectionFailedDialogMessage = connectionFailedDialogMessage,
                appInfo = appInfo)
        }

    }

    // Configuration for screens that don't need any api configuration
    class NotNeededBuilder {

        /**
         * Every optional value is left at its null default, so only the empty hosts list and the
         * flag carry meaning.
         */
        fun build(): HostTestConfiguration {
            return HostTestConfiguration(
                hosts = listOf(),
                notNeeded = true)
        }

    }

}
