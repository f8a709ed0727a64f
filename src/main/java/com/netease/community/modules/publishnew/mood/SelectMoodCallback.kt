/*
 * Lets a caller read the chosen mood and hand in a new one.
 */
package com.netease.community.modules.publishnew.mood

import com.netease.community.modules.mood.bean.MoodBean

interface SelectMoodCallback {
    fun getSelectedMood(): MoodBean?
    fun setSelectedMood(bean: MoodBean?)
}
