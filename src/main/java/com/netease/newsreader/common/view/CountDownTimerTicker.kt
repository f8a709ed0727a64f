/*
 * Ticks once a second and writes the remaining time into the hour, minute and second text views of
 * its CountDownTimerView, then notifies that view's callback, if one is set, when the time is up.
 */
package com.netease.newsreader.common.view

import android.os.CountDownTimer

class CountDownTimerTicker(millisInFuture: Long, private val view: CountDownTimerView) :
        CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        view.callback?.onFinished()
    }

    override fun onTick(millisUntilFinished: Long) {
        // Each unit is what is left after removing the larger units. For example, 90061000 ms
        // gives day 1, hour 1, min 1 and sec 1, so the texts read 01, 01 and 01 and whole days are
        // not shown.
        val day = millisUntilFinished / view.dayMillis
        val hour = (millisUntilFinished - view.dayMillis * day) / view.hourMillis
        val min = (millisUntilFinished - view.dayMillis * day - view.hourMillis * hour) / view.minuteMillis
        val sec = (millisUntilFinished - day * view.dayMillis - view.hourMillis * hour - view.minuteMillis * min) / view.secondMillis
        view.hourTextView.text = if (hour < 10) "0$hour" else hour.toString()
        view.minTextView.text = if (min < 10) "0$min" else min.toString()
        view.secTextView.text = if (sec < 10) "0$sec" else sec.toString()
    }
}
