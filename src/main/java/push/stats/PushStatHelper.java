/*
 * Reports one push-message statistics event: it builds a one-element MessageStat list stamped with
 * this app's package name and the event id, and returns whatever PushStatSender.reportStats
 * returns for it.
 */
package push.stats;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import java.util.ArrayList;
import java.util.List;

import pushsender.PushStatSender;

public class PushStatHelper {

    public static boolean reportMessageStat(Context context, String eventId, DataMessage message) {
        List<MessageStat> statList = new ArrayList<>();
        String pkg = context.getPackageName();
        // A null message still produces a record, holding only the package name and the event id.
        statList.add(message == null ? new MessageStat(pkg, eventId)
                : new MessageStat(message.getMessageType(), pkg, message.getGlobalId(), message.getTaskID(), eventId, null, message.getStatisticsExtra(), message.getDataExtra()));
        return PushStatSender.reportStats(context, statList);
    }
}
