package com.pelderio.smartvideophone05.pushmsg;

/**
 * One push message record. id and seque start at -1, msgstatus at "0", and other strings at empty,
 * so getters return null only after a setter is given null.
 */
public class HK_PushMessage {
    private int id = -1;
    private int seque = -1;
    private String date = "";
    private String msgtype = "";
    private String msgtag = "";
    private String url = "";
    private String msgstatus = "0";
    private String msgcom = "";

    public String getDate() {
        return date;
    }
    public int getId() {
        return id;
    }
    public String getMsgcom() {
        return msgcom;
    }
    public String getMsgstatus() {
        return msgstatus;
    }
    public String getMsgtag() {
        return msgtag;
    }
    public String getMsgtype() {
        return msgtype;
    }
    public int getSeque() {
        return seque;
    }
    public String getUrl() {
        return url;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setMsgcom(String msgcom) {

        this.msgcom = msgcom;
    }
    public void setMsgstatus(String msgstatus) {

        this.msgstatus = msgstatus;
    }
    public void setMsgtag(String msgtag) {

        this.msgtag = msgtag;
    }
    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }
    public void setSeque(int seque) {
        this.seque = seque;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Includes every field, for log lines.
     */
    public String toString()
    {
        return ""+this.id+" seque-"+seque+" date-"+date+" msgtype-"+msgtype+" msgtag-"
                +msgtag+" url-"+url+" msgstatus-"+msgstatus+" msgcom-"+msgcom;
    }

}
