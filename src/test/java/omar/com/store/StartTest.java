/*
 * Checks what the app shows first: the login form with no stored customer, or the sections grid
 * after setup for customer 1.
 */
package omar.com.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartTest extends ShopTest {

    @Test
    public void showsLoginFormWhenNoCustomerIsStored() {
        start();
        // Runs the app's clock for 1100 ms before checking that the login form is shown.
        idle(1100);
        assertEquals(true, shown(R.id.login_form));
        assertFalse(shown(R.id.main_loading));
    }

    @Test
    public void storedCustomerGetsSetupAndTheSectionsGrid() {
        startAs("1");
        assertFalse(shown(R.id.login_page));
        assertEquals(4, rows(R.id.recyclerview_sections));
        assertEquals("Food", rowText(R.id.recyclerview_sections, 0, R.id.section_name));
    }
}
