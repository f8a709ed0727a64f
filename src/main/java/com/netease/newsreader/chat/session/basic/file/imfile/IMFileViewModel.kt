/*
 * Holds the state of the file record list, of a keyword search over the same records, and of the
 * current multi-selection. Each list loads pages of 20 records from the chat database, stepping
 * back in time with its own timestamp cursor. It merges each page into the rows already shown
 * before publishing a new ListState. The selection is a set of records matched by id. The
 * companion keeps a process-wide cache of user names and a helper that turns a timestamp into a
 * period label.
 */
package com.netease.newsreader.chat.session.basic.file.imfile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.chat.base.list.ListState
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat_api.db.IMFileRecord
import com.netease.newsreader.chat_api.db.ResultCallback
import viewmodel.BaseViewModel
import java.util.Calendar

class IMFileViewModel : BaseViewModel() {

    /**
     * Timestamp the next list page loads before. It is null until the first load and is reset to
     * the current time on refresh.
     */
    private var listTimeCursor : Long?= null
    /**
     * The same cursor for search, kept apart so that searching never moves the list's paging
     * position.
     */
    private var searchTimeCursor: Long?= null

    private val _selectedRecords = MutableLiveData<Set<IMFileRecord>>(emptySet())
    val selectedRecords: LiveData<Set<IMFileRecord>> = _selectedRecords

    private val _listState = MutableLiveData<ListState<IMFileRecord>>(ListState.LoadingState)
    val listState: LiveData<ListState<IMFileRecord>> = _listState

    /**
     * One footer instance is reused: each page sets its value and wraps it in a new ContentState.
     */
    private val listFooter = FooterData()

    private val _searchState = MutableLiveData<ListState<IMFileRecord>>(ListState.LoadingState)
    val searchState: LiveData<ListState<IMFileRecord>> = _searchState

    private val searchFooter = FooterData()

    // Records with the same chat and file path are deduplicated, keeping the newest one
    private fun mergeRecords(newAppendList : List<IMFileRecord>, orignList : List<IMFileRecord>) : List<IMFileRecord>{
        NTLog.i("IMFileVM", "newAppendList:${newAppendList.map { it.summary() }}")
        val result = orignList.toMutableList()
        // Duplicates inside the new page are also collapsed, since each added record joins result.
        // For example, old (chat A, path p, ts 100) plus new (A, p, 150) replaces the old row. A
        // new (A, p, 90), or a repeat at ts 100, is ignored.
        newAppendList.forEach { record ->
            val existRecord = result.firstOrNull{
                    item -> item.chatId == record.chatId && item.filePath == record.filePath
            }
            if (existRecord == null){
                result.add(record)
            } else if (record.timestamp > existRecord.timestamp){
                result.remove(existRecord)
                result.add(record)
            }
        }
        if (result.size > 1){
            result.sortWith(RecordTimeComparator())
        }
        return result
    }

    fun loadListPage(refresh: Boolean) {
        if (listTimeCursor == null || refresh) {
            listTimeCursor = System.currentTimeMillis()
        }
        // With no database, no callback runs and the state stays as it was.
        NimController.getDatabase()?.loadFileRecordsByTimestamp(listTimeCursor ?: 0L, 20, object : ResultCallback<List<IMFileRecord>>{
            override fun onResult(result: List<IMFileRecord>?) {
                val resultList = result ?: emptyList()
                val lastItem = resultList.lastOrNull()
                // Rows come newest first, so the next page starts below the oldest row of this
                // one. An empty page leaves the cursor where it was, so loading again repeats the
                // same query.
                if (lastItem != null) {
                    listTimeCursor = lastItem.timestamp
                }
                // A refresh, or a state that is still loading or empty, starts from an empty list,
                // so earlier rows are dropped instead of merged.
                val oldData = if (_listState.value is ListState.ContentState){
                    if (refresh){
                        emptyList()
                    } else{
                        (_listState.value as ListState.ContentState<IMFileRecord>).data
                    }
                } else {
                    emptyList()
                }
                val newList = mergeRecords(resultList, oldData)
                if (newList.isEmpty()){
                    _listState.value = ListState.EmptyState
                } else{
                    // An empty page after existing rows means there is nothing older, so the
                    // footer hides. Any non-empty page shows the loading footer for the next
                    // request, even one shorter than 20.
                    if (resultList.isEmpty()) {
                        listFooter.value = FooterState.GONE
                        _listState.value = ListState.ContentState(newList, listFooter)
                    } else {
                        listFooter.value = FooterState.LOADING
                        _listState.value = ListState.ContentState(newList, listFooter)
                    }
                }
            }
        })
    }

    /**
     * The keyword is not stored. Paging only continues correctly if the same keyword is passed,
     * and a new keyword needs refresh = true, or it keeps the old cursor and merges into the old
     * results.
     */
    fun searchRecords(keyword: String, refresh: Boolean) {
        if (searchTimeCursor == null || refresh) {
            searchTimeCursor = System.currentTimeMillis()
        }
        NimController.getDatabase()?.loadFileRecordsByKeyword(keyword, searchTimeCursor ?: 0L, 20, object : ResultCallback<List<IMFileRecord>>{
            override fun onResult(result: List<IMFileRecord>?) {
                val resultList = result ?: emptyList()
                val lastItem = resultList.lastOrNull()
                if (lastItem != null) {
                    searchTimeCursor = lastItem.timestamp
                }
                val oldData = if (_searchState.value is ListState.ContentState){
                    if (refresh){
                        emptyList()
                    } else{
                        (_searchState.value as ListState.ContentState<IMFileRecord>).data
                    }
                } else {
                    emptyList()
                }
                val newList = mergeRecords(resultList, oldData)
                if (newList.isEmpty()){
                    _searchState.value = ListState.EmptyState
                } else{
                    if (resultList.isEmpty()) {
                        searchFooter.value = FooterState.GONE
                        _searchState.value = ListState.ContentState(newList, searchFooter)
                    } else {
                        searchFooter.value = FooterState.LOADING
                        _searchState.value = ListState.ContentState(newList, searchFooter)
                    }
                }
            }
        })
    }


    fun toggleSelected(record: IMFileRecord) {
        val currentList: MutableSet<IMFileRecord> = _selectedRecords.value?.toMutableSet() ?: mutableSetOf()
        // Removal is by id, so a different instance of the same record is still found.
        currentList.removeIf { it.id == record.id }
        // This checks the published set, not currentList, so a record that was selected stays
        // removed and an unselected one is added.
        if (!containsRecord(record)){
            currentList.add(record)
        }
        // A new set is assigned, so observers get a fresh instance and earlier values stay
        // unchanged.
        _selectedRecords.value = currentList
    }

    fun containsRecord(record: IMFileRecord): Boolean {
        return selectedRecords.value?.any { it.id == record.id } ?: false
    }

    // Orders records newest first
    class RecordTimeComparator : Comparator<IMFileRecord>{
        override fun compare(
            r1: IMFileRecord,
            r2: IMFileRecord
        ): Int {
            // Arguments are swapped to sort descending: timestamps 100 and 200 order as 200, 100.
            // sortWith is stable, so equal timestamps keep their merge order.
            return compareValues(r2.timestamp, r1.timestamp)
        }

    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every view model in the process and has no
         * size limit.
         */
        private val userInfoCache = mutableListOf<IMFileReceiveUserName>()

        fun cacheUserInfo(info: IMFileReceiveUserName?){
            info ?: return
            // A null passport, or one that emptyToNull turns into null, is never cached. So each
            // cached passport appears once, and the latest info replaces older info.
            val passport = info.passport?.emptyToNull() ?: return
            userInfoCache.removeIf { it.passport == passport }
            userInfoCache.add(info)
        }

        fun findUserInfo(passport: String?): IMFileReceiveUserName?{
            return userInfoCache.firstOrNull { it.passport == passport }
        }

        fun formatDateLabel(timeStamp: Long): String {
            val calendar = Calendar.getInstance().apply { timeInMillis = timeStamp }
            val currentCalendar = Calendar.getInstance()

            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val currentYear = currentCalendar.get(Calendar.YEAR)
            val currentMonth = currentCalendar.get(Calendar.MONTH)

            // Midnight at the start of the current week, per the locale's first day of week. Any
            // timestamp from then on, including a future one, is labelled this week.
            val startOfWeek = (currentCalendar.clone() as Calendar).apply {
                set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis

            // Checks run in order, so this week wins over this month. Calendar months are
            // zero-based, hence month + 1: a March record from earlier this year shows 3 before 月,
            // and one from an earlier year adds its year and 年 in front.
            return when {
                timeStamp >= startOfWeek -> "本周"
                year == currentYear && month == currentMonth -> "本月"
                year == currentYear -> "${month + 1}月"
                else -> "${year}年${month + 1}月"
            }
        }
    }
}
