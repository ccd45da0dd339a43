/*
 * Exercises the orders page against the local test server as customer 1, whose four orders each
 * show a different state title. Each test opens the list through openOrders and reads rows with
 * the ShopTest helpers, which wait until a row is laid out and still before returning it. The app
 * refreshes the orders by polling and gives the list a new adapter on each poll, so nextPoll
 * detects a poll by adapter identity. The invoice tests depend on this to check, between polls,
 * what the app has written into its invoice folder.
 */
package omar.com.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OrdersTest extends ShopTest {

    /**
     * LIST is the orders list and ITEMS the list on the order-items page; both feed the row
     * helpers' recyclerView argument.
     */
    static final int LIST = R.id.recyclerview_orders, ITEMS = R.id.recyclerview_order_items;

    private void openOrders() {
        startAs("1");
        click(R.id.option_orders);
        // Customer 1 has exactly four orders; a count below 4 means the first answer has not
        // arrived yet.
        waitFor(() -> rows(LIST) == 4);
    }

    /**
     * Returns View.VISIBLE or View.GONE, so the tests can compare it directly with the constant
     * they expect.
     */
    private int shownIn(int row, int id) {
        return row(LIST, row).findViewById(id).getVisibility();
    }

    private void openOrder(int row) {
        // An id of 0 makes clickRow click the row itself rather than a child view.
        clickRow(LIST, row, 0);
        waitFor(() -> shown(R.id.order_items_page) && rows(ITEMS) > 0);
        // row() waits until the first item is laid out, so callers can read item rows at once.
        row(ITEMS, 0);
    }

    private File invoice(String id) {
        // This is the folder and name (<order id>.pdf) that the app's invoice download is expected
        // to write into.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir("الفواتير"), id + ".pdf");
    }

    /** Waits for the next poll of the orders (it gives their list a new adapter). */
    private void nextPoll() {
        RecyclerView list = view(LIST);
        Object adapter = list.getAdapter();
        // The reference is captured before the loop, so the wait ends only when a different
        // adapter object is set, and not merely when the old one changes.
        waitFor(() -> list.getAdapter() != adapter);
    }

    @Test
    public void ordersShowTheirStateAmountsAndTheInvoiceLineOnlyWhenDelivered() {
        openOrders();
        assertEquals("2", text(R.id.badge_orders)); // orders 2 and 4
        assertTrue(shown(R.id.badge_orders));
        String[] states = {"قيد المعالجة..", "جاري توصيل الطلب..", "تم تسليم الطلب", "الطلب مرفوض"};
        for (int i = 0; i < 4; i++) {
            assertEquals(states[i], rowText(LIST, i, R.id.order_state_title));
            // Only the third row, the delivered order, shows the paid, remaining and invoice
            // lines; every other state must hide all three.
            int delivered = i == 2 ? View.VISIBLE : View.GONE;
            assertEquals(delivered, shownIn(i, R.id.order_get_layout2));
            assertEquals(delivered, shownIn(i, R.id.order_rest_layout2));
            assertEquals(delivered, shownIn(i, R.id.order_invoice_layout));
        }
        assertEquals("2000", rowText(LIST, 2, R.id.order_get));
        assertEquals("1300", rowText(LIST, 2, R.id.order_rest));
        assertEquals("44.2066 | 15.3694", rowText(LIST, 1, R.id.order_address));
        assertEquals("الدفع عند التسليم", rowText(LIST, 0, R.id.order_payment));
        // Binding row 0's holder to order 4 checks that the payment text is reset to empty, so a
        // recycled holder does not keep order 1's payment label.
        assertEquals("", ((TextView) rebind(LIST, 0, 3).findViewById(R.id.order_payment)).getText().toString());
    }

    @Test
    public void touchingAnOrderListsItsItemsBySectionAndSearchNarrowsThem() {
        openOrders();
        // The page shows Fruit's section ahead of Shirts, whatever order the items were placed in.
        openOrder(1); // Shirt (Shirts), then Fruit box (Fruit)
        assertEquals("محتوى الطلب رقم 2", text(R.id.order_items_title));
        assertEquals(2, rows(ITEMS));
        assertEquals("Fruit", rowText(ITEMS, 0, R.id.order_title));
        assertEquals("Fruit box", rowText(ITEMS, 0, R.id.order_name));
        assertEquals("Shirts", rowText(ITEMS, 1, R.id.order_title));
        assertEquals("Shirt", rowText(ITEMS, 1, R.id.order_name));
        // A holder reused for position 0 must show its section title again, because the first item
        // always opens a section.
        assertEquals(View.VISIBLE, rebind(ITEMS, 1, 0).findViewById(R.id.order_title).getVisibility());

        click(R.id.search);
        type(R.id.search_input, "Shirt");
        assertEquals(1, rows(ITEMS));
        assertEquals("Shirt", rowText(ITEMS, 0, R.id.order_name));
        click(R.id.search_cancel);
        assertEquals(2, rows(ITEMS));
        // Cancelling both clears the filter, so both items return, and hides the search bar.
        assertFalse(shown(R.id.search_layout));
        activity.onBackPressed();
        assertFalse(shown(R.id.order_items_page));
    }

    @Test
    public void aDeliveredOrdersInvoiceIsDownloadedOnceAndOpensInAPdfViewer() throws Exception {
        // The invoice must not exist before the app starts, so the later checks can only pass
        // through a download made in this run.
        assertFalse(invoice("3").exists());
        openOrders();
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/files/invoices/3.pdf"));
        // Waiting for the full byte count avoids reading a file that is still being written.
        waitFor(() -> invoice("3").length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(invoice("3").toPath()));
        // Only the delivered order (3) gets an invoice download.
        assertFalse(invoice("1").exists() || invoice("2").exists() || invoice("4").exists());
        nextPoll();
        // The file is overwritten after one poll has finished, so the first download can no longer
        // land on top of it.
        Files.write(invoice("3").toPath(), new byte[] {1});
        nextPoll();
        // Two more polls give the app two chances to fetch the invoice again; the file staying at
        // one byte shows it is not downloaded again once it exists.
        nextPoll();
        assertEquals(1, invoice("3").length());

        clickRow(LIST, 2, R.id.order_invoice_layout);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The file is offered through the app's FileProvider authority with a read grant, not as a
        // raw file path.
        assertEquals("omar.com.store.provider", viewer.getData().getAuthority());
        assertTrue(viewer.getData().getPath().endsWith("/3.pdf"));
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // With checkActivities on, starting an activity that nothing resolves throws, which the
        // app turns into its no-viewer banner.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no PDF viewer installed
        clickRow(LIST, 2, R.id.order_invoice_layout);
        expectBanner("عذراً، ليس لديك مستعرض ملفات من نوع PDF متاح لعرض هذه الفاتورة");
    }

    @Test
    public void anOrderTouchedAfterASearchOpensThatOrderAndItsInvoice() {
        openOrders();
        // Waits for the invoice, so the invoice line is active before the list is filtered.
        waitFor(() -> invoice("3").length() > 0);
        click(R.id.search);
        // Only order 3 matches this term, as the single remaining row shows.
        type(R.id.search_input, "3300");
        assertEquals(1, rows(LIST));
        // Filtered row 0 must map back to order 3, not to the unfiltered list's first order; both
        // the invoice and the items page check this.
        clickRow(LIST, 0, R.id.order_invoice_layout);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertNotNull(viewer);
        assertTrue(viewer.getData().getPath().endsWith("/3.pdf"));
        openOrder(0);
        assertEquals("محتوى الطلب رقم 3", text(R.id.order_items_title));
    }

    @Test
    public void anOrderWhoseInvoiceFileIsMissingGivesItsMessage() {
        openOrders();
        waitFor(() -> invoice("3").length() > 0);
        // After a poll the list is rebuilt with the downloaded file in place; row() then waits for
        // that layout before the file is removed.
        nextPoll();
        row(LIST, 2);
        assertTrue(invoice("3").delete());
        // The click happens right after the delete with no poll in between, so the app cannot
        // download the file again first.
        clickRow(LIST, 2, R.id.order_invoice_layout);
        expectBanner("عذراً، الفاتورة غير موجودة");
    }
}
