/*
 * Wraps a SelectImageView driven by a ReportImageAdapter built with 3, plus two titles. The
 * adapter reports count changes back to this view, which shows them as "(n/3)" and forwards them
 * to changeListener. getImages reads the chosen album files straight from the adapter, and
 * applyTheme recolours both titles and redraws the thumbnails.
 */
package com.netease.community.biz.report.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import app.ui.decoration.OnCountChangedListener
import app.ui.decoration.ReportImageAdapter
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.theme.ThemeManager2

import com.netease.newsreader.common.album.AlbumFile

class ImageSelectorView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), OnCountChangedListener {

    var changeListener: OnCountChangedListener? = null

    private val adapter = ReportImageAdapter(3)
    private var imageSelector: SelectImageView? = null
    private var followTitle: TextView? = null
    private var reportTitle: TextView? = null

    init {
        inflate(context, LayoutRes2.biz_report_image_selector_layout, this)
        imageSelector = findViewById<SelectImageView>(ViewIds.image_selector)
        followTitle = findViewById<TextView>(ViewIds.image_title_follow)
        reportTitle = findViewById<TextView>(ViewIds.report_image_title)
        // Registering here routes the adapter's count updates into onCountChanged below.
        adapter.setListener(this)
        imageSelector?.setAdapter(adapter)
    }


    fun getImages(): List<AlbumFile> = adapter.albums

    /**
     * For example, size 2 shows "(2/3)", and then the same count goes to changeListener if one is
     * set.
     */
    override fun onCountChanged(size: Int) {
        followTitle?.text = "($size/3)"
        changeListener?.onCountChanged(size)
    }

    fun applyTheme() {
        ThemeManager2.getInstance().setTextColor(reportTitle, ColorRes2.bee_Black33)
        ThemeManager2.getInstance().setTextColor(followTitle, ColorRes2.bee_Black99)
        adapter.notifyDataSetChanged()
    }
}
