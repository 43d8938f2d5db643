/*
 * Request body with setters only and no getters; the serializer reads the fields directly, and any
 * field not set stays null.
 */
package com.rennonix.color.by.number.ads.analytics;

/**
 * One ad event as AdsDataHelper reports it to the ad-data server's "adDataNew".
 */
public class DtoUserAdDataItem {
    private String adUserId;
    private String country;
    private String adType;
    private String packageName;

    public void setAdUserId(String adUserId) {
        this.adUserId = adUserId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
