package br.com.welvitor.lib.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtils {

    /**
     * Capture time format. It is used in file names, so it has no ':' or spaces, and it keeps
     * the milliseconds so [getDateFromString] gives back the same instant.
     */
    const val CAPTURE_TIME_FORMAT = "yyyy-MM-dd_HH-mm-ss-SSS"

    /**
     * Now, in [CAPTURE_TIME_FORMAT].
     */
    fun getCurrentDateTime(): String = newFormat().format(Date())

    /**
     * Parses a string in [CAPTURE_TIME_FORMAT]. Throws [java.text.ParseException] for any other
     * form.
     */
    fun getDateFromString(s: String): Date = newFormat().parse(s)!!

    // SimpleDateFormat is not thread safe, so each call gets its own.
    private fun newFormat() = SimpleDateFormat(CAPTURE_TIME_FORMAT, Locale.US)
}
