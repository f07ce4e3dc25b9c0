package br.com.welvitor.pclmobile.gson

/**
 * Marks a field that [MWExclusionStrategy] leaves out of the JSON.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Exclude
