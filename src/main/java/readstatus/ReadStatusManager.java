/*
 * Marks an article read in three steps. It queues a database write, updates the shared in-memory
 * list from ReadStatusInfo, and notifies listeners through the cache provider. The database write
 * is queued before the list changes, but the list and the notification happen on the calling
 * thread, so they can run ahead of the stored row.
 */
package readstatus;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.bean.ReadStatusBean;
import com.netease.newsreader.support.Support;

import java.util.List;

public class ReadStatusManager {

    public static void markRead(String docid) {
        if (TextUtils.isEmpty(docid)) {
            return;
        }

        // The same bean object is used by the queued task and may be added to the cached list.
        final ReadStatusBean bean = new ReadStatusBean();
        bean.setDocid(docid);
        bean.setReadStatus("1");
        bean.setReadDate(System.currentTimeMillis());

        // 异步做数据库
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                // Queries first so that an existing row is merged instead of inserted a second
                // time.
                if (ReadStatusDbHelper.isRead(docid)) {
                    ReadStatusDbHelper.update(bean);
                } else {
                    ReadStatusDbHelper.insert(bean);
                }
            }
        }).enqueue();

        List<ReadStatusBean> readStatusList = ReadStatusInfo.getInstance().getReadStatusList();
        // Locks on the list object itself, so other code that changes it must lock the same
        // object.
        synchronized (readStatusList) {
            // Whether a match is found depends on ReadStatusBean's equals. A matching cached entry
            // gets only its status and date; otherwise this bean is appended.
            int index = readStatusList.indexOf(bean);
            if (index != -1) {
                ReadStatusBean readStatusBean = readStatusList.get(index);
                readStatusBean.setReadStatus(bean.getReadStatus());
                readStatusBean.setReadDate(bean.getReadDate());
            } else {
                readStatusList.add(bean);
            }
        }

        // Listeners receive the new bean under the key "key_read_action".
        Support.getInstance().getCacheProvider().notifyChange("key_read_action", bean);
    }


}
