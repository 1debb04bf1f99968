package com.wellaria.base.calendar

import java.util.Calendar

/** Hands out calendars, so that code reading the date can be given another clock. */
interface ICalendar {
    fun createCalendar(): Calendar
}
