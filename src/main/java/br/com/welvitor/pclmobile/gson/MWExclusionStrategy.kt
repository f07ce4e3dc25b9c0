/*
 * Gson exclusion strategy: fields annotated with Exclude are left out, and whole classes never
 * are.
 */
package br.com.welvitor.pclmobile.gson

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/**
 * Skips the fields annotated with [Exclude].
 */
class MWExclusionStrategy : ExclusionStrategy {

    /**
     * Exclude's runtime retention is what lets this reflective lookup find the annotation.
     */
    override fun shouldSkipField(f: FieldAttributes): Boolean =
        f.getAnnotation(Exclude::class.java) != null

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}
