/*
 * Carries one tribe event record, with coordinates, event code, place, dates, organiser details
 * and payment status, all held as strings, plus an int id. An instance is built in one step by the
 * single constructor and can then be changed through the setters. It implements DbObject by
 * turning its fields into a ContentValues map keyed by column names. getContentValues reads
 * through the getters, so any setter change made before that call shows up in the map, and
 * toString prints every field.
 */
package com.valnora.evh.Model;

import android.content.ContentValues;

import com.valnora.evh.Interface.DbObject;

public class tribe_business  implements DbObject{

    /**
     * tribe_Event_org_orgtribe_Event_payment_status holds the payment status and is written under
     * the key Event_payment_status; latitude and longitude are kept as text, so any numeric use
     * needs parsing.
     */
    String tribe_Latitude,tribe_Longitude,tribe_Event_code,tribe_Event_location,tribe_Event_date,tribe_Event_strt_date,tribe_Event_end_date,
            tribe_Event_org_name,tribe_Event_org_email,tribe_Event_org_mob,
            tribe_Event_org_org,tribe_Event_org_orgtribe_Event_payment_status;
    /**
     * Written to the TribeID key as an Integer.
     */
    int tribe_id;

    public int getTribe_id() {
        return tribe_id;
    }

    public void setTribe_id(int tribe_id) {
        this.tribe_id = tribe_id;
    }

    public String getTribe_Event_org_org() {
        return tribe_Event_org_org;
    }

    public void setTribe_Event_org_org(String tribe_Event_org_org) {
        this.tribe_Event_org_org = tribe_Event_org_org;
    }


    /**
     * tribe_id comes first, then twelve strings in field order, ending with the payment status;
     * since the strings are positional, swapping two of them still compiles. There is no
     * no-argument constructor, so every instance needs all thirteen values up front.
     */
    public tribe_business(int tribe_id, String tribe_Latitude, String tribe_Longitude, String tribe_Event_code, String tribe_Event_location, String tribe_Event_date, String tribe_Event_strt_date, String tribe_Event_end_date, String tribe_Event_org_name, String tribe_Event_org_email, String tribe_Event_org_mob, String tribe_Event_org_org, String tribe_Event_org_orgtribe_Event_payment_status) {
        this.tribe_Latitude = tribe_Latitude;
        this.tribe_Longitude = tribe_Longitude;
        this.tribe_Event_code = tribe_Event_code;
        this.tribe_Event_location = tribe_Event_location;
        this.tribe_Event_date = tribe_Event_date;
        this.tribe_Event_strt_date = tribe_Event_strt_date;
        this.tribe_Event_end_date = tribe_Event_end_date;
        this.tribe_Event_org_name = tribe_Event_org_name;
        this.tribe_Event_org_email = tribe_Event_org_email;
        this.tribe_Event_org_mob = tribe_Event_org_mob;
        this.tribe_Event_org_org = tribe_Event_org_org;
        this.tribe_id = tribe_id;
        this.tribe_Event_org_orgtribe_Event_payment_status=tribe_Event_org_orgtribe_Event_payment_status;
    }

    public String getTribe_Latitude() {
        return tribe_Latitude;
    }

    public void setTribe_Latitude(String tribe_Latitude) {
        this.tribe_Latitude = tribe_Latitude;
    }

    public String getTribe_Longitude() {
        return tribe_Longitude;
    }

    public void setTribe_Longitude(String tribe_Longitude) {
        this.tribe_Longitude = tribe_Longitude;
    }

    public String getTribe_Event_code() {
        return tribe_Event_code;
    }

    public void setTribe_Event_code(String tribe_Event_code) {
        this.tribe_Event_code = tribe_Event_code;
    }

    public String getTribe_Event_location() {
        return tribe_Event_location;
    }

    public void setTribe_Event_location(String tribe_Event_location) {
        this.tribe_Event_location = tribe_Event_location;
    }

    /**
     * Unlike the start and end dates, this value is not included in getContentValues.
     */
    public String getTribe_Event_date() {
        return tribe_Event_date;
    }

    public void setTribe_Event_date(String tribe_Event_date) {
        this.tribe_Event_date = tribe_Event_date;
    }


    public String getTribe_Event_strt_date() {
        return tribe_Event_strt_date;
    }

    public void setTribe_Event_strt_date(String tribe_Event_strt_date) {
        this.tribe_Event_strt_date = tribe_Event_strt_date;
    }

    public String getTribe_Event_end_date() {
        return tribe_Event_end_date;
    }

    public void setTribe_Event_end_date(String tribe_Event_end_date) {
        this.tribe_Event_end_date = tribe_Event_end_date;
    }

    public String getTribe_Event_org_name() {
        return tribe_Event_org_name;
    }

    public void setTribe_Event_org_name(String tribe_Event_org_name) {
        this.tribe_Event_org_name = tribe_Event_org_name;
    }

    public String getTribe_Event_org_email() {
        return tribe_Event_org_email;
    }

    public void setTribe_Event_org_email(String tribe_Event_org_email) {
        this.tribe_Event_org_email = tribe_Event_org_email;
    }

    public String getTribe_Event_org_mob() {
        return tribe_Event_org_mob;
    }

    public void setTribe_Event_org_mob(String tribe_Event_org_mob) {
        this.tribe_Event_org_mob = tribe_Event_org_mob;
    }

    public String getTribe_Event_org_orgtribe_Event_payment_status() {
        return tribe_Event_org_orgtribe_Event_payment_status;
    }

    public void setTribe_Event_org_orgtribe_Event_payment_status(String tribe_Event_org_orgtribe_Event_payment_status) {
        this.tribe_Event_org_orgtribe_Event_payment_status = tribe_Event_org_orgtribe_Event_payment_status;
    }


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Lists the fields in a different order from the constructor, with tribe_id last.
     */
    @Override
    public String toString() {
        return "tribe_business{" +
                "tribe_Latitude='" + tribe_Latitude + '\'' +
                ", tribe_Longitude='" + tribe_Longitude + '\'' +
                ", tribe_Event_code='" + tribe_Event_code + '\'' +
                ", tribe_Event_location='" + tribe_Event_location + '\'' +
                ", tribe_Event_date='" + tribe_Event_date + '\'' +
                ", tribe_Event_strt_date='" + tribe_Event_strt_date + '\'' +
                ", tribe_Event_end_date='" + tribe_Event_end_date + '\'' +
                ", tribe_Event_org_org='" + tribe_Event_org_org + '\'' +
                ", tribe_Event_org_name='" + tribe_Event_org_name + '\'' +
                ", tribe_Event_org_email='" + tribe_Event_org_email + '\'' +
                ", tribe_Event_org_mob='" + tribe_Event_org_mob + '\'' +
                ", tribe_Event_org_orgtribe_Event_payment_status='" + tribe_Event_org_orgtribe_Event_payment_status + '\'' +
                ", tribe_id=" + tribe_id +
                '}';
    }

    /**
     * Builds a new map on each call with twelve keys: TribeID as an Integer and eleven strings.
     * ContentValues keys serve as column names, so each key here has to match a column of the
     * target table. A null field goes in as a null value rather than being dropped, so an insert
     * built from this map writes NULL for it.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        // getTribe_id() is autoboxed, so the put overload taking an Integer is chosen.
        values.put("TribeID", getTribe_id());
        values.put("Latitude", getTribe_Latitude());
        values.put("Longitude", getTribe_Longitude());
        values.put("Event_code", getTribe_Event_code());
        values.put("Event_location", getTribe_Event_location());
        values.put("Event_strt_date", getTribe_Event_strt_date());
        values.put("Event_end_date", getTribe_Event_end_date());
        values.put("Event_org_name", getTribe_Event_org_name());
        values.put("Event_org_email", getTribe_Event_org_email());
        values.put("Event_org_mob", getTribe_Event_org_mob());
        values.put("Event_org_org", getTribe_Event_org_org());
        // The payment status field is written under the shorter key Event_payment_status, not
        // under its field name.
        values.put("Event_payment_status", getTribe_Event_org_orgtribe_Event_payment_status());

        return values;
    }
}
