/*
 * Each call returns a new single-thread executor that runs submitted tasks one at a time, in
 * order.
 */
package br.com.welvitor.pclmobile.ui.activity.mainactivity

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object AuxExecutorInitializer : () -> ExecutorService {
    override operator fun invoke(): ExecutorService = Executors.newSingleThreadExecutor()
}
