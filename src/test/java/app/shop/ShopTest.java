/*
 * Drives the shop screens end to end. Purchase clicks post PurchaseRequest events on the default
 * EventBus, and results come back as PurchaseErrorEvent. A Recorder subscribed before the host
 * launches collects both, along with hint changes. setUp waits for the launch's own inventory
 * result and discards it. Rows are found by a price seeded into AppPrefs. tearDown destroys the
 * host and removes sticky events so nothing carries over to the next test.
 */
package app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.ui.dialog.DialogShop;
import com.rennonix.color.by.number.ui.dialog.PremiumDialog;
import com.rennonix.color.by.number.ui.fragment.SettingsFragment;
import com.rennonix.color.by.number.ui.fragment.ShopFragmentV2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.solovyev.android.checkout.BillingException;
import org.solovyev.android.checkout.ResponseCodes;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.AdsInitializer;
import app.ads.RewardedAds;
import app.helpers.AppPrefs;
import dialogs.LoadingDialog;
import events.HintsChangedEvent;
import events.PurchaseErrorEvent;
import events.PurchaseRequest;
import events.RewardedVideoRewardEvent;
import events.ShowPremiumDialogEvent;

/**
 * The shop jobs on a plain ShopActivity host (registered on the bus from onStart to onStop, as
 * MainActivity and GameActivity are), with the real checkout library: no Play billing service
 * binds here, so every purchase ends unpaid through ShopActivity.onError.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** A ShopActivity with an empty screen, for the shop fragments and dialogs. */
    public static class Host extends ShopActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so it is in place before any view of the
            // activity or its fragments is built.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The container's id is the one that showFragment replaces into.
            container.setId(R.id.fragmentContainer);
            setContentView(container);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // Registering after super.onStart and unregistering before super.onStop confines bus
            // delivery to the started window.
            EventBus.getDefault().register(this);
        }

        @Override
        protected void onStop() {
            EventBus.getDefault().unregister(this);
            super.onStop();
        }

        @Subscribe
        public void onShowPremiumDialogEvent(ShowPremiumDialogEvent event) {
            // The premium test finds this dialog through ShadowDialog.getLatestDialog().
            new PremiumDialog(this).show();
        }
    }

    /** What the bus carries during a test. */
    public static class Recorder {
        /**
         * Holds every result event: a null error marks an ended load or restore, a non-null one a
         * failed purchase.
         */
        final List<PurchaseErrorEvent> purchaseResults = new ArrayList<>();
        final List<PurchaseRequest> purchaseRequests = new ArrayList<>();
        int hintsChanges;

        @Subscribe
        public void onPurchaseResult(PurchaseErrorEvent event) {
            purchaseResults.add(event);
        }

        /**
         * sticky also delivers a request already on the bus. Priority 1 makes the recorder receive
         * it before subscribers at the default priority 0.
         */
        @Subscribe(sticky = true, priority = 1)
        public void onPurchaseRequest(PurchaseRequest request) {
            purchaseRequests.add(request);
        }

        @Subscribe
        public void onHintsChanged(HintsChangedEvent event) {
            hintsChanges++;
        }

        /**
         * Returns the first result that carries an error, or null; waitFor polls this until a
         * purchase fails.
         */
        PurchaseErrorEvent purchaseError() {
            for (PurchaseErrorEvent event : purchaseResults) {
                if (event.getError() != null) {
                    return event;
                }
            }
            return null;
        }
    }

    private final Recorder recorder = new Recorder();
    private ActivityController<Host> controller;
    private Host host;

    @Before
    public void setUp() {
        // The recorder is registered before the launch, so the launch's inventory result is caught
        // too.
        EventBus.getDefault().register(recorder);
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        // the launch's own inventory load ends (empty, billing unavailable) like a restore does
        waitFor(() -> !recorder.purchaseResults.isEmpty());
        // That launch result must carry no error. It is then cleared, so each test reads its own
        // events from index 0.
        assertNull(recorder.purchaseResults.get(0).getError());
        recorder.purchaseResults.clear();
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() lives for the whole process, so subscribers and sticky events must
        // be removed or they reach the next test.
        controller.pause().stop().destroy();
        EventBus.getDefault().unregister(recorder);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Polls for up to 10 s of wall time. Each round runs the queued main-looper work first, so
     * results posted from background threads are delivered before the check. The 10 ms sleep lets
     * those threads progress. On timeout it throws AssertionError.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private Fragment showFragment(Fragment fragment) {
        // commitNow runs the transaction at once, and the idle runs whatever the fragment posted
        // while starting.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static RecyclerView layOut(RecyclerView list) {
        // The list is measured by hand at 1080 px wide and at most 20000 px tall, so every row is
        // laid out as a child. rowWithText sees only laid-out children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The row of the list whose price text shows the given sku's price. */
    private static View rowWithText(RecyclerView list, String text) {
        // Rows without a buyBtnPriceText view are skipped. A row is returned only if its price
        // text matches exactly.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView price = row.findViewById(R.id.buyBtnPriceText);
            if (price != null && text.equals(price.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** ButterKnife's listeners take one click per main-looper turn, so each click gets its turn. */
    private static void click(View view) {
        // performClick returns true only when a listener handled the click. The idle that follows
        // gives the debouncer its turn before the next click.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setPrice(String sku, String price) {
        // commit returns after the write, so the price is stored before the shop is shown. For
        // example, sku "50hints" is stored under key "sku_price_50hints".
        AppPrefs.getPreferences().edit().putString("sku_price_" + sku, price).commit();
    }

    @Test
    public void shopTabPurchaseEndsUnpaidThroughTheErrorPath() {
        // A price no other row shows lets rowWithText single out the 50 hints row.
        setPrice("50hints", "1,99 €");
        ShopFragmentV2 shop = (ShopFragmentV2) showFragment(new ShopFragmentV2());
        RecyclerView list = layOut(shop.getView().findViewById(R.id.shopRecyclerView));
        assertEquals(ShopActivity.getShopItems().size(), list.getAdapter().getItemCount());
        View row = rowWithText(list, "1,99 €");
        assertNotNull("the 50 hints row with its price", row);
        int hintsBefore = AppPrefs.getHintsCount();

        // No looper turn follows the click: the request is already recorded when the click
        // returns.
        row.performClick();

        assertEquals("50hints", recorder.purchaseRequests.get(0).getSku());
        waitFor(() -> recorder.purchaseError() != null);
        BillingException error = (BillingException) recorder.purchaseError().getError();
        // SERVICE_NOT_CONNECTED comes from the billing library, since no billing service binds
        // here.
        assertEquals(ResponseCodes.SERVICE_NOT_CONNECTED, error.getResponse());
        // No PurchaseRequest may remain sticky after the purchase ends.
        assertNull("the request is taken", EventBus.getDefault().getStickyEvent(PurchaseRequest.class));
        assertFalse(AppPrefs.hasPremiumSku());
        assertEquals(hintsBefore, AppPrefs.getHintsCount());
        assertEquals(0, recorder.hintsChanges);
    }

    @Test
    public void inGameShopPurchaseEndsUnpaid() {
        setPrice("300buckets", "9,99 €");
        DialogShop dialog = new DialogShop(host);
        dialog.show();
        // 500 ms of looper time lets the dialog's posted and delayed work run before its list is
        // laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = layOut(dialog.findViewById(R.id.shopRecyclerView));
        View row = rowWithText(list, "9,99 €");
        assertNotNull("the 300 buckets row with its price", row);

        row.performClick();

        waitFor(() -> recorder.purchaseError() != null);
        assertEquals("300buckets", recorder.purchaseRequests.get(0).getSku());
        assertFalse(AppPrefs.hasPremiumSku());
        assertEquals(0, recorder.hintsChanges);
        dialog.dismiss();
    }

    @Test
    public void premiumDialogSubscribesThroughTheBillingFlowAndEndsUnpaid() {
        setPrice("premiumweekly", "1 €");
        setPrice("premiummonthly", "3 €");
        setPrice("premiumyearly", "20 €");
        ShopFragmentV2 shop = (ShopFragmentV2) showFragment(new ShopFragmentV2());
        RecyclerView list = layOut(shop.getView().findViewById(R.id.shopRecyclerView));
        // the premium row (first in portrait) opens the premium dialog
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PremiumDialog);
        assertTrue(dialog.isShowing());

        // Each click gets its own looper turn, so the debouncer lets the subscribe click through
        // after the plan choice.
        click(dialog.findViewById(R.id.yearContainer));
        click(dialog.findViewById(R.id.subscribeButton));

        // Choosing the year plan and subscribing requests sku "premiumyearly" as a "subs" product.
        assertEquals("subs", recorder.purchaseRequests.get(0).getProductType());
        assertEquals("premiumyearly", recorder.purchaseRequests.get(0).getSku());
        waitFor(() -> recorder.purchaseError() != null);
        assertFalse(AppPrefs.hasPremiumSku());
        assertNull(AppPrefs.getPremiumSku());
        dialog.dismiss();
    }

    @Test
    public void rewardedVideoGrantsHintsOnce() {
        // Ads are initialized with an empty callback. The wait lasts until a rewarded video is
        // ready, or fails after 10 s.
        AdsInitializer.getInstance().initialize(status -> {
        });
        waitFor(() -> RewardedAds.getInstance().isAvailable());
        ShopFragmentV2 shop = (ShopFragmentV2) showFragment(new ShopFragmentV2());
        int hintsBefore = AppPrefs.getHintsCount();

        click(shop.getView().findViewById(R.id.useHint));

        // Exactly one hints change is expected, and at least 5 hints more than before.
        assertEquals(1, recorder.hintsChanges);
        assertTrue(AppPrefs.getHintsCount() >= hintsBefore + 5);

        // a reward for a video some other screen showed pays nothing here
        int hintsAfter = AppPrefs.getHintsCount();
        // A reward posted without this screen having shown a video must add no hints.
        EventBus.getDefault().post(new RewardedVideoRewardEvent());
        assertEquals(1, recorder.hintsChanges);
        assertEquals(hintsAfter, AppPrefs.getHintsCount());

        // nor in the in-game shop, which pays only for a video it showed
        DialogShop dialog = new DialogShop(host);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().post(new RewardedVideoRewardEvent());
        assertEquals(1, recorder.hintsChanges);
        dialog.dismiss();
        assertFalse(AppPrefs.hasPremiumSku());
    }

    @Test
    public void restorePurchasesEndsAndClosesItsLoadingDialog() {
        SettingsFragment settings = (SettingsFragment) showFragment(new SettingsFragment());

        // The restore click must open a LoadingDialog at once.
        click(settings.getView().findViewById(R.id.restorePurchase));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);

        waitFor(() -> !recorder.purchaseResults.isEmpty());
        // This extra turn lets the dialog close after the result arrives, before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recorder.purchaseResults.get(0).getError());
        assertFalse(loading.isShowing());
        assertFalse(AppPrefs.hasPremiumSku());
    }
}
