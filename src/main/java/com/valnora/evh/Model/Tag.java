/*
 * Groups a profile's tag lists (schools, places lived in, looking-for, hobbies and interests,
 * skills, places of work) with a latitude and longitude pair and a registration status string. The
 * two full constructors differ only in the looking-for argument. One stores a list in _lookingfor,
 * the other a single string in _lookingforstr, and the one not given stays null. Lists are stored
 * and returned by reference, not copied, so changes made through a getter or to a list passed in
 * show up in this object.
 */
package com.valnora.evh.Model;

import java.util.ArrayList;

public class Tag {
    /**
     * Fields have package access, so classes in com.valnora.evh.Model can read or replace them
     * directly without going through the setters.
     */
    ArrayList<String> _schools;
    ArrayList<String> _livedin;
    ArrayList<String> _lookingfor;
    String _lookingforstr;
    ArrayList<String> _HobbiesInterests;
    ArrayList<String> _skills;
    ArrayList<String> _placeofwork;
    /**
     * Boxed Doubles can be null. Unboxing a null one, for example in arithmetic or when assigning
     * it to a double, throws NullPointerException.
     */
    Double latitude,logitude;
    String _regstatus;
    public Tag() {

    }

    /**
     * Chosen when lookingfor is an ArrayList; _lookingforstr stays null.
     */
    public Tag(ArrayList<String> schools, ArrayList<String> livedin, ArrayList<String> lookingfor, ArrayList<String> hobbiesInterests, ArrayList<String> skills, ArrayList<String> placeofwork,Double latitude,Double logitude,String _regstatus) {
        this._schools = schools;
        this._livedin = livedin;
        this._lookingfor = lookingfor;
        this._HobbiesInterests = hobbiesInterests;
        this._skills = skills;
        this._placeofwork = placeofwork;
        this.latitude=latitude;
        this.logitude=logitude;
       this._regstatus=_regstatus;
    }

    /**
     * Chosen when lookingfor is a String; _lookingfor stays null. A bare null literal for
     * lookingfor matches both overloads and will not compile without a cast.
     */
    public Tag(ArrayList<String> schools, ArrayList<String> livedin, String lookingfor, ArrayList<String> hobbiesInterests, ArrayList<String> skills, ArrayList<String> placeofwork,Double latitude,Double logitude,String _regstatus) {
        this._schools = schools;
        this._livedin = livedin;
        this._lookingforstr = lookingfor;
        this._HobbiesInterests = hobbiesInterests;
        this._skills = skills;
        this._placeofwork = placeofwork;
        this.latitude=latitude;
        this.logitude=logitude;
        this._regstatus=_regstatus;
    }

    public String get_lookingforstr() {
        return _lookingforstr;
    }

    public void set_lookingforstr(String lookingfor) {
        this._lookingforstr = lookingfor;
    }

    public ArrayList<String> get_schools() {
        return _schools;
    }

    public void set_schools(ArrayList<String> schools) {
        this._schools = schools;
    }

    public ArrayList<String> get_livedin() {
        return _livedin;
    }

    public void set_livedin(ArrayList<String> livedin) {
        this._livedin = livedin;
    }

    public ArrayList<String> get_lookingfor() {
        return _lookingfor;
    }

    public void set_lookingfor(ArrayList<String> lookingfor) {
        this._lookingfor = lookingfor;
    }

    public ArrayList<String> get_HobbiesInterests() {
        return _HobbiesInterests;
    }

    public void set_HobbiesInterests(ArrayList<String> hobbiesInterests) {
        this._HobbiesInterests = hobbiesInterests;
    }

    public ArrayList<String> get_skills() {
        return _skills;
    }

    public void set_skills(ArrayList<String> skills) {
        this._skills = skills;
    }

    public ArrayList<String> get_placeofwork() {
        return _placeofwork;
    }

    public void set_placeofwork(ArrayList<String> placeofwork) {
        this._placeofwork = placeofwork;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLogitude() {
        return logitude;
    }

    public void setLogitude(Double logitude) {
        this.logitude = logitude;
    }

    public String get_regstatus() {
        return _regstatus;
    }

    public void set_regstatus(String _regstatus) {
        this._regstatus = _regstatus;
    }

    @Override
    public String toString() {
        // Prints both looking-for fields. An object built by either constructor and left unchanged
        // shows one of them as null.
        return "Tag{" +
                "_schools=" + _schools +
                ", _livedin=" + _livedin +
                ", _lookingfor=" + _lookingfor +
                ", _lookingforstr='" + _lookingforstr + '\'' +
                ", _HobbiesInterests=" + _HobbiesInterests +
                ", _skills=" + _skills +
                ", _placeofwork=" + _placeofwork +
                ", latitude=" + latitude +
                ", logitude=" + logitude +
                ", _regstatus='" + _regstatus + '\'' +
                '}';
    }
}
