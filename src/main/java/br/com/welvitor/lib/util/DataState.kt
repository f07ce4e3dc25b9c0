package br.com.welvitor.lib.util

/**
 * State of a request: loading, its result, or the exception that ended it.
 */
sealed class DataState<out T> {
    object Loading : DataState<Nothing>()
    class Success<T>(val data: T) : DataState<T>()
    class Error(val exception: Exception) : DataState<Nothing>()
}
