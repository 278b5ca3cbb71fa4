/*
 * Holds one other user's profile as it moves around the app: contact details, job, alumni data,
 * event details and match figures, mostly as strings plus two maps. Objects come from one of four
 * constructors, each filling a different subset of fields, with the rest left null (or 0 for key)
 * until the setters are called. toJson and fromJson turn an instance into Gson JSON and back, so
 * the field names themselves are the JSON keys, and Serializable lets the same object travel by
 * Java serialization. Apart from setCountryCode, every accessor stores or returns the field
 * exactly as given.
 */
package com.valnora.evh.Model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding
 * or removing a field changes it, and copies serialized before the change no longer load. Values
 * placed in the two maps also have to be Serializable for that path to work.
 */
public class other_user_bus implements Serializable {

    /**
     * Coordinates in liv_Langitude and liv_Latitude are kept as text, so any numeric use needs
     * parsing first.
     */
    String other_user_name,image_url,
            Designation,Organization,Email_id,Mobile_Number,Lived_in,liv_Langitude,liv_Latitude,skills,schools,Places_of_Work,Hobbies_and_interests,Looking_for,met_yn,other_user_lname;
    String android_device_id,status_comp,favourite_list,other_user_distance,other_user_matches;
  /**
   * Stays 0 unless the five-argument constructor or setKey sets it.
   */
  int key;
    /**
     * Values are untyped; after fromJson, Gson fills them with its own types, e.g. a JSON number 5
     * comes back as the Double 5.0 and a nested object comes back as a map.
     */
    Map<String, Object> arr_hasmap;
    Map<String, String> hasmapeventsdetials;
    String user_status,emailCheck,mobileCheck;

    String countryCode;



    String alumniCat,alumniYear,alumniBranch;

    String FCM_token;

    /**
     * Arguments are positional and several sit in a different order from the fields, e.g.
     * alumniBranch comes before alumniYear and mobileNumber before emailId, so swapping two
     * strings still compiles. Location, coordinates, skills, schools, work, hobbies, looking-for,
     * met_yn, device id, favourite list and key are not set here.
     */
    public other_user_bus(String FCM_token,String countryCode,String alumniCat, String alumniBranch, String alumniYear, String emailCheck, String mobileCheck,Map<String, String> hasmapeventsdetials, String user_status, String other_user_matches,String other_user_distance,String other_user_name,String other_user_lname, String designation, String organization, String mobileNumber, String emailId, String image_url, String status_comp, Map<String, Object> arr_hasmap) {
        this.other_user_name = other_user_name;
        Designation = designation;
        Organization = organization;
        Mobile_Number = mobileNumber;
        Email_id = emailId;
        this.image_url = image_url;
        this.status_comp = status_comp;
        this.other_user_lname = other_user_lname;
        this.other_user_distance = other_user_distance;
        this.other_user_matches = other_user_matches;
        this.arr_hasmap = arr_hasmap;
        this.hasmapeventsdetials=hasmapeventsdetials;
        this.user_status=user_status;
        this.emailCheck=emailCheck;
        this.mobileCheck=mobileCheck;
        this.alumniBranch=alumniBranch;
        this.alumniYear=alumniYear;
        this.alumniCat=alumniCat;
        // Stored as passed, with no "+" added, unlike setCountryCode.
        this.countryCode=countryCode;
        this.FCM_token=FCM_token;
    }

    public String getFCM_token() {
        return FCM_token;
    }

    public void setFCM_token(String FCM_token) {
        this.FCM_token = FCM_token;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Prepends "+" to whatever is passed: setCountryCode("91") stores "+91", while passing "+91"
     * stores "++91", so give it the bare digits.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = "+"+countryCode;
    }

    public String getAlumniCat() {
        return alumniCat;
    }

    public void setAlumniCat(String alumniCat) {
        this.alumniCat = alumniCat;
    }

    public String getAlumniYear() {
        return alumniYear;
    }

    public void setAlumniYear(String alumniYear) {
        this.alumniYear = alumniYear;
    }

    public String getAlumniBranch() {
        return alumniBranch;
    }

    public void setAlumniBranch(String alumniBranch) {
        this.alumniBranch = alumniBranch;
    }

    /**
     * Returns the stored map itself, so edits made through it change this object; getArr_hasmap
     * behaves the same way.
     */
    public Map<String, String> getHasmapeventsdetials() {
        return hasmapeventsdetials;
    }

    public void setHasmapeventsdetials(Map<String, String> hasmapeventsdetials) {
        this.hasmapeventsdetials = hasmapeventsdetials;
    }

    /**
     * Fills only name, mobile number, device id, status_comp and key; every other field stays
     * null.
     */
    public other_user_bus(String other_user_name, String mobileNumber,String android_device_id, String status_comp, int key) {
        this.android_device_id=android_device_id;
        this.other_user_name = other_user_name;
        Mobile_Number = mobileNumber;
        this.status_comp=status_comp;
        this.key   = key;


    }

    public String getEmailCheck() {
        return emailCheck;
    }

    public void setEmailCheck(String emailCheck) {
        this.emailCheck = emailCheck;
    }

    public String getMobileCheck() {
        return mobileCheck;
    }

    public void setMobileCheck(String mobileCheck) {
        this.mobileCheck = mobileCheck;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public Map<String, Object> getArr_hasmap() {
        return arr_hasmap;
    }

    public void setArr_hasmap(Map<String, Object> arr_hasmap) {
        this.arr_hasmap = arr_hasmap;
    }

    public String getOther_user_lname() {
        return other_user_lname;
    }

    public void setOther_user_lname(String other_user_lname) {
        this.other_user_lname = other_user_lname;
    }

    /**
     * Only the mobile number is set; all other fields stay null and key stays 0.
     */
    public other_user_bus(String mobileNumber) {
          Mobile_Number = mobileNumber;

    }

    public String getFavourite_list() {
        return favourite_list;
    }

    public void setFavourite_list(String favourite_list) {
        this.favourite_list = favourite_list;
    }

    public String getStatus_comp() {
        return status_comp;
    }

    public void setStatus_comp(String status_comp) {
        this.status_comp = status_comp;
    }

    public String getAndroid_device_id() {
        return android_device_id;
    }

    public void setAndroid_device_id(String android_device_id) {
        this.android_device_id = android_device_id;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    /**
     * Gson's fromJson uses this constructor when it exists and then writes the fields directly, so
     * a country code read from JSON bypasses setCountryCode and keeps exactly the form it had when
     * written.
     */
    public other_user_bus() {


    }


    public String getOther_user_name() {
        return other_user_name;
    }

    public void setOther_user_name(String other_user_name) {
        this.other_user_name = other_user_name;
    }



    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getOrganization() {
        return Organization;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public String getEmail_id() {
        return Email_id;
    }

    public void setEmail_id(String email_id) {
        Email_id = email_id;
    }

    public String getMobile_Number() {
        return Mobile_Number;
    }

    public void setMobile_Number(String mobile_Number) {
        Mobile_Number = mobile_Number;
    }

    public String getLived_in() {
        return Lived_in;
    }

    public void setLived_in(String lived_in) {
        Lived_in = lived_in;
    }

    public String getLiv_Langitude() {
        return liv_Langitude;
    }

    public void setLiv_Langitude(String liv_Langitude) {
        this.liv_Langitude = liv_Langitude;
    }

    public String getLiv_Latitude() {
        return liv_Latitude;
    }

    public void setLiv_Latitude(String liv_Latitude) {
        this.liv_Latitude = liv_Latitude;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public String getSchools() {
        return schools;
    }

    public void setSchools(String schools) {
        this.schools = schools;
    }

    public String getPlaces_of_Work() {
        return Places_of_Work;
    }

    public void setPlaces_of_Work(String places_of_Work) {
        Places_of_Work = places_of_Work;
    }

    public String getHobbies_and_interests() {
        return Hobbies_and_interests;
    }

    public void setHobbies_and_interests(String hobbies_and_interests) {
        Hobbies_and_interests = hobbies_and_interests;
    }

    public String getLooking_for() {
        return Looking_for;
    }

    public void setLooking_for(String looking_for) {
        Looking_for = looking_for;
    }

    public String getMet_yn() {
        return met_yn;
    }

    public void setMet_yn(String met_yn) {
        this.met_yn = met_yn;
    }

    public String getOther_user_distance() {
        return other_user_distance;
    }

    public void setOther_user_distance(String other_user_distance) {
        this.other_user_distance = other_user_distance;
    }

    public String getOther_user_matches() {
        return other_user_matches;
    }

    public void setOther_user_matches(String other_user_matches) {
        this.other_user_matches = other_user_matches;
    }

    /**
     * Gson serializes every non-transient field by reflection under its Java name, so keys such as
     * Designation and Mobile_Number keep their capitals; a default Gson leaves out fields that are
     * null.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Keys that match no field are ignored, and missing keys leave fields at null or 0; malformed
     * text throws Gson's JsonSyntaxException, and a null string returns null.
     */
    public static other_user_bus fromJson(String strJson) {
        Gson gson = new Gson();
        return gson.fromJson(strJson, other_user_bus.class);
    }

    @Override
    public String toString() {
        // Prints every field, including contact details and FCM_token, with both maps rendered
        // through their own toString.
        return "other_user_bus{" +
                "FCM_token='" + FCM_token + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", alumniCat='" + alumniCat + '\'' +
                ", alumniYear='" + alumniYear + '\'' +
                ", alumniBranch='" + alumniBranch + '\'' +
                ", emailCheck='" + emailCheck + '\'' +
                ", mobileCheck='" + mobileCheck + '\'' +
                ", user_status='" + user_status + '\'' +
                ", other_user_name='" + other_user_name + '\'' +
                ", other_user_lname='" + other_user_lname + '\'' +
                ", image_url='" + image_url + '\'' +
                ", Designation='" + Designation + '\'' +
                ", Organization='" + Organization + '\'' +
                ", Email_id='" + Email_id + '\'' +
                ", Mobile_Number='" + Mobile_Number + '\'' +
                ", Lived_in='" + Lived_in + '\'' +
                ", liv_Langitude='" + liv_Langitude + '\'' +
                ", liv_Latitude='" + liv_Latitude + '\'' +
                ", skills='" + skills + '\'' +
                ", schools='" + schools + '\'' +
                ", Places_of_Work='" + Places_of_Work + '\'' +
                ", Hobbies_and_interests='" + Hobbies_and_interests + '\'' +
                ", Looking_for='" + Looking_for + '\'' +
                ", met_yn='" + met_yn + '\'' +
                ", android_device_id='" + android_device_id + '\'' +
                ", status_comp='" + status_comp + '\'' +
                ", favourite_list='" + favourite_list + '\'' +
                ", other_user_distance='" + other_user_distance + '\'' +
                ", other_user_matches='" + other_user_matches + '\'' +
                ", key=" + key +
                ", arr_hasmap=" + arr_hasmap +
                ", hasmapeventsdetials=" + hasmapeventsdetials +
                '}';
    }
}
