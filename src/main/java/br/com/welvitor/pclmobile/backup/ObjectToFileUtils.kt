/*
 * Serializes any object to JSON with Gson and writes it to a file, replacing earlier content; one
 * variant skips fields rejected by MWExclusionStrategy.
 */
package br.com.welvitor.pclmobile.backup

import br.com.welvitor.pclmobile.gson.MWExclusionStrategy

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter

object ObjectToFileUtils {

    fun <T> writeToFile(file: File, obj: T) {
        // FileWriter with append false truncates the file, and use closes the writer even when
        // serialization throws.
        val bw = BufferedWriter(FileWriter(file, false))
        bw.use {
            val json = Gson().toJson(obj)
            it.write(json)
        }
    }

    fun <T> writeToFileWithExclude(file: File, obj: T) {
        val bw = BufferedWriter(FileWriter(file, false))
        bw.use {
            val gson = GsonBuilder()
                    .addSerializationExclusionStrategy(MWExclusionStrategy())
                    .create()
            val json = gson.toJson(obj)
            it.write(json)
        }
    }

}
