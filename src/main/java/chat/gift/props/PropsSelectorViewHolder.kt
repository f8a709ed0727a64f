/*
 * Binds one Gift into a prop selector cell: name, price, count bubble, arrow and click callbacks,
 * plus an SVGA animation that plays only while the gift is selected. The bound Gift is kept in
 * itemView.tag. The async decode callbacks and the re-attach handling compare against that tag, so
 * a recycled cell never shows another gift's animation. If the animation file is missing or fails
 * to decode, or if the gift is not selected, the static icon is shown instead.
 */
package chat.gift.props

import app.R
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.propresource.PropResourceResolver
import app.res.DrawableIds
import theme.ThemeManager
import app.touch.ViewUtils
import com.netease.cm.core.utils.DataUtils
import com.netease.newsreader.chat.gift.data.Gift
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import gift.selector.GiftSelectorListener
import java.io.FileInputStream

/**
 * When the listener is null, taps on the cell and the count bubble do nothing.
 */
class PropsSelectorViewHolder(itemView: View, private val mPropsSelectorListener: GiftSelectorListener?) : RecyclerView.ViewHolder(itemView) {

    // 用于判断是否需要重新加载svga,只针对当前item
    private var detached = false

    private val svgaView: SVGAImageView = itemView.findViewById(R.id.props_selector_recycler_view_item_svga)
    private val iconView: NTESImageView2 = itemView.findViewById(R.id.props_selector_recycler_view_item_img)
    private val nameView: TextView = itemView.findViewById(R.id.props_selector_recycler_view_item_name)
    private val spendIconView: NTESImageView2 = itemView.findViewById(R.id.props_selector_recycler_view_item_spend_icon)
    private val spendView: TextView = itemView.findViewById(R.id.props_selector_recycler_view_item_spend)
    private val countSelectLayout: LinearLayout = itemView.findViewById(R.id.props_selector_recycler_view_item_count_select_layout)
    private val countText: TextView = itemView.findViewById(R.id.props_selector_recycler_view_item_count_text)
    private val arrowView: NTESImageView2 = itemView.findViewById(R.id.props_selector_recycler_view_item_arrow_icon)

    init {
        // The last SVGA drawable stays set after stop or detach instead of being cleared.
        svgaView.clearsAfterStop = false
        svgaView.clearsAfterDetached = false

        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Reloading only after a real detach avoids a second load on the first attach,
                // since bindGift has already started one.
                if (detached && itemView.tag != null && itemView.tag is Gift) {
                    loadSvga(itemView.tag as Gift)
                }
                detached = false
            }

            override fun onViewDetachedFromWindow(v: View) {
                detached = true
            }
        })

        // 设置背景
        ThemeManager.getInstance().setViewBackgroundDrawable(itemView, DrawableIds.biz_gift_selector_recycler_view_item_layout_bg)
        // 底部数量气泡
        ThemeManager.getInstance().setViewBackgroundDrawable(countSelectLayout, DrawableIds.biz_gift_selecter_list_item_bottom_count_bg)
    }

    private fun showStaticIcon() {
        if (svgaView.isAnimating) {
            svgaView.stopAnimation()
        }
        ViewUtils.setGone(svgaView)
        ViewUtils.show(iconView)
    }

    private fun showSvga(svgaVideoEntity: SVGAVideoEntity) {
        ViewUtils.show(svgaView)
        ViewUtils.setGone(iconView)
        val drawable = SVGADrawable(svgaVideoEntity)
        svgaView.setImageDrawable(drawable)
        svgaView.startAnimation()
    }

    private fun loadSvga(propInfoBean: Gift) {

        if (propInfoBean.isSelected) {
            try {
                // The small prop file is looked up by gift code, and the file path chosen depends
                // on dark mode.
                val bean = PropResourceResolver.getSmallPropFile("${propInfoBean.giftCode}")
                if (DataUtils.valid(bean)) {
                    val svgaPath: String = bean.getDownloadFilePath(ThemeManager.getInstance().isDarkMode())
                    if (!TextUtils.isEmpty(svgaPath)) {
                        val svgaParser = SVGAParser(itemView.context)
                        val fileInputStream: FileInputStream = FileInputStream(svgaPath)
                        svgaParser.decodeFromInputStream(fileInputStream, svgaPath, object : SVGAParser.ParseCompletion {
                            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                                // The cell may be rebound while decoding runs, so a result for a
                                // different Gift is dropped; selection is checked again for the
                                // same reason.
                                if (itemView.tag !== propInfoBean) {
                                    return
                                }
                                if (propInfoBean.isSelected) {
                                    showSvga(svgaVideoEntity)
                                } else {
                                    showStaticIcon()
                                }
                            }

                            override fun onError() {
                                if (itemView.tag === propInfoBean) {
                                    showStaticIcon()
                                }
                            }

                        }, true)
                    } else {
                        showStaticIcon()
                    }
                } else {
                    showStaticIcon()
                }
            } catch (ex: Exception) {
                // Any exception, including one from opening the file stream, falls back to the
                // static icon.
                showStaticIcon()
            }
        } else {
            showStaticIcon()
        }
    }

    fun bindGift(propInfoBean: Gift, position: Int) {
        // An invalid gift leaves the cell showing whatever it was bound to before.
        if (!DataUtils.valid(propInfoBean)) {
            return
        }
        // Set before loadSvga so its callbacks can compare against this Gift.
        itemView.tag = propInfoBean
        loadSvga(propInfoBean)
        // The static icon is always loaded, so it is ready when the animation is hidden or fails.
        iconView.loadImage(propInfoBean.giftIcon)
        nameView.setText(propInfoBean.giftName)
        // The price text is payValue followed by a fixed suffix.
        spendView.setText("${propInfoBean.payValue}\u8702\u871c")
        ThemeManager.getInstance().setViewBackgroundDrawable(itemView, DrawableIds.biz_gift_selector_recycler_view_item_layout_bg)
        countText.setText("x${propInfoBean.countPer}")
        itemView.setSelected(propInfoBean.isSelected)
        itemView.setOnClickListener { mPropsSelectorListener?.onGiftSelected(propInfoBean) }
        // 气泡显示逻辑
        if (propInfoBean.isSelected) {
            countSelectLayout.setVisibility(View.VISIBLE)
        } else {
            // INVISIBLE keeps the bubble's space, so the cell layout stays the same whether or not
            // the gift is selected.
            countSelectLayout.setVisibility(View.INVISIBLE)
        }
        // 点击事件
        countSelectLayout.setOnClickListener { mPropsSelectorListener?.onGiftItemClick(propInfoBean, itemView, position) }
        ThemeManager.getInstance().setImageDrawable(spendIconView, DrawableIds.common_coin_icon)
        // The arrow direction follows isCountSelectShow.
        if (propInfoBean.isCountSelectShow) {
            ThemeManager.getInstance().setImageDrawable(arrowView, DrawableIds.biz_gift_selector_diamond_up_arrow)
        } else {
            ThemeManager.getInstance().setImageDrawable(arrowView, DrawableIds.biz_gift_selector_diamond_down_arrow)
        }
    }
}
