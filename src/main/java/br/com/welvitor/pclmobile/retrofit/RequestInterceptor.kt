/*
 * Passes each request and response through the round-robin base interceptor unchanged, since both
 * hooks do nothing.
 */
package br.com.welvitor.pclmobile.retrofit

import br.com.welvitor.lib.retrofit.interceptor.RoundRobinInterceptor

import okhttp3.Request
import okhttp3.Response

class RequestInterceptor : RoundRobinInterceptor() {

    override fun beforeIntercept(request: Request): Request {
        return request
    }

    override fun afterIntercept(response: Response) {

    }
}
