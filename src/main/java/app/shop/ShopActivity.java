/*
 * Runs in-app billing for any activity that extends it. On create it starts a checkout tied to the
 * app-wide billing object, opens a purchase flow with itself as the listener and loads the
 * inventory. Purchase requests arrive as sticky bus events and go through launchPurchaseFlow, and
 * the result comes back through onActivityResult to onSuccess or onError. Each inventory load
 * saves SKU prices once per process, reconciles the stored premium SKU and consumes owned
 * consumables, crediting hints and buckets only after consumption succeeds. Outcomes are broadcast
 * on the EventBus as PurchasesUpdatedEvent and PurchaseErrorEvent.
 */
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

public abstract class ShopActivity extends AppCompatActivity implements RequestListener<Purchase>, Inventory.Callback {

    /**
     * SKUs whose ownership unlocks premium; onLoaded and onSuccess check purchase SKUs against
     * this set to decide what goes into AppPrefs.setPremiumSku.
     */
    public static final Set<String> premiumSkus = new HashSet<String>() {
        {
            add("premiumversionlifetime");
            add("premiumweekly");
            add("premiummonthly");
            add("premiumyearly");
        }
    };

    /**
     * The premium SKUs sold as subscriptions: the same as premiumSkus without the lifetime
     * product.
     */
    public static final Set<String> subscriptionSkus = new HashSet<String>() {
        {
            add("premiumweekly");
            add("premiummonthly");
            add("premiumyearly");
        }
    };

    /**
     * Static, so every ShopActivity in the process shares it: once any inventory load finishes it
     * stays true, and later loads skip saving prices and posting SkuDetailsLoadedEvent.
     */
    public static boolean inventoryLoaded = false;

    /**
     * Created with the instance and bound to this activity and the shared Billing; onCreate starts
     * it and onDestroy stops it, and every billing call below waits on it through whenReady.
     */
    private ActivityCheckout billing = Checkout.forActivity(this, App.getInstance().getBilling());

    private Inventory.Products inventory;



    /**
     * whenReady defers the work until the billing service is connected. The token is consumed
     * first, and buckets are added and synced only in the consume success callback. A purchase
     * whose consume does not succeed is never credited here and stays owned, so the next onLoaded
     * finds it again and retries.
     */
    private void grantBuckets(final Purchase purchase, final int amount) {
        billing.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(BillingRequests billingSession) {
                billingSession.consume(purchase.token, new RequestListener<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.GemsShopPurchaseSuccess);
                        AppPrefs.addBuckets(amount);
                        SyncDataAsyncTask.syncIfNeeded();
                    }

                    @Override
                    public void onError(int respCode, Exception err) {

                    }
                });
            }
        });
    }

    /**
     * Same consume-then-credit order as grantBuckets, but one consumed purchase adds both counts;
     * for example, bundle2 gives 80 hints and 40 buckets.
     */
    private void grantBundle(final Purchase purchase, final int hints, final int buckets) {
        billing.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(BillingRequests billingSession) {
                billingSession.consume(purchase.token, new RequestListener<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.GemsShopPurchaseSuccess);
                        AppPrefs.addHints(hints);
                        AppPrefs.addBuckets(buckets);
                        SyncDataAsyncTask.syncIfNeeded();
                    }

                    @Override
                    public void onError(int respCode, Exception err) {

                    }
                });
            }
        });
    }

    /**
     * Same consume-then-credit order as grantBuckets, crediting only hints.
     */
    private void grantHints(final Purchase purchase, final int amount) {
        billing.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(BillingRequests billingSession) {
                billingSession.consume(purchase.token, new RequestListener<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.GemsShopPurchaseSuccess);
                        AppPrefs.addHints(amount);
                        SyncDataAsyncTask.syncIfNeeded();
                    }

                    @Override
                    public void onError(int respCode, Exception err) {

                    }
                });
            }
        });
    }

    /**
     * Builds a new list on every call. Each price is read from what AppPrefs.saveSkuPrices last
     * stored during an inventory load.
     */
    public static List<ShopItem> getShopItems() {
        List<ShopItem> items = new ArrayList<>();



        // Lifetime, hint packs and bundles are listed only while no premium SKU is stored; the
        // bucket packs below are always listed. 100hints is queried and granted elsewhere but
        // never listed here.
        if (!AppPrefs.hasPremiumSku()) {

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

    /**
     * Sticky, so a request posted before this subscriber registers is still delivered when it
     * does.
     */
    @Subscribe(sticky = true)
    public void purchase(PurchaseRequest request) {
        // Removing the sticky copy first stops the same request from reaching a later registration
        // and starting a second purchase.
        EventBus.getDefault().removeStickyEvent(request);

        if (!TextUtils.isEmpty(AppPrefs.getSkuPrice("premiumversionlifetime"))) {
            AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.PurchasesFailBlocked);
            return;
        }
        // With no connected network, only a toast is shown and no purchase flow starts.
        if (!isNetworkAvailable()) {
            Toast.makeText(ShopActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        launchPurchaseFlow(request.getProductType(), request.getSku());
    }



    @Subscribe
    public void onConsumeAllEvent(ConsumeAllEvent e) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The checkout is started before the purchase flow is created with this as its listener,
        // and before the inventory is queried through it.
        billing.start();
        billing.createPurchaseFlow(this);
        queryInventory();
    }

    @Override
    protected void onDestroy() {
        billing.stop();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the checkout's purchase flow read the billing result and call onSuccess
        // or onError on this listener.
        billing.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoaded(Inventory.Products result) {
        inventory = result;
        if (!inventoryLoaded) {
            // Stores price details for every product type at once, so getShopItems and
            // trackPurchase can read them later.
            for (String type : ProductTypes.ALL) {
                AppPrefs.saveSkuPrices(result.get(type).getSkus());
            }
            EventBus.getDefault().post(new SkuDetailsLoadedEvent());
        }

        // Scans every product type. If several premium SKUs are owned, the last PURCHASED one met
        // wins; null means none is owned.
        String premium = null;
        for (String type : ProductTypes.ALL) {
            List<Purchase> purchases = result.get(type).getPurchases();
            for (Purchase purchase : purchases) {
                if (Purchase.State.PURCHASED.equals(purchase.state)) {
                    if (premiumSkus.contains(purchase.sku)) {
                        premium = purchase.sku;
                    }
                }
            }
        }
        // Acts only when the SKU found differs from the stored one. A newly found SKU is stored at
        // once. A missing one starts a timer the first time and clears premium only after the
        // stored duration has passed; for example, with a one-day duration, premium first missed
        // at noon is kept until a load after noon the next day. The update event is posted even
        // while premium is still kept.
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

            EventBus.getDefault().post(new PurchasesUpdatedEvent());
        }

        // Only inapp products are consumables, so anything still owned here was never consumed and
        // is consumed and credited now. SKUs with no case, such as premiumversionlifetime, are
        // left untouched.
        List<Purchase> purchases = result.get("inapp").getPurchases();
        for (final Purchase purchase : purchases) {
            switch (purchase.sku) {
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

        // A null error: the inventory (a restore too) has loaded, whatever it found.
        EventBus.getDefault().post(new PurchaseErrorEvent(null));
        // Set after the whole first pass, so only that pass saves prices and posts
        // SkuDetailsLoadedEvent.
        inventoryLoaded = true;
    }

    /**
     * Returns false when there is no connectivity service, no active network, or the active
     * network is not connected.
     */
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
        // Connects the Tenjin SDK on every resume; trackPurchase reports transactions through the
        // same getInstance call.
        TenjinSDK instance = TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY");
        instance.connect();
    }

    /**
     * A null SKU is ignored. Once billing is ready, the purchase runs through the flow created in
     * onCreate, so its result reaches onSuccess or onError via onActivityResult.
     */
    public void launchPurchaseFlow(final String type, final String sku) {
        if (sku == null)
            return;
        System.err.println("purchase " + sku + " - " + this);
        billing.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(BillingRequests billingSession) {
                AnalyticsLogger.logEventWithItem(AnalyticsLogger.AnalyticsEvent.PurchasesInit, sku);
                billingSession.purchase(type, sku, null, billing.getPurchaseFlow());
            }
        });
    }

    /**
     * Requests all purchases plus details of every known SKU, split into one-time inapp products
     * and subs; the result is delivered to onLoaded.
     */
    public void queryInventory() {
        Inventory.Request request = Inventory.Request.create();
        request.loadAllPurchases();
        request.loadSkus("inapp",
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
        request.loadSkus("subs",
                    "premiumweekly",
                    "premiummonthly",
                    "premiumyearly"
        );
        billing.loadInventory(request, this);
    }

    /**
     * Reports the purchase to Tenjin with currency and price taken from saved SKU details. Micros
     * are divided by a million, so 1990000 micros becomes 1.99. purchase.data is sent as the
     * transaction id and the signature as the receipt.
     */
    public void trackPurchase(Purchase purchase) {
        String productId = purchase.sku;
        String transactionId = purchase.data;
        String receipt = purchase.signature;
        String currencyCode = AppPrefs.getSkuPriceCurrency(productId);
        double val = AppPrefs.getSkuPriceMicros(productId) / 1000000.d;
        TenjinSDK instance = TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY");
        instance.transaction(productId, currencyCode, 1, val, transactionId, receipt);
    }

    @Override
    public void onSuccess(Purchase purchase) {
        // Any state other than PURCHASED ends here, so nothing is granted or logged for it.
        if (Purchase.State.PURCHASED != purchase.state)
            return;

        AppPrefs.setLoginOfferRequested();

        // Premium is stored and announced at once rather than waiting for the next inventory load.
        if (premiumSkus.contains(purchase.sku)) {
            AppPrefs.setPremiumSku(purchase.sku);
            EventBus.getDefault().post(new PurchasesUpdatedEvent());
        }

        boolean isSubscription = false;
        String eventName = null;

        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle params;

        // Each consumable picks a Facebook event name and is consumed, then credited. Premium SKUs
        // match no case and leave eventName null, so no event is logged for them here.
        switch (purchase.sku) {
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
            params.putString("sku", purchase.sku);
            logger.logEvent(eventName, params);
        }

        // Each premium SKU logs its own install-age and Facebook events. Only subscriptions set
        // isSubscription, so both the lifetime product and consumables also log PurchasesSuccess.
        if ("premiumversionlifetime".equals(purchase.sku)) {
            AnalyticsLogger.logDaysPassed(AnalyticsLogger.AnalyticsEvent.PremiumLifetimePurchaseDay, InstallAge.getDaysSinceInstall());
            params = new Bundle();
            params.putString("sku", purchase.sku);
            logger.logEvent("PurchaseLifetimeAndroid", params);
        }
        if ("premiummonthly".equals(purchase.sku)) {
            isSubscription = true;
            AnalyticsLogger.logDaysPassed(AnalyticsLogger.AnalyticsEvent.MonthsSubscriptionPurchaseDays, InstallAge.getDaysSinceInstall());
            params = new Bundle();
            params.putString("sku", purchase.sku);
            logger.logEvent("SubscriptionMonthAndroid", params);
        }
        if ("premiumyearly".equals(purchase.sku)) {
            isSubscription = true;
            AnalyticsLogger.logDaysPassed(AnalyticsLogger.AnalyticsEvent.AnnualSubscriptionPurchaseDays, InstallAge.getDaysSinceInstall());
            params = new Bundle();
            params.putString("sku", purchase.sku);
            logger.logEvent("SubscriptionYearAndroid", params);
        }
        if ("premiumweekly".equals(purchase.sku)) {
            isSubscription = true;
            AnalyticsLogger.logDaysPassed(AnalyticsLogger.AnalyticsEvent.WeekSubscriptionPurchaseDays, InstallAge.getDaysSinceInstall());
            params = new Bundle();
            params.putString("sku", purchase.sku);
            logger.logEvent("SubscriptionWeekAndroid", params);
        }
        if (!isSubscription) {
            AnalyticsLogger.logEventWithItem(AnalyticsLogger.AnalyticsEvent.PurchasesSuccess, purchase.sku);
        }
        // Every PURCHASED result, consumable or premium, is reported to Tenjin.
        trackPurchase(purchase);
    }

    @Override
    public void onError(int i, Exception e) {
        EventBus.getDefault().post(new PurchasesUpdatedEvent());
        EventBus.getDefault().post(new PurchaseErrorEvent(e));
    }
}
