package com.wellaria.app.datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/** Formats dates as the wallet shows them, e.g. "21 Dec 2026". */
class DateTimeHelper @Inject constructor(private val locale: Locale) {
    fun formatDate(millis: Long): String = SimpleDateFormat("d MMM yyyy", locale).format(Date(millis))
}
