/*
 * Holds two counts, greet and chat, as strings rather than numbers, so callers must parse them
 * before adding or comparing.
 */
package com.valnora.evh.Model;

public class footerMenuCount {

    String greetCount,chatCount;

    public footerMenuCount(String greetCount, String chatCount) {
                this.greetCount=greetCount;
        this.chatCount=chatCount;
    }

    public footerMenuCount() {
    }

    public String getGreetCount() {
        return greetCount;
    }

    public void setGreetCount(String greetCount) {
        this.greetCount = greetCount;
    }

    public String getChatCount() {
        return chatCount;
    }

    public void setChatCount(String chatCount) {
        this.chatCount = chatCount;
    }

    @Override
    public String toString() {
        // Both counts print inside quotes, so a missing count shows as 'null'.
        return "footerMenuCount{" +
                "greetCount='" + greetCount + '\'' +
                ", chatCount='" + chatCount + '\'' +
                '}';
    }


}
