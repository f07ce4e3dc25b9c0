/*
 * Each call returns a new single-thread executor, so uploads submitted to it run one after
 * another.
 */
package br.com.welvitor.pclmobile.ui.activity.mainactivity

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object UploadExecutorInitializer : () -> ExecutorService {
    override operator fun invoke(): ExecutorService = Executors.newSingleThreadExecutor()
}
