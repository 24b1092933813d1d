package com.talneno.ultimate.country;

/**
 * One entry of CountryArray: a home filter ("All", "Following", "New") or a country, with its
 * flag emoji, its code (a 2-letter ISO code on the home list, a phone code on the country list)
 * and the length of a phone number there (0 for filters).
 */
public class CountryModel {

    private final String name;
    private final String flag;
    private final String phoneCode;
    private final int phoneLength;

    public CountryModel(String name, String flag, String phoneCode, int phoneLength) {
        this.name = name;
        this.flag = flag;
        this.phoneCode = phoneCode;
        this.phoneLength = phoneLength;
    }

    public String getName() {
        return name;
    }

    public String getFlag() {
        return flag;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public int getPhoneLength() {
        return phoneLength;
    }
}
