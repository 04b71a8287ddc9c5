/*
 * Formats numbers to two decimals with a dot, and timestamps as Russian day-month-year dates.
 */
package ru.talvovio.splitter.util

import java.text.SimpleDateFormat
import java.util.Locale

object util {

    /**
     * The default locale may give a comma separator, so 3.5 becomes "3,50" and then "3.50".
     */
    fun num2String(number: Double) = "%.2f".format(number).replace(',', '.')

    private val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale("ru"))

    fun getFormattedDate(timeInMillis: Long) = dateFormat.format(timeInMillis)
}
