/*
 * Shows one custom emoji package as a grid whose first cell is an "add" entry, and handles adding
 * and deleting emojis in it. On construction it builds the adapter and state view, then either
 * shows the package's emojis and checks whether a newer version should be downloaded, or downloads
 * the package while a loading state is shown. Adding runs pickEmojiImage, then the image editor
 * for non-GIF images, then handleAlbumResult, which uploads the file, and then uploadEmoji, which
 * registers the uploaded URL. A successful add is broadcast through the cache provider under
 * KEY_UPLOAD_EMOJI_SUCCESS, and this view listens for that key while it is attached to a window.
 */
package com.netease.community.modules.comment.reply.view.emoji

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.LottieListBinding
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.AppRouter
import com.netease.community.biz.pc.account.UploadHelper
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.api.emoji.EmojiPackage
import com.netease.community.modules.edit.image.page.ImageEditArguments
import com.netease.community.modules.edit.image.page.ImageEditFragment
import com.netease.community.modules.publish.frame.saveBitmapToFile
import app.image.BitmapUtils
import com.netease.httpdns.util.MD5Util
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.Callback2
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.bean.CommonHeaderData
import com.netease.newsreader.support.Support
import dialog.DialogHelper
import app.emptystate.EmojiManager as CustomEmojiActions
import app.emptystate.DataSelectListener
import app.emptystate.EmojiConfig
import app.emptystate.EmojiPanelListener
import app.emptystate.StateViewController
import app.emoji.EmojiDownloader
import app.emoji.EmojiManager
import app.listener.ChangeListener
import app.R
import app.cache3.CacheDirectories
import java.io.File

class EmojiCustomPageLayout(
    context: Context,
    private val emojiPackage: EmojiPackage,
    private val emojiType: Int,
    private val scene: Int,
    private val onItemClickListener: EmojiPageLayout.EmojiClickListener
) : FrameLayout(context), ChangeListener<Any>, EmojiPanelListener {
    private val appContext = context
    private var binding: LottieListBinding? = null
    private var adapter: EmojiAdapter? = null
    private var stateViewController: StateViewController? = null
    /**
     * The emoji type picks the grid configuration: 2 gives DEFAULT_EMOJI, 3 gives GIF, and any
     * other value, such as 1, gives SMALL_EMOJI.
     */
    private val config = when (emojiType) {
        2 -> EmojiConfig.DEFAULT_EMOJI
        3 -> EmojiConfig.GIF
        else -> EmojiConfig.SMALL_EMOJI
    }

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.biz_input_widget_emoji_custom_page,
            this,
            true
        )
        config.scene = scene
        // setupViews must run before bindData, because bindData relies on the adapter and the
        // state controller; in the other order the header and the loading state would be skipped
        // through the null-safe calls.
        setupViews()
        bindData()
    }

    /**
     * Width and height fall back to 0 when there is no album file. Both callbacks close the
     * progress dialog that handleAlbumResult opened. The emoji is broadcast only when the result
     * is an AddEmojiBean. The casts require the host context to be a FragmentActivity.
     */
    private fun uploadEmoji(albumFile: AlbumFile?, imageUrl: String) {
        CustomEmojiActions.uploadEmojiFromUrl(
            context as FragmentActivity,
            imageUrl,
            albumFile?.width?.toInt() ?: 0,
            albumFile?.height?.toInt() ?: 0,
            object : DataSelectListener {
                override fun onDataSelected(data: Any?) {
                    if (data is AddEmojiBean) {
                        Support.getInstance().cacheProvider.notifyChange("KEY_UPLOAD_EMOJI_SUCCESS", data.emoticonInfo)
                    }
                    DialogHelper.dismissDialog(context as FragmentActivity, NRProgressDialog::class.java)
                }

                override fun onDataCancel() {
                    DialogHelper.dismissDialog(context as FragmentActivity, NRProgressDialog::class.java)
                }
            })
    }

    /**
     * Only the first picked file is used. A GIF is uploaded as it is, so its frames are kept. Any
     * other image is decoded, written to a temp file and uploaded from there.
     */
    private fun handleAlbumResult(newList: List<AlbumFile>?) {
        if (newList != null && newList.isNotEmpty()) {
            val file = newList[0]
            var tempFileCreated = false
            val imagePath = if (file?.mimeType == "image/gif") {
                // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, so an 11 MB GIF only shows a
                // toast and nothing is uploaded.
                if (file?.size ?: 0L > 10 * 1024 * 1024) {
                    ToastUtils.showToast(appContext, "表情包大小超限")
                    return
                } else {
                    file?.mediaPath
                }
            } else {
                val bitmap = BitmapUtils.loadFileBitmap(file?.mediaPath, 480, 480, 480)
                // Temp files sit under the custom package's upload folder and are named by the MD5
                // of the source path, so picking the same source again overwrites the earlier
                // file.
                val uploadPath = CacheDirectories.getEmojiTempDir() + EmojiPackage.CUSTOM_PACKAGE_ID + "/upload/"
                if (!File(uploadPath).exists()) {
                    File(uploadPath).mkdirs()
                }
                val newUploadPath = uploadPath + MD5Util.getMD5(file?.mediaPath)
                bitmap?.let {
                    it.saveBitmapToFile(
                        appContext, newUploadPath,
                        if (file?.mimeType == "image/png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                    )
                }
                // The flag is set only on this branch, so a user's own GIF is never deleted after
                // upload.
                tempFileCreated = true
                // The album file's size is replaced with the decoded bitmap's size, so uploadEmoji
                // reports the dimensions of the file that was actually uploaded.
                file?.width = (bitmap?.width ?: 0).toLong()
                file?.height = (bitmap?.height ?: 0).toLong()
                newUploadPath
            }
            val progress = DialogHelper.builder().setMessage("表情添加中").build()
            progress.showInActivity(context as FragmentActivity)
            UploadHelper.uploadFile(Uri.fromFile(File(imagePath!!)), object : UploadHelper.UploadCallback {
                override fun onResult(success: Boolean, imageUrl: String?, toastMessage: String?) {
                    if (success && !imageUrl.isNullOrEmpty()) {
                        uploadEmoji(file, imageUrl)
                        if (tempFileCreated) File(imagePath).delete()
                    } else {
                        ToastUtils.showToast(appContext, "上传失败")
                        // On failure the dialog is closed here, because uploadEmoji, which would
                        // close it, is never called.
                        DialogHelper.dismissDialog(context as FragmentActivity, NRProgressDialog::class.java)
                    }
                }
            }, false)
        }
    }

    private fun checkPackageUpdate() {
        val cachePackage = EmojiManager.getInstance().getPackageByBoxedId(emojiPackage.packageId)
        NTLog.i("EmojiManager", "cache Version ${cachePackage?.version}")
        // A missing cache entry counts as Long.MAX_VALUE, so nothing is downloaded then. A package
        // at version 5 with cache at 3 is downloaded, and with cache at 5 it is not.
        if (emojiPackage.version > (cachePackage?.version ?: Long.MAX_VALUE)) {
            NTLog.i("EmojiManager", "new vsersion ${emojiPackage.version} , cache Version ${cachePackage?.version}")
            EmojiDownloader.getInstance().downloadPackage(
                emojiPackage,
                true,
                false,
                object : EmojiDownloader.DownloadResultListener {
                    override fun onSuccess() {
                        // The emojis are copied into a new ArrayList because showEmojis may insert
                        // the add cell into the list it receives.
                        showEmojis(ArrayList<Emoji>().apply {
                            addAll(emojiPackage?.emojis ?: listOf())
                        })
                    }

                    override fun onFail() {}
                })
        }
    }

    /**
     * Every caller passes the emojiPackage field, so the emptiness check and the copy read the
     * same package.
     */
    private fun downloadCustomEmojis(emojiPackage: EmojiPackage) {
        NTLog.i("EmojiManager", "downloadCustomEmoji")
        EmojiDownloader.getInstance().downloadPackage(
            this.emojiPackage,
            true,
            false,
            object : EmojiDownloader.DownloadResultListener {
                override fun onSuccess() {
                    // An empty result or a failed download both end in the empty state instead of
                    // leaving the loading state on screen.
                    if (this@EmojiCustomPageLayout.emojiPackage.emojis.isNullOrEmpty()) {
                        stateViewController?.showEmpty()
                    } else {
                        stateViewController?.showContent()
                        // 表情下载成功
                        showEmojis(ArrayList<Emoji>().also {
                            it.addAll(emojiPackage.emojis ?: listOf())
                        })
                    }
                }

                override fun onFail() {
                    stateViewController?.showEmpty()
                }
            })
    }

    private fun pickEmojiImage() {
        AppRouter.pickImagesBasic(appContext,
            Callback2<ArrayList<AlbumFile>> { newList ->
                if (!newList.isNullOrEmpty()) {
                    // Only the first item's MIME type decides the route; a GIF skips the editor,
                    // whose result would otherwise come back through handleAlbumResult.
                    val mimeType = newList.getOrNull(0)?.mimeType
                    if (mimeType == "image/gif") {
                        handleAlbumResult(newList)
                    } else {
                        openImageEditor(newList)
                    }
                }
            },
            Callback2<Any> { },
            ""
        )
    }

    private fun openImageEditor(originDataList: ArrayList<AlbumFile>) {
        val args = ImageEditArguments.create(originDataList, { result -> handleAlbumResult(result) })
        ImageEditFragment.launch(appContext, args)
    }

    private fun bindData() {
        // The header carries the type, name and author of the package; it is set only when
        // setupViews has already created the adapter.
        adapter?.apply {
            val headerData = EmojiPageLayout.HeaderData().apply {
                type = emojiType
                name = emojiPackage.packageName
                authorInfo = emojiPackage.authorInfo
            }
            setHeaderData(CommonHeaderData<EmojiPageLayout.HeaderData>(headerData))
        }

        // With no emojis in memory the page downloads the package and shows loading; otherwise it
        // shows the local list at once and then checks for a newer version in the background.
        if (emojiPackage.emojis.isNullOrEmpty()) {
            NTLog.i("EmojiManager", "mEmojiPackage.emojis.isNullOrEmpty")
            downloadCustomEmojis(emojiPackage)
            stateViewController?.showLoading()
        } else {
            NTLog.i("EmojiManager", "mEmojiPackage?.emojis ${emojiPackage.emojis?.size}")
            showEmojis(ArrayList<Emoji>().also {
                it.addAll(emojiPackage.emojis ?: listOf())
            })
            checkPackageUpdate()
        }
    }

    /**
     * Picking an emoji on this page deletes it, with id 0 used when the emoji is null. Once the
     * delete is confirmed, the first adapter item with a matching id is removed.
     */
    override fun onEmojiSelected(emoji: Emoji?) {
        CustomEmojiActions.deleteEmoji(context as FragmentActivity, emoji?.emoId ?: 0L, object : DataSelectListener {
            override fun onDataSelected(data: Any?) {
                val dataList = adapter?.items ?: return
                var targetIndex = 0
                for (data in dataList) {
                    if (data?.emoId == emoji?.emoId) {
                        adapter?.removeItem(targetIndex)
                        // A remaining size of 1 means only the add cell is left. For example,
                        // deleting A from [add, A] leaves one item and shows the empty state.
                        if (adapter?.items?.size != 1 && adapter?.items?.size != 0) {
                            return
                        }
                        stateViewController?.showEmpty()
                        return
                    }
                    targetIndex++
                }
            }

            override fun onDataCancel() {}
        })
    }

    override fun onEmojiPanelDismiss() {
        // Closing the emoji panel opens the image picker.
        pickEmojiImage()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with removal on detach, so uploads broadcast while the view is
        // off screen are not received.
        Support.getInstance().cacheProvider.addListener("KEY_UPLOAD_EMOJI_SUCCESS", this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Support.getInstance().cacheProvider.removeListener("KEY_UPLOAD_EMOJI_SUCCESS", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        // A matching existing item is removed first, so the same emoji never appears twice. For
        // example, [add, A, B] with a new B becomes [add, A] and then [add, B, A].
        if ("KEY_UPLOAD_EMOJI_SUCCESS" == key && value is Emoji) {
            var targetIndex = -1
            var index = 0
            if (!adapter?.items.isNullOrEmpty()) {
                adapter?.items?.forEach {
                    if (it?.emoId == value.emoId) {
                        targetIndex = index
                    }
                    index++
                }
                if (targetIndex >= 0) {
                    adapter?.removeItem(targetIndex)
                }
                // Index 1 assumes the add cell sits at index 0.
                adapter?.insertItem(1, value)
            } else {
                // With an empty adapter, showEmojis then rebuilds the same list, [add, value],
                // with the add cell put in front.
                adapter?.setItems(arrayListOf(Emoji().also { it.sourceType = "SOURCE_TYPE_ADD" }, value), true)
                showEmojis(arrayListOf(value))
            }
            stateViewController?.showContent()
        }
    }

    private fun setupViews() {
        adapter = EmojiAdapter(config, onItemClickListener, emojiType, null, this)
        binding?.recyclerView?.adapter = adapter
        // Each emoji takes one column, and the header spans all of them. With a spanCount of 4,
        // the header fills a row and each row holds four emojis.
        binding?.recyclerView?.layoutManager = GridLayoutManager(context, config.spanCount)

        setPadding(
            0,
            config.paddingTop,
            0,
            config.paddingBottom
        )

        (binding?.recyclerView?.layoutManager as GridLayoutManager).spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 头部占满整行
                    return if (adapter!!.getItemViewType(position) == 10000) (binding?.recyclerView?.layoutManager as GridLayoutManager).spanCount else 1
                }
            }

        binding?.imageView?.setOnClickListener {
            pickEmojiImage()
        }

        // The lambda passed last reruns the package download whenever the controller calls it.
        stateViewController = StateViewController(
            binding?.lottieView!!,
            binding?.viewStub?.viewStub!!,
            binding?.recyclerView!!,
            binding?.layout,
            {
                downloadCustomEmojis(emojiPackage)
            })

    }

    /**
     * 展示表情列表，首位为添加入口
     */
    fun showEmojis(items: List<Emoji>?) {
        // A null or empty list still shows the add cell and the content state, so the user can
        // always add an emoji.
        if (items.isNullOrEmpty()) {
            adapter?.setItems(
                listOf(Emoji().also { it.sourceType = "SOURCE_TYPE_ADD" }),
                true
            )
            stateViewController?.showContent()
            return
        }

        // The list is changed in place, so every caller must pass a mutable ArrayList; every
        // caller shown here passes a fresh copy.
        if (items.firstOrNull()?.sourceType != "SOURCE_TYPE_ADD") {
            (items as ArrayList).add(
                0,
                Emoji().also { it.sourceType = "SOURCE_TYPE_ADD" })
        }
        NTLog.i("EmojiManager", "emojis size ${items.size}")
        adapter?.setItems(items as List<Emoji?>?, true)
        // The content state is shown after every call that reaches the adapter, including when the
        // list was replaced.
        stateViewController?.showContent()
    }
}
