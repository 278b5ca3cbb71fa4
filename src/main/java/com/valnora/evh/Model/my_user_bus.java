/*
 * Holds one user's profile as 18 string fields and an integer key. Four constructors each fill a
 * different subset and leave every other string null and the key at 0 unless given. Accessor names
 * drop the my_user_ prefix: the name is read through getOther_user_name and the photo URL through
 * getImage_url. Nothing is parsed or validated, so coordinates, lists such as skills or
 * favourites, and status values all stay raw strings for the caller to interpret.
 */
package com.valnora.evh.Model;

public class my_user_bus { //model for profile details

    private String my_user_name, my_user_url,my_user_Designation,my_user_Organization,my_user_Email_id,my_user_Mobile_Number ,my_user_Lived_in ,
                    my_user_liv_Langitude ,my_user_liv_Latitude ,my_user_skills ,my_user_schools ,my_user_Places_of_Work ,my_user_Hobbies_and_interests,
            my_user_Looking_for , my_user_met_yn, my_user_android_device_id, my_user_status_comp,my_user_favourite_list;
    /**
     * Primitive int, so objects from the first and fourth constructors report key 0, which cannot
     * be told apart from a real key of 0.
     */
    int key;

    /**
     * Parameters arrive as name, designation, organization, mobile, email but are assigned by name
     * in a different order. Five adjacent strings mean a swapped pair still compiles. The key
     * stays 0.
     */
    public my_user_bus(String my_user_name,String my_user_Designation,String my_user_Organization,String my_user_Mobile_Number,String my_user_Email_id)
    {
        this.my_user_name=my_user_name;
        this.my_user_Designation=my_user_Designation;
        this.my_user_Mobile_Number=my_user_Mobile_Number;
        this.my_user_Organization=my_user_Organization;
        this.my_user_Email_id=my_user_Email_id;
    }

    /**
     * Same five strings as the constructor above plus the key; every other field stays null.
     */
    public my_user_bus(String my_user_name,String my_user_Designation,String my_user_Organization,String my_user_Mobile_Number,String my_user_Email_id,int key)
    {
        this.my_user_name=my_user_name;
        this.my_user_Designation=my_user_Designation;
        this.my_user_Mobile_Number=my_user_Mobile_Number;
        this.my_user_Organization=my_user_Organization;
        this.my_user_Email_id=my_user_Email_id;
        this.key=key;
    }

    /**
     * Takes four strings and a key, one string fewer than the overload above. Adding a fifth
     * string therefore selects that overload and changes what every argument means. Here the
     * strings are name, mobile, device id and completion status, in that order.
     */
    public my_user_bus(String my_user_name,String my_user_Mobile_Number,String my_user_android_device_id,String my_user_status_comp,int key)
    {
        this.my_user_name=my_user_name;
        this.my_user_Mobile_Number=my_user_Mobile_Number;
        this.my_user_android_device_id=my_user_android_device_id;
        this.my_user_status_comp=my_user_status_comp;
        this.key=key;
    }

    /**
     * Sets only the coordinate pair, longitude first and latitude second. Both are strings, so
     * passing them reversed compiles. Every other field keeps its default, including key 0.
     */
    public my_user_bus(String my_user_liv_Langitude,String my_user_liv_Latitude)
    {
        this.my_user_liv_Langitude=my_user_liv_Langitude;
        this.my_user_liv_Latitude=my_user_liv_Latitude;
    }

    /**
     * The favourite list is held as one string, not a collection; any splitting into entries is
     * left to the caller.
     */
    public String getFavourite_list() {
        return my_user_favourite_list;
    }

    public void setFavourite_list(String my_user_favourite_list) {
        this.my_user_favourite_list = my_user_favourite_list;
    }

    public String getStatus_comp() {
        return my_user_status_comp;
    }
    public void setStatus_comp(String my_user_status_comp) {
        this.my_user_status_comp = my_user_status_comp;
    }

    public String getAndroid_device_id() {
        return my_user_android_device_id;
    }
    public void setAndroid_device_id(String my_user_android_device_id) {
        this.my_user_android_device_id = my_user_android_device_id;
    }

    public int getKey()
    {
        return key;
    }
    public void setKey(int key) {
        this.key = key;
    }

    /**
     * Reads and writes my_user_name; there is no separate field for any other user.
     */
    public String getOther_user_name() {
        return my_user_name;
    }
    public void setOther_user_name(String my_user_name) {
        this.my_user_name = my_user_name;
    }
    /**
     * Returns my_user_url, the only URL field in this class; it is set only through setImage_url,
     * never by a constructor.
     */
    public String getImage_url() {
        return my_user_url;
    }
    public void setImage_url(String my_user_url) {

        this.my_user_url = my_user_url;
    }
    public String getDesignation() {
        return my_user_Designation;
    }

    public void setDesignation(String my_user_Designation) {
        this.my_user_Designation = my_user_Designation;
    }

    public String getOrganization() {
        return my_user_Organization;
    }
    public void setOrganization(String my_user_Organization) {
        this.my_user_Organization = my_user_Organization;
    }

    public String getEmail_id() {
        return my_user_Email_id;
    }
    public void setEmail_id(String my_user_Email_id) {
        this.my_user_Email_id = my_user_Email_id;
    }

    public String getMobile_Number() {
        return my_user_Mobile_Number;
    }
    public void setMobile_Number(String my_user_Mobile_Number) {
        this.my_user_Mobile_Number = my_user_Mobile_Number;
    }

    public String getLived_in() {
        return my_user_Lived_in;
    }
    public void setLived_in(String my_user_Lived_in) {
        this.my_user_Lived_in = my_user_Lived_in;
    }

    public String getLiv_Langitude() {
        return my_user_liv_Langitude;
    }
    public void setLiv_Langitude(String my_user_liv_Langitude) {
        this.my_user_liv_Langitude = my_user_liv_Langitude;
    }

    public String getLiv_Latitude() {
        return my_user_liv_Latitude;
    }
    public void setLiv_Latitude(String my_user_liv_Latitude) {
        this.my_user_liv_Latitude = my_user_liv_Latitude;
    }

    public String getSkills() {
        return my_user_skills;
    }
    public void setSkills(String my_user_skills) {
        this.my_user_skills = my_user_skills;
    }

    public String getSchools() {
        return my_user_schools;
    }
    public void setSchools(String my_user_schools) {
        this.my_user_schools = my_user_schools;
    }

    public String getPlaces_of_Work() {
        return my_user_Places_of_Work;
    }
    public void setPlaces_of_Work(String my_user_Places_of_Work) {
        this.my_user_Places_of_Work = my_user_Places_of_Work;
    }

    public String getHobbies_and_interests() {
        return my_user_Hobbies_and_interests;
    }
    public void setHobbies_and_interests(String my_user_Hobbies_and_interests) {
        this.my_user_Hobbies_and_interests = my_user_Hobbies_and_interests;
    }

    public String getLooking_for() {
        return my_user_Looking_for;
    }
    public void setLooking_for(String my_user_Looking_for) {
        this.my_user_Looking_for = my_user_Looking_for;
    }

    public String getMet_yn() {
        return my_user_met_yn;
    }
    public void setMet_yn(String my_user_met_yn) {
        this.my_user_met_yn = my_user_met_yn;
    }

    @Override
    public String toString() {
        // Prints all 18 strings and then the key unquoted; null fields appear as 'null' inside
        // quotes.
        return "my_user_bus{" +
                "my_user_name='" + my_user_name + '\'' +
                ", my_user_url='" + my_user_url + '\'' +
                ", my_user_Designation='" + my_user_Designation + '\'' +
                ", my_user_Organization='" + my_user_Organization + '\'' +
                ", my_user_Email_id='" + my_user_Email_id + '\'' +
                ", my_user_Mobile_Number='" + my_user_Mobile_Number + '\'' +
                ", my_user_Lived_in='" + my_user_Lived_in + '\'' +
                ", my_user_liv_Langitude='" + my_user_liv_Langitude + '\'' +
                ", my_user_liv_Latitude='" + my_user_liv_Latitude + '\'' +
                ", my_user_skills='" + my_user_skills + '\'' +
                ", my_user_schools='" + my_user_schools + '\'' +
                ", my_user_Places_of_Work='" + my_user_Places_of_Work + '\'' +
                ", my_user_Hobbies_and_interests='" + my_user_Hobbies_and_interests + '\'' +
                ", my_user_Looking_for='" + my_user_Looking_for + '\'' +
                ", my_user_met_yn='" + my_user_met_yn + '\'' +
                ", my_user_android_device_id='" + my_user_android_device_id + '\'' +
                ", my_user_status_comp='" + my_user_status_comp + '\'' +
                ", my_user_favourite_list='" + my_user_favourite_list + '\'' +
                ", key=" + key +

                '}';
    }
}
