package omar.com.store;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.appbar.AppBarLayout;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends AppCompatActivity {

    RelativeLayout LoginPage, ForgetPage, SupportPage, MainPage, BasketPage, MyProfilePage, AboutPage ;
    LinearLayout MainLoading, LoginForm, RegForm, BasketEnd, OrderItemsPage, CategoriesPage, ToolsBottom, ToolsTopNo, ProfileImageOptions ;
    TableRow MyProfileButtons ;
    ScrollView BasketAll ;

    GifImageView MainLoadingGif, LoginLoad, RegLoad, ForgetLoad, BasketLoad, MyProfileLoading ;

    boolean IsRun = false, IsDone = false, IsIn = false, Exiting = false, IsChoosingImage = false, IsLogin = true ;
    String CustomersResponse = "" ;
    int Counter = 0 ;

    TextView MainLoadingText, RegLabel, ForgetLabel, ForgetCancel, BasketPrev, SupportLabel ;
    EditText MyProfileName, MyProfilePhone, MyProfileAddress, MyProfilePassword ;

    Handler handler ;
    Runnable runnable ;

    ImageView NavImageSections, NavImageOffers, NavImageFav, NavImageOrders ;
    TextView NavTextSections, NavTextOffers, NavTextFav, NavTextOrders ;

    NestedScrollView ScrollSections, ScrollOffers, ScrollFav, ScrollOrders ;

    AppBarLayout appBarLayout ;

    CircleImageView ToolbarLogo, MyProfileImage ;
    CountDownTimer countDownTimer ;
    SQLiteHelper sqLiteHelper ;
    SQLiteDatabase sqLiteDatabaseObj ;
    Cursor cursor ;
    SharedPreferences sharedPreferences ;
    ArrayList<String> OrderID ;
    ArrayList<String> OrderAddress ;
    ArrayList<String> OrderPayment ;
    ArrayList<String> OrderTotal ;
    ArrayList<String> OrderGet ;
    ArrayList<String> OrderRest ;
    ArrayList<String> OrderDate ;
    ArrayList<String> OrderTime ;
    ArrayList<String> OrderState ;
    ArrayList<String> OrderItemID ;
    ArrayList<String> OrderItemMain ;
    ArrayList<String> OrderItemSection ;
    ArrayList<String> OrderItemID2 ;
    ArrayList<String> OrderItemName ;
    ArrayList<String> OrderItemDetails ;
    ArrayList<String> OrderItemPrice ;
    ArrayList<String> OrderItemQty ;
    ArrayList<String> OrderItemTotal ;
    ArrayList<String> OrderItemImage ;

    RelativeLayout SearchLayout ;

    public void Connection(){
        Counter = 0 ;
        // Total time and interval are both one second, and onTick is empty, so each run is just a
        // one-second delay before onFinish.
        countDownTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) { }
            public void onFinish() {
                if (Permissions()) {
                    if (isConnected()) {
                        // IsRun makes this first-pass branch run once: it either shows the login
                        // or register form, or loads the stored customer and calls Setup.
                        if (!IsRun) {
                            MainLoading.setVisibility(View.GONE);
                            IsRun = true;
                            // CHECK IF CUSTOMER IS NOT LOGGED IN
                            if (sharedPreferences.getString("CustomerID", null) == null) {
                                // IsLogin picks which form is shown when no CustomerID is stored.
                                // The forgot-password label appears only with the login form.
                                if (IsLogin) {
                                    LoginForm.setVisibility(View.VISIBLE);
                                    SupportLabel.setVisibility(View.VISIBLE);
                                    ForgetLabel.setVisibility(View.VISIBLE);
                                } else {
                                    RegForm.setVisibility(View.VISIBLE);
                                    SupportLabel.setVisibility(View.VISIBLE);
                                    ForgetLabel.setVisibility(View.GONE);
                                }
                            } // CHECK IF CUSTOMER IS NOT LOGGED IN
                            else { // CHECK FOR CUSTOMER DATA
                                // CHECK FOR LOGO
                                sqLiteDatabaseObj = sqLiteHelper.getWritableDatabase();

                                cursor = sqLiteDatabaseObj.rawQuery("SELECT * FROM Customer", null);

                                // Each row overwrites both images, so with several Customer rows
                                // the last row's Image is what remains shown.
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();

                                    do {
                                        ToolbarLogo.setImageBitmap(BitmapFactory.decodeByteArray(cursor.getBlob(cursor.getColumnIndex("Image")), 0, cursor.getBlob(cursor.getColumnIndex("Image")).length));
                                        MyProfileImage.setImageBitmap(BitmapFactory.decodeByteArray(cursor.getBlob(cursor.getColumnIndex("Image")), 0, cursor.getBlob(cursor.getColumnIndex("Image")).length));
                                    } while (cursor.moveToNext());
                                } else {
                                    ToolbarLogo.setImageResource(R.drawable.profile);
                                    MyProfileImage.setImageResource(R.drawable.profile2);
                                } // CHECK FOR LOGO

                                // The cursor and database are closed before Setup, so Setup opens
                                // its own handle if it needs one.
                                cursor.close() ;
                                sqLiteDatabaseObj.close() ;

                                MainLoadingGif.setVisibility(View.VISIBLE) ;
                                MainLoadingText.setText("جاري التحضير") ;
                                MainLoading.setVisibility(View.VISIBLE) ;

                                MyProfileName.setText(sharedPreferences.getString("CustomerName", null)) ;
                                MyProfilePhone.setText(sharedPreferences.getString("CustomerPhone", null)) ;
                                MyProfileAddress.setText(sharedPreferences.getString("CustomerAddress", null)) ;
                                MyProfilePassword.setText(sharedPreferences.getString("CustomerPassword", null)) ;

                                Setup() ;
                            } // CHECK FOR CUSTOMER DATA
                        } else if (IsRun && IsDone) { // CUSTOMER LOGIN
                            Counter = 0 ;
                            if (CustomersResponse.equals("Done")) {
                                // IsIn makes the switch to MainPage happen once per session. It is
                                // cleared when connectivity or permissions are lost, so the switch
                                // repeats after recovery.
                                if (!IsIn) {
                                    IsIn = true;
                                    MainLoading.setVisibility(View.GONE);

                                    // The one-second delay lets the loading overlay disappear
                                    // before the main page replaces the login page. Exiting is
                                    // reset here because an earlier back-press may have set it.
                                    handler = new Handler();
                                    runnable = new Runnable() {
                                        public void run() {
                                            MainPage.setVisibility(View.VISIBLE);
                                            LoginPage.setVisibility(View.GONE);
                                            Exiting = false ;
                                        }
                                    };
                                    handler.postDelayed(runnable, 1000);
                                }
                                Connection2();
                            } else if (CustomersResponse.equals("NotActive")) {
                                MainLoading.setVisibility(View.VISIBLE);
                                MainLoadingGif.setVisibility(View.GONE);
                                MainLoadingText.setText("عذراً، تم إيقاف حسابك من قبل إدارة المتجر");
                                // Clearing IsDone sends later ticks into the retry branch below,
                                // which calls Setup again after the 30-tick wait.
                                IsDone = false ;
                            }
                        } else if (IsRun && !IsDone) {
                            // While login is not finished, each tick forces the login page back in
                            // front of the main page.
                            LoginPage.setVisibility(View.VISIBLE);
                            MainPage.setVisibility(View.GONE);

                            // While IsDone is false, Counter climbs one per tick from 0, so Setup
                            // is retried on roughly the 31st tick, about 31 seconds later. If
                            // CustomerID is null at that point, Counter stays at 30 and no retry
                            // happens.
                            if (Counter == 30) {
                                if (sharedPreferences.getString("CustomerID", null) != null) {
                                    MainLoadingGif.setVisibility(View.VISIBLE);
                                    MainLoadingText.setText("جاري التحضير");
                                    MainLoading.setVisibility(View.VISIBLE);

                                    Setup();

                                    Counter = 0;
                                }
                            } else {
                                Counter++;
                            }
                        }
                    } else {
                        // While the image chooser is open, the offline reset is skipped so the
                        // chooser is not covered by the login page.
                        if (!IsChoosingImage) {
                            SupportLabel.setVisibility(View.GONE);
                            ForgetLabel.setVisibility(View.GONE);
                            LoginForm.setVisibility(View.GONE);
                            RegForm.setVisibility(View.GONE);
                            MainLoadingGif.setVisibility(View.GONE);
                            MainLoadingText.setText("الرجاء الإتصال بالإنترنت");
                            LoginPage.setVisibility(View.VISIBLE);
                            MainPage.setVisibility(View.GONE);
                            // During exit the loading overlay stays hidden so it does not flash
                            // before the app closes.
                            if (!Exiting) MainLoading.setVisibility(View.VISIBLE);
                            IsIn = false ;
                        }
                    }
                } else {
                    if (!IsChoosingImage) {
                        SupportLabel.setVisibility(View.GONE);
                        ForgetLabel.setVisibility(View.GONE);
                        LoginForm.setVisibility(View.GONE);
                        RegForm.setVisibility(View.GONE);
                        MainLoadingGif.setVisibility(View.GONE);
                        MainLoadingText.setText("الرجاء تفعيل جميع أذونات التطبيق أولاَ");
                        LoginPage.setVisibility(View.VISIBLE);
                        MainPage.setVisibility(View.GONE);
                        if (!Exiting) MainLoading.setVisibility(View.VISIBLE);
                        IsIn = false ;
                    }
                }

                // Restarting the same timer from its own onFinish makes this a poll that runs
                // about once a second for as long as the activity lives. Every branch above must
                // stay cheap and safe to repeat on each tick.
                countDownTimer.start() ;
            }
        }.start() ;
    } // CONNECTION

    public void Connection2(){
        // While exiting, no status requests are sent, so no late response updates the UI of a
        // closing activity.
        if (!Exiting) {

            AndroidNetworking.post(getResources().getString(R.string.url) + getResources().getString(R.string.page))
                    .addBodyParameter("PostType", "CheckStatus")
                    .addBodyParameter("CustomerID", sharedPreferences.getString("CustomerID", null))
                    .setPriority(Priority.HIGH)
                    .getResponseOnlyFromNetwork()
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject Data = new JSONObject(response);
                                // CustomersResponse is not acted on here. The next timer tick in
                                // Connection reads it, so a "NotActive" reply takes effect up to a
                                // second later.
                                CustomersResponse = Data.getJSONArray("Response").getString(0);

                                if (CustomersResponse.equals("Done")) {

                                    // The order lists are cleared only when the server sends real
                                    // orders. On ["NoOrders"] the lists keep whatever they held
                                    // before.
                                    if (!Data.getJSONArray("Orders").getString(0).equals("NoOrders")) {
                                        // All Order lists are parallel, and index i in each
                                        // describes the same order. Add or remove entries in all
                                        // of them together.
                                        OrderID.clear() ;
                                        OrderAddress.clear() ;
                                        OrderPayment.clear() ;
                                        OrderTotal.clear() ;
                                        OrderGet.clear() ;
                                        OrderRest.clear() ;
                                        OrderDate.clear() ;
                                        OrderTime.clear() ;
                                        OrderState.clear() ;

                                        JSONArray Orders = Data.getJSONArray("Orders") ;
                                        for (int i = 0 ; i < Orders.length() ; i++){
                                            JSONObject json = Orders.getJSONObject(i) ;

                                            OrderID.add(json.getString("OrderID")) ;
                                            if (json.getString("OrderAddress").length() > 0) OrderAddress.add(json.getString("OrderAddress")) ;
                                            else {
                                                // With no text address the location is shown as
                                                // longitude then latitude, e.g. "35.2" and "31.9"
                                                // become "35.2 | 31.9".
                                                String Address = json.getString("OrderLongitude") + " | " + json.getString("OrderLatitude") ;
                                                OrderAddress.add(Address) ;
                                            }

                                            OrderPayment.add(json.getString("OrderPayment")) ;
                                            OrderTotal.add(json.getString("OrderTotal")) ;
                                            OrderGet.add(json.getString("OrderGet")) ;
                                            OrderRest.add(json.getString("OrderRest")) ;
                                            OrderDate.add(json.getString("OrderDate")) ;
                                            OrderTime.add(json.getString("OrderTime")) ;
                                            OrderState.add(json.getString("OrderState")) ;
                                        }
                                    }

                                    if (!Data.getJSONArray("OrderItems").getString(0).equals("NoOrderItems")) {
                                        OrderItemID.clear() ;
                                        OrderItemMain.clear() ;
                                        OrderItemSection.clear() ;
                                        OrderItemID2.clear() ;
                                        OrderItemName.clear() ;
                                        OrderItemDetails.clear() ;
                                        OrderItemPrice.clear() ;
                                        OrderItemQty.clear() ;
                                        OrderItemTotal.clear() ;
                                        OrderItemImage.clear() ;

                                        JSONArray OrderItems = Data.getJSONArray("OrderItems") ;
                                        for (int i = 0 ; i < OrderItems.length() ; i++){
                                            JSONObject json = OrderItems.getJSONObject(i) ;

                                            // OrderItemID holds the parent order's OrderID, which
                                            // links an item to its order. The item's own id goes
                                            // into OrderItemID2.
                                            OrderItemID.add(json.getString("OrderID")) ;
                                            OrderItemMain.add(json.getString("OrderMain")) ;
                                            OrderItemSection.add(json.getString("CategorySection")) ;
                                            OrderItemID2.add(json.getString("OrderItemID")) ;
                                            OrderItemName.add(json.getString("CategoryName")) ;
                                            OrderItemDetails.add(json.getString("CategoryDetails")) ;
                                            OrderItemPrice.add(json.getString("OrderItemPrice")) ;
                                            OrderItemQty.add(json.getString("OrderItemQuantity")) ;
                                            OrderItemTotal.add(json.getString("OrderItemTotal")) ;
                                            OrderItemImage.add(json.getString("CategoryImage")) ;
                                        }
                                    }

                                    // The orders view is rebuilt only when neither search nor an
                                    // order's item page is open. This keeps the once-a-second
                                    // refresh from redrawing under the user.
                                    if (SearchLayout.getVisibility() != View.VISIBLE && OrderItemsPage.getVisibility() != View.VISIBLE) SetOrders() ;
                                }
                            } catch (JSONException ignored){ }
                        }

                        @Override
                        public void onError(ANError anError) { }
                    });
        }
    } // CONNECTION2

    @Override
    public void onBackPressed() {
        if (LoginPage.getVisibility() == View.VISIBLE) {
            if (ForgetPage.getVisibility() == View.VISIBLE) {
                if (ForgetLoad.getVisibility() == View.VISIBLE) ShowError("الرجاء الإنتظار..") ;
                else CancelForget(ForgetCancel) ;
            } else if (SupportPage.getVisibility() == View.VISIBLE) SupportPage.setVisibility(View.GONE) ;
            else if (RegForm.getVisibility() == View.VISIBLE) {
                if (RegLoad.getVisibility()  == View.VISIBLE) ShowError("الرجاء الإنتظار..") ;
                else LoginType(RegLabel) ;
            } else {
                if (LoginLoad.getVisibility() == View.VISIBLE) ShowError("الرجاء الإنتظار..") ;
                else {
                    // Exiting stops the status polling and the offline overlay before the delayed
                    // finish. System.exit then ends the process, including the endless timer.
                    Exiting = true ;
                    SupportLabel.setVisibility(View.GONE) ;
                    ForgetLabel.setVisibility(View.GONE) ;
                    MainLoading.setVisibility(View.GONE) ;
                    LoginForm.setVisibility(View.GONE) ;
                    handler = new Handler() ;
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.finish();
                            System.exit(0);
                        }
                    }  ;
                    handler.postDelayed(runnable, 1000) ;
                }
            }
        } else if (MainPage.getVisibility() == View.VISIBLE) {
            if (AboutPage.getVisibility() == View.VISIBLE) AboutPage.setVisibility(View.GONE) ;
            else if (SupportPage.getVisibility() == View.VISIBLE) SupportPage.setVisibility(View.GONE) ;
            else if (MyProfilePage.getVisibility() == View.VISIBLE) {
                // Closing the image options also restores the toolbar colours that opening them
                // changed.
                if (ProfileImageOptions.getVisibility() == View.VISIBLE) {
                    ToolsTopNo.setVisibility(View.GONE) ;
                    ToolsTopNo.setBackgroundColor(getResources().getColor(android.R.color.transparent)) ;
                    ToolsBottom.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark)) ;
                    ProfileImageOptions.setVisibility(View.GONE) ;
                } else if (MyProfileButtons.getVisibility() == View.VISIBLE) CancelSavingMyAccount(MyProfilePage) ;
                else if (MyProfileLoading.getVisibility() == View.VISIBLE) ShowError("الرجاء الإنتظار..") ;
            } else if (SearchLayout.getVisibility() == View.VISIBLE) {
                CancelSearch(SearchLayout) ;
            } else if (OrderItemsPage.getVisibility() == View.VISIBLE) {
                OrderItemsPage.setVisibility(View.GONE) ;
                appBarLayout.setExpanded(true) ;
            } else if (BasketPage.getVisibility() == View.VISIBLE) {
                if (BasketEnd.getVisibility() == View.VISIBLE) {
                    if (BasketLoad.getVisibility() == View.VISIBLE) ShowError("الرجاء الإنتظار..") ;
                    else BasketPrev(BasketPrev) ;
                } else if (BasketAll.getVisibility() == View.VISIBLE) {
                    BasketPage.setVisibility(View.GONE) ;
                    ToolsBottom.setBackgroundColor(getResources().getColor(R.color.lightgray)) ;
                    appBarLayout.setExpanded(true) ;
                }
            } else if (CategoriesPage.getVisibility() == View.VISIBLE) {
                CategoriesPage.setVisibility(View.GONE) ;
                appBarLayout.setExpanded(true) ;
            } else if (ScrollSections.getVisibility() != View.VISIBLE) {
                ScrollSections.setVisibility(View.VISIBLE) ;
                ScrollOffers.setVisibility(View.GONE) ;
                ScrollFav.setVisibility(View.GONE) ;
                ScrollOrders.setVisibility(View.GONE) ;

                NavImageSections.setImageResource(R.drawable.sections_on) ;
                NavImageOffers.setImageResource(R.drawable.offer_off) ;
                NavImageFav.setImageResource(R.drawable.favourite_off) ;
                NavImageOrders.setImageResource(R.drawable.orders_off) ;

                NavTextSections.setTextColor(getResources().getColor(R.color.colorPrimary)) ;
                NavTextOffers.setTextColor(getResources().getColor(R.color.gray)) ;
                NavTextFav.setTextColor(getResources().getColor(R.color.gray)) ;
                NavTextOrders.setTextColor(getResources().getColor(R.color.gray)) ;

                appBarLayout.setExpanded(true) ;
            } else if (ScrollSections.getVisibility() == View.VISIBLE) {
                Exiting = true ;
                SupportLabel.setVisibility(View.GONE) ;
                ForgetLabel.setVisibility(View.GONE) ;
                MainLoading.setVisibility(View.GONE) ;
                RegForm.setVisibility(View.GONE) ;
                LoginForm.setVisibility(View.GONE) ;
                // The login page is brought forward during the 1.5-second exit delay, so the main
                // page is not left showing.
                LoginPage.setVisibility(View.VISIBLE) ;
                MainPage.setVisibility(View.GONE) ;
                handler = new Handler() ;
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                }  ;
                handler.postDelayed(runnable, 1500) ;
            }
        }
    } // ON BACK PRESSED

}
