/*
 * Tests the basket: adding products from section pages, offers and favourites, changing
 * quantities, removing rows, searching, and placing orders. Products reach the basket through row
 * buttons on other lists, and openBasket then waits until the basket list has rows. An order takes
 * two presses of one button, the list step and then the address step, followed by a confirming
 * dialog. lastOrder then reads the server's record of the order to check what was sent, and
 * locations are fed in through Robolectric's LocationManager shadow.
 */
package omar.com.store;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BasketTest extends ShopTest {

    /**
     * The basket's RecyclerView, used by most row lookups below.
     */
    static final int LIST = R.id.recyclerview_basket;

    /** Adds products (rows of its first tab) from a section (a row of the grid), and goes back. */
    private void addFromSection(int section, int... products) {
        // Back leaves the section page, so the next call starts again from the sections grid;
        // addInSection skips this for tests that need the section page kept under the basket.
        addInSection(section, products);
        activity.onBackPressed();
    }

    /** Adds products from a section, whose page stays open. */
    private void addInSection(int section, int... products) {
        // These tests pass 0 as the child id for a click on a whole row. The wait needs rows in
        // the first tab, because the product indexes refer to them.
        clickRow(R.id.recyclerview_sections, section, 0);
        waitFor(() -> shown(R.id.categories_page) && rows(R.id.recyclerview_categories) > 0);
        // An index may repeat; adding a product that is already in the basket raises its quantity
        // instead of adding a row, as the first test checks.
        for (int p : products) clickRow(R.id.recyclerview_categories, p, R.id.category_basket);
    }

    /** The location service gives that position. */
    private void fix(double longitude, double latitude) {
        // Both the wall clock and the elapsed-realtime stamp are set to now, so the simulated fix
        // carries the current time.
        Location here = new Location(NETWORK_PROVIDER);
        here.setLongitude(longitude);
        here.setLatitude(latitude);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(here);
        idle(100);
    }

    private void openBasket() {
        click(R.id.basket);
        waitFor(() -> shown(R.id.basket_page) && rows(LIST) > 0);
    }

    private String basketRow(int row, int id) {
        return rowText(LIST, row, id);
    }

    private String question() {
        // The dialog opens later, so the test waits for the latest one before reading its message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void toAddressStep() {
        openBasket();
        // The first press of basket_next moves from the item list to the address step.
        click(R.id.basket_next);
        assertTrue(shown(R.id.basket_end));
    }

    private void confirmOrder() {
        // Confirmation is a dialog, and in these tests its negative button is the one that sends
        // the order.
        click(R.id.basket_next);
        answer(BUTTON_NEGATIVE);
        expectBanner("تم تقديم طلبك بنجاح");
    }

    /** The customer's last order on the server, its items under "Items". */
    private JSONObject lastOrder() throws Exception {
        // CheckStatus returns every order and every item in two flat arrays. The last Orders entry
        // is taken as the newest, and items are matched to it where OrderMain equals its OrderID;
        // put adds them to that same order object and returns it.
        JSONObject status = new JSONObject(post("PostType", "CheckStatus", "CustomerID", "1"));
        JSONArray orders = status.getJSONArray("Orders"), items = status.getJSONArray("OrderItems"), own = new JSONArray();
        JSONObject order = orders.getJSONObject(orders.length() - 1);
        for (int i = 0; i < items.length(); i++)
            if (items.getJSONObject(i).getString("OrderMain").equals(order.getString("OrderID"))) own.put(items.get(i));
        return order.put("Items", own);
    }

    @Test
    public void addingFromASectionTheOffersAndTheFavouritesFillsTheBasket() {
        startAs("1");
        // Apple twice plus Banana makes two rows, so the badge counts products, not units: 2.
        addFromSection(0, 0, 1, 0); // Food: Apple 300, Banana 250, Apple again
        assertEquals("2", text(R.id.badge_basket));
        click(R.id.option_offers);
        waitFor(() -> rows(R.id.recyclerview_offers) == 3);
        clickRow(R.id.recyclerview_offers, 0, R.id.category_basket); // Fruit box 2000
        // This marks Two shirts as a favourite, so the favourites page has a row to add from.
        clickRow(R.id.recyclerview_offers, 1, R.id.category_fav); // Two shirts 8000
        click(R.id.option_fav);
        waitFor(() -> rows(R.id.recyclerview_fav) == 1);
        clickRow(R.id.recyclerview_fav, 0, R.id.category_basket);
        // Apple, Banana, Fruit box and Two shirts make four products.
        assertEquals("4", text(R.id.badge_basket));
        openBasket();
        assertEquals(4, rows(LIST));
        assertEquals("Food", basketRow(0, R.id.basket_title));
        // Only the first row under a section shows that section's title.
        assertEquals(View.GONE, row(LIST, 1).findViewById(R.id.basket_title).getVisibility());
        assertEquals(View.VISIBLE, rebind(LIST, 0, 0).findViewById(R.id.basket_title).getVisibility());
        assertEquals("2", basketRow(0, R.id.basket_qty));
        assertEquals("600", basketRow(0, R.id.basket_total));
        assertEquals("Fruit box", basketRow(2, R.id.basket_name));
        assertEquals("Two shirts", basketRow(3, R.id.basket_name));
        // 10850 = Apple 2 × 300 (600) + Banana 250 + Fruit box 2000 + Two shirts 8000.
        assertEquals("10850", text(R.id.basket_main_total));
    }

    @Test
    public void plusOnAShownRowChangesThatRowsProduct() {
        startAs("1");
        addFromSection(1, 0); // Clothes: Shirt 5000
        // Food is listed before Clothes even though it was added later, so row 0 is Apple; plus
        // must act on that row's product, not on the first one added.
        addFromSection(0, 0); // Food: Apple 300, listed first
        openBasket();
        assertEquals("Apple", basketRow(0, R.id.basket_name));
        clickRow(LIST, 0, R.id.basket_plus);
        assertEquals("2", basketRow(0, R.id.basket_qty));
        assertEquals("600", basketRow(0, R.id.basket_total));
        assertEquals("1", basketRow(1, R.id.basket_qty));
        // Apple 2 × 300 = 600, plus the 5000 shirt, gives 5600.
        assertEquals("5600", text(R.id.basket_main_total));
    }

    @Test
    public void minusAndRemoveChangeTheRowTheyAreOn() {
        startAs("1");
        addFromSection(1, 0); // Shirt 5000
        addFromSection(0, 0, 0); // Apple 300 twice, listed first
        openBasket();
        // Apple drops from 2 to 1: 300 + 5000 = 5300.
        clickRow(LIST, 0, R.id.basket_minus);
        assertEquals("1", basketRow(0, R.id.basket_qty));
        assertEquals("5300", text(R.id.basket_main_total));

        clickRow(LIST, 0, R.id.basket_remove);
        // The positive answer keeps the row, so there are still two rows; the negative answer
        // removes it, which leaves only Shirt.
        assertEquals("هل أنت متأكد من إزالة هذا المنتج من السلّة ؟", question());
        answer(BUTTON_POSITIVE);
        assertEquals(2, rows(LIST));
        clickRow(LIST, 0, R.id.basket_remove);
        answer(BUTTON_NEGATIVE);
        assertEquals("Shirt", basketRow(0, R.id.basket_name));
        assertEquals("1", text(R.id.badge_basket));

        // At quantity 1, minus removes the product; the basket is then empty, so both the badge
        // and the basket page go.
        clickRow(LIST, 0, R.id.basket_minus); // at 1 it goes
        assertFalse(shown(R.id.badge_basket));
        assertFalse(shown(R.id.basket_page));
    }

    @Test
    public void theHeartInTheBasketOverASectionTogglesThatRowsProduct() {
        startAs("1");
        addInSection(0, 0, 1); // Apple, Banana
        openBasket();
        // Apple and Banana are added with their section page left open, and only the tapped row's
        // heart turns on.
        clickRow(LIST, 0, R.id.basket_fav);
        assertEquals(R.drawable.cat_fav_on, icon(row(LIST, 0).findViewById(R.id.basket_fav)));
        assertEquals(R.drawable.cat_fav_off, icon(row(LIST, 1).findViewById(R.id.basket_fav)));
    }

    @Test
    public void emptyingTheBasketAsksFirstThenItShowsItsMessage() {
        startAs("1");
        addFromSection(0, 0, 1);
        openBasket();
        // basket_prev on the list step empties the basket once the negative answer is given.
        click(R.id.basket_prev);
        assertEquals("هل أنت متأكد من تفريغ محتوى السلّة ؟", question());
        answer(BUTTON_NEGATIVE);
        assertFalse(shown(R.id.badge_basket));
        assertFalse(shown(R.id.basket_page));
        click(R.id.basket);
        // An empty basket is refused with a banner instead of opening.
        expectBanner("عذراً، السلّة فارغة");
        assertFalse(shown(R.id.basket_page));
    }

    @Test
    public void searchNarrowsTheRowsAndTheirButtonsActOnWhatTheyShow() {
        startAs("1");
        addFromSection(0, 0, 1); // Apple, Banana
        addFromSection(1, 0); // Shirt
        openBasket();
        click(R.id.search);
        // "Ban" leaves only Banana. Plus on that row raises Banana to 2, after which all three
        // rows show again, with Banana at row 1.
        type(R.id.search_input, "Ban");
        assertEquals(1, rows(LIST));
        clickRow(LIST, 0, R.id.basket_plus);
        assertEquals(3, rows(LIST));
        assertEquals("Banana", basketRow(1, R.id.basket_name));
        assertEquals("2", basketRow(1, R.id.basket_qty));
        click(R.id.search);
        type(R.id.search_input, "Shirt");
        assertEquals(1, rows(LIST));
        // Cancelling restores all three rows and hides the search bar.
        click(R.id.search_cancel);
        assertEquals(3, rows(LIST));
        assertFalse(shown(R.id.search_layout));
    }

    @Test
    public void placingAnOrderSendsItEmptiesTheBasketAndShowsTheSections() throws Exception {
        startAs("1");
        addFromSection(0, 0, 0, 1); // Apple x2, Banana
        toAddressStep();
        // Back from the address step returns to the list step (basket_all). The next press moves
        // on again, and the button then reads as the confirm label.
        activity.onBackPressed(); // back to the list, then on again
        assertTrue(shown(R.id.basket_all));
        click(R.id.basket_next);
        assertEquals("تأكيد", text(R.id.basket_next));
        click(R.id.basket_next);
        // Confirming with no address chosen is refused.
        expectBanner("الرجاء تحديد العنوان");
        // Chooses the typed-address option and then types the address.
        click(R.id.basket_address_input);
        type(R.id.basket_address, "Harbour road 12");
        confirmOrder();
        assertFalse(shown(R.id.basket_page));
        assertFalse(shown(R.id.badge_basket));
        assertTrue(shown(R.id.scrollview_sections));

        // Order id 5 and total 850 = Apple 2 × 300 (600) + Banana 250. Items follow basket order:
        // Apple (id 1, quantity 2, total 600), then Banana (id 2).
        JSONObject order = lastOrder();
        assertEquals("5", order.getString("OrderID"));
        assertEquals("Harbour road 12", order.getString("OrderAddress"));
        assertEquals("850", order.getString("OrderTotal"));
        JSONArray items = order.getJSONArray("Items");
        assertEquals(2, items.length());
        JSONObject apple = items.getJSONObject(0);
        assertEquals("1 2 600", apple.getString("OrderItemID") + " " + apple.getString("OrderItemQuantity") + " " + apple.getString("OrderItemTotal"));
        assertEquals("2", items.getJSONObject(1).getString("OrderItemID"));
    }

    @Test
    public void aFailedOrderGivesTheAddressStepBackWithTheError() {
        startAs("1");
        addFromSection(0, 0);
        toAddressStep();
        type(R.id.basket_address, "Harbour road 12");
        // The address step is filled before the server stops, so only the send fails. The test
        // then expects the buttons back, no loading view, no cover, the field enabled, and the
        // basket still holding its one product.
        server.stop();
        click(R.id.basket_next);
        answer(BUTTON_NEGATIVE);
        expectBanner("عذراً، حدث خطأ ما");
        assertTrue(shown(R.id.basket_buttons) && !shown(R.id.basket_load) && !shown(R.id.tools_top_no));
        assertTrue(view(R.id.basket_address).isEnabled());
        assertEquals("1", text(R.id.badge_basket));
    }

    @Test
    public void aTypedAddressTicksAtTenCharactersAndTheProfileAddressReplacesIt() throws Exception {
        startAs("1");
        addFromSection(0, 0);
        toAddressStep();
        // "Harbour 1" has 9 characters and gets no tick; "Harbour 12" has 10 and does.
        type(R.id.basket_address, "Harbour 1");
        assertFalse(shown(R.id.basket_address_input_check));
        type(R.id.basket_address, "Harbour 12");
        assertTrue(shown(R.id.basket_address_input_check));
        // The profile address replaces the typed text and moves the tick to the profile option;
        // that address is the one the order sends.
        click(R.id.basket_address_profile);
        assertEquals("Main street 5", text(R.id.basket_address));
        assertTrue(shown(R.id.basket_address_profile_check));
        assertFalse(shown(R.id.basket_address_input_check));
        confirmOrder();
        assertEquals("Main street 5", lastOrder().getString("OrderAddress"));
    }

    @Test
    public void theLocationServiceGivesThePositionAndItIsUsedForOneOrder() throws Exception {
        startAs("1");
        LocationManager locations = activity.getSystemService(LocationManager.class);
        // With the network provider off, the GPS button asks for it to be turned on. The provider
        // is enabled only after the answer, and the fix comes after that.
        shadowOf(locations).setProviderEnabled(NETWORK_PROVIDER, false);
        addFromSection(0, 0);
        toAddressStep();
        click(R.id.basket_address_gps);
        assertEquals("الرجاء تشغيل الـ GPS لتحديد موقع تسليم الطلب", question());
        answer(BUTTON_POSITIVE);
        shadowOf(locations).setProviderEnabled(NETWORK_PROVIDER, true);
        fix(44.25, 15.5);
        assertTrue(shown(R.id.basket_address_gps_check));
        confirmOrder();
        JSONObject order = lastOrder();
        // A GPS order sends an empty address with longitude 44.25 and latitude 15.5, so the joined
        // string starts with "|".
        assertEquals("|44.25|15.5", order.getString("OrderAddress") + "|" + order.getString("OrderLongitude") + "|" + order.getString("OrderLatitude"));

        // The position is not carried over: the next order's address step refuses to confirm until
        // an address is chosen.
        addFromSection(0, 1); // the next order needs an address of its own
        toAddressStep();
        click(R.id.basket_next);
        expectBanner("الرجاء تحديد العنوان");
    }

    @Test
    public void aFixAfterTheProfileAddressShowsTheGpsTick() {
        startAs("1");
        addFromSection(0, 0);
        toAddressStep();
        // A fix that arrives after the profile address was chosen wins: the GPS tick shows, the
        // GPS button hides, and the profile tick goes.
        click(R.id.basket_address_profile);
        click(R.id.basket_address_gps);
        fix(44.25, 15.5);
        assertTrue(shown(R.id.basket_address_gps_check));
        assertFalse(shown(R.id.basket_address_gps));
        assertFalse(shown(R.id.basket_address_profile_check));
    }
}
