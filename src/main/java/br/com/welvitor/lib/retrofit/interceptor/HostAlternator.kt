package br.com.welvitor.lib.retrofit.interceptor

import br.com.welvitor.lib.network.Host

/**
 * The hosts requests are sent to, in turn: [current] is in use until [next] moves on.
 */
class HostAlternator private constructor() {

    private var index = 0

    /**
     * Setting the hosts starts again from the first one.
     */
    @get:Synchronized
    @set:Synchronized
    var hosts: List<Host> = PRODUCTION_HOSTS
        set(value) {
            field = value
            index = 0
        }

    /**
     * The host in use; null when there are no hosts.
     */
    @Synchronized
    fun current(): Host? = hosts.getOrNull(index)

    /**
     * Moves to the following host, back to the first after the last one, and returns it; null
     * when there are no hosts.
     */
    @Synchronized
    fun next(): Host? {
        if (hosts.isEmpty()) return null
        index = (index + 1) % hosts.size
        return hosts[index]
    }

    companion object {

        /**
         * The company server's production hosts. They are not known here, so there are none.
         */
        val PRODUCTION_HOSTS: List<Host> = listOf()

        private val instance = HostAlternator()

        fun gi(): HostAlternator = instance
    }
}
