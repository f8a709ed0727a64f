/*
 * Describes a request to delete one conversation's messages: its id and type, a time and an
 * extension string, built directly or through fromProperty from packet properties.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.push.packet.property.PacketPropertyReader;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class SessionMsgDeleteOption {
  private String sessionId;
  
  private SessionTypeEnum sessionType;
  
  private long time;
  
  private String ext;
  
  public SessionMsgDeleteOption(String sessionId, SessionTypeEnum sessionType, long time, String ext) {
    this.sessionId = sessionId;
    this.sessionType = sessionType;
    this.time = time;
    this.ext = ext;
  }
  
  /**
   * Type code "2" maps to Team and "3" to SUPER_TEAM, both taking the id from property 3. Any
   * other value, including a missing one, falls to P2P with the id from property 1.
   */
  public static SessionMsgDeleteOption fromProperty(PacketPropertyReader reader) {
    SessionTypeEnum sessionTypeEnum;
    String type = reader.getString(0);
    String sessionId = null;
    if ("2".equals(type)) {
      sessionTypeEnum = SessionTypeEnum.Team;
      sessionId = reader.getString(3);
    } else if ("3".equals(type)) {
      sessionTypeEnum = SessionTypeEnum.SUPER_TEAM;
      sessionId = reader.getString(3);
    } else {
      sessionTypeEnum = SessionTypeEnum.P2P;
      sessionId = reader.getString(1);
    } 
    // Time and extension come from properties 6 and 7 whatever the conversation type.
    long time = reader.getLong(6);
    String ext = reader.getString(7);
    return new SessionMsgDeleteOption(sessionId, sessionTypeEnum, time, ext);
  }
  
  public String getExt() {
    return this.ext;
  }
  
  public String getSessionId() {
    return this.sessionId;
  }
  
  public SessionTypeEnum getSessionType() {
    return this.sessionType;
  }
  
  public long getTime() {
    return this.time;
  }
}
