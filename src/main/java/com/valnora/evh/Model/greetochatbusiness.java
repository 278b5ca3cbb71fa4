/*
 * Describes one greet or chat entry: a user's photo URL, name, organisation and mobile, plus the
 * message time, type and text. It also carries an integer message count. Every field except the
 * count is an unchecked string, filled either all at once by the eight-argument constructor or one
 * by one through setters.
 */
package com.valnora.evh.Model;

public class greetochatbusiness {
    private String  GCMobile, GCTime, GCMessageType, GCMessage, GCuserName, GCuserOrg, GCphotoUrl;
    /**
     * Primitive int, so it reads 0 rather than null after the no-argument constructor.
     */
    int msgCount;

    public greetochatbusiness() {
    }

    /**
     * Argument order differs from field order: count first, then photo URL, name, organisation,
     * mobile, time, message type and message. Seven consecutive strings mean a swapped pair still
     * compiles, so check positions at each call site.
     */
    public greetochatbusiness(int msgCount, String photoUrl, String userName, String userOrg, String Mobile, String Time, String MessageType, String Message) {
        this.GCMobile = Mobile;
        this.GCTime = Time;
        this.GCMessageType = MessageType;
        this.GCMessage = Message;
        this.GCuserName = userName;
        this.GCuserOrg = userOrg;
        this.GCphotoUrl = photoUrl;
        this.msgCount = msgCount;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public String getGCphotoUrl() {
        return GCphotoUrl;
    }

    public void setGCphotoUrl(String GCphotoUrl) {
        this.GCphotoUrl = GCphotoUrl;
    }

    public String getGCuserName() {
        return GCuserName;
    }

    public void setGCuserName(String GCuserName) {
        this.GCuserName = GCuserName;
    }

    public String getGCuserOrg() {
        return GCuserOrg;
    }

    public void setGCuserOrg(String GCuserOrg) {
        this.GCuserOrg = GCuserOrg;
    }

    public String getGCMobile() {
        return GCMobile;
    }

    public void setGCMobile(String GCMobile) {
        this.GCMobile = GCMobile;
    }

    public String getGCTime() {
        return GCTime;
    }

    public void setGCTime(String GCTime) {
        this.GCTime = GCTime;
    }

    public String getGCMessageType() {
        return GCMessageType;
    }

    public void setGCMessageType(String GCMessageType) {
        this.GCMessageType = GCMessageType;
    }

    public String getGCMessage() {
        return GCMessage;
    }

    public void setGCMessage(String GCMessage) {
        this.GCMessage = GCMessage;
    }

    @Override
    public String toString() {
        // Prints the message count last and unquoted; null strings appear as 'null' inside quotes.
        return "greetochatbusiness{" +
                "GCMobile='" + GCMobile + '\'' +
                ", GCTime='" + GCTime + '\'' +
                ", GCMessageType='" + GCMessageType + '\'' +
                ", GCMessage='" + GCMessage + '\'' +
                ", GCuserName='" + GCuserName + '\'' +
                ", GCuserOrg='" + GCuserOrg + '\'' +
                ", GCphotoUrl='" + GCphotoUrl + '\'' +
                ", msgCount=" + msgCount +
                '}';
    }
}
