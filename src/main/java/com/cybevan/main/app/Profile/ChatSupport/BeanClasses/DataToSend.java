/*
 * Holds one outgoing chat message's sender name, sender id, send time in milliseconds and a type
 * number; the chat screen builds one per send and copies its getters into the map it writes to the
 * database.
 */
package com.cybevan.main.app.Profile.ChatSupport.BeanClasses;

public class DataToSend {

    private String strSenderName;
    private String strSenderId;
    private long longTimeStamp;
    private String strInputMessage;
    private int intType;


    public DataToSend(){

    }

    public DataToSend(String strSenderName, String strSenderId, long lngTimeStamp, int intType) {
        this.strSenderName = strSenderName;
        this.strSenderId = strSenderId;
        this.longTimeStamp = lngTimeStamp;
        this.intType = intType;
    }


    public String getStrSenderName() {
        return strSenderName;
    }

    public String getStrSenderId() {
        return strSenderId;
    }

    public long getLongTimeStamp() {
        return longTimeStamp;
    }

    public int getIntType() {
        return intType;
    }
}
