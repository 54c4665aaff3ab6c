/*
 * Checks the remove-ads purchase through the billing client's test hook. storeAnswers queues the
 * Purchase the next purchase flow returns, launch builds the main screen and runs a second of
 * looper time, and state reads the current SkuState for REMOVE_ADS_SKU from the billing data
 * source. Two tests start the flow, one from the menu item and one from the ad-choice list, and
 * expect a pending purchase that leaves the ad choice unchanged. The third expects bought
 * purchases whose signatures do not verify to leave the item unpurchased and ads in place.
 * freshSettings resets the static settings singleton before each test.
 */
package com.briteren.android.cards.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import app.soldanor.play.SoldanorSettings;
import app.ui.CardsApplication;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.briteren.android.cards.AppPreferences.AdChoiceType;
import com.briteren.android.cards.preferences.MainPreferencesActivity;
import com.briteren.android.soldanor.MainActivity;
import com.briteren.android.soldanor.R;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import services.AppServices;

/** O2: the remove-ads purchase runs through billing, and no unverified purchase removes ads. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    /** The settings singleton outlives the app of an earlier test in this JVM. */
    @Before
    public void freshSettings() {
        SoldanorSettings.instance = null;
        CardsApplication.cardsCore = SoldanorSettings.getInstance();
    }

    static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time runs work that launch posted, so the first state read comes
        // after it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    static BillingDataSource.SkuState state() {
        BillingDataSource billing = CardsApplication.instance.services.billingDataSource;
        // The map holds one LiveData per SKU; its current value is cast to SkuState and may be
        // null if nothing has been posted yet.
        return (BillingDataSource.SkuState) ((LiveData<?>) billing.skuStateLiveDataMap.get(AppServices.REMOVE_ADS_SKU)).getValue();
    }

    /** The store answers the next purchase flow with this purchase (state 4: pending, 1: bought). */
    static void storeAnswers(int purchaseState, String signature) throws JSONException {
        // Only the product, token and state are set; the state goes in unquoted as a number, so 4
        // gives "purchaseState":4.
        String json = "{\"productId\":\"remove_ads\",\"purchaseToken\":\"token\",\"purchaseState\":" + purchaseState + "}";
        // A single-element list, so the next flow yields exactly this one purchase.
        BillingClient.setNextFlowPurchasesForTest(Collections.singletonList(new Purchase(json, signature)));
    }

    @Test
    public void removeAdsMenuItemStartsThePurchase() throws Exception {
        MainActivity main = launch();
        assertEquals(BillingDataSource.SkuState.SKU_STATE_UNPURCHASED, state());
        storeAnswers(4, "");
        assertTrue(main.optionsMenu.findItem(R.id.action_remove_ads).isVisible());
        main.optionsMenu.performIdentifierAction(R.id.action_remove_ads, 0);
        ShadowLooper.idleMainLooper();
        // A pending purchase moves the SKU to SKU_STATE_PENDING, while the ad choice stays on
        // interstitial with audio.
        assertEquals(BillingDataSource.SkuState.SKU_STATE_PENDING, state());
        assertEquals(AdChoiceType.INTERSTITIAL_WITH_AUDIO, CardsApplication.cardsCore.getAdChoice());
    }

    @Test
    public void adChoiceListStartsThePurchaseAndKeepsTheChoice() throws Exception {
        MainActivity main = launch();
        // Settings opens through the menu's Intent, and the preference screen is the fragment
        // placed in android.R.id.content.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        MainPreferencesActivity settings = Robolectric.buildActivity(MainPreferencesActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ListPreference list = screen.findPreference("adChoice");
        list.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = null;
        // If several dialog fragments are present, the last one listed is used.
        for (Fragment f : screen.getParentFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                dialog = (DialogFragment) f;
            }
        }
        ListView rows = ((AlertDialog) dialog.getDialog()).getListView();
        // The row index comes from the entry values, so reordering the list entries does not break
        // the click below.
        int i = list.findIndexOfValue("PURCHASE_REMOVE_ADS");
        storeAnswers(4, "");
        rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
        ShadowLooper.idleMainLooper();

        assertEquals(BillingDataSource.SkuState.SKU_STATE_PENDING, state());
        // Starting the purchase does not store PURCHASE_REMOVE_ADS; the list keeps its earlier
        // value.
        assertEquals("INTERSTITIAL_WITH_AUDIO", list.getValue());
    }

    @Test
    public void noPurchaseWithoutAVerifiedSignatureRemovesAds() throws Exception {
        // a remove-ads choice left over without a purchase goes back to ads once billing answers
        CardsApplication.cardsCore.prefs.edit().putString("adChoice", AdChoiceType.REMOVE_ADS.toString()).commit();
        MainActivity main = launch();
        assertEquals(AdChoiceType.INTERSTITIAL_WITH_AUDIO, CardsApplication.cardsCore.getAdChoice());

        // Each signature is tried with a bought purchase; neither may mark the SKU purchased,
        // change the choice to REMOVE_ADS or hide the menu item.
        for (String signature : Arrays.asList("bm90IGEgc2lnbmF0dXJl", "")) {
            storeAnswers(1, signature);
            main.optionsMenu.performIdentifierAction(R.id.action_remove_ads, 0);
            ShadowLooper.idleMainLooper();
            assertEquals(BillingDataSource.SkuState.SKU_STATE_UNPURCHASED, state());
            assertNotEquals(AdChoiceType.REMOVE_ADS, CardsApplication.cardsCore.getAdChoice());
            assertTrue(main.optionsMenu.findItem(R.id.action_remove_ads).isVisible());
        }
    }
}
