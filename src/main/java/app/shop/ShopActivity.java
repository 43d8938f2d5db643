package app.shop;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.api.SyncDataAsyncTask;
import com.rennonix.color.by.number.model.ShopItem;
import com.facebook.appevents.AppEventsLogger;
import com.tenjin.android.TenjinSDK;

import events.ConsumeAllEvent;
import events.PurchaseErrorEvent;
import events.PurchaseRequest;
import events.PurchasesUpdatedEvent;
import events.SkuDetailsLoadedEvent;

import app.helpers.AnalyticsLogger;
import app.helpers.AppPrefs;
import app.helpers.InstallAge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import nd.m_2;

import qd.d0_2;
import qd.e0_2;
import qd.g_2;
import qd.l_2;
import qd.m0_2;
import qd.v_2;

public abstract class ShopActivity extends AppCompatActivity implements m0_2<e0_2>, v_2.a_2 {

    public static final Set<String> premiumSkus = new HashSet<String>() {
        {
            add("premiumversionlifetime");
            add("premiumweekly");
            add("premiummonthly");
            add("premiumyearly");
        }
    };

    public static final Set<String> subscriptionSkus = new HashSet<String>() {
        {
            add("premiumweekly");
            add("premiummonthly");
            add("premiumyearly");
        }
    };

    public static boolean inventoryLoaded = false;

    private qd.a_2 billing = l_2.c(this, App.getInstance().getBilling());

    private v_2.c_2 inventory;



    private void grantBuckets(final e0_2 purchase, final int amount) {
        billing.i(new l_2.c_2() {
            @Override
            public void b(g_2 billingSession) {
                billingSession.d(purchase.g, new m0_2<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        AnalyticsLogger.log(AnalyticsLogger.Event.GemsShopPurchaseSuccess);
                        AppPrefs.addBuckets(amount);
                        SyncDataAsyncTask.syncIfNeeded();
                    }

                    @Override
                    public void f(int respCode, Exception err) {

                    }
                });
            }
        });
    }

    private void grantBundle(final e0_2 purchase, final int hints, final int buckets) {
        billing.i(new l_2.c_2() {
            @Override
            public void b(g_2 billingSession) {
                billingSession.d(purchase.g, new m0_2<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        AnalyticsLogger.log(AnalyticsLogger.Event.GemsShopPurchaseSuccess);
                        AppPrefs.addHints(hints);
                        AppPrefs.addBuckets(buckets);
                        SyncDataAsyncTask.syncIfNeeded();
                    }

                    @Override
                    public void f(int respCode, Exception err) {

                    }
                });
            }
        });
    }

    private void grantHints(final e0_2 purchase, final int amount) {
        billing.i(new l_2.c_2() {
            @Override
            public void b(g_2 billingSession) {
                billingSession.d(purchase.g, new m0_2<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        AnalyticsLogger.log(AnalyticsLogger.Event.GemsShopPurchaseSuccess);
                        AppPrefs.addHints(amount);
                        SyncDataAsyncTask.syncIfNeeded();
                    }

                    @Override
                    public void f(int respCode, Exception err) {

                    }
                });
            }
        });
    }

    public static List<ShopItem> getShopItems() {
        List<ShopItem> items = new ArrayList<>();



        if (!AppPrefs.isPremium()) {

            items.add(new ShopItem("premiumversionlifetime",
                    0, 0, 3, AppPrefs.getSkuPrice("premiumversionlifetime"), R.drawable.blue_sticker_2, 0, "", R.drawable.bundle_1
            ));
            items.add(new ShopItem("10hints",
                    10, 0, 0, AppPrefs.getSkuPrice("10hints"), R.drawable.blue_sticker_2, 0, "", R.drawable.bundle_1
            ));
            items.add(new ShopItem("50hints",
                    50, 0, 0, AppPrefs.getSkuPrice("50hints"), R.drawable.green_sticker_2, 0, "", R.drawable.bundle_1
            ));
            items.add(new ShopItem("bundle1",
                    30, 20, 2, AppPrefs.getSkuPrice("bundle1"), R.drawable.green_sticker_2, 15, App.getInstance().getString(R.string.bundle_name_1), R.drawable.bundle_1
            ));
            items.add(new ShopItem("bundle2",
                    80, 40, 2, AppPrefs.getSkuPrice("bundle2"), R.drawable.blue_sticker_2, 40, App.getInstance().getString(R.string.bundle_name_2), R.drawable.bundle_2
            ));
            items.add(new ShopItem("bundle3",
                    150, 100, 2, AppPrefs.getSkuPrice("bundle3"), R.drawable.pink_sticker, 55, App.getInstance().getString(R.string.bundle_name_3), R.drawable.bundle_3
            ));
            items.add(new ShopItem("bundle4",
                    500, 300, 2, AppPrefs.getSkuPrice("bundle4"), R.drawable.red_sticker_2, 70, App.getInstance().getString(R.string.bundle_name_4), R.drawable.bundle_1
            ));
        }



        items.add(new ShopItem("20buckets",
                0, 20, 1, AppPrefs.getSkuPrice("20buckets"), R.drawable.green_sticker_2, 0, "", R.drawable.bundle_1
        ));
        items.add(new ShopItem("50buckets",
                0, 50, 1, AppPrefs.getSkuPrice("50buckets"), R.drawable.blue_sticker_2, 0, "", R.drawable.bundle_1
        ));
        items.add(new ShopItem("100buckets",
                0, 100, 1, AppPrefs.getSkuPrice("100buckets"), R.drawable.green_sticker_2, 30, "", R.drawable.bundle_1
        ));
        items.add(new ShopItem("300buckets",
                0, 300, 1, AppPrefs.getSkuPrice("300buckets"), R.drawable.blue_sticker_2, 50, "", R.drawable.bundle_1
        ));
        return items;
    }

    @m_2(sticky = true)
    public void purchase(PurchaseRequest request) {
        nd.c_2.c().r(request);

        if (!TextUtils.isEmpty(AppPrefs.getSkuPrice("premiumversionlifetime"))) {
            AnalyticsLogger.log(AnalyticsLogger.Event.PurchasesFailBlocked);
            return;
        }
        if (!isNetworkAvailable()) {
            Toast.makeText(ShopActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        launchPurchaseFlow(request.getProductType(), request.getSku());
    }



    @m_2
    public void onConsumeAllEvent(ConsumeAllEvent e) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billing.f();
        billing.l(this);
        queryInventory();
    }

    @Override
    protected void onDestroy() {
        billing.h();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        billing.q(requestCode, resultCode, data);
    }

    @Override
    public void b(v_2.c_2 result) {
        inventory = result;
        if (!inventoryLoaded) {
            for (String type : d0_2.a) {
                AppPrefs.saveSkuPrices(result.b(type).b());
            }
            nd.c_2.c().l(new SkuDetailsLoadedEvent());
        }

        String premium = null;
        for (String type : d0_2.a) {
            List<e0_2> purchases = result.b(type).a();
            for (e0_2 purchase : purchases) {
                if (e0_2.a_2.PURCHASED.equals(purchase.e)) {
                    if (premiumSkus.contains(purchase.a)) {
                        premium = purchase.a;
                    }
                }
            }
        }
        if (!Objects.equals(premium, AppPrefs.getPremiumSku())) {
            if (premium != null) {
                AppPrefs.setPremiumSku(premium);
            } else {
                if (AppPrefs.getPremiumDisableStartTime() == 0) {
                    AppPrefs.setPremiumDisableStartTime(System.currentTimeMillis());
                }
                if (Math.abs(System.currentTimeMillis() - AppPrefs.getPremiumDisableStartTime()) > AppPrefs.getPremiumDisableDuration()) {
                    AppPrefs.setPremiumSku(null);
                }
            }

            nd.c_2.c().l(new PurchasesUpdatedEvent());
        }

        List<e0_2> purchases = result.b("inapp").a();
        for (final e0_2 purchase : purchases) {
            switch (purchase.a) {
                case "10hints":
                    grantHints(purchase, 10);
                    break;
                case "50hints":
                    grantHints(purchase, 50);
                    break;
                case "100hints":
                    grantHints(purchase, 100);
                    break;
                case "20buckets":
                    grantBuckets(purchase, 20);
                    break;
                case "50buckets":
                    grantBuckets(purchase, 50);
                    break;
                case "100buckets":
                    grantBuckets(purchase, 100);
                    break;
                case "300buckets":
                    grantBuckets(purchase, 300);
                    break;
                case "bundle1":
                    grantBundle(purchase, 30, 20);
                    break;
                case "bundle2":
                    grantBundle(purchase, 80, 40);
                    break;
                case "bundle3":
                    grantBundle(purchase, 150, 100);
                    break;
                case "bundle4":
                    grantBundle(purchase, 500, 300);
                    break;
            }
        }

        inventoryLoaded = true;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    protected void onResume() {
        super.onResume();
        TenjinSDK instance = TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY");
        instance.connect();
    }

    public void launchPurchaseFlow(final String type, final String sku) {
        if (sku == null)
            return;
        System.err.println("purchase " + sku + " - " + this);
        billing.i(new l_2.c_2() {
            @Override
            public void b(g_2 billingSession) {
                AnalyticsLogger.logWithValue(AnalyticsLogger.Event.PurchasesInit, sku);
                billingSession.c(type, sku, null, billing.n());
            }
        });
    }

    public void queryInventory() {
        v_2.d_2 request = v_2.d_2.b();
        request.d();
        request.g("inapp",
                "premiumversionlifetime",
                "10hints",
                "50hints",
                "100hints",
                "bundle1",
                "bundle2",
                "bundle3",
                "bundle4",
                "20buckets",
                "50buckets",
                "100buckets",
                "300buckets"
        );
        request.g("subs",
                    "premiumweekly",
                    "premiummonthly",
                    "premiumyearly"
        );
        billing.d(request, this);
    }

    public void trackPurchase(e0_2 purchase) {
        String productId = purchase.a;
        String transactionId = purchase.i;
        String receipt = purchase.j;
        String currencyCode = AppPrefs.getSkuCurrency(productId);
        double val = AppPrefs.getSkuPriceMicros(productId) / 1000000.d;
        TenjinSDK instance = TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY");
        instance.transaction(productId, currencyCode, 1, val, transactionId, receipt);
    }

    @Override
    public void onSuccess(e0_2 purchase) {
        if (e0_2.a_2.PURCHASED != purchase.e)
            return;

        AppPrefs.setLoginOfferRequested();

        if (premiumSkus.contains(purchase.a)) {
            AppPrefs.setPremiumSku(purchase.a);
            nd.c_2.c().l(new PurchasesUpdatedEvent());
        }

        boolean isSubscription = false;
        String eventName = null;

        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle params;

        switch (purchase.a) {
            case "10hints":
                eventName = "PurchaseHintsAndroid";
                grantHints(purchase, 10);
                break;
            case "50hints":
                eventName = "PurchaseHintsAndroid";
                grantHints(purchase, 50);
                break;
            case "100hints":
                eventName = "PurchaseHintsAndroid";
                grantHints(purchase, 100);
                break;
            case "20buckets":
                eventName = "PurchaseBucketsAndroid";
                grantBuckets(purchase, 20);
                break;
            case "50buckets":
                eventName = "PurchaseBucketsAndroid";
                grantBuckets(purchase, 50);
                break;
            case "100buckets":
                eventName = "PurchaseBucketsAndroid";
                grantBuckets(purchase, 100);
                break;
            case "300buckets":
                eventName = "PurchaseBucketsAndroid";
                grantBuckets(purchase, 300);
                break;
            case "bundle1":
                eventName = "PurchaseBundleAndroid";
                grantBundle(purchase, 30, 20);
                break;
            case "bundle2":
                eventName = "PurchaseBundleAndroid";
                grantBundle(purchase, 80, 40);
                break;
            case "bundle3":
                eventName = "PurchaseBundleAndroid";
                grantBundle(purchase, 150, 100);
                break;
            case "bundle4":
                eventName = "PurchaseBundleAndroid";
                grantBundle(purchase, 500, 300);
                break;
        }
        if (eventName != null) {
            params = new Bundle();
            params.putString("sku", purchase.a);
            logger.logEvent(eventName, params);
        }

        if ("premiumversionlifetime".equals(purchase.a)) {
            AnalyticsLogger.logWithDays(AnalyticsLogger.Event.PremiumLifetimePurchaseDay, InstallAge.getDays());
            params = new Bundle();
            params.putString("sku", purchase.a);
            logger.logEvent("PurchaseLifetimeAndroid", params);
        }
        if ("premiummonthly".equals(purchase.a)) {
            isSubscription = true;
            AnalyticsLogger.logWithDays(AnalyticsLogger.Event.MonthsSubscriptionPurchaseDays, InstallAge.getDays());
            params = new Bundle();
            params.putString("sku", purchase.a);
            logger.logEvent("SubscriptionMonthAndroid", params);
        }
        if ("premiumyearly".equals(purchase.a)) {
            isSubscription = true;
            AnalyticsLogger.logWithDays(AnalyticsLogger.Event.AnnualSubscriptionPurchaseDays, InstallAge.getDays());
            params = new Bundle();
            params.putString("sku", purchase.a);
            logger.logEvent("SubscriptionYearAndroid", params);
        }
        if ("premiumweekly".equals(purchase.a)) {
            isSubscription = true;
            AnalyticsLogger.logWithDays(AnalyticsLogger.Event.WeekSubscriptionPurchaseDays, InstallAge.getDays());
            params = new Bundle();
            params.putString("sku", purchase.a);
            logger.logEvent("SubscriptionWeekAndroid", params);
        }
        if (!isSubscription) {
            AnalyticsLogger.logWithValue(AnalyticsLogger.Event.PurchasesSuccess, purchase.a);
        }
        trackPurchase(purchase);
    }

    @Override
    public void f(int i, Exception e) {
        nd.c_2.c().l(new PurchasesUpdatedEvent());
        nd.c_2.c().l(new PurchaseErrorEvent(e));
    }
}
