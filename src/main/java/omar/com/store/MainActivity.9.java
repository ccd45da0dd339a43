package omar.com.store;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends AppCompatActivity {

    LinearLayout ToolsTopNo;

    TableRow BasketButtons;
    GifImageView BasketLoad, MyProfileLoading;

    LinearLayout OrderItemsPage, CategoriesPage, HomeSearch;

    TabLayout TabCategories;

    RelativeLayout MyProfilePage, BasketPage, SearchLayout;
    EditText SearchInput, BasketAddress, BasketNotes;
    TextView BasketAddressProfile, BasketAddressInput, BasketAddressGps, BasketMainTotal, OrdersBadge;
    ImageView BasketAddressProfileCheck, BasketAddressInputCheck, BasketAddressGpsCheck;
    GifImageView BasketAddressGpsLoad;
    TableRow Options;

    SharedPreferences sharedPreferences;

    Cursor cursor;
    SQLiteHelper sqLiteHelper;
    SQLiteDatabase sqLiteDatabaseObj;

    ArrayList<String> TempBasket, SectionName, SectionID, CategoryID, TabCategoriesIDs, FavID;
    ArrayList<String> BasketID, BasketPrice, BasketQty, BasketTotal;

    LocationManager locationManager;
    LocationListener locationListener;
    String Longitude = "", Latitude = "";

    ArrayList<String> OrderItemID2, OrderItemSection, OrderItemMain, OrderItemName, OrderItemDetails, OrderItemPrice, OrderItemQty, OrderItemTotal, OrderItemImage;

    RecyclerView recyclerViewOrdersItems;
    List<DAOrderItems> ListOfDataAdapterOrdersItems;

    ArrayList<String> Temp;

    AppBarLayout appBarLayout;
    TextView OrderItemsTitle;

    InputMethodManager manager;

    int recyclerViewPositionBasket, recyclerViewPositionCategories, recyclerViewPositionFav, recyclerViewPositionOffers, recyclerViewPositionOrders, recyclerViewPositionOrderItems;
    NestedScrollView ScrollSections, ScrollOffers, ScrollFav, ScrollOrders;
    ScrollView ScrollOrderItems;
    ImageView NavImageSections, NavImageOffers, NavImageFav, NavImageOrders;
    TextView NavTextSections, NavTextOffers, NavTextFav, NavTextOrders;

    List<DAOrders> ListOfDataAdapterOrders;

    ArrayList<String> OrderID, OrderTotal, OrderPayment, OrderGet, OrderRest, OrderDate, OrderTime, OrderState, OrderAddress, OrderItemID;

    String InvoicesFolder = "الفواتير";

    boolean IsChoosingImage = false;

    /**
     * The three address sources are exclusive: each branch shows the check mark for the chosen
     * source and the button for the other two.
     */
    public void GetBasketAddress(View view) {
        switch (view.getId()) {
            case R.id.basket_address_input: {
                BasketAddress.getText().clear();
                BasketAddress.requestFocus();
                BasketNotes.clearFocus();
                manager.showSoftInput(BasketAddress, InputMethodManager.SHOW_IMPLICIT);
                BasketAddressInput.setVisibility(View.VISIBLE);
                BasketAddressInputCheck.setVisibility(View.GONE);
                BasketAddressGps.setVisibility(View.VISIBLE);
                BasketAddressGpsCheck.setVisibility(View.GONE);
                BasketAddressGpsLoad.setVisibility(View.GONE);
                BasketAddressProfile.setVisibility(View.VISIBLE);
                BasketAddressProfileCheck.setVisibility(View.GONE);
                break;
            }
            // The GPS branch changes no indicators here; they switch only when onLocationChanged
            // delivers a fix.
            case R.id.basket_address_gps: {
                BasketAddress.requestFocus();
                BasketNotes.clearFocus();
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                GetLocation();
                break;
            }
            case R.id.basket_address_profile: {
                BasketAddress.requestFocus();
                BasketNotes.clearFocus();
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Falls back to null when no profile address is stored, which leaves the field
                // empty.
                BasketAddress.setText(sharedPreferences.getString("CustomerAddress", null));
                BasketAddressInput.setVisibility(View.VISIBLE);
                BasketAddressInputCheck.setVisibility(View.GONE);
                BasketAddressGps.setVisibility(View.VISIBLE);
                BasketAddressGpsCheck.setVisibility(View.GONE);
                BasketAddressGpsLoad.setVisibility(View.GONE);
                BasketAddressProfile.setVisibility(View.GONE);
                BasketAddressProfileCheck.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * A fresh listener is built on each call. Updates come from the network provider with a 5 ms
     * minimum interval and no minimum distance. They are requested only on API 23 and above and
     * only when fine location is already granted; otherwise nothing is requested and no prompt is
     * shown.
     */
    public void GetLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Longitude = Double.toString(location.getLongitude());
                Latitude = Double.toString(location.getLatitude());
                BasketAddressInput.setVisibility(View.VISIBLE);
                BasketAddressInputCheck.setVisibility(View.GONE);
                BasketAddressGps.setVisibility(View.GONE);
                BasketAddressGpsLoad.setVisibility(View.GONE);
                BasketAddressGpsCheck.setVisibility(View.VISIBLE);
                BasketAddressProfile.setVisibility(View.VISIBLE);
                BasketAddressProfileCheck.setVisibility(View.GONE);
                // A fix replaces any typed address, so the text field is emptied and the
                // coordinates are sent instead.
                BasketAddress.getText().clear();
                BasketAddress.clearFocus();
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                alertDialog.setMessage("الرجاء تشغيل الـ GPS لتحديد موقع تسليم الطلب");
                // The positive button dismisses the dialog and the negative one opens the location
                // settings.
                alertDialog.setPositiveButton("إلغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.setNegativeButton("حسناَ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // IsChoosingImage is set before leaving for the settings screen, which is
                        // started with request code 4.
                        IsChoosingImage = true;
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 4);
                    }
                });
                alertDialog.show();
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5, 0, locationListener);
            }
        }
    }

    /**
     * Sends the basket as four parallel JSON arrays; entry i of ID, Price, Quantity and Total
     * describes the same item, so the four basket lists must stay the same length as BasketID.
     */
    public void AddOrder() {
        JSONObject JsonOrder = new JSONObject();
        JSONArray JsonOrderID = new JSONArray();
        JSONArray JsonOrderPrice = new JSONArray();
        JSONArray JsonOrderQuantity = new JSONArray();
        JSONArray JsonOrderTotal = new JSONArray();

        for (int i = 0; i < BasketID.size(); i++) {
            JsonOrderID.put(BasketID.get(i));
            JsonOrderPrice.put(BasketPrice.get(i));
            JsonOrderQuantity.put(BasketQty.get(i));
            JsonOrderTotal.put(BasketTotal.get(i));
        }

        try {
            JsonOrder.put("ID", JsonOrderID);
            JsonOrder.put("Price", JsonOrderPrice);
            JsonOrder.put("Quantity", JsonOrderQuantity);
            JsonOrder.put("Total", JsonOrderTotal);
        } catch (JSONException ignored) {

        }


        // getResponseOnlyFromNetwork skips any cached response, so each call posts a new order.
        AndroidNetworking.post(getResources().getString(R.string.url) + getResources().getString(R.string.page))
                .addBodyParameter("PostType", "AddOrder")
                .addBodyParameter("OrderCustomer", sharedPreferences.getString("CustomerID", null))
                .addBodyParameter("OrderAddress", BasketAddress.getText().toString())
                .addBodyParameter("OrderLongitude", Longitude)
                .addBodyParameter("OrderLatitude", Latitude)
                .addBodyParameter("OrderTotal", BasketMainTotal.getText().toString())
                .addBodyParameter("OrderNotes", BasketNotes.getText().toString())
                .addBodyParameter("OrderItems", JsonOrder.toString())
                .setPriority(Priority.IMMEDIATE)
                .getResponseOnlyFromNetwork()
                .build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                ToolsTopNo.setVisibility(View.GONE);
                BasketAddress.setEnabled(true);
                BasketAddressInput.setEnabled(true);
                BasketAddressProfile.setEnabled(true);
                BasketAddressGps.setEnabled(true);
                BasketNotes.setEnabled(true);
                BasketButtons.setVisibility(View.VISIBLE);
                BasketLoad.setVisibility(View.GONE);

                // Only the exact body "Done" counts as success; any other text, including an empty
                // one, shows the generic error. The form controls are re-enabled first so they
                // come back in both cases.
                if (response.equals("Done")) {
                    ShowError("تم تقديم طلبك بنجاح");
                    BasketAddress.getText().clear();
                    BasketNotes.getText().clear();
                    ClearBasket();
                    OrderItemsPage.setVisibility(View.GONE);
                    MyProfilePage.setVisibility(View.GONE);
                    CategoriesPage.setVisibility(View.GONE);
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
                    // Clearing the coordinates and stopping updates keeps the next order from
                    // reusing this order's fix. Without a fix they are sent as empty strings.
                    Longitude = "";
                    Latitude = "";
                    if (locationManager != null)
                        locationManager.removeUpdates(locationListener);
                } else {
                    ShowError("عذراً، حدث خطأ ما");
                }
            }

            @Override
            public void onError(ANError anError) {

            }
        });
    }

    /**
     * The first visible page in this order decides which list and position the tapped item comes
     * from. The refresh chain below checks the pages in the same order, so the list that is
     * reloaded is the one the position was read from.
     */
    public void AddToFav(View view) {

        int Position = 0;

        if (CategoriesPage.getVisibility() == View.VISIBLE) {
            Position = ReturnCategory(Temp.get(recyclerViewPositionCategories));
        } else if (ScrollOffers.getVisibility() == View.VISIBLE) {
            Position = ReturnCategory(Temp.get(recyclerViewPositionOffers));
        } else if (BasketPage.getVisibility() == View.VISIBLE) {
            Position = ReturnCategory(TempBasket.get(recyclerViewPositionBasket));
        } else if (ScrollFav.getVisibility() == View.VISIBLE) {
            Position = ReturnCategory(Temp.get(recyclerViewPositionFav));
        } else if (ScrollOrderItems.getVisibility() == View.VISIBLE) {
            Position = ReturnCategory(Temp.get(recyclerViewPositionOrderItems));
        }

        // Pos is only ever 0 or 1 because of the break; it works as a "found" flag that picks
        // between delete and insert.
        int Pos = 0;

        for (int i = 0; i < FavID.size(); i++) {
            if (FavID.get(i).equals(CategoryID.get(Position))) {
                Pos++;
                break;
            }
        }

        sqLiteDatabaseObj = sqLiteHelper.getWritableDatabase();

        if (Pos > 0) {
            sqLiteDatabaseObj.execSQL("DELETE FROM Favourites WHERE ID = ?", new Object[]{CategoryID.get(Position)});
        } else {
            sqLiteDatabaseObj.execSQL("INSERT INTO Favourites(ID) VALUES (?)", new Object[]{CategoryID.get(Position)});
        }

        sqLiteDatabaseObj.close();

        Favourites();

        if (CategoriesPage.getVisibility() == View.VISIBLE)
            SetCategories("1", TabCategoriesIDs.get(TabCategories.getSelectedTabPosition()));
        else if (ScrollOffers.getVisibility() == View.VISIBLE)
            SetCategories("2", "");
        else if (BasketPage.getVisibility() == View.VISIBLE)
            SetBasket();
        else if (ScrollFav.getVisibility() == View.VISIBLE)
            SetCategories("3", "");
        else if (ScrollOrderItems.getVisibility() == View.VISIBLE)
            GetOrderDetails(view);
    }

    /**
     * FavID is cleared first so repeated calls don't duplicate entries; it ends up holding every
     * ID in the Favourites table, or is empty when the table is.
     */
    public void Favourites() {
        FavID.clear();

        sqLiteDatabaseObj = sqLiteHelper.getWritableDatabase();

        cursor = sqLiteDatabaseObj.rawQuery("SELECT * FROM Favourites", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                FavID.add(cursor.getString(cursor.getColumnIndex("ID")));
            } while (cursor.moveToNext());
        }

        cursor.close();

        sqLiteDatabaseObj.close();
    }

    /**
     * Returns 0 both when the first ID matches and when none matches, so callers can't tell the
     * two apart.
     */
    public int ReturnCategory(String Category) {
        int Position = 0;
        for (int i = 0; i < CategoryID.size(); i++) {
            if (CategoryID.get(i).equals(Category)) {
                Position = i;
                break;
            }
        }
        return Position;
    }

    /**
     * Shows the wait message only while the profile or basket loader is visible; otherwise the tap
     * does nothing.
     */
    public void NoTop(View view) {
        if (MyProfileLoading.getVisibility() == View.VISIBLE || BasketLoad.getVisibility() == View.VISIBLE) {
            ShowError("الرجاء الإنتظار..");
        }
    }

    /**
     * Rebuilds the orders list and badge from the parallel Order* lists, which must all be as long
     * as OrderID.
     */
    public void SetOrders() {
        // The search bar is closed only when it is open over the orders page.
        if (SearchLayout.getVisibility() == View.VISIBLE && ScrollOrders.getVisibility() == View.VISIBLE) {
            SearchLayout.setVisibility(View.GONE);
            SearchInput.getText().clear();
            SearchInput.clearFocus();
            HomeSearch.setVisibility(View.GONE);
            Options.setVisibility(View.VISIBLE);
        }
        ScrollOrders.smoothScrollTo(0, 0);
        if (OrderID.size() > 0) {
            int Count = 0;
            ListOfDataAdapterOrders.clear();
            for (int i = 0; i < OrderID.size(); i++) {
                DAOrders GetDataAdapter = new DAOrders();
                GetDataAdapter.setOrderAddress(OrderAddress.get(i));
                GetDataAdapter.setOrderPayment(OrderPayment.get(i));
                GetDataAdapter.setOrderTotal(OrderTotal.get(i));
                GetDataAdapter.setOrderGet(OrderGet.get(i));
                GetDataAdapter.setOrderRest(OrderRest.get(i));
                GetDataAdapter.setOrderDate(OrderDate.get(i));
                GetDataAdapter.setOrderTime(OrderTime.get(i));
                GetDataAdapter.setOrderState(OrderState.get(i));
                ListOfDataAdapterOrders.add(GetDataAdapter);
                // The badge counts orders in state "2" or "4"; for example, states 1, 2, 4, 3 give
                // a badge of 2. State "3" instead triggers an invoice download.
                if (OrderState.get(i).equals("2") || OrderState.get(i).equals("4")) {
                    Count++;
                } else if (OrderState.get(i).equals("3")) {
                    SetOrderInvoice(OrderID.get(i));
                }
            }
            if (Count > 0) {
                OrdersBadge.setVisibility(View.VISIBLE);
            } else {
                OrdersBadge.setVisibility(View.GONE);
            }
            // The count text is set even when the badge is hidden at zero.
            OrdersBadge.setText(String.valueOf(Count));
        } else {
            OrdersBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the item list for the order at recyclerViewPositionOrders. The outer loop over
     * sections groups the items in SectionID order rather than server order.
     */
    public void GetOrderDetails(View view) {

        SearchLayout.setVisibility(View.GONE);
        SearchInput.getText().clear();
        SearchInput.clearFocus();
        ScrollOrderItems.smoothScrollTo(0, 0);

        Temp.clear();

        ListOfDataAdapterOrdersItems.clear();

        for (int j = 0; j < SectionID.size(); j++) {
            for (int i = 0; i < OrderItemID.size(); i++) {
                if (SectionID.get(j).equals(OrderItemSection.get(i)) && OrderItemMain.get(i).equals(OrderID.get(recyclerViewPositionOrders))) {
                    DAOrderItems GetDataAdapter = new DAOrderItems();
                    GetDataAdapter.setOrderSection(SectionName.get(SectionID.indexOf(OrderItemSection.get(i))));
                    GetDataAdapter.setOrderName(OrderItemName.get(i));
                    GetDataAdapter.setOrderDetails(OrderItemDetails.get(i));
                    GetDataAdapter.setOrderPrice(OrderItemPrice.get(i));
                    GetDataAdapter.setOrderQuantity(OrderItemQty.get(i));
                    GetDataAdapter.setOrderTotal(OrderItemTotal.get(i));
                    GetDataAdapter.setOrderImage(OrderItemImage.get(i));
                    // "1" marks a favourite and "2" a non-favourite for the adapter.
                    if (FavID.contains(OrderItemID2.get(i))) {
                        GetDataAdapter.setOrderFav("1");
                    } else {
                        GetDataAdapter.setOrderFav("2");
                    }
                    ListOfDataAdapterOrdersItems.add(GetDataAdapter);
                    // Temp is kept parallel to the adapter list, so an adapter position maps to
                    // the item ID. AddToFav relies on this with recyclerViewPositionOrderItems.
                    Temp.add(OrderItemID2.get(i));
                }
            }
        }

        recyclerViewOrdersItems.setAdapter(new RVAOrderItems(ListOfDataAdapterOrdersItems, this));

        OrderItemsTitle.setText("محتوى الطلب رقم " + OrderID.get(recyclerViewPositionOrders));

        appBarLayout.setExpanded(false);
        OrderItemsPage.setVisibility(View.VISIBLE);
    }

    /**
     * The invoice is stored as "<id>.pdf" in the app's external files folder, e.g. order 17
     * becomes "17.pdf", and is downloaded only when that file is absent. Since SetOrders calls
     * this for every state-"3" order, an invoice whose download left no file is requested again on
     * the next call.
     */
    public void SetOrderInvoice(String InvoiceID) {
        String FileName = InvoiceID + ".pdf";
        File File = new File(getExternalFilesDir(InvoicesFolder), FileName);
        if (!File.exists()) {
            AndroidNetworking.download(getResources().getString(R.string.url) + getResources().getString(R.string.invoice) + FileName, getExternalFilesDir(InvoicesFolder).toString(), FileName)
                    .setPriority(Priority.IMMEDIATE)
                    .getResponseOnlyFromNetwork()
                    .build()
                    .startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {

                        }

                        @Override
                        public void onError(ANError error) {

                        }
                    });
        }
    }
}
