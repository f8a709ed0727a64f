/*
 * Keeps the ordered list of page blocks for a text-and-image editor and moves text between them as
 * the user types, pastes or deletes. Text is split into pages by laying it out in an off-screen
 * edit box of fixed width and cutting it every ten lines. Overflow from the edited page is pushed
 * forward, and text is pulled back from later pages, in both cases only as far as the next page
 * marked pageBreak. Most entry points act only when their page index equals currentIndex and
 * change the list inside synchronized(this), then hand it to the adapter via submitItems, whose
 * callback moves the pager, selection and cursor. Empty pages are removed on posted delays while
 * pager swiping is turned off.
 */
package textimage

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.block.PageBlock
import app.emoji.EmojiUtils
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.cm.core.log.INTTag
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.publishnew.textimage.editpage.TextImageEditAdapter
import com.netease.community.modules.publishnew.textimage.editpage.TextImageEditPageView
import com.netease.newsreader.common.base.view.MyEditText
import com.netease.newsreader.common.base.view.ToastUtils
import java.util.Collections
import java.util.LinkedList

/**
 * 文图编辑帮助者
 */
class TextImageEditHelper(context: Context) {

    private val logTag = INTTag { "TextImageEditHelper" }
    /**
     * The list is shared with the adapter through submitItems, so index-based edits here change
     * what the pager shows after the next submit.
     */
    val pages = Collections.synchronizedList(LinkedList<PageBlock>())
    /**
     * -1 means no page is selected; onPageTextOut, updateTextNow, removePage and fetchTextFromNext
     * ignore calls whose index differs from this value.
     */
    var currentIndex = -1

    var viewPager: ViewPager2? = null
    var adapter: TextImageEditAdapter? = null
    var editPageView: TextImageEditPageView? = null

    private val appContext = context.applicationContext

    /**
     * Only setViewSize can change these.
     */
    var viewWidth = 0
        private set
    var viewHeight = 0
        private set

    // 用于测量分页的编辑框，宽度固定为12个汉字
    private val textView: MyEditText by lazy {
        try {
            // The width is fixed by measuring a sample string with this paint plus padding, and
            // min and max width are pinned to it, so line breaks depend only on the text.
            MyEditText(appContext).apply {
                textSize = 22f
                setPadding(0, 0, 0, 0)
                val paint = this.paint
                val textMinWidth = paint.measureText("壹贰叁肆伍陆柒捌玖拾壹贰").let {
                    it + paddingStart + paddingEnd
                }.toInt()
                layoutParams = FrameLayout.LayoutParams(textMinWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
                minWidth = textMinWidth
                maxWidth = textMinWidth
            }
        } catch (e: Exception) {
            // 如果初始化失败，使用简单的实例
            NTLog.e(logTag, "Failed to create mTextView: ${e.message}")
            // The fallback has no pinned width, so pages split with it may break lines
            // differently.
            MyEditText(appContext).apply {
                textSize = 22f
                setPadding(0, 0, 0, 0)
            }
        }
    }

    val pageCount: Int get() = pages.size

    fun setViewSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
    }

    /**
     * Called when the page at editIndex has more text than it can hold: currentS stays on the
     * page, and out is moved to the following pages.
     */
    fun onPageTextOut(
        currentS: CharSequence,
        out: CharSequence,
        editIndex: Int,
        toNextPage: Int
    ) {
        if (editIndex != currentIndex) {
            return
        }
        //补充输出文本, 只会往后叠加文本
        NTLog.d(logTag, "outText pos:$editIndex out: $out ")
        synchronized(this) {
            pages[editIndex].text = currentS
            // On the last page the overflow simply becomes new pages appended at the end.
            if (editIndex == pages.size - 1) {
                pages.addAll(splitTextIntoPages(out))
            } else {
                if (editIndex < pages.size - 1) {
                    val nextPage = pages[editIndex + 1]
                    // When the next page starts a pageBreak section, the overflow gets its own
                    // pages in front of it, so text never flows across the break.
                    if (nextPage.copy().pageBreak) {
                        pages.addAll(editIndex + 1, splitTextIntoPages(out))
                    } else {
                        // Otherwise the overflow is joined with every following page up to the
                        // next pageBreak, and that run is removed and split again so the pages
                        // refill evenly.
                        var nextEnd = editIndex + 1
                        var nextText = out
                        for (i in editIndex + 1 until pages.size) {
                            val item = pages[i]
                            if (item.pageBreak) {
                                break
                            }
                            nextText = TextUtils.concat(nextText, item.text)
                            nextEnd = i
                        }
                        pages.subList(editIndex + 1, nextEnd + 1).clear()
                        pages.addAll(editIndex + 1, splitTextIntoPages(nextText))
                    }
                }
            }
            // 计算光标应落在的页面及页内位置
            var outPageIndex = currentIndex
            // toNextPage is walked through the page lengths to find where the cursor lands. For
            // example, with toNextPage 30, current page length 50 and out length 40, the current
            // page counts as 10, leaving 20; a next page of 15 leaves 5; a following page of 40
            // stops the walk with the cursor at offset 5 there.
            var outCursorPos = toNextPage
            for (i in currentIndex until pages.size) {
                outPageIndex = i
                val pageText = if (i == currentIndex) {
                    (pages[i].text?.length ?: 0) - out.length
                } else {
                    pages[i].text?.length ?: 0
                }
                if (outCursorPos > pageText) {
                    outCursorPos -= pageText
                } else {
                    break
                }
            }
            // 超过18页时提示
            if (pages.size > 18) {
                // Only a warning is shown; the pages are not trimmed here.
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_publish_text_image_paste_split_page)
            }
            adapter?.submitItems(
                pages,
                {
                    // The pager is moved only when the cursor lands on a later page that the
                    // adapter already holds. The two 100 ms posts let the page change settle
                    // before the cursor is placed.
                    if (outPageIndex > currentIndex && outPageIndex < (adapter?.itemCount ?: 0)) {
                        viewPager?.postDelayed({
                            viewPager?.currentItem = outPageIndex
                            editPageView?.selectPage(outPageIndex)
                            editPageView?.postDelayed({
                                editPageView?.postSetEditTextCursor(outPageIndex, currentIndex, outCursorPos)
                            }, 100)
                        }, 100)
                    } else {
                        editPageView?.selectPage(currentIndex)
                    }
                }
            )
        }
    }

    /**
     * 分割文本，每页最多10行
     */
    fun splitTextIntoPages(fromText: CharSequence): List<PageBlock> {
        // The emoji-converted text is measured, so the offsets below index into textView.text and
        // not into fromText.
        textView.setText(EmojiUtils.convertEmojiText(fromText))
        // 使用明确宽度的测量规格
        textView.measure(
            View.MeasureSpec.makeMeasureSpec(textView.minWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST)
        )
        val layout= LinkedList<PageBlock>()
        // If the view has no layout yet, the result is an empty list.
        textView.layout?.let { textLayout ->
            val lineCount = textView.layout.lineCount
            if (lineCount > 10) {
                var i = 0
                var last = false
                var endIndex=0
                while (i + 10 < lineCount) {
                    val startOffset = when (last) {
                        // When the previous page ended on a line break, that newline was cut from
                        // its end, so this page starts one character earlier and begins with it.
                        true -> textLayout.getLineStart(i)-1//获取第i行的第一个字符在整个文本中的偏移量
                        else -> textLayout.getLineStart(i)
                    }
                    endIndex=when(last){
                        // A page that starts with that carried newline takes nine lines instead of
                        // ten.
                        true-> i + 8
                        else-> i + 9 //满行字数多一个
                    }
                    var end=textLayout.getLineEnd(endIndex)//获取第endIndex行最后一个字符的下一个偏移量
                    // A trailing newline or carriage return is left off this page's text and
                    // flagged, so the next page starts with it.
                    if (textView.text[end-1] == '\n' || textView.text[end-1] == '\r') {
                        last=true
                        end--
                    }
                    else last=false
                    val targetText = textView.text.subSequence(startOffset, end)
                    layout.add(PageBlock(false, targetText))
                    i = endIndex + 1
                }
                val startOffset=when(last){
                    true->textLayout.getLineStart(i)-1
                    else -> textLayout.getLineStart(i)
                }
                val targetText=textView.text.subSequence(startOffset,textLayout.getLineEnd(lineCount-1))
                layout.add(PageBlock(false,targetText))
            } else {
                // With ten lines or fewer, the original text is kept unconverted as a single page.
                layout.add(PageBlock(false,fromText))
            }
        }
        return layout
    }

    /**
     * Replaces the whole list and submits it, without changing currentIndex.
     */
    fun replacePages(textItem: List<PageBlock>) {
        pages.clear()
        pages.addAll(textItem)
        adapter?.submitItems(pages)
    }

    /**
     * 立即更新文本
     * @param editText 当前文本
     * @param editIndex 当前页面位置
     */
    fun updateTextNow(editText: CharSequence, editIndex: Int) {
        synchronized(this) {
            if (editIndex < 0 || editIndex >= pages.size) {
                return
            }
            // Updates the model only for the current page and re-enables it.
            if (editIndex == currentIndex) {
                pages[editIndex].text = editText
                pages[editIndex].enabled = true
                //变成空文本，要及时刷新该页
                if (TextUtils.isEmpty(editText)) {
                    // Index 0 of a ViewPager2 is its internal RecyclerView; notifying it while it
                    // computes layout would throw, so the refresh is skipped then.
                    val recyclerView = viewPager?.get(0) as RecyclerView
                    if (!recyclerView.isComputingLayout) {
                        adapter?.notifyItemChanged(editIndex)
                    }
                }
                adapter?.submitItems(pages, null, false)
                NTLog.d(logTag, "updateTextNowWithNoFreshUI pos:$editIndex ")
            }
        }
    }

    /**
     * 添加分页
     * 在当前页面之下添加分页，并且切换到新分页
     */
    fun addPage() {
        val pos = currentIndex
        // Requires a valid current page that has text, and at most 18 pages in total after the
        // insert.
        if (pos < 0 || pos>=pages.size) return
        if (TextUtils.isEmpty(pages[currentIndex].text)) {
            ToastUtils.showToast(
                Core.context(),
                Core.context()
                    .getString(ResourceIds.biz_publish_text_image_add_page_null)
            )
            return
        }
        // 最多18页
        if (pages.size >= 18) {
            ToastUtils.showToast(
                Core.context(),
                String.format(
                    Core.context()
                        .getString(ResourceIds.biz_publish_text_image_add_page_limit), 18
                )
            )
            return
        }
        // The new page goes right after the current one, built with true, while split pages are
        // built with false.
        pages.add(pos+1, PageBlock(true))
        val index = pos + 1
        if (index + 1 < pages.size) {
            // The page after the new one is marked as a break, so later overflow and pull-back
            // from the new page stop before it.
            pages[index + 1].pageBreak = true
        }
        adapter?.submitItems(
            pages,
            {
                viewPager?.currentItem = index
                editPageView?.selectPage(index)
                // A cursor value of -1 is passed when the target page is selected.
                editPageView?.postSetEditTextCursor(index, currentIndex, -1)
            }
        )
    }

    /**
     * 刷新当前页面
     */
    private fun refreshCurrentPage() {
        adapter?.notifyItemChanged(currentIndex)
        editPageView?.postSetEditTextCursor(currentIndex, currentIndex, -1)
        editPageView?.selectPage(currentIndex)
    }

    /**
     * 移除第一个非当前页的空分页
     * @return 需刷新UI列表
     */
    private fun removeFirstEmptyPage(): Boolean {
        var changed = false
        // indexOfFirst is used only for its side effect: the first empty page that is not current
        // is removed, and returning true at once ends the scan before the iterator moves past the
        // removed element.
        pages.withIndex().indexOfFirst {
            return@indexOfFirst if (TextUtils.isEmpty(it.value.text) && it.index != currentIndex) {
                pages.removeAt(it.index)
                if (it.index < currentIndex) {
                    // Shifts the index so that it still points at the same page after an earlier
                    // page is removed.
                    currentIndex--
                }
                changed = true
                true
            } else {
                false
            }
        }
        return changed
    }

    /**
     * 延时移除空分页
     */
    fun scheduleRemoval() {
        synchronized(this) {
            // Each run removes at most one empty page, 200 ms after the call, and refreshes only
            // if something was removed.
            viewPager?.postDelayed({
                if (removeFirstEmptyPage()) {
                    adapter?.submitItems(pages, {
                        refreshCurrentPage()
                    })
                }
            }, 200)
        }
    }

    /**
     * 移除后刷新列表并恢复滑动
     */
    private fun resumeAfterRemove(indexOfCurrent: Int) {
        adapter?.submitItems(pages, {
            // The page before the removed index is selected; nothing is selected when index 0 was
            // removed.
            if (indexOfCurrent > 0) {
                editPageView?.selectPage(indexOfCurrent - 1)
                editPageView?.postSetEditTextCursor(indexOfCurrent - 1, currentIndex, -1)
            }
        })
        // Swiping, turned off by removePage, is turned back on here.
        viewPager?.isUserInputEnabled = true
    }

    /**
     * 移除分页
     * 移除当前分页
     */
    fun removePage(editIndex: Int) {
        synchronized(this) {
            if (editIndex != currentIndex) {//这里判断是保持操作一致性
                return
            }
            when {
                (editIndex < 0 || editIndex >= pages.size) -> {
                    // An out-of-range current index is reset to the last page, or to -1 if the
                    // list is empty.
                    currentIndex = if (pages.isEmpty()) -1 else pages.size - 1
                    return
                }

                //不是空
                !TextUtils.isEmpty(pages[editIndex].text) -> {
                    // A page with text is not removed; the pager only steps back one page.
                    if (editIndex > 0) {
                        viewPager?.currentItem = editIndex - 1
                    }
                }
                //是空就删除
                editIndex == 0 && pages.size > 1 -> {
                    // The pager moves to page 1 before page 0 is removed, so after the shift the
                    // same page becomes index 0.
                    viewPager?.currentItem = 1//切换到第1页
                    pages.removeAt(editIndex)
                    currentIndex = 0//删掉0页，后续的页会往前顶上来
                }
                editIndex > 0 -> {
                    viewPager?.currentItem = editIndex - 1
                    pages.removeAt(editIndex)
                    currentIndex = editIndex - 1 //删掉自己,就要切换到前一页
                }
            }
            // A lone empty page matches no branch, but swiping is still paused and
            // resumeAfterRemove runs after 1000 ms.
            viewPager?.isUserInputEnabled = false//暂时禁止用户滑动
            viewPager?.postDelayed({
                resumeAfterRemove(editIndex)//开放viewpager操作交互
            }, 1000)
        }
    }

    /**
     * 清空指定页面的文本，切换到相邻页面，随后移除空分页
     */
    fun focusPage(layoutPosition: Int) {
        // Every page is disabled before the index check, even when the index is out of range.
        pages.forEach { it.enabled = false }
        if (layoutPosition < 0 || layoutPosition >= pages.size) {
            return
        }
        //暂时禁止用户滑动
        viewPager?.isUserInputEnabled = false
        //切换到相邻的页面
        if (layoutPosition < pages.size - 1) {
            // The pager goes to the next page, or to the previous one when the cleared page is the
            // last.
            viewPager?.currentItem = layoutPosition + 1
        } else {
            viewPager?.currentItem = layoutPosition - 1
        }
        pages[layoutPosition].text = ""
        // Removal runs about 300 ms later: 100 ms here plus 200 ms in scheduleRemoval. It takes
        // the first empty page that is not current.
        editPageView?.postDelayed({
            scheduleRemoval()
        }, 100)
    }

    /**
     * 从下一页提取文本
     *
     * @param editText 当前文本
     * @param editIndex 当前页面位置
     */
    fun fetchTextFromNext(editText: CharSequence, editIndex: Int): CharSequence? {
        // Pulls text back onto the current page from the following pages up to the next pageBreak,
        // and returns the part that was added to this page.
        synchronized(this) {
            if (editIndex == currentIndex) {
                NTLog.d(logTag, "fetchTextFromNext pos:$editIndex ")
                // A copy of the current text, kept so it can be compared after the split.
                val curText = editText.subSequence(0, editText.length)
                // Returns an empty result when there is no following page or the next page starts
                // a break.
                if (editIndex >= pages.size - 1) {
                    return ""
                }
                if (pages[editIndex + 1].pageBreak) {
                    return ""
                }
                val src = pages[editIndex]
                var nextIndex = editIndex
                var nextText = curText
                for (i in editIndex + 1 until pages.size) {
                    val item = pages[i]
                    if (item.pageBreak) {
                        break
                    }
                    nextText = TextUtils.concat(nextText, item.text)
                    nextIndex = i
                }
                // The current page and the merged run are replaced by a fresh split of the joined
                // text.
                pages.subList(editIndex, nextIndex + 1).clear()
                pages.addAll(editIndex, splitTextIntoPages(nextText))
                // The first new page takes over the old page's id, so the adapter treats it as the
                // same item.
                pages[editIndex].id = src.id
                pages[editIndex].enabled = true
                adapter?.submitItems(pages)
                editPageView?.selectPage(editIndex)
                //如果当前分页的新文本包含原文本且更长，返回多出的部分
                val newText = pages[editIndex].text?.toString()
                val oldText = curText.toString()
                // replaceFirst with a String is a literal match. For example, old "abc" and new
                // "abcdefg" give "defg"; the result is empty if the new text does not contain the
                // old text or is not longer.
                return if (newText?.contains(oldText) == true && newText.length > curText.length) {
                    val append=newText.replaceFirst(oldText, "")
                    EmojiUtils.convertEmojiText(append)
                } else {
                    ""
                }
            }
            return ""
        }
    }

    /**
     * Gives direct access to the lazily built measuring view.
     */
    fun getTextViewForTests(): MyEditText {
        return textView
    }

    companion object
}
