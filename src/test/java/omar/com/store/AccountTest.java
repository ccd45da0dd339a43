/*
 * Drives the login page from start to finish with the helpers inherited from ShopTest:
 * registration, login, password recovery, logout, and the support and about pages. Each test types
 * into fields by view id, clicks, and then waits for a view or a banner text, because server
 * requests finish later. State is checked in two places: the visible views and the session
 * preferences, where a logged-in customer shows as a CustomerID entry. Some tests stop the server
 * first to reach the failure paths, and one posts to it directly to change data under the running
 * app.
 */
package omar.com.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.junit.Test;

public class AccountTest extends ShopTest {

    /**
     * Each test that begins at the login form calls this first, because the form is waited for
     * after start() rather than assumed to be shown.
     */
    private void openLoginForm() {
        start();
        waitFor(() -> shown(R.id.login_form));
    }

    /**
     * Fills both fields in order and submits without waiting, so callers follow with waitFor or
     * expectBanner.
     */
    private void logIn(String phone, String password) {
        type(R.id.login_phone_input, phone);
        type(R.id.login_password_input, password);
        click(R.id.login_text);
    }

    /**
     * Address and password are fixed, so only name and phone vary between calls; 5678 is the
     * password that newCustomerRegistersThenLogsIn later logs in with.
     */
    private void register(String name, String phone) {
        type(R.id.reg_name_input, name);
        type(R.id.reg_phone_input, phone);
        type(R.id.reg_address_input, "Ring road 7");
        type(R.id.reg_password_input, "5678");
        click(R.id.reg_text);
    }

    @Test
    public void newCustomerRegistersThenLogsIn() {
        openLoginForm();
        // The login_label click switches from the login form to the registration form.
        click(R.id.login_label);
        waitFor(() -> shown(R.id.reg_form));
        register("Dina", "711234567");
        expectBanner("تم تسجيل الإشتراك بنجاح");
        waitFor(() -> shown(R.id.login_form));
        assertFalse(shown(R.id.reg_form));

        // The new account works at once: the phone and password just registered log in, and the
        // registered name comes back both in the session and in the profile field.
        logIn("711234567", "5678");
        waitFor(() -> shown(R.id.main_page));
        assertEquals("Dina", session().getString("CustomerName", null));
        assertEquals("Dina", text(R.id.profile_fullname_input));
    }

    @Test
    public void registerChecksNameAndPhoneFormatThenTheServerRefusesATakenPhone() {
        openLoginForm();
        click(R.id.login_label);
        waitFor(() -> shown(R.id.reg_form));
        // Three attempts on the same open form: an empty name, then a phone this test expects to
        // be refused on format alone, then a well-formed phone the server already has. The form
        // stays open after each refusal.
        register("", "711234567");
        expectBanner("الرجاء إدخال الإسم");
        register("Dina", "721234567");
        expectBanner("تنسيق رقم الجوّال غير صحيح");
        register("Dina", "771234567");
        expectBanner("عذراً، رقم الجوّال موجود مسبقاً");
        assertTrue(shown(R.id.reg_form));
    }

    @Test
    public void loginStoresTheCustomerAndOpensTheMainPage() {
        openLoginForm();
        logIn("771234567", "1234");
        // Waits on the session rather than on a view, since the id is written once the server
        // answers; phone 771234567 with password 1234 is expected to be customer 1, and the
        // password itself is expected not to be kept.
        waitFor(() -> "1".equals(session().getString("CustomerID", null)));
        assertNull(session().getString("CustomerPassword", null));
        assertFalse(shown(R.id.login_form));
        // The main page counts as ready once the sections grid has its four rows.
        waitFor(() -> shown(R.id.main_page) && rows(R.id.recyclerview_sections) == 4);
        assertFalse(shown(R.id.login_page));
    }

    @Test
    public void wrongPasswordAndSuspendedAccountAreRefused() {
        openLoginForm();
        logIn("771234567", "9999");
        expectBanner("عذراً، رقم الجوّال أو كلمة المرور غير صحيح");
        logIn("731234567", "1234");
        expectBanner("عذراً، تم إيقاف حسابك من قبل إدارة المتجر");
        // Neither refused login leaves a customer id behind, and the login button is back for
        // another try.
        assertNull(session().getString("CustomerID", null));
        assertTrue(shown(R.id.login_text));
    }

    @Test
    public void aFailedRequestGivesTheLoginRecoveryAndRegisterFormsBackWithTheError() {
        openLoginForm();
        // With the server stopped, every request fails; each of the three forms must then give its
        // button back and re-enable its inputs instead of staying in its loading state.
        server.stop();
        logIn("771234567", "1234");
        expectBanner("عذراً، حدث خطأ ما");
        assertTrue(shown(R.id.login_text) && shown(R.id.forget_label) && view(R.id.login_phone_input).isEnabled());
        // The banner hides by itself; waiting for that keeps the later banner checks from being
        // met by this one.
        waitFor(() -> !shown(R.id.error_banner));

        click(R.id.forget_label);
        type(R.id.forget_phone, "701234567");
        click(R.id.forget_confirm);
        // Recovery shows its error in its own page text, not in the banner.
        waitFor(() -> text(R.id.forget_text).equals("عذراً، حدث خطأ ما"));
        assertTrue(shown(R.id.forget_confirm) && !shown(R.id.forget_load) && view(R.id.forget_phone).isEnabled());
        click(R.id.forget_cancel);

        click(R.id.login_label);
        waitFor(() -> shown(R.id.reg_form));
        register("Dina", "711234567");
        expectBanner("عذراً، حدث خطأ ما");
        assertTrue(shown(R.id.reg_text) && !shown(R.id.reg_load) && view(R.id.reg_name_input).isEnabled());
    }

    @Test
    public void showPasswordSwitchesTheField() {
        openLoginForm();
        EditText password = view(R.id.login_password_input);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(R.id.showPassword);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(R.id.showPassword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void forgottenPasswordForARegisteredAndAnUnknownPhone() {
        openLoginForm();
        click(R.id.forget_label);
        assertTrue(shown(R.id.forget_page));
        type(R.id.forget_phone, "701234567");
        click(R.id.forget_confirm);
        waitFor(() -> shown(R.id.forget_done));
        // A known phone ends on the done button with the success text; an unknown phone keeps the
        // confirm button for another try.
        assertEquals("تم التحقّق من حسابك بنجاح،\n تم إرسال كلمة المرور الخاصّة بك إلى جوّالك", text(R.id.forget_text));
        click(R.id.forget_done);
        assertFalse(shown(R.id.forget_page));

        click(R.id.forget_label);
        type(R.id.forget_phone, "709999999");
        click(R.id.forget_confirm);
        waitFor(() -> text(R.id.forget_text).equals("عذراً، قد يكون رقم جوّالك غير مسجّل أو غير صحيح"));
        assertTrue(shown(R.id.forget_confirm));
    }

    @Test
    public void aNewOrderShowsInTheOrdersListAtALaterPoll() throws Exception {
        startAs("1");
        click(R.id.option_orders);
        waitFor(() -> rows(R.id.recyclerview_orders) == 4);
        // The order is added on the server, not through the app, yet the list must grow from 4 to
        // 5 rows with no user action. OrderItems holds parallel arrays: one item per index across
        // ID, Price, Quantity and Total.
        assertEquals("Done", post("PostType", "AddOrder", "OrderCustomer", "1", "OrderAddress", "Harbour road 1",
                "OrderLongitude", "", "OrderLatitude", "", "OrderTotal", "300", "OrderNotes", "",
                "OrderItems", "{\"ID\":[\"1\"],\"Price\":[\"300\"],\"Quantity\":[\"1\"],\"Total\":[\"300\"]}"));
        waitFor(() -> rows(R.id.recyclerview_orders) == 5);
        assertEquals("Harbour road 1", rowText(R.id.recyclerview_orders, 4, R.id.order_address));
    }

    @Test
    public void aStoredCustomerWhoIsSuspendedGetsTheSuspendedMessage() {
        // commit writes synchronously, so the stored customer id 2 is in place before start()
        // reads the session.
        session().edit().putString("CustomerID", "2").commit();
        start();
        waitFor(() -> text(R.id.main_loading_text).equals("عذراً، تم إيقاف حسابك من قبل إدارة المتجر"));
        assertTrue(shown(R.id.main_loading));
        assertFalse(shown(R.id.main_page));
    }

    @Test
    public void logOutOnlyBringsBackTheLoginFormWithTheCustomerGone() {
        startAs("1");
        click(R.id.profile);
        click(R.id.logout);
        // The negative button is the plain log-out: only the customer id is removed, and the app
        // stays open on the login form.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(session().getString("CustomerID", null));
        waitFor(() -> shown(R.id.login_form));
        assertFalse(shown(R.id.main_page));
    }

    @Test
    public void logOutAndCloseClearsTheSessionAndLeaves() {
        startAs("1");
        click(R.id.profile);
        click(R.id.logout);
        // The positive button empties every session entry and sets Exiting; the login page is
        // still shown but its form is hidden.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(session().getAll().isEmpty());
        assertTrue(activity.Exiting);
        assertTrue(shown(R.id.login_page));
        assertFalse(shown(R.id.login_form));
        // The app finishes and ends its process a second later; the test stops before that.
    }

    @Test
    public void supportAndAboutPagesOpenAndClose() {
        openLoginForm();
        click(R.id.support_label);
        assertTrue(shown(R.id.support_page));
        click(R.id.support_close);
        assertFalse(shown(R.id.support_page));
        click(R.id.support_label);
        // Back closes the support page without starting the exit.
        activity.onBackPressed();
        assertFalse(shown(R.id.support_page));
        assertFalse(activity.Exiting);

        logIn("771234567", "1234");
        waitFor(() -> shown(R.id.main_page));
        click(R.id.profile);
        click(R.id.about);
        assertTrue(shown(R.id.about_page));
        // Back from the about page goes only one step, to the profile page it was opened from.
        activity.onBackPressed();
        assertFalse(shown(R.id.about_page));
        assertTrue(shown(R.id.myprofile_page));
    }
}
