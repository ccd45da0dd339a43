/*
 * Checks the browsing screens: the sections grid, a section's tabs and products, offers,
 * favourites, the home ads slider, search on each list, the bottom bar, and back navigation.
 * Expected names and counts come from the stub server's data, so lists are compared as exact
 * sequences. Favourites are checked both on screen and in the app's SQLite table, which is read
 * directly through SQLiteHelper. One test restarts the server on a filtered copy of its data file
 * to reach the no-ads state.
 */
package omar.com.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import shop.ShopServer;

public class CatalogueTest extends ShopTest {

    /**
     * Collects the name text of rows 0 up to rows(recyclerView), in order, so a whole list can be
     * compared with List.of.
     */
    private List<String> names(int recyclerView, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(recyclerView); i++) names.add(rowText(recyclerView, i, nameId));
        return names;
    }

    private void openSection(int position) {
        clickRow(R.id.recyclerview_sections, position, 0);
        waitFor(() -> shown(R.id.categories_page));
    }

    private List<String> favourites() {
        List<String> ids = new ArrayList<>();
        // Opens its own helper on the activity's database. The try-with-resources closes the
        // cursor and then the database, which is named there as an existing effectively final
        // variable.
        SQLiteDatabase database = new SQLiteHelper(activity).getReadableDatabase();
        try (database; Cursor cursor = database.rawQuery("SELECT ID FROM Favourites", null)) {
            while (cursor.moveToNext()) ids.add(cursor.getString(0));
        }
        return ids;
    }

    /**
     * Types and then confirms; some tests type again and confirm directly, because the search bar
     * is already open.
     */
    private void search(String text) {
        click(R.id.search);
        type(R.id.search_input, text);
        click(R.id.search_confirm);
    }

    @Test
    public void sectionsGridShowsTheMainSectionsWithTheirPictures() {
        startAs("1");
        // The grid keeps the server's order: Food, Clothes, Home, Tools.
        assertEquals(List.of("Food", "Clothes", "Home", "Tools"), names(R.id.recyclerview_sections, R.id.section_name));
        ImageView picture = row(R.id.recyclerview_sections, 1).findViewById(R.id.section_image);
        // The picture loads later, so the test waits instead of asserting at once.
        waitFor(() -> loaded(picture));
    }

    @Test
    public void openingASectionListsItsSubSectionsAsTabsAndEachTabsProducts() {
        startAs("1");
        openSection(0);
        assertEquals("Food", text(R.id.categories_label));
        TabLayout tabs = view(R.id.categories_tab);
        // Food has four sub-sections; the first tab, Fruit, is selected on opening and its
        // products are listed straight away.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Fruit", tabs.getTabAt(0).getText().toString());
        assertEquals(List.of("Apple", "Banana"), names(R.id.recyclerview_categories, R.id.category_name));
        tabs.getTabAt(1).select();
        // idle(0) comes before the second tab's names are read.
        idle(0);
        assertEquals(List.of("Loaf", "Cake"), names(R.id.recyclerview_categories, R.id.category_name));
    }

    @Test
    public void tabsAreFixedUpToThreeAndEmptySectionsShowTheirMessages() {
        startAs("1");
        openSection(0);
        // Food, with four tabs, uses MODE_SCROLLABLE, while Home, which has a tab at index 2, uses
        // MODE_FIXED.
        assertEquals(TabLayout.MODE_SCROLLABLE, ((TabLayout) view(R.id.categories_tab)).getTabMode());
        activity.onBackPressed();
        openSection(2);
        TabLayout tabs = view(R.id.categories_tab);
        assertEquals(TabLayout.MODE_FIXED, tabs.getTabMode());
        tabs.getTabAt(2).select();
        idle(0);
        // An empty sub-section and a section with no sub-sections show different messages in the
        // same no_categories_text view.
        assertTrue(shown(R.id.no_categories));
        assertEquals("عذراً، لا توجد منتجات في هذا القسم لحد الآن", text(R.id.no_categories_text));
        activity.onBackPressed();
        openSection(3);
        // tabs was looked up for Home; checking it here for Tools relies on the page reusing that
        // view.
        assertEquals(0, tabs.getTabCount());
        assertEquals("عذراً، لا توجد أقسام فرعية لهذا القسم لحد الآن", text(R.id.no_categories_text));
        assertFalse(shown(R.id.categories_all));
    }

    @Test
    public void offersListTheOffersAndTheHeartTogglesAFavourite() {
        startAs("1");
        click(R.id.option_offers);
        waitFor(() -> rows(R.id.recyclerview_offers) == 3);
        assertEquals(List.of("Fruit box", "Two shirts", "Mug set"), names(R.id.recyclerview_offers, R.id.category_name));
        clickRow(R.id.recyclerview_offers, 1, R.id.category_fav);
        // The heart writes the product id straight to the Favourites table ("18" for Two shirts),
        // and a second tap deletes it. The table is checked at once, while the icon change is
        // waited for.
        assertEquals(List.of("18"), favourites());
        waitFor(() -> icon(row(R.id.recyclerview_offers, 1).findViewById(R.id.category_fav)) == R.drawable.cat_fav_on);
        clickRow(R.id.recyclerview_offers, 1, R.id.category_fav);
        assertTrue(favourites().isEmpty());
        waitFor(() -> icon(row(R.id.recyclerview_offers, 1).findViewById(R.id.category_fav)) == R.drawable.cat_fav_off);
    }

    @Test
    public void favouritesPageListsTheFavouritesKeepsThemAfterARestartAndEmptiesWhenTheLastGoes() {
        startAs("1");
        openSection(1);
        // Jacket, the second product of Clothes, is made a favourite from the section page.
        clickRow(R.id.recyclerview_categories, 1, R.id.category_fav);
        activity.onBackPressed();
        click(R.id.option_fav);
        waitFor(() -> rows(R.id.recyclerview_fav) == 1);
        assertEquals("Jacket", rowText(R.id.recyclerview_fav, 0, R.id.category_name));

        // Starting again as customer 1 shows that the favourite survives a restart.
        startAs("1");
        click(R.id.option_fav);
        waitFor(() -> rows(R.id.recyclerview_fav) == 1);
        assertEquals("Jacket", rowText(R.id.recyclerview_fav, 0, R.id.category_name));
        // Removing the last favourite from its own page empties the table; after idle(400) the
        // list has no children left.
        clickRow(R.id.recyclerview_fav, 0, R.id.category_fav);
        assertTrue(favourites().isEmpty());
        idle(400);
        assertEquals(0, ((ViewGroup) view(R.id.recyclerview_fav)).getChildCount());
    }

    @Test
    public void homeAdsShowEachAdsPictureAndTitleAndMoveOnByThemselves() {
        startAs("1");
        assertTrue(shown(R.id.home_ads_yes));
        assertFalse(shown(R.id.home_ads_no));
        ViewGroup slider = view(R.id.image_slider);
        // Both titles are waited for in turn, which shows the slider moves from one ad to the next
        // without being touched.
        waitFor(() -> loaded(slider.findViewById(R.id.slider_image)));
        waitFor(() -> "New shoes in store".equals(((TextView) slider.findViewById(R.id.slider_title)).getText().toString()));
        waitFor(() -> "Big sale on fruit".equals(((TextView) slider.findViewById(R.id.slider_title)).getText().toString()));
    }

    @Test
    public void withoutAdsHomeAdsNoShows() throws Exception {
        server.stop();
        // The stub data file is copied without the lines that start with "ad" and a tab, and the
        // server restarts from the copy on port 8765, so the app gets no ads.
        Path data = Files.createTempFile("shop", ".txt");
        Files.write(data, Files.readAllLines(Path.of("stubs/server/shop.txt")).stream()
                .filter(line -> !line.startsWith("ad\t")).collect(Collectors.toList()));
        server = ShopServer.start(8765, data.toString());
        startAs("1");
        assertTrue(shown(R.id.home_ads_no));
        assertFalse(shown(R.id.home_ads_yes));
    }

    @Test
    public void searchNarrowsTheSectionsGridAndClosingBringsItBack() {
        startAs("1");
        search("Clo");
        assertEquals(List.of("Clothes"), names(R.id.recyclerview_sections, R.id.section_name));
        // Confirming an empty search is refused with a banner.
        type(R.id.search_input, "");
        click(R.id.search_confirm);
        expectBanner("الرجاء إدخال بيانات القسم للبحث عنه");
        click(R.id.search_cancel);
        waitFor(() -> rows(R.id.recyclerview_sections) == 4);
        assertFalse(shown(R.id.search_layout));
    }

    @Test
    public void aSectionTouchedAfterASearchOpensThatSection() {
        startAs("1");
        // After searching "Home", its row is at position 0; opening it must open Home, not Food,
        // which is first in the full grid.
        search("Home");
        openSection(0);
        assertEquals("Home", text(R.id.categories_label));
        assertEquals("Lamps", ((TabLayout) view(R.id.categories_tab)).getTabAt(0).getText().toString());
    }

    @Test
    public void searchNarrowsASectionsProductsOffersFavouritesAndOrders() {
        startAs("1");
        openSection(0);
        search("Ch");
        // "Ch" finds Cake and Cheese across the section's products, not just the open Fruit tab,
        // and cancel brings back Apple and Banana. The heart set on Apple here gives the
        // favourites page its one row below.
        assertEquals(List.of("Cake", "Cheese"), names(R.id.recyclerview_categories, R.id.category_name));
        click(R.id.search_cancel);
        assertEquals(List.of("Apple", "Banana"), names(R.id.recyclerview_categories, R.id.category_name));
        clickRow(R.id.recyclerview_categories, 0, R.id.category_fav);
        activity.onBackPressed();

        click(R.id.option_offers);
        waitFor(() -> rows(R.id.recyclerview_offers) == 3);
        search("shirts");
        assertEquals(List.of("Two shirts"), names(R.id.recyclerview_offers, R.id.category_name));
        click(R.id.search_cancel);
        waitFor(() -> rows(R.id.recyclerview_offers) == 3);

        click(R.id.option_fav);
        waitFor(() -> rows(R.id.recyclerview_fav) == 1);
        search("Apple");
        assertEquals(List.of("Apple"), names(R.id.recyclerview_fav, R.id.category_name));
        type(R.id.search_input, "Pear");
        click(R.id.search_confirm);
        assertEquals(0, rows(R.id.recyclerview_fav));
        click(R.id.search_cancel);
        waitFor(() -> rows(R.id.recyclerview_fav) == 1);

        click(R.id.option_orders);
        waitFor(() -> rows(R.id.recyclerview_orders) == 4);
        // Orders can be searched by a number: "7000" leaves one of the four rows.
        search("7000");
        assertEquals(1, rows(R.id.recyclerview_orders));
        click(R.id.search_cancel);
        waitFor(() -> rows(R.id.recyclerview_orders) == 4);
    }

    @Test
    public void bottomBarSwitchesTheListsAndTheirIcons() {
        startAs("1");
        // Each row holds the option button, the list it shows, its nav icon view, and the drawable
        // that icon has while selected.
        int[][] options = {
                {R.id.option_offers, R.id.scrollview_offers, R.id.nav_image_offers, R.drawable.offer_on},
                {R.id.option_fav, R.id.scrollview_fav, R.id.nav_image_fav, R.drawable.favourite_on},
                {R.id.option_orders, R.id.scrollview_orders, R.id.nav_image_orders, R.drawable.orders_on},
                {R.id.option_categories, R.id.scrollview_sections, R.id.nav_image_sections, R.drawable.sections_on}};
        for (int[] option : options) {
            click(option[0]);
            for (int[] other : options) {
                // other == option compares array references, so it is true only for the row just
                // clicked: only that list shows and only that icon has its selected drawable.
                assertEquals(other == option, shown(other[1]));
                assertEquals(other == option, icon(view(other[2])) == other[3]);
            }
        }
    }

    @Test
    public void backClosesTheOpenPagesInOrderThenLeavesFromTheSectionsGrid() {
        startAs("1");
        openSection(0);
        click(R.id.profile);
        // Back closes the newest page first: the profile, then the section page. From another tab
        // it returns to the sections grid, and only from the grid does back set Exiting.
        activity.onBackPressed();
        assertFalse(shown(R.id.myprofile_page));
        assertTrue(shown(R.id.categories_page));
        activity.onBackPressed();
        assertFalse(shown(R.id.categories_page));
        click(R.id.option_orders);
        activity.onBackPressed();
        assertTrue(shown(R.id.scrollview_sections));
        assertEquals(R.drawable.sections_on, icon(view(R.id.nav_image_sections)));
        assertFalse(activity.Exiting);
        activity.onBackPressed();
        assertTrue(activity.Exiting);
        assertTrue(shown(R.id.login_page));
        assertFalse(shown(R.id.main_page));
        // The app finishes and ends its process 1.5 s later; the test stops before that.
    }

    @Test
    public void touchingTheCoverShowsTheWaitMessageWhileARequestRuns() {
        startAs("1");
        click(R.id.profile);
        // While the save request runs, the cover tools_top_no lies over the screen; touching it
        // shows the wait banner, and the cover goes once the request ends.
        click(R.id.my_account_save);
        assertTrue(shown(R.id.tools_top_no));
        click(R.id.tools_top_no);
        assertEquals("الرجاء الإنتظار..", text(R.id.error_banner_msg));
        assertTrue(shown(R.id.error_banner));
        View cover = view(R.id.tools_top_no);
        waitFor(() -> cover.getVisibility() == View.GONE);
    }
}
