/*
 * Holds one office's title, postal address, phone numbers and opening days as Strings filled by
 * setters; nothing is parsed or validated, so each getter returns exactly what was set, or null if
 * its setter never ran.
 */
package com.zaldenia.Setter_Getter;

/**
 * One campaign office.
 */
public class OfficeLocation {
    private String OfficeId;
    private String Title;
    /**
     * The street address spans two lines, with city, state and zip code in separate fields, so a
     * caller builds the full address by joining them in its own order.
     */
    private String AddressLine1;
    private String AddressLine2;
    /**
     * A String rather than a number, so a code such as "02134" keeps its leading zero.
     */
    private String ZipCode;
    /**
     * Phone and fax are kept as text, so spaces, dashes or a leading plus sign survive as set.
     */
    private String PhoneNumber;
    private String FaxNumber;
    private String CreateDate;
    private String StateName;
    private String CityName;
    private String DayOpen;

    public void setOfficeId(String officeId) {
        this.OfficeId = officeId;
    }

    public String getTitle() {
        return this.Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getAddressLine1() {
        return this.AddressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.AddressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return this.AddressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.AddressLine2 = addressLine2;
    }

    public String getZipCode() {
        return this.ZipCode;
    }

    public void setZipCode(String zipCode) {
        this.ZipCode = zipCode;
    }

    public String getPhoneNumber() {
        return this.PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.PhoneNumber = phoneNumber;
    }

    public String getFaxNumber() {
        return this.FaxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.FaxNumber = faxNumber;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    public String getStateName() {
        return this.StateName;
    }

    public void setStateName(String stateName) {
        this.StateName = stateName;
    }

    public String getCityName() {
        return this.CityName;
    }

    public void setCityName(String cityName) {
        this.CityName = cityName;
    }

    public String getDayOpen() {
        return this.DayOpen;
    }

    public void setDayOpen(String dayOpen) {
        this.DayOpen = dayOpen;
    }
}
