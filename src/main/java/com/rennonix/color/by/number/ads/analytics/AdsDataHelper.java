/*
 * Builds and sends one ad event report per call, holding a per-install random ID and a country
 * code in a lazily created singleton. The constructor reads the ID from app preferences or creates
 * and stores a new one. The countryCode field initializer runs detectCountry() before the
 * constructor body, so the country is fixed for the life of the instance. Country detection tries
 * the SIM, then the network (through a reflected system property on CDMA phones), then the device
 * locale. reportAdEvent posts the data through the ad data Retrofit service and logs revenue from
 * the reply.
 */
package com.rennonix.color.by.number.ads.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.rennonix.color.by.number.App;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

import app.helpers.AnalyticsLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsDataHelper {
    /**
     * Preference key under which the generated ad user ID is kept, so the same ID is reused across
     * launches.
     */
    public final static String PREF_AD_USER_ID = "adUserId";

    /**
     * The constant names are sent as the adType string through toString(), so renaming a constant
     * changes the value the server receives.
     */
    public enum AdsType {
        rewarded,
        interstitial,
        banner
    }

    private static AdsDataHelper instance;
    private final String adUserId;
    /**
     * Computed once per instance and may be null when the SIM, network and locale all give no
     * two-letter code.
     */
    private final String countryCode = detectCountry();

    private AdsDataHelper(){
        SharedPreferences pref = App.getInstance().getPreferences();
        String id = pref.getString(PREF_AD_USER_ID, null);

        // isEmpty treats both a missing (null) and a blank stored value as absent, so either case
        // produces a fresh UUID.
        if (TextUtils.isEmpty(id)){
            id = UUID.randomUUID().toString();

            // apply() writes asynchronously; the ID is used from memory straight away, so the
            // write finishing later does not matter here.
            pref.edit()
                    .putString(PREF_AD_USER_ID, id)
                    .apply();
        }
        adUserId = id;
    }

    /**
     * The first call builds the instance, which reads preferences and detects the country, so the
     * App instance must already be available.
     */
    public static AdsDataHelper getInstance(){
        if(instance == null)
            instance = new AdsDataHelper();

        return instance;
    }

    // Maps the MCC of the CDMA home operator to a country code.
    @SuppressLint("PrivateApi")
    private static String getCountryFromMcc() {
        try {
            // SystemProperties is reached by reflection because it is not part of the public SDK;
            // any reflection failure falls through to the catch and yields null.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class);
            // get is static, so the receiver passed to invoke is not used for dispatch.
            String operator_numeric = (String) getMethod.invoke(systemPropertiesClass, "ro.cdma.home.operator.numeric");

            // The first three digits of the operator numeric string are the mobile country code;
            // for example "31000" gives 310, which maps to "US".
            if (operator_numeric != null && operator_numeric.length() >= 3) {
                switch (Integer.parseInt(operator_numeric.substring(0, 3))) {
                    // Sierra Leone
                    case 619:
                        return "SL";

                    // Ukraine
                    case 255:
                        return "UA";

                    // US
                    case 310:
                    case 311:
                    case 312:
                    case 316:
                        return "US";

                        // South Korea
                    case 450:
                        return "KR";

                        // Latvia
                    case 247:
                        return "LV";

                        // Austria
                    case 232:
                        return "AT";

                        // Puerto Rico
                    case 330:
                        return "PR";

                        // Sudan
                    case 634:
                        return "SD";

                        // Armenia
                    case 283:
                        return "AM";

                        // China
                    case 460:
                        return "CN";

                        // Uzbekistan
                    case 434:
                        return "UZ";

                        // Myanmar
                    case 414:
                        return "MM";

                        // Macao
                    case 455:
                        return "MO";

                        // Germany
                    case 262:
                        return "DE";

                        // Netherlands
                    case 204:
                        return "NL";

                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | NullPointerException ignored) {
        }
        // Reached when the property is absent or shorter than three characters, when the code is
        // not in the table, or when a caught exception occurs.
        return null;
    }

    private static String detectCountry() {
        TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // Query first getSimCountryIso()
        if (telephonyManager != null) {
            String simCountry = telephonyManager.getSimCountryIso();
            // Only an exactly two-character code is accepted; anything else, including an empty
            // string, moves on to the network check.
            if (simCountry != null && simCountry.length() == 2) {
                return simCountry.toLowerCase();
            } else { // Returns network-based iso country code
                String networkCountry;
                // CDMA phones use the MCC table, whose uppercase results are lowercased below like
                // the other sources.
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
                    networkCountry = getCountryFromMcc();
                else
                    networkCountry = telephonyManager.getNetworkCountryIso();

                if (networkCountry != null && networkCountry.length() == 2) {
                    return networkCountry.toLowerCase();
                }
            }
        }

        // Get Country Code from default Locale
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? App.getInstance().getResources().getConfiguration().getLocales().get(0)
                : App.getInstance().getResources().getConfiguration().locale;
        // The locale country may be empty, in which case the method returns null.
        String localeCountryCode = locale.getCountry();
        if (localeCountryCode != null && localeCountryCode.length() == 2) {
            return localeCountryCode.toLowerCase();
        }
        return null;
    }

    /**
     * Fire-and-forget: the request is enqueued and failures are dropped. Revenue is logged only
     * when the response body's event name is non-empty.
     */
    public void reportAdEvent(AdsType adType){
        // Each call sends the same ID and country captured at construction, plus the current ad
        // type and package name.
        DtoUserAdDataItem info = new DtoUserAdDataItem();
        info.setAdUserId(adUserId);
        info.setCountry(countryCode);
        info.setAdType(adType.toString());
        info.setPackageName(App.getInstance().getPackageName());

        AdsDataApiService service = App.getInstance().getAdsDataApiService();
        // enqueue runs the request asynchronously and returns at once; the caller never sees the
        // outcome.
        service.postAdData(info).enqueue(new Callback<DtoMessageResponse>() {
            @Override
            public void onResponse(Call<DtoMessageResponse> call, Response<DtoMessageResponse> response) {
                DtoMessageResponse body = response.body();
                // response.body() is null for unsuccessful HTTP responses, so only a successful
                // reply with a non-empty event name is logged.
                if (body != null && !TextUtils.isEmpty(body.getEvent()))
                    AnalyticsLogger.logRevenue(body.getEvent(), body.getValue());
            }

            @Override
            public void onFailure(Call<DtoMessageResponse> call, Throwable t) {}
        });
    }

}
