/*
 * Holds one country entry: an id, countryCode, countryNum, a Chinese name, and the two codes
 * sortZhCode and sortEnCode. Values are only stored and returned; nothing here validates or
 * derives them.
 */
package com.brisano.en.bean;

public class CountryBean {

    private int id;
    private String countryCode;
    /**
     * countryNum is a String, so any text form it holds, such as a leading plus sign or zeros, is
     * kept exactly as set.
     */
    private String countryNum;
    private String sortZhCode;
    private String sortEnCode;
    private String countryZhName;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryNum() {
        return countryNum;
    }

    public String getCountryZhName() {
        return countryZhName;
    }

    public int getId() {
        return id;
    }

    public String getSortEnCode() {
        return sortEnCode;
    }

    public String getSortZhCode() {
        return sortZhCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryNum(String countryNum) {
        this.countryNum = countryNum;
    }

    public void setCountryZhName(String countryZhName) {
        this.countryZhName = countryZhName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSortEnCode(String sortEnCode) {
        this.sortEnCode = sortEnCode;
    }

    public void setSortZhCode(String sortZhCode) {
        this.sortZhCode = sortZhCode;
    }
}
