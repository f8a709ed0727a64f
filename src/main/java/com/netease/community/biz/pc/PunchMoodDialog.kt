/*
 * Builds and shows the punch-mood popup for a profile, and drives the small mood animations on the
 * home binding. showPunchMoodDialog fills a LivePhotoItemBinding from the PunchMoodInfo and
 * ProfileData, wires the close and praise buttons, and calls appGuideDismiss whichever way the
 * popup closes. Praise taps go through PraiseHelper and, on success, toggle the record's status
 * and count before relabelling the button. On the home binding, hideMoodAnimation shrinks the icon
 * and chains into showMoodAnimation through RestoreAnimatorListener; the end of showMoodAnimation
 * hides punchMoodShowAnim through HideAnimatorListener. resetPunchView returns the entry to its
 * default look through ResetAnimatorListener.
 */
package com.netease.community.biz.pc

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.databinding.ClawHomeBinding
import app.databinding.LivePhotoItemBinding
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.applyThemeBackgroundRes
import app.res.applyThemeTextColor
import app.text2.StringUtils
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.account.data.PunchMoodInfo
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.modules.publish.api.bean.LocationInfo
import com.netease.community.modules.publish.api.bean.PoiInfo
import com.netease.newsreader.chat.util.ChatUtils.setVisible
import com.netease.newsreader.common.base.view.ToastUtils
import comment2.ResultCallback
import praise.PraiseHelper
import java.text.SimpleDateFormat
import java.util.Locale

object PunchMoodDialog {
    /**
     * 显示打卡心情弹窗
     */
    fun showPunchMoodDialog(
        activity: FragmentActivity?,
        punchMoodInfo: PunchMoodInfo?,
        data: ProfileData?,
        appGuideDismiss: () -> Unit
    ) {
        // Nothing is built or shown for a missing, finishing or destroyed activity, and
        // appGuideDismiss is not called in that case either.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }

        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val inflater = LayoutInflater.from(activity)

        val punchCaptureResId = LayoutRes2.profile_punch_mode_dialog_layout
        // The throwaway LinearLayout only serves as the parent for resolving the root's layout
        // attributes; attachToParent is false, and the root is handed to the dialog below with
        // wrap-content params.
        val dataBind: LivePhotoItemBinding = DataBindingUtil.inflate(inflater, punchCaptureResId, LinearLayout(activity), false)

        val punchCaptureDialog = Dialog(activity)
        punchCaptureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets only the layout's own background show around the
        // content.
        punchCaptureDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        punchCaptureDialog.setContentView(dataBind.root, lp)
        punchCaptureDialog.setCanceledOnTouchOutside(true)
        // Fires on back press or outside touch. The close button uses dismiss(), which does not
        // trigger cancel, and calls appGuideDismiss itself, so the callback runs once per close.
        punchCaptureDialog.setOnCancelListener { appGuideDismiss() }

        // Without a record the popup shows the current date. All four labels use the device's
        // default time zone.
        val time: Long = punchMoodInfo?.publishTime ?: System.currentTimeMillis()
        val day: String? = formatDay(time)
        dataBind.countText?.text = day
        val mon = formatMonth(time)
        val year = formatYear(time)
        // Month abbreviation and four-digit year are separated by two spaces, both in English,
        // while day and weekday use the Chinese locale.
        dataBind.moreText?.text = "$mon  $year"
        dataBind.tagText?.text = formatWeekday(time)

        //帖子内容
        dataBind.timeText?.text = punchMoodInfo?.contentInfo?.text
        // The text line is hidden when the post has no text, so a record without text leaves no
        // blank line.
        dataBind.timeText?.let {
            setVisible(
                it,
                !TextUtils.isEmpty(punchMoodInfo?.contentInfo?.text)
            )
        }

        // Only the first image is used. With no image URL the live photo view keeps its
        // layout-default visibility and is never bound or played.
        val imageUrlLive: String? = punchMoodInfo?.contentInfo?.images?.firstOrNull()?.url
        if (!TextUtils.isEmpty(imageUrlLive)) {
            // Live Photo类型图片
            val videoUrl: String? = punchMoodInfo?.contentInfo?.images?.firstOrNull()?.videoUrl
            // Without a video the image is still bound, but the live-photo switch is hidden
            // because there is nothing to play.
            if (TextUtils.isEmpty(videoUrl)) {
                dataBind.livePhotoView.showSwitch = false
            }
            dataBind.livePhotoView.bindLivePhoto(NetLivePhoto(imageUrlLive, videoUrl), true)
            dataBind.livePhotoView.livePhotoView.scaleType = ImageView.ScaleType.CENTER_CROP
            dataBind.livePhotoView.play()
            setVisible(dataBind.livePhotoView, true)
            dataBind.livePhotoView.setOnClickListener { onLivePhotoClick(dataBind, it) }
        }

        //位置信息
        var place = ""
        val locationInfo: LocationInfo? = punchMoodInfo?.locationInfo
        // Location is shown only on other users' profiles that carry a POI. For the current user,
        // or when there is no POI, place stays empty and the label is hidden.
        if (data != null && !ProfileManager.isCurrentUser(data.userId) && locationInfo?.poiInfo != null) {
            val poi: PoiInfo? = locationInfo.poiInfo
            val city: String? = poi?.cityname
            val pname: String? = poi?.name
            val isSameCity: Boolean? = locationInfo.sameCity
            place = pname ?: ""
            // Same-city POIs show just the POI name; otherwise the city is prefixed, e.g. cityname
            // "A" and name "B" give "A·B". A null sameCity counts as not same city.
            if (isSameCity != true) {
                place = (city ?: "") + "·" + place
            }
        }
        dataBind.commentText.text = place
        setVisible(dataBind.commentText, !TextUtils.isEmpty(place))
        dataBind.commentText.applyThemeTextColor(ColorRes2.bee_Black66)

        dataBind.coverImage.loadImage(data?.head)
        dataBind.subtitleText.text = data?.nick

        // 显示心情图标
        val content: String? = punchMoodInfo?.contentInfo?.text
        val imageUrl: String? = punchMoodInfo?.contentInfo?.images?.firstOrNull()?.url
        // A mood-only record (no text and no image) shows the mood large in footerLayout.
        // Otherwise the mood becomes the small liveLayout tag and footerLayout is hidden.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imageUrl)) {
            dataBind.shareImage.loadImage(punchMoodInfo?.moodIcon)
            dataBind.likeText.text = punchMoodInfo?.moodName
            setVisible(dataBind.liveIcon, false)
            setVisible(dataBind.footerLayout, true)
        } else {
            dataBind.liveIcon.loadImage(punchMoodInfo?.moodIcon)
            dataBind.titleText.text = punchMoodInfo?.moodName
            setVisible(dataBind.liveLayout, true)
            setVisible(dataBind.footerLayout, false)
        }

        // 关闭按钮
        dataBind.playIcon?.setOnClickListener { view -> dismissAndRun(punchCaptureDialog, appGuideDismiss, view) }

        dataBind.countText.applyThemeTextColor(ColorRes2.bee_Black33)
        dataBind.moreText.applyThemeTextColor(ColorRes2.bee_Black33)
        dataBind.tagText.applyThemeTextColor(ColorRes2.bee_Black33)
        dataBind.likeText.applyThemeTextColor(ColorRes2.bee_Black33)
        dataBind.background.applyThemeBackgroundRes(ColorRes2.bee_Black33)

        // 点赞
        dataBind.nameText.text = if (punchMoodInfo?.praiseCount ?: 0L > 0L) StringUtils.formatCount(
            punchMoodInfo?.praiseCount ?: 0L
        ) else "赞"
        // praiseStatus 1 means praised. Any other value, including null and the 2 written after an
        // unpraise, leaves the button unselected. The label above shows the formatted count when
        // it is above zero and the placeholder text otherwise.
        dataBind.avatarImage.isSelected = punchMoodInfo?.praiseStatus == 1
        dataBind.avatarImage.setOnClickListener { view ->
            onPraiseClick(
                punchMoodInfo,
                data,
                dataBind,
                activity,
                view
            )
        }

        punchCaptureDialog.show()
    }

    /**
     * live图片点击事件
     */
    private fun onLivePhotoClick(dataBind: LivePhotoItemBinding, view: View?) {
        // Tapping the photo restarts playback through the live photo view's own play(), as on
        // first show.
        dataBind.livePhotoView.play()
    }

    /**
     * 关闭弹窗方法
     */
    private fun dismissAndRun(
        punchCaptureDialog: Dialog?,
        appGuideDismiss: () -> Unit,
        view: View?
    ) {
        // When the dialog is null, only the callback runs.
        punchCaptureDialog?.dismiss()
        appGuideDismiss()
    }

    /**
     * 点赞点击事件
     */
    private fun onPraiseClick(
        punchMoodRecord: PunchMoodInfo?,
        data: ProfileData?,
        dataBind: LivePhotoItemBinding,
        activity: FragmentActivity,
        view: View
    ) {


        // Sends the opposite of the current state: praised (status 1) sends 0 and false, and
        // anything else sends 1 and true. State is read from punchMoodRecord at tap time, so it
        // reflects earlier successful toggles only if that object is the one onSuccess updates.
        PraiseHelper.dingWithoutTag(
            punchMoodRecord?.punchId,
            if (punchMoodRecord?.praiseStatus == 1) 0 else 1,
            punchMoodRecord?.praiseStatus != 1,
            "",
            "",
            object : ResultCallback {
                override fun onSuccess() {
                    // Counters are changed on data.punchMoodRecord, e.g. status 1 with count 5
                    // becomes status 2 with count 4. A null count is treated as 0 before adding or
                    // subtracting.
                    if (punchMoodRecord?.praiseStatus == 1) {
                        data?.punchMoodRecord?.praiseStatus = 2
                        data?.punchMoodRecord?.praiseCount = (data?.punchMoodRecord?.praiseCount ?: 0L) - 1
                    } else {
                        data?.punchMoodRecord?.praiseStatus = 1
                        data?.punchMoodRecord?.praiseCount = (data?.punchMoodRecord?.praiseCount ?: 0L) + 1
                    }
                    // The label and selection are read back from punchMoodRecord, so they show the
                    // new values only when the caller passed data.punchMoodRecord itself.
                    dataBind.nameText.text = if (punchMoodRecord?.praiseCount ?: 0L > 0L) StringUtils.formatCount(
                        punchMoodRecord?.praiseCount ?: 0L
                    ) else "赞"
                    dataBind.avatarImage.isSelected = punchMoodRecord?.praiseStatus == 1
                }

                // Any non-empty server message is toasted, whatever state says.
                override fun onResult(code: String?, msg: String?, state: Boolean) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(activity, msg)
                    }
                }

            })
    }

    /**
     * Each formatter creates its own SimpleDateFormat, so calls never share an instance of that
     * non-thread-safe class. ts is epoch milliseconds in the default time zone, and "dd" gives a
     * zero-padded day such as "05".
     */
    fun formatDay(ts: Long): String {
        val sdf = SimpleDateFormat("dd", Locale.CHINA)
        return sdf.format(ts)
    }

    fun formatWeekday(ts: Long): String {
        val sdf = SimpleDateFormat("EEEE", Locale.CHINA)
        return sdf.format(ts)
    }

    fun formatMonth(ts: Long): String {
        // English month abbreviation, e.g. "Mar".
        val sdf = SimpleDateFormat("MMM", Locale.ENGLISH)
        return sdf.format(ts)
    }

    fun formatYear(ts: Long): String {
        val sdf = SimpleDateFormat("yyyy", Locale.ENGLISH)
        return sdf.format(ts)
    }

    /**
     * 重置打卡视图
     */
    fun resetPunchView(
        dataBind: ClawHomeBinding
    ) {
        // Both reset animations play while the entry is hidden. Only punchResetAnim is listened
        // to, so the entry returns with default icons when that one ends, regardless of how long
        // punchResetAnimExtra runs.
        dataBind.punchResetAnim.visibility = View.VISIBLE
        dataBind.punchResetAnimExtra.visibility = View.VISIBLE
        dataBind.punchResetAnim.playAnimation()
        dataBind.punchResetAnimExtra.playAnimation()
        dataBind.punchMoodEntry.visibility = View.GONE

        dataBind.punchResetAnim.addAnimatorListener(ResetAnimatorListener(dataBind))
    }

    /**
     * 显示心情动画（放大）
     */
    fun showMoodAnimation(
        dataBind: ClawHomeBinding,
        punchMoodRecord: PunchMoodInfo?
    ) {
        // punchMoodShowAnim stays visible only for the 150 ms fade-in: HideAnimatorListener hides
        // it when amsEmotionIn ends, whether or not its own animation has finished.
        dataBind.punchMoodShowAnim.visibility = View.VISIBLE
        dataBind.punchMoodShowAnim.playAnimation()
        dataBind.punchMoodIcon.loadImage(punchMoodRecord?.moodIcon)
        dataBind.punchMoodActionIcon.setImageResource(DrawableIds.icon_punch_mood_arrow)

        // 1. 心情缩略图淡入放大
        val amsEmotionIn = AnimatorSet()
        // The set's duration overrides each child's, so alpha and both scales run from 0 to 1 in
        // lockstep over 150 ms.
        amsEmotionIn.duration = 150
        amsEmotionIn.playTogether(
            ObjectAnimator.ofFloat(dataBind.punchMoodIcon, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(dataBind.punchMoodIcon, "scaleX", 0f, 1f),
            ObjectAnimator.ofFloat(dataBind.punchMoodIcon, "scaleY", 0f, 1f)
        )
        amsEmotionIn.addListener(HideAnimatorListener(dataBind))
        amsEmotionIn.start()
    }

    /**
     * 隐藏心情动画（缩小）
     */
    fun hideMoodAnimation(
        dataBind: ClawHomeBinding,
        punchMoodRecord: PunchMoodInfo?
    ) {
        // 1. 心情缩略图淡出缩小
        val amsEmotionOut = AnimatorSet()
        // This mirrors the fade-in: the icon ends fully transparent at scale 0.
        // RestoreAnimatorListener then runs showMoodAnimation with punchMoodRecord, so a hide is
        // followed by a show of that record's icon.
        amsEmotionOut.duration = 150
        amsEmotionOut.playTogether(
            ObjectAnimator.ofFloat(dataBind.punchMoodIcon, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(dataBind.punchMoodIcon, "scaleX", 1f, 0f),
            ObjectAnimator.ofFloat(dataBind.punchMoodIcon, "scaleY", 1f, 0f)
        )
        amsEmotionOut.addListener(RestoreAnimatorListener(dataBind, punchMoodRecord))
        amsEmotionOut.start()
    }

    /**
     * 播放打卡动画
     */
    fun playPunchAnimation(punchMood: ViewGroup) {
        val ams = AnimatorSet()
        // Integer arithmetic gives 66 ms for the fade and 133 ms per scale step. The view grows
        // from 0 to 1.1 in 133 ms, then the delayed pair shrinks it back to 1 over the next 133
        // ms, about 266 ms in total.
        val alphaIn = ObjectAnimator.ofFloat(punchMood, "alpha", 0f, 1f).apply { duration = 100 * 2 / 3 }
        val scaleXMax = ObjectAnimator.ofFloat(punchMood, "scaleX", 0f, 1.1f).apply { duration = 100 * 4 / 3 }
        val scaleYMax = ObjectAnimator.ofFloat(punchMood, "scaleY", 0f, 1.1f).apply { duration = 100 * 4 / 3 }
        val scaleXMin = ObjectAnimator.ofFloat(punchMood, "scaleX", 1.1f, 1f).apply { duration = 100 * 4 / 3; startDelay = 100 * 4 / 3 }
        val scaleYMin = ObjectAnimator.ofFloat(punchMood, "scaleY", 1.1f, 1f).apply { duration = 100 * 4 / 3; startDelay = 100 * 4 / 3 }
        // Although all are played together, the start delays make the two scale pairs run one
        // after the other on the same properties.
        ams.playTogether(alphaIn, scaleXMax, scaleYMax, scaleXMin, scaleYMin)
        ams.start()
    }
}
