// Stand-in for the OPPO (HeyTap) push SDK's message statistic; no package registry serves the SDK.
package com.heytap.msp.push.mode;

public class MessageStat {
    private int messageType;
    private String appPackage;
    private String globalID;
    private String taskID;
    private String eventID;
    private String property;
    private String statisticsExtra;
    private String dataExtra;

    public MessageStat(String appPackage, String eventID) {
        this.appPackage = appPackage;
        this.eventID = eventID;
    }

    public MessageStat(int messageType, String appPackage, String globalID, String taskID, String eventID,
                       String property, String statisticsExtra, String dataExtra) {
        this.messageType = messageType;
        this.appPackage = appPackage;
        this.globalID = globalID;
        this.taskID = taskID;
        this.eventID = eventID;
        this.property = property;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }
}
