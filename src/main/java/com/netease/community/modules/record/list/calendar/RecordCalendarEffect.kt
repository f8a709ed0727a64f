/*
 * A one-shot effect the view model emits when a refresh is requested.
 */
package com.netease.community.modules.record.list.calendar

internal sealed class RecordCalendarEffect {
    object RefreshRequested : RecordCalendarEffect()
}
