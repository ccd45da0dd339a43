/*
 * Exercises the profile page of the app end to end: the stored details, taking a picture from the
 * camera or gallery and cropping it, and saving, cancelling, going back and removing. The state it
 * checks is kept in three places: the Customer table in the app's SQLite database holding the
 * picture, the LoginSession preferences, and the files the test server holds. The app's camera,
 * gallery and crop steps are activities started for a result. request() takes the next such
 * request and reply() answers it, so each reply must follow the request it answers, one at a time.
 * Customer 1 starts with a stored picture that is 64 pixels wide, and customer 3 starts with none.
 */
package omar.com.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProfileTest extends ShopTest {

    /**
     * The gallery's answer; the crop request that follows must carry this same URI.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/5");

    private Bitmap bitmap(int id) {
        // Throws ClassCastException if the view holds a drawable that is not a BitmapDrawable, so
        // call it only after the app has set a bitmap.
        return ((BitmapDrawable) ((ImageView) view(id)).getDrawable()).getBitmap();
    }

    /** The drawable resource the picture was made from, or -1 for a bitmap set by the app. */
    private int picture(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private int tableRows() {
        // Counts every row in the table; the tests read 1 as "a picture is stored" and 0 as
        // "none". try-with-resources closes the cursor.
        try (Cursor c = activity.sqLiteHelper.getReadableDatabase().rawQuery("SELECT * FROM Customer", null)) {
            return c.getCount();
        }
    }

    /** The bytes the server serves under that path, or null when it has none. */
    private byte[] served(String path) throws IOException {
        // Builds the URL from the app's own base url string, so it reaches the same server the app
        // uses.
        Request request = new Request.Builder().url(activity.getString(R.string.url) + path).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Any non-2xx answer gives null; the tests use this to show that a picture was never
            // uploaded or was deleted.
            return response.isSuccessful() ? response.body().bytes() : null;
        }
    }

    private Intent request() {
        // Each call takes the next pending request for a result, so calls must come in the order
        // the app started them.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Answers the app's request as the phone's camera, gallery or crop app would. */
    private void reply(Intent request, int result, Intent data) {
        shadowOf(activity).receiveResult(request, result, data);
        // idle(0) runs the work the result handler posted before the next assertion.
        idle(0);
    }

    /** Picks a picture in the gallery and crops it; returns the crop's bitmap. */
    private Bitmap choosePicture() {
        click(R.id.myprofile_image);
        click(R.id.profile_image_gallery);
        // The gallery answers with PICKED, which makes the app start the crop request taken next.
        reply(request(), Activity.RESULT_OK, new Intent().setData(PICKED));
        Bitmap cropped = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        // The crop result carries its bitmap in the data extra; 180 by 180 matches the outputX the
        // app asks for.
        reply(request(), Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        return cropped;
    }

    private File cacheFile() {
        // The file in the app's cache folder where the cropped picture is written as PNG.
        return new File(activity.getCacheDir(), "image.png");
    }

    private void startWithPicture() {
        startAs("1");
        // A value of -1 means the app has set a bitmap rather than a placeholder resource, so this
        // waits until customer 1's picture is downloaded and stored in the table.
        waitFor(() -> tableRows() == 1 && picture(R.id.profile) == -1);
        click(R.id.profile);
    }

    @Test
    public void profileShowsTheStoredDetails() {
        startAs("1");
        click(R.id.profile);
        assertTrue(shown(R.id.myprofile_page));
        assertEquals("Adam", text(R.id.profile_fullname_input));
        assertEquals("771234567", text(R.id.profile_phone_input));
        assertEquals("Main street 5", text(R.id.profile_address_input));
        assertEquals("1234", text(R.id.profile_password_input));
        assertTrue(((EditText) view(R.id.profile_password_input)).getTransformationMethod() instanceof PasswordTransformationMethod);
        // The password is shown from the login answer but must never be kept in the session
        // preferences.
        assertNull(session().getString("CustomerPassword", null));
    }

    @Test
    public void cameraPictureIsCroppedThenShownAndWrittenToTheCacheFile() throws Exception {
        startAs("3");
        click(R.id.profile);
        click(R.id.myprofile_image);
        assertTrue(shown(R.id.profile_image_options));
        click(R.id.profile_image_camera);
        assertFalse(shown(R.id.profile_image_options));
        Intent camera = request();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera hands back a 64 by 48 thumbnail in the data extra.
        reply(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));

        Intent crop = request();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop is asked for a MediaStore image URI, not handed the camera bitmap itself.
        assertTrue(crop.getDataString().startsWith("content://media/external/images/media/"));
        Bitmap cropped = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        reply(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // assertSame shows the crop's own bitmap object goes into both image views, with no copy.
        assertSame(cropped, bitmap(R.id.myprofile_image));
        assertSame(cropped, bitmap(R.id.profile));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The cache file must hold exactly the PNG encoding of the crop at quality 100, byte for
        // byte.
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(cacheFile().toPath()));
    }

    @Test
    public void galleryPickGoesToTheCropAndACancelledPickDoesNot() {
        startAs("3");
        click(R.id.profile);
        click(R.id.myprofile_image);
        click(R.id.profile_image_gallery);
        Intent gallery = request();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        reply(gallery, Activity.RESULT_OK, new Intent().setData(PICKED));
        Intent crop = request();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(PICKED, crop.getData());
        assertEquals(180, crop.getIntExtra("outputX", 0));

        click(R.id.myprofile_image);
        click(R.id.profile_image_gallery);
        reply(request(), Activity.RESULT_CANCELED, null);
        // A cancelled pick starts nothing further, so no crop request is pending.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void saveSendsThePasswordAndThePictureAndKeepsThem() throws Exception {
        startAs("3");
        click(R.id.profile);
        choosePicture();
        type(R.id.profile_password_input, "4321");
        click(R.id.my_account_save);
        expectBanner("تم تعديل بياناتك الشخصية بنجاح");
        assertNull(session().getString("CustomerPassword", null));
        // One row means the new picture was stored locally as well as sent.
        assertEquals(1, tableRows());
        assertArrayEquals(Files.readAllBytes(cacheFile().toPath()), served("files/customers/3.png"));
        // Logging in again with the new password succeeds, and its answer names the uploaded
        // picture's path.
        assertTrue(post("PostType", "Login", "CustomerPhone", "701234567", "CustomerPassword", "4321")
                .contains("files/customers/3.png"));
        click(R.id.my_account_cancel);
        // After a save, cancel restores the saved password, which shows the stored value became
        // 4321.
        assertEquals("4321", text(R.id.profile_password_input));
    }

    @Test
    public void saveWithoutAPictureChecksThePasswordThenSendsOnlyIt() throws Exception {
        startAs("3");
        click(R.id.profile);
        type(R.id.profile_password_input, "");
        click(R.id.my_account_save);
        // An empty password is rejected before anything is sent.
        expectBanner("الرجاء إدخال كلمة المرور");
        type(R.id.profile_password_input, "9999");
        click(R.id.my_account_save);
        expectBanner("تم تعديل بياناتك الشخصية بنجاح");
        assertNull(session().getString("CustomerPassword", null));
        assertEquals(0, tableRows());
        // Without a picture only the password is sent, so neither the table nor the server gets an
        // image.
        assertNull(served("files/customers/3.png"));
    }

    @Test
    public void cancelBringsBackTheTablePictureAndTheStoredPassword() {
        startWithPicture();
        // The crop is 180 wide and the stored picture 64, so the widths tell which one is shown
        // after cancelling.
        Bitmap cropped = choosePicture();
        type(R.id.profile_password_input, "0000");
        click(R.id.my_account_cancel);
        assertFalse(shown(R.id.myprofile_page));
        assertEquals(64, bitmap(R.id.profile).getWidth());
        assertEquals(64, bitmap(R.id.myprofile_image).getWidth());
        // Besides the width check, the toolbar must not still hold the discarded crop object.
        assertNotSame(cropped, bitmap(R.id.profile));
        assertEquals("1234", text(R.id.profile_password_input));
    }

    @Test
    public void backClosesTheOptionsThenThePageWithThePlaceholdersBack() {
        startAs("3");
        click(R.id.profile);
        click(R.id.myprofile_image);
        // The first back closes only the image options, and the page stays open.
        activity.onBackPressed();
        assertFalse(shown(R.id.profile_image_options));
        assertTrue(shown(R.id.myprofile_page));
        choosePicture();
        type(R.id.profile_password_input, "0000");
        activity.onBackPressed();
        assertFalse(shown(R.id.myprofile_page));
        // Customer 3 has no stored picture, so leaving without saving brings back the resource
        // placeholders: profile in the toolbar and profile2 on the page.
        assertEquals(R.drawable.profile, picture(R.id.profile));
        assertEquals(R.drawable.profile2, picture(R.id.myprofile_image));
        assertEquals("1234", text(R.id.profile_password_input));
    }

    @Test
    public void removeDeletesThePictureEverywhere() throws Exception {
        startWithPicture();
        click(R.id.myprofile_image);
        click(R.id.profile_image_remove);
        expectBanner("تم حذف الصورة الشخصية بنجاح");
        assertEquals(R.drawable.profile, picture(R.id.profile));
        assertEquals(R.drawable.profile2, picture(R.id.myprofile_image));
        assertEquals(0, tableRows());
        // Removal clears the session's CustomerImage to an empty string, and also deletes the
        // table row and the server file.
        assertEquals("", session().getString("CustomerImage", null));
        assertNull(served("files/customers/1.png"));
    }

    @Test
    public void aFailedRemoveOrSaveGivesThePageBackWithTheError() {
        startWithPicture();
        // With the server stopped, both the remove and the save fail; their error texts differ, so
        // each is matched exactly.
        server.stop();
        click(R.id.myprofile_image);
        click(R.id.profile_image_remove);
        expectBanner("عذراً، حدث خطأُ ما");
        // A failure must restore the save and cancel buttons and hide the loading views.
        assertTrue(shown(R.id.my_account_buttons) && !shown(R.id.my_account_loading) && !shown(R.id.tools_top_no));
        // A failed remove leaves the local picture in place.
        assertEquals(1, tableRows());

        click(R.id.my_account_save);
        expectBanner("عذراً، حدث خطأ ما");
        assertTrue(shown(R.id.my_account_buttons) && !shown(R.id.my_account_loading) && !shown(R.id.tools_top_no));
        // The password input is enabled again, so the user can retry.
        assertTrue(view(R.id.profile_password_input).isEnabled());
    }

    @Test
    public void loginDownloadsShowsAndKeepsThePicture() {
        // No session is stored, so the app opens on the login form; these credentials belong to
        // customer 1.
        start();
        waitFor(() -> shown(R.id.login_form));
        type(R.id.login_phone_input, "771234567");
        type(R.id.login_password_input, "1234");
        click(R.id.login_text);
        waitFor(() -> picture(R.id.profile) == -1);
        assertEquals(64, bitmap(R.id.profile).getWidth());
        assertEquals(64, bitmap(R.id.myprofile_image).getWidth());
        // The picture downloaded at login is stored in the table as well as shown.
        assertEquals(1, tableRows());
    }

    @Test
    public void aFilledTableIsShownAtStartBeforeSetupAnswers() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues row = new ContentValues();
        row.put("Image", png.toByteArray());
        // The row is written through the app's own SQLiteHelper before start, so the table already
        // holds a 32-pixel picture when the activity opens.
        SQLiteDatabase db = new SQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.insert("Customer", null, row);
        db.close();
        server.stop(); // Setup gets no answer
        // A stored session makes the app skip the login form and run its setup, which will get no
        // answer.
        session().edit().putString("CustomerID", "1").commit();
        start();
        waitFor(() -> picture(R.id.profile) == -1);
        assertEquals(32, bitmap(R.id.profile).getWidth());
        assertEquals(32, bitmap(R.id.myprofile_image).getWidth());
        // The loading view is still up, so the 32-pixel picture can only have come from the table,
        // not the network.
        assertTrue(shown(R.id.main_loading));
    }

    @Test
    public void aCameraPictureWhoseCropIsCancelledIsNotSaved() throws Exception {
        startAs("3");
        click(R.id.profile);
        click(R.id.myprofile_image);
        click(R.id.profile_image_camera);
        reply(request(), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // The camera shot is accepted but its crop is cancelled, so no picture is chosen.
        reply(request(), Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.profile2, picture(R.id.myprofile_image));
        click(R.id.my_account_save);
        expectBanner("تم تعديل بياناتك الشخصية بنجاح");
        // Saving then stores no picture, and the cancel below leaves the toolbar placeholder in
        // place.
        assertEquals(0, tableRows());
        click(R.id.my_account_cancel);
        assertEquals(R.drawable.profile, picture(R.id.profile));
    }
}
