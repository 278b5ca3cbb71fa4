/*
 * Carries one event's details as 25 strings plus a boolean owner flag. The flag is filled either
 * by the 26-argument constructor or by setters after the no-argument constructor. Every value,
 * including dates, coordinates, counts and payment status, is kept unparsed, so callers must
 * convert them before any arithmetic or comparison. Two factory methods, allEvent and favEvent,
 * build separate instances of the same type. They set the code to "Home" or "Favorite" and set the
 * location and dates to empty strings, so callers can tell these entries apart from real events by
 * getEve_code.
 */
package com.valnora.evh.Model;

public class EventDetailsBusiness
{
    /**
     * All 25 text fields start null and are never trimmed, checked or converted here. _Latitude
     * and _Longitude therefore stay strings and must be parsed before use as numbers.
     */
    private String eve_code,eve_loc,eve_startdate,eve_enddate,_Latitude,_Longitude,event_date,event_mob,event_org_name,event_org_org,event_email,eve_payment_status,str_dat_diff,end_dat_diff,user_count,event_code_name,eve_pitch,eve_type,pay_type,eveWelMessag,eveWelSubMesg,eveLink,eveLinkMsg,fileLogo,fileBanner;
    /**
     * Primitive boolean, so it reads false after the no-argument constructor and on every object
     * built by allEvent or favEvent.
     */
    boolean eventOwnerStatus;

    public boolean isEventOwnerStatus() {
        return eventOwnerStatus;
    }

    public void setEventOwnerStatus(boolean ownerevent_Status) {
        this.eventOwnerStatus = ownerevent_Status;
    }

    /**
     * Argument order is not field order: the boolean comes first, then pay_type, eve_type,
     * eve_pitch, and eve_code only in fifteenth place. Every argument after the first is a String,
     * so two swapped neighbours still compile and silently store values in the wrong fields. Match
     * call sites to this parameter list by position.
     */
    public EventDetailsBusiness(boolean eventOwnerStatus, String pay_type, String eve_type, String eve_pitch, String event_code_name, String user_count, String str_dat_diff, String end_dat_diff, String eve_payment_status, String event_email, String event_org_org, String event_org_name, String event_mob, String event_date, String eve_code, String eve_loc, String eve_startdate, String eve_enddate, String _Latitude, String _Longitude,String eveWelMessag,String eveWelSubMesg,String eveLink,String eveLinkMsg,String fileLogo,String fileBanner) {
        this.eve_code = eve_code;
        this.eve_loc = eve_loc;
        this.eve_startdate = eve_startdate;
        this.eve_enddate = eve_enddate;
        this._Latitude = _Latitude;
        this._Longitude = _Longitude;
        this.event_date=event_date;
        this.event_mob=event_mob;
        this.event_org_name=event_org_name;
        this.event_org_org=event_org_org;
        this.event_email=event_email;
        this.eve_payment_status=eve_payment_status;
        this.str_dat_diff=str_dat_diff;
        this.end_dat_diff=end_dat_diff;
        this.user_count=user_count;
        this.event_code_name=event_code_name;
        this.eve_pitch=eve_pitch;
        this.eve_type=eve_type;
        this.pay_type=pay_type;
        this.eveWelMessag=eveWelMessag;
        this.eveWelSubMesg=eveWelSubMesg;
        this.eveLink=eveLink;
        this.eveLinkMsg=eveLinkMsg;
        this.fileLogo=fileLogo;
        this.fileBanner=fileBanner;
        this.eventOwnerStatus=eventOwnerStatus;
    }

    /**
     * Leaves every string null and the owner flag false. allEvent and favEvent use it and then set
     * only the four fields they need.
     */
    public EventDetailsBusiness() {
    }

    public String getEveWelMessag() {
        return eveWelMessag;
    }

    public void setEveWelMessag(String eveWelMessag) {
        this.eveWelMessag = eveWelMessag;
    }

    public String getEveWelSubMesg() {
        return eveWelSubMesg;
    }

    public void setEveWelSubMesg(String eveWelSubMesg) {
        this.eveWelSubMesg = eveWelSubMesg;
    }

    public String getEveLink() {
        return eveLink;
    }

    public void setEveLink(String eveLink) {
        this.eveLink = eveLink;
    }

    public String getEveLinkMsg() {
        return eveLinkMsg;
    }

    public void setEveLinkMsg(String eveLinkMsg) {
        this.eveLinkMsg = eveLinkMsg;
    }

    public String getFileLogo() {
        return fileLogo;
    }

    public void setFileLogo(String fileLogo) {
        this.fileLogo = fileLogo;
    }

    public String getFileBanner() {
        return fileBanner;
    }

    public void setFileBanner(String fileBanner) {
        this.fileBanner = fileBanner;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getEve_type() {
        return eve_type;
    }

    public void setEve_type(String eve_type) {
        this.eve_type = eve_type;
    }

    public String getEve_pitch() {
        return eve_pitch;
    }

    public void setEve_pitch(String eve_pitch) {
        this.eve_pitch = eve_pitch;
    }

    public String getEvent_code_name() {
        return event_code_name;
    }

    public void setEvent_code_name(String event_code_name) {
        this.event_code_name = event_code_name;
    }

    public String getStr_dat_diff() {
        return str_dat_diff;
    }

    public void setStr_dat_diff(String str_dat_diff) {
        this.str_dat_diff = str_dat_diff;
    }

    public String getEnd_dat_diff() {
        return end_dat_diff;
    }

    public void setEnd_dat_diff(String end_dat_diff) {
        this.end_dat_diff = end_dat_diff;
    }

    public String getEve_payment_status() {
        return eve_payment_status;
    }

    public void setEve_payment_status(String eve_payment_status) {
        this.eve_payment_status = eve_payment_status;
    }

    public String getEvent_email() {
        return event_email;
    }

    public void setEvent_email(String event_email) {
        this.event_email = event_email;
    }

    public String getEvent_org_org() {
        return event_org_org;
    }

    public void setEvent_org_org(String event_org_org) {
        this.event_org_org = event_org_org;
    }

    public String getEvent_org_name() {
        return event_org_name;
    }

    public void setEvent_org_name(String event_org_name) {
        this.event_org_name = event_org_name;
    }

    public String getEvent_mob() {
        return event_mob;
    }

    public void setEvent_mob(String event_mob) {
        this.event_mob = event_mob;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    /**
     * Returns the latitude exactly as stored; a null or non-numeric string goes straight through,
     * and Double.parseDouble on it would throw.
     */
    public String get_Latitude() {
        return _Latitude;
    }

    public void set_Latitude(String _Latitude) {
        this._Latitude = _Latitude;
    }

    public String get_Longitude() {
        return _Longitude;
    }

    public void set_Longitude(String _Longitude) {
        this._Longitude = _Longitude;
    }

    /**
     * For the objects made by allEvent and favEvent, this returns "Home" or "Favorite" instead of
     * a real event code.
     */
    public String getEve_code() {
        return eve_code;
    }
    public void setEve_code(String eve_code) {
        this.eve_code = eve_code;
    }
    public String getEve_loc() {
        return eve_loc;
    }
    public void setEve_loc(String eve_loc) {
        this.eve_loc = eve_loc;
    }
    public String getEve_startdate() {
        return eve_startdate;
    }
    public void setEve_startdate(String eve_startdate) {
        this.eve_startdate = eve_startdate;
    }
    public String getEve_enddate() {
        return eve_enddate;
    }
    public void setEve_enddate(String eve_enddate) {
        this.eve_enddate = eve_enddate;
    }

    /**
     * Builds and returns a new instance and never touches the receiver, so any instance, even an
     * empty one, can be used to call it. Only the code, location and both dates are set. Location
     * and dates are empty strings rather than null, while every other string stays null and the
     * owner flag stays false.
     */
    public EventDetailsBusiness allEvent(){
        EventDetailsBusiness allevebus = new EventDetailsBusiness();
        allevebus.setEve_code("Home");
        allevebus.setEve_loc("");
        allevebus.setEve_enddate("");
        allevebus.setEve_startdate("");
        return allevebus;
    }

    /**
     * Same shape as allEvent; the two results differ only in the code string "Favorite".
     */
    public EventDetailsBusiness favEvent(){
        EventDetailsBusiness favevebus = new EventDetailsBusiness();
        favevebus.setEve_code("Favorite");
        favevebus.setEve_loc("");
        favevebus.setEve_enddate("");
        favevebus.setEve_startdate("");
        return favevebus;
    }

    @Override
    public String toString() {
        // Lists every field in an order different from both the declaration and the constructor.
        // Null strings print as 'null' inside quotes, and the owner flag prints unquoted at the
        // end.
        return "EventDetailsBusiness{" +
                "eve_payment_status='" + eve_payment_status + '\'' +
                ", eve_code='" + eve_code + '\'' +
                ", eve_loc='" + eve_loc + '\'' +
                ", eve_startdate='" + eve_startdate + '\'' +
                ", eve_enddate='" + eve_enddate + '\'' +
                ", _Latitude='" + _Latitude + '\'' +
                ", _Longitude='" + _Longitude + '\'' +
                ", event_date='" + event_date + '\'' +
                ", user_count='" + user_count + '\'' +
                ", event_mob='" + event_mob + '\'' +
                ", event_code_name='" + event_code_name + '\'' +
                ", event_org_name='" + event_org_name + '\'' +
                ", event_org_org='" + event_org_org + '\'' +
                ", event_email='" + event_email + '\'' +
                ", str_dat_diff='" + str_dat_diff + '\'' +
                ", end_dat_diff='" + end_dat_diff + '\'' +
                ", eve_pitch='" + eve_pitch + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", eve_type='" + eve_type + '\'' +
                ", eveWelMessag='" + eveWelMessag + '\'' +
                ", eveWelSubMesg='" + eveWelSubMesg + '\'' +
                ", eveLink='" + eveLink + '\'' +
                ", eveLinkMsg='" + eveLinkMsg + '\'' +
                ", fileLogo='" + fileLogo + '\'' +
                ", fileBanner='" + fileBanner + '\'' +
                ", eventOwnerStatus=" + eventOwnerStatus +
                '}';
    }
}
