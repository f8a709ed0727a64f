/*
 * Marks whether the calendar screen is loading, showing content, or failed.
 */
package com.netease.community.modules.record.list.calendar

sealed class CalendarState {
    object Loading : CalendarState()
    object Content : CalendarState()
    object Error : CalendarState()
}
