package omar.com.store;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.appbar.AppBarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends AppCompatActivity {

    AppBarLayout appBarLayout;
    CircleImageView ToolbarLogo, MyProfileImage;
    RelativeLayout SearchLayout;
    NestedScrollView ScrollSections, ScrollOffers, ScrollFav, ScrollOrders;
    EditText SearchInput, LoginInputPhone, LoginInputPassword, MyProfileName, MyProfilePassword, MyProfileAddress, MyProfilePhone;
    ImageView NavImageSections, NavImageOffers, NavImageFav, NavImageOrders, ShowPassword;
    TextView ForgetLabel, SupportLabel, LoginLabel, NavTextSections, NavTextOffers, NavTextFav, NavTextOrders, LoginText, MainLoadingText;
    TableRow Options;
    InputMethodManager manager;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Handler handler;
    Runnable runnable;
    GifImageView LoginLoad, MainLoadingGif;
    SQLiteDatabase sqLiteDatabaseObj;
    SQLiteHelper sqLiteHelper;
    boolean ShowPasswordFlag = false;
    byte[] arr = null;
    LinearLayout LoginForm, MainLoading;
    Cursor cursor;
    RecyclerView recyclerViewOrders;
    List<DAOrders> ListOfDataAdapterOrders;

    public void Options(View view) {
        if (SearchLayout.getVisibility() == View.VISIBLE) {
            CancelSearch(SearchLayout);
        }
        switch (view.getId()) {
            case R.id.option_categories: {
                ScrollSections.setVisibility(View.VISIBLE);
                ScrollOffers.setVisibility(View.GONE);
                ScrollFav.setVisibility(View.GONE);
                ScrollOrders.setVisibility(View.GONE);
                NavImageSections.setImageResource(R.drawable.sections_on);
                NavImageOffers.setImageResource(R.drawable.offer_off);
                NavImageFav.setImageResource(R.drawable.favourite_off);
                NavImageOrders.setImageResource(R.drawable.orders_off);

                NavTextSections.setTextColor(getResources().getColor(R.color.colorPrimary));
                NavTextOffers.setTextColor(getResources().getColor(R.color.gray));
                NavTextFav.setTextColor(getResources().getColor(R.color.gray));
                NavTextOrders.setTextColor(getResources().getColor(R.color.gray));
                appBarLayout.setExpanded(true);

            }
            break;
            case R.id.option_offers: {
                if (ScrollOffers.getVisibility() != View.VISIBLE) {
                    SetCategories("2", "");
                }
                ScrollOffers.setVisibility(View.VISIBLE);
                ScrollSections.setVisibility(View.GONE);
                ScrollFav.setVisibility(View.GONE);
                ScrollOrders.setVisibility(View.GONE);
                NavImageOffers.setImageResource(R.drawable.offer_on);
                NavImageSections.setImageResource(R.drawable.sections_off);
                NavImageFav.setImageResource(R.drawable.favourite_off);
                NavImageOrders.setImageResource(R.drawable.orders_off);
                NavTextOffers.setTextColor(getResources().getColor(R.color.colorPrimary));
                NavTextSections.setTextColor(getResources().getColor(R.color.gray));
                NavTextFav.setTextColor(getResources().getColor(R.color.gray));
                NavTextOrders.setTextColor(getResources().getColor(R.color.gray));
            }
            break;
            case R.id.option_fav: {
                if (ScrollFav.getVisibility() != View.VISIBLE) {
                    SetCategories("3", "");
                }
                ScrollFav.setVisibility(View.VISIBLE);
                ScrollOffers.setVisibility(View.GONE);
                ScrollSections.setVisibility(View.GONE);
                ScrollOrders.setVisibility(View.GONE);
                NavImageFav.setImageResource(R.drawable.favourite_on);
                NavImageOffers.setImageResource(R.drawable.offer_off);
                NavImageSections.setImageResource(R.drawable.sections_off);
                NavImageOrders.setImageResource(R.drawable.orders_off);
                NavTextFav.setTextColor(getResources().getColor(R.color.colorPrimary));
                NavTextOffers.setTextColor(getResources().getColor(R.color.gray));
                NavTextSections.setTextColor(getResources().getColor(R.color.gray));
                NavTextOrders.setTextColor(getResources().getColor(R.color.gray));

            }
            break;
            case R.id.option_orders: {
                if (ScrollOrders.getVisibility() != View.VISIBLE) {
                    SearchLayout.setVisibility(View.GONE);
                    SearchInput.getText().clear();
                    SearchInput.clearFocus();
                    SetOrders();
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            recyclerViewOrders.setAdapter(new RVAOrders(ListOfDataAdapterOrders, MainActivity.this));
                            appBarLayout.setExpanded(false);
                        }
                    };
                    handler.postDelayed(runnable, 300); //will delay
                }
                ScrollOrders.setVisibility(View.VISIBLE);
                ScrollFav.setVisibility(View.GONE);
                ScrollOffers.setVisibility(View.GONE);
                ScrollSections.setVisibility(View.GONE);
                NavImageOrders.setImageResource(R.drawable.orders_on);
                NavImageFav.setImageResource(R.drawable.favourite_off);
                NavImageOffers.setImageResource(R.drawable.offer_off);
                NavImageSections.setImageResource(R.drawable.sections_off);
                NavTextOrders.setTextColor(getResources().getColor(R.color.colorPrimary));
                NavTextFav.setTextColor(getResources().getColor(R.color.gray));
                NavTextOffers.setTextColor(getResources().getColor(R.color.gray));
                NavTextSections.setTextColor(getResources().getColor(R.color.gray));
            }
            break;
        }
    }

    public void Login(View view) {

        if (LoginInputPhone.getText().length() > 0) {
            if (LoginInputPhone.getText().toString().length() == 9 && (LoginInputPhone.getText().toString().matches("7+7+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") || LoginInputPhone.getText().toString().matches("7+3+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") || LoginInputPhone.getText().toString().matches("7+1+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") || LoginInputPhone.getText().toString().matches("7+0+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]"))) {


                if (LoginInputPassword.getText().length() > 0) {

                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    LoginInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ShowPassword.setImageResource(R.drawable.show);
                    ShowPasswordFlag = false;
                    ShowPassword.setEnabled(false);

                    LoginInputPhone.setEnabled(false);

                    LoginInputPassword.setEnabled(false);
                    LoginInputPhone.clearFocus();
                    LoginInputPassword.clearFocus();
                    LoginLoad.setVisibility(View.VISIBLE);
                    LoginText.setVisibility(View.GONE);
                    LoginLabel.setVisibility(View.GONE);
                    SupportLabel.setVisibility(View.GONE);
                    ForgetLabel.setVisibility(View.GONE);
                    AndroidNetworking.post(getResources().getString(R.string.url) + getResources().getString(R.string.page)).addBodyParameter("PostType", "Login").addBodyParameter("CustomerPhone", LoginInputPhone.getText().toString()).addBodyParameter("CustomerPassword", LoginInputPassword.getText().toString()).setPriority(Priority.IMMEDIATE).getResponseOnlyFromNetwork().build().getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            if (!response.equals("State") && !response.equals("Wrong")) {

                                try {
                                    JSONArray json = new JSONArray(response);
                                    for (int i = 0; i < json.length(); i++) {
                                        JSONObject contactObject = new JSONObject((json.get(i).toString()));

                                        editor.putString("CustomerID", contactObject.getString("CustomerID"));
                                        editor.putString("CustomerName", contactObject.getString("CustomerName"));
                                        editor.putString("CustomerPhone", contactObject.getString("CustomerPhone"));
                                        editor.putString("CustomerAddress", contactObject.getString("CustomerAddress"));
                                        editor.putString("CustomerPassword", contactObject.getString("CustomerPassword"));

                                        editor.putString("CustomerImage", contactObject.getString("CustomerImage"));
                                        editor.commit();
                                        MyProfileName.setText(sharedPreferences.getString("CustomerName", null));
                                        MyProfilePhone.setText(sharedPreferences.getString("CustomerPhone", null));
                                        MyProfileAddress.setText(sharedPreferences.getString("CustomerAddress", null));
                                        MyProfilePassword.setText(sharedPreferences.getString("CustomerPassword", null));
                                        sqLiteDatabaseObj = sqLiteHelper.getWritableDatabase();
                                        cursor = sqLiteDatabaseObj.rawQuery("SELECT * FROM Customer", null);
                                        if (cursor.getCount() > 0) {
                                            cursor.moveToFirst();
                                            do {
                                                ToolbarLogo.setImageBitmap(BitmapFactory.decodeByteArray(cursor.getBlob(cursor.getColumnIndex("Image")), 0, cursor.getBlob(cursor.getColumnIndex("Image")).length));
                                                MyProfileImage.setImageBitmap(BitmapFactory.decodeByteArray(cursor.getBlob(cursor.getColumnIndex("Image")), 0, cursor.getBlob(cursor.getColumnIndex("Image")).length));
                                            } while (cursor.moveToNext());
                                        } else {
                                            if (sharedPreferences.getString("CustomerImage", null).length() == 0) {
                                                ToolbarLogo.setImageResource(R.drawable.profile);
                                                MyProfileImage.setImageResource(R.drawable.profile2);

                                            } else {
                                                AndroidNetworking.evictAllBitmap();
                                                AndroidNetworking.get(getResources().getString(R.string.url) + sharedPreferences.getString("CustomerImage", null)).setPriority(Priority.IMMEDIATE).setBitmapConfig(Bitmap.Config.ARGB_8888).getResponseOnlyFromNetwork().build().getAsBitmap(new BitmapRequestListener() {
                                                    @Override
                                                    public void onResponse(Bitmap response) {
                                                        try {
                                                            ToolbarLogo.setImageBitmap(response);
                                                            MyProfileImage.setImageBitmap(response);

                                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                            response.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                                            arr = stream.toByteArray();
                                                            sqLiteDatabaseObj = sqLiteHelper.getWritableDatabase();
                                                            ContentValues cv = new ContentValues();
                                                            cv.put("Image", arr);
                                                            sqLiteDatabaseObj.insert("Customer", null, cv);
                                                            cursor.close();
                                                            sqLiteDatabaseObj.close();
                                                        } catch (Exception e) {

                                                        }
                                                    }

                                                    @Override
                                                    public void onError(ANError anError) {

                                                    }
                                                });
                                            }

                                        }
                                        cursor.close();
                                        sqLiteDatabaseObj.close();

                                        LoginForm.setVisibility(View.GONE);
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
                                        MainLoadingGif.setVisibility(View.VISIBLE);
                                        MainLoadingText.setText("جاري التحضير");
                                        MainLoading.setVisibility(View.VISIBLE);

                                    }
                                } catch (JSONException ignored) {

                                }

                            } else if (response.equals("Wrong")) {
                                ShowError("عذراً، رقم الجوّال أو كلمة المرور غير صحيح");
                                SupportLabel.setVisibility(View.VISIBLE);
                                ForgetLabel.setVisibility(View.VISIBLE);

                            } else if (response.equals("State")) {
                                ShowError("عذراً، تم إيقاف حسابك من قبل إدارة المتجر");
                                SupportLabel.setVisibility(View.VISIBLE);
                                ForgetLabel.setVisibility(View.VISIBLE);

                            }
                            ShowPassword.setEnabled(true);

                            LoginInputPhone.setEnabled(true);

                            LoginInputPassword.setEnabled(true);

                            LoginText.setVisibility(View.VISIBLE);

                            LoginLoad.setVisibility(View.GONE);

                            LoginLabel.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(ANError anError) {

                        }
                    });
                } else {
                    ShowError("الرجاء إدخال كلمة المرور");
                    LoginInputPassword.requestFocus();
                }
            } else {
                ShowError("تنسيق رقم الجوّال غير صحيح");
                LoginInputPhone.requestFocus();
            }
        } else {
            ShowError("الرجاء إدخال رقم الجوّال");
            LoginInputPhone.requestFocus();
        }
    }
}
