/*
 * Holds three strings describing a skill match, and its string form is only skills_ou.
 */
package com.valnora.evh.Model;

public class skill_match_busi {

    private String match_skil;
    private String skills_ou;
    private String arr_name;

    public skill_match_busi(String match_skil, String skills_ou,String arr_name) {
        this.match_skil = match_skil;
        this.skills_ou = skills_ou;
        this.arr_name=arr_name;
    }

    public String getMatch_skil() {
        return match_skil;
    }

    public void setMatch_skil(String match_skil) {
        this.match_skil = match_skil;
    }

    public String getSkills_ou() {
        return skills_ou;
    }

    public void setSkills_ou(String skills_ou) {
        this.skills_ou = skills_ou;
    }

    public String getArr_name() {
        return arr_name;
    }

    public void setArr_name(String arr_name) {
        this.arr_name = arr_name;
    }

    /**
     * Any string conversion shows only skills_ou: match_skil "Java" with skills_ou "Kotlin" prints
     * "Kotlin", and an unset skills_ou makes this return null.
     */
    @Override
    public String toString() {
        return skills_ou;
    }
}
