/*
 * A vertical LinearLayout that inflates two item views, one for company and one for position, and
 * keeps the chosen values in a Workplace. Tapping either item opens a selector panel, but only
 * when the view's context is a FragmentActivity. The selector's callback writes a CompanyBean or
 * PositionBean, or null, into workplace. It then updates that item's display and notifies the
 * change listener. bindWorkplace preloads existing values, isComplete checks that both are set,
 * and setEditEnable toggles both items and dims the whole area.
 */
package com.netease.community.verify.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.netease.cm.core.Core
import com.netease.community.biz.account.data.Workplace
import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.ResultCallback
import com.netease.community.verify.company.CompanySelectorFragment
import com.netease.community.verify.company.bean.CompanyBean
import com.netease.community.verify.majorselect.MajorSelectorFragment
import com.netease.community.verify.position.bean.PositionBean
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import verify.search.CompanySearchSource
import app.verifyui.VerifyDataSource
import app.res.ResourceIds
import res.AppLayouts as ReaderLayoutRes
import app.res.ViewIds as ReaderViewIds

class WorkAreaView : LinearLayout, View.OnClickListener {

    /**
     * Notified after every selector result, including a cleared one; null means nobody is told.
     */
    var change: ChangeListener? = null
    var company: VerifyItemView? = null
    var position: VerifyItemView? = null

    /**
     * bindWorkplace stores the caller's own instance here, so later selector results change that
     * same object.
     */
    var workplace: Workplace = Workplace()

    /**
     * Two-argument constructor used for XML inflation; it passes a default style of 0.
     */
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflation must come before findViews, or both findViewById lookups return null and the
        // items never get click listeners.
        inflate(context, ReaderLayoutRes.biz_verify_work_area_layout, this)
        orientation = VERTICAL
        findViews()

    }

    fun bindWorkplace(data: Workplace?) {
        // A null argument is ignored, leaving the previous workplace and the displayed values
        // unchanged.
        if (data != null) {
            workplace = data
            company?.setValue(data.company)
            position?.setValue(data.position)
        }
    }

    fun findViews() {
        company = findViewById(ReaderViewIds.biz_verify_info_work_company)
        company?.setOnClickListener(this)

        position = findViewById(ReaderViewIds.biz_verify_work_position)
        position?.setOnClickListener(this)
    }

    /**
     * True only when both fields are non-null; a selector that returns null makes it false again.
     */
    fun isComplete(): Boolean {
        return workplace.company != null && workplace.position != null
    }

    override fun onClick(v: View?) {
        val context = context
        // Opening a selector needs a fragment manager, so taps in any other kind of context do
        // nothing.
        if (context is FragmentActivity) {
            val fragmentManager = context.supportFragmentManager
            if (v == company) {
                PagePanelHelper.FACTORY.showPanelWithOffset(
                    fragmentManager,
                    CompanySelectorFragment(
                        object : ResultCallback<IVerifyItem> {
                            override fun onResult(t: IVerifyItem?) {
                                // A null result clears the company. The display and the listener
                                // are still updated, so callers can re-check isComplete.
                                if (t != null) {
                                    workplace.company =
                                        CompanyBean(t.name, t.code)
                                } else {
                                    workplace.company = null
                                }
                                company?.setValue(t)
                                change?.onChange()
                            }

                        }, CompanySearchSource(), Core.context().getString(ResourceIds.company_name)
                    )
                )
            } else if (v == position) {
                PagePanelHelper.FACTORY.showPanelWithOffset(
                    fragmentManager,
                    MajorSelectorFragment(object : ResultCallback<IVerifyItem> {
                        override fun onResult(t: IVerifyItem?) {
                            if (t != null) {
                                // Same flow as the company branch, but it uses the major selector
                                // and stores a PositionBean.
                                workplace.position =
                                    PositionBean(t.name, t.code)
                            } else {
                                workplace.position = null
                            }
                            position?.setValue(t)
                            change?.onChange()
                        }

                    }, VerifyDataSource(), Core.context().getString(ResourceIds.select_position))
                )
            }
        }
    }

    fun setEditEnable(editAble:Boolean) {
        company?.setEnabled(editAble)
        position?.setEnabled(editAble)
        // The disabled state is shown by dimming the whole area, items and any other children, to
        // 40% opacity.
        alpha = if (editAble) 1f else 0.4f
    }

}
