/*
 * Collects one education entry: a qualification option group plus college, major and start-date
 * rows, all feeding a single Education object. Construction inflates the layout and wires the
 * rows, and the qualification group at once preselects its second option and writes it into
 * education. Each row click opens a selector panel. Its callback updates education, refreshes the
 * row and calls change. initData, called afterwards with a saved entry, replaces education and
 * restyles the rows without any callback. isComplete reports whether all four fields are filled.
 */
package com.netease.community.verify.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.netease.cm.core.Core
import com.netease.community.biz.account.data.Education
import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.ResultCallback
import com.netease.community.verify.majorselect.MajorSelectorFragment
import com.netease.community.verify.majorselect.bean.MajorBean
import com.netease.community.verify.schoolselect.SchoolSelectorFragment
import com.netease.community.verify.schoolselect.bean.CollegeBean
import com.netease.community.verify.timeselect.DateSelectorFragment
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import verify.major.MajorSelectSource
import app.R

class SchoolAreaView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0
) :
        LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    var quality: QualificationsVerifyItem? = null
    var schoolCollege: VerifyItemView? = null
    var schoolMajor: VerifyItemView? = null
    var schoolStartTime: VerifyItemView? = null
    /**
     * Notified after every edit. It is still null during construction, so the default
     * qualification chosen in initViews reaches no listener.
     */
    var change: ChangeListener? = null

    /**
     * Mutated in place by the selector callbacks. initData swaps in the passed object, so later
     * edits go to the caller's instance.
     */
    var education: Education = Education()

    init {
        inflate(context, R.layout.biz_verify_school_area_layout, this)
        orientation = VERTICAL
        initViews()
    }

    fun initData(education: Education?) {
        if (education != null) {
            this.education = education
            // A null qualification becomes "", which matches no option and clears the group's
            // selection while education keeps null.
            quality?.setValue(education.qualifications ?: "")
            schoolCollege?.setValue(education.college)
            schoolMajor?.setValue(education.major)
            schoolStartTime?.setValue(object : IVerifyItem {
                override val code: String? get() {
                    return education.startDate
                }

                override val name: String? get() {
                    return education.startDate?.let {
                        // For "2018-09", replacing "-0" gives "2018年9", no "-" is left, and "月" is
                        // appended to give "2018年9月". "2018-12" skips the first replace and
                        // becomes "2018年12月". If emptyToNull returns null, no "月" is added and the
                        // row shows its placeholder.
                        it.replace("-0", "年").replace("-", "年")?.emptyToNull()?.plus("月")
                    }
                }

            })
        }
    }

    fun initViews() {
        quality = findViewById(R.id.biz_verify_info_school_qualifications)
        // Calling setItemCallback rather than setItemCallBack also preselects the second option,
        // so education.qualifications is set before initData runs.
        quality?.setItemCallback(object : ResultCallback<String?> {
            override fun onResult(t: String?) {
                education.qualifications = t
                change?.onChange()
            }
        })

        schoolCollege = findViewById(R.id.biz_verify_info_school_college)
        schoolCollege?.setOnClickListener(this)

        schoolMajor = findViewById(R.id.biz_verify_info_school_major)
        schoolMajor?.setOnClickListener(this)

        schoolStartTime = findViewById(R.id.biz_verify_info_school_start_time)
        schoolStartTime?.setOnClickListener(this)
    }

    fun isComplete(): Boolean {
        // College and major only need to be non-null, while start date and qualification must also
        // be non-empty strings.
        return !education.startDate.isNullOrEmpty() && education.major != null && education.college != null
                && !education?.qualifications.isNullOrEmpty()
    }

    override fun onClick(v: View?) {
        // Panels need this activity's fragment manager; with any other context a click opens
        // nothing.
        if(context !is com.netease.newsreader.common.base.activity.FragmentActivity){
            return
        }
        val fm = (context as com.netease.newsreader.common.base.activity.FragmentActivity).supportFragmentManager
        // v is matched against the row fields, so a click from any other view does nothing.
        when(v) {
            schoolCollege -> {
                PagePanelHelper.FACTORY.showPanelWithOffset(fm, SchoolSelectorFragment(callback = object : ResultCallback<IVerifyItem> {
                    override fun onResult(t: IVerifyItem?) {
                        if (t != null) {
                            education.college = CollegeBean(t.name, t.code)
                        } else {
                            // A null result clears the college, and the row falls back to its
                            // placeholder.
                            education.college = null
                        }
                        schoolCollege?.setValue(t)
                        change?.onChange()
                    }
                }, title = Core.context().getString(R.string.choose_school)))
            }

            schoolMajor -> {
                PagePanelHelper.FACTORY.showPanelWithOffset(fm, MajorSelectorFragment(

                    callback = object : ResultCallback<IVerifyItem> {
                        override fun onResult(t: IVerifyItem?) {
                            if (t != null) {
                                education.major = MajorBean(t.name, t.code)
                            } else {
                                education.major = null
                            }
                            schoolMajor?.setValue(t)
                            change?.onChange()
                        }
                    }, MajorSelectSource(), title = Core.context().getString(R.string.choose_major)))
            }

            schoolStartTime -> {
                PagePanelHelper.FACTORY.newPanelWithFixedHeight(fm, DateSelectorFragment().apply {
                    setCallback(object : ResultCallback<IVerifyItem> {
                        override fun onResult(t: IVerifyItem?) {
                            if (t != null) {
                                education.startDate = t.code
                            } else {
                                education.startDate= null
                            }
                            schoolStartTime?.setValue(t)
                            change?.onChange()
                        }
                    })
                }, bundle = Bundle().apply {
                    // Read when the panel is built, so the picker receives the start date that is
                    // current at click time, or null if none is set.
                    putString("PARAMS_DATE", education.startDate)
                })
            }
        }
    }

    fun setEditEnable(editAble: Boolean) {
        // Disabling quality makes its onClick ignore taps. Disabled rows stop dispatching clicks
        // to this listener.
        quality?.isEnabled = editAble
        schoolCollege?.isEnabled = editAble
        schoolMajor?.isEnabled = editAble
        schoolStartTime?.isEnabled = editAble
        // Dims the whole section to 40% opacity while it is locked.
        alpha = if (editAble) 1F else 0.4F
    }
}
