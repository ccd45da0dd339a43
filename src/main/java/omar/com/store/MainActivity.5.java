package omar.com.store;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.appbar.AppBarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import pl.droidsonroids.gif.GifImageView;

/**
 * Screen holding the registration and login forms, the profile page with its image options, and
 * the basket GPS address state.
 */
public class MainActivity extends AppCompatActivity {

    AppBarLayout appBarLayout;
    LinearLayout ToolsTopNo, BasketEnd, ToolsBottom;
    RelativeLayout SearchLayout, MyProfilePage;
    TableRow MyProfileButtons;
    LinearLayout RegForm, LoginForm, ProfileImageOptions;
    ImageView SearchIcon, ShowPassword, BasketAddressGpsCheck;
    TextView SupportLabel, ForgetLabel, RegLabel, RegText, LoginLabel, LoginText, BasketAddressGps;
    EditText RegInputName, RegInputPhone, RegInputAddress, RegInputPassword, LoginInputPhone, LoginInputPassword, MyProfilePassword;
    CircleImageView ToolbarLogo, MyProfileImage;
    GifImageView RegLoad, LoginLoad, BasketAddressGpsLoad, MyProfileLoading;
    Handler handler;
    Runnable runnable;

    InputMethodManager manager;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    boolean ShowPasswordFlag = false, IsChoosingImage = false, IsLogin = true;
    File SelectedFile;

    SQLiteHelper sqLiteHelper;
    SQLiteDatabase sqLiteDatabaseObj;
    Cursor cursor;


    /**
     * Checks run in order: name, phone present, phone format, address, password. The first failure
     * shows a message, focuses that field and sends nothing.
     */
    public void Register(View view) {
        if (RegInputName.getText().length() > 0) {
            if (RegInputPhone.getText().length() > 0) {
                // With the length fixed at 9, each "+" can match only one character, so this
                // accepts nine digits starting with 77, 73, 71 or 70: "771234567" passes,
                // "721234567" fails and "7712345678" fails on length.
                if ((RegInputPhone.getText().toString().length() == 9 && (RegInputPhone.getText().toString().matches("7+7+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") || RegInputPhone.getText().toString().matches("7+3+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") || RegInputPhone.getText().toString().matches("7+1+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") || RegInputPhone.getText().toString().matches("7+0+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]")))) {
                    if (RegInputAddress.getText().length() > 0) {
                        if (RegInputPassword.getText().length() > 0) {

                            // Inputs are locked and the loader replaces RegText and the labels, so
                            // the fields cannot be edited while the request is pending.
                            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            RegInputName.setEnabled(false);
                            RegInputPhone.setEnabled(false);
                            RegInputAddress.setEnabled(false);
                            RegInputPassword.setEnabled(false);
                            RegInputName.clearFocus();
                            RegInputPhone.clearFocus();
                            RegInputAddress.clearFocus();
                            RegInputPassword.clearFocus();
                            RegLoad.setVisibility(View.VISIBLE);
                            RegText.setVisibility(View.GONE);
                            RegLabel.setVisibility(View.GONE);
                            SupportLabel.setVisibility(View.GONE);


                            // The endpoint is the two string resources joined, and PostType picks
                            // the server action.
                            AndroidNetworking.post(getResources().getString(R.string.url) + getResources().getString(R.string.page))
                                    .addBodyParameter("PostType", "Register")
                                    .addBodyParameter("CustomerName", RegInputName.getText().toString())
                                    .addBodyParameter("CustomerPhone", RegInputPhone.getText().toString())
                                    .addBodyParameter("CustomerAddress", RegInputAddress.getText().toString())
                                    .addBodyParameter("CustomerPassword", RegInputPassword.getText().toString())
                                    .setPriority(Priority.IMMEDIATE)
                                    .getResponseOnlyFromNetwork()
                                    .build()
                                    .getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String response) {
                                            // The server replies with a plain token; any text
                                            // other than these four shows no message but still
                                            // falls through to re-enable the form below.
                                            if (response.equals("Done")) {
                                                ShowError("تم تسجيل الإشتراك بنجاح");
                                                // RegForm is still visible here, so this call flips
                                                // the screen to the login form.
                                                LoginType(RegLabel);
                                            } else if (response.equals("Name")) {
                                                ShowError("عذراً، الإسم موجود مسبقاً");
                                                SupportLabel.setVisibility(View.VISIBLE);
                                            } else if (response.equals("Phone")) {
                                                ShowError("عذراً، رقم الجوّال موجود مسبقاً");
                                                SupportLabel.setVisibility(View.VISIBLE);
                                            } else if (response.equals("Wrong")) {
                                                ShowError("عذراً، حدث خطأ ما");
                                                SupportLabel.setVisibility(View.VISIBLE);
                                            }
                                            // Runs for every recognised or unrecognised reply,
                                            // undoing the lock-out set before the request.
                                            RegInputName.setEnabled(true);
                                            RegInputPhone.setEnabled(true);
                                            RegInputAddress.setEnabled(true);
                                            RegInputPassword.setEnabled(true);
                                            RegText.setVisibility(View.VISIBLE);
                                            RegLoad.setVisibility(View.GONE);
                                            RegLabel.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onError(ANError anError) {

                                        }
                                    });
                        } else {
                            ShowError("الرجاء إدخال كلمة المرور");
                            RegInputPassword.requestFocus();
                        }
                    } else {
                        ShowError("الرجاء إدخال العنوان");
                        RegInputAddress.requestFocus();
                    }
                } else {
                    ShowError("تنسيق رقم الجوّال غير صحيح");
                    RegInputPhone.requestFocus();
                }
            } else {
                ShowError("الرجاء إدخال رقم الجوّال");
                RegInputPhone.requestFocus();
            }
        } else {
            ShowError("الرجاء إدخال الإسم");
            RegInputName.requestFocus();
        }
    }

    public void LoginType(View view) {
        // 0 is View.VISIBLE, so this branch switches from registration to login.
        if (RegForm.getVisibility() == 0) {
            IsLogin = true;
            SupportLabel.setVisibility(View.GONE);
            LoginLabel.setVisibility(View.VISIBLE);
            ShowPassword.setEnabled(true);
            LoginInputPhone.setEnabled(true);
            LoginInputPassword.setEnabled(true);
            LoginText.setVisibility(View.VISIBLE);
            LoginLoad.setVisibility(View.GONE);
            LoginInputPhone.getText().clear();
            LoginInputPassword.getText().clear();
            LoginInputPhone.clearFocus();
            LoginInputPassword.clearFocus();
            RegForm.setVisibility(View.GONE);
            // Each call makes a new Handler and replaces runnable; a callback posted by an earlier
            // call still fires after its 1000 ms.
            handler = new Handler();
            // The login form and its labels appear one second after the registration form is
            // hidden.
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    LoginForm.setVisibility(View.VISIBLE);
                    SupportLabel.setVisibility(View.VISIBLE);
                    ForgetLabel.setVisibility(View.VISIBLE);
                }
            }, 1000);
        } else {
            IsLogin = false;
            SupportLabel.setVisibility(View.GONE);
            ForgetLabel.setVisibility(View.GONE);
            RegLabel.setVisibility(View.VISIBLE);
            RegInputName.setEnabled(true);
            RegInputPhone.setEnabled(true);
            RegInputAddress.setEnabled(true);
            RegInputPassword.setEnabled(true);
            RegText.setVisibility(View.VISIBLE);
            RegLoad.setVisibility(View.GONE);
            RegInputName.getText().clear();
            RegInputPhone.getText().clear();
            RegInputAddress.getText().clear();
            RegInputPassword.getText().clear();
            RegInputName.clearFocus();
            RegInputPhone.clearFocus();
            RegInputAddress.clearFocus();
            RegInputPassword.clearFocus();
            LoginForm.setVisibility(View.GONE);
            handler = new Handler();
            // Same one-second delay before the registration form appears.
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    RegForm.setVisibility(View.VISIBLE);
                    SupportLabel.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }
    }

    public void ShowPassword(View view) {
        // The selection is read before the transformation changes and restored after, so the
        // cursor stays where the user left it.
        int Start = LoginInputPassword.getSelectionStart();
        int End = LoginInputPassword.getSelectionEnd();
        if (!ShowPasswordFlag) {
            LoginInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ShowPassword.setImageResource(R.drawable.hide);
            ShowPasswordFlag = true;
        } else {
            LoginInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ShowPassword.setImageResource(R.drawable.show);
            ShowPasswordFlag = false;
        }
        LoginInputPassword.setSelection(Start, End);
    }


    /**
     * Does nothing when the profile page is already showing.
     */
    public void MyProfile(View view) {
        if (MyProfilePage.getVisibility() == View.GONE) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            appBarLayout.setExpanded(false);
            MyProfilePage.setVisibility(View.VISIBLE);
            SearchIcon.setVisibility(View.GONE);
            ToolsBottom.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            // An open search is closed so it does not sit under the profile page.
            if (SearchLayout.getVisibility() == 0) {
                CancelSearch(SearchLayout);
            }
        }
    }

    public void OpenGallery(View view) {
        ToolsTopNo.setVisibility(View.VISIBLE);
        ToolsTopNo.setBackgroundColor(getResources().getColor(R.color.textColor));
        ToolsBottom.setBackgroundColor(getResources().getColor(R.color.white));
        ProfileImageOptions.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the profile page and reloads the toolbar and profile images from the local database,
     * then refills the password field from preferences.
     */
    public void CancelSavingMyAccount(View view) {
        MyProfilePage.setVisibility(View.GONE);
        ToolsBottom.setBackgroundColor(getResources().getColor(R.color.lightgray));
        appBarLayout.setExpanded(true);
        // The search icon stays hidden while the basket end view is showing.
        if (BasketEnd.getVisibility() != View.VISIBLE)
            SearchIcon.setVisibility(View.VISIBLE);


        sqLiteDatabaseObj = sqLiteHelper.getWritableDatabase();
        cursor = sqLiteDatabaseObj.rawQuery("SELECT * FROM Customer", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // Every row overwrites both images, so with more than one row in Customer the last
                // row's blob is what stays shown.
                ToolbarLogo.setImageBitmap(BitmapFactory.decodeByteArray(cursor.getBlob(cursor.getColumnIndex("Image")), 0, cursor.getBlob(cursor.getColumnIndex("Image")).length));
                MyProfileImage.setImageBitmap(BitmapFactory.decodeByteArray(cursor.getBlob(cursor.getColumnIndex("Image")), 0, cursor.getBlob(cursor.getColumnIndex("Image")).length));
            } while (cursor.moveToNext());
        } else {
            ToolbarLogo.setImageResource(R.drawable.profile);
            MyProfileImage.setImageResource(R.drawable.profile2);
        }
        cursor.close();
        sqLiteDatabaseObj.close();

        // A missing key gives null here.
        MyProfilePassword.setText(sharedPreferences.getString("CustomerPassword", null));
    }

    public void ProfileImageOptions(View view) {
        // Cleared first so a file from an earlier choice is not reused.
        SelectedFile = null;
        ToolsTopNo.setVisibility(View.GONE);
        ToolsTopNo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ToolsBottom.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        ProfileImageOptions.setVisibility(View.GONE);
        // The options overlay is hidden whatever button was pressed; codes 1 and 2 tell the
        // gallery and camera results apart.
        switch (view.getId()) {
            case R.id.profile_image_camera:
                IsChoosingImage = true;
                Intent intentCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intentCam, 2);
                break;
            case R.id.profile_image_gallery:
                IsChoosingImage = true;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                break;
            case R.id.profile_image_remove:
                // A successful remove stores an empty string, not null, so this check still passes
                // on a later remove and sends another DeleteImage request.
                if (sharedPreferences.getString("CustomerImage", null) != null) {
                    ToolsTopNo.setVisibility(View.VISIBLE);
                    MyProfileLoading.setVisibility(View.VISIBLE);
                    MyProfileButtons.setVisibility(View.GONE);
                    AndroidNetworking.post(getResources().getString(R.string.url) + getResources().getString(R.string.page))
                            .addBodyParameter("PostType", "DeleteImage")
                            .addBodyParameter("CustomerID", sharedPreferences.getString("CustomerID", null))
                            .setPriority(Priority.IMMEDIATE)
                            .getResponseOnlyFromNetwork()
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    ToolsTopNo.setVisibility(View.GONE);
                                    if (response.equals("Done")) {
                                        sqLiteDatabaseObj = sqLiteHelper.getWritableDatabase();
                                        // Clears every row of the local Customer table, which is
                                        // also where CancelSavingMyAccount reloads the profile
                                        // image from.
                                        sqLiteDatabaseObj.execSQL("DELETE FROM Customer");
                                        sqLiteDatabaseObj.close();
                                        ToolbarLogo.setImageResource(R.drawable.profile);
                                        MyProfileImage.setImageResource(R.drawable.profile2);
                                        editor.putString("CustomerImage", "");
                                        // commit writes synchronously, before the success message
                                        // is shown.
                                        editor.commit();
                                        ShowError("تم حذف الصورة الشخصية بنجاح");
                                    } else
                                        ShowError("عذراً، حدث خطأُ ما");
                                    MyProfileButtons.setVisibility(View.VISIBLE);
                                    MyProfileLoading.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(ANError anError) {

                                }
                            });
                } else {
                    ShowError("عذراً، لا توجد صورة شخصية");
                }
                break;
        }
    }

    /**
     * These hold the latest image state and are shared between the result branches.
     */
    String filePath = "";
    Bitmap bitmap = null;
    byte[] arr = null;

    // Request codes 1 (gallery) and 2 (camera) come from ProfileImageOptions, 3 from ImageCropFunction
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                ImageCropFunction(uri);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                try {
                    // The "data" extra is the camera's thumbnail bitmap; it is inserted into
                    // MediaStore only to get a content Uri the crop activity can open.
                    bitmap = (Bitmap) data.getExtras().get("data");
                    SelectedFile = new File(getCacheDir(), "image.png");
                    SelectedFile.createNewFile();

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    filePath = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, "Title", null);
                    Uri uri = Uri.parse(filePath);
                    ImageCropFunction(uri);
                } catch (Exception e) {
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                try {
                    Bundle extras = data.getExtras();
                    // This bitmap is present because ImageCropFunction asks for "return-data".
                    bitmap = extras.getParcelable("data");
                    MyProfileImage.setImageBitmap(bitmap);
                    ToolbarLogo.setImageBitmap(bitmap);
                    // The crop result is written as PNG to the same cache path every time, so each
                    // new crop replaces the last file.
                    SelectedFile = new File(getCacheDir(), "image.png");
                    SelectedFile.createNewFile();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    arr = bos.toByteArray();
                    FileOutputStream fos = new FileOutputStream(SelectedFile);
                    fos.write(arr);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                }
            }
            // Reset after a crop whatever its result, so a cancelled crop also ends the image
            // choice.
            IsChoosingImage = false;
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                BasketAddressGpsLoad.setVisibility(View.VISIBLE);
                BasketAddressGps.setVisibility(View.GONE);
                BasketAddressGpsCheck.setVisibility(View.GONE);
                GetLocation();
            } else if (resultCode != RESULT_OK) {
                BasketAddressGps.setVisibility(View.VISIBLE);
                BasketAddressGpsCheck.setVisibility(View.GONE);
                BasketAddressGpsLoad.setVisibility(View.GONE);
            }
            // Also cleared here, so IsChoosingImage is false after any result with code 3 or 4.
            IsChoosingImage = false;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void ImageCropFunction(Uri uri) {
        // The crop returns a 180 by 180 bitmap; aspect 3 to 3 is a square ratio, and "return-data"
        // puts the bitmap in the result extras under "data".
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }


}
