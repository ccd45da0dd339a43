package omar.com.store;
import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{
    ArrayList<String> SectionType;

    ArrayList<String> SectionID;
    ArrayList<String> SectionMain;
    ArrayList<String> SectionName;
    ArrayList<String> SectionImage;

    ArrayList<String> CategoryID;
    ArrayList<String> CategorySection;
    ArrayList<String> CategoryImage;
    ArrayList<String> CategoryName;
    ArrayList<String> CategoryDetails;
    ArrayList<String> CategoryPrice;
    ArrayList<String> CategoryType;

    ArrayList<String> OrderID;
    ArrayList<String> OrderAddress;
    ArrayList<String> OrderPayment;
    ArrayList<String> OrderTotal;
    ArrayList<String> OrderGet;
    ArrayList<String> OrderRest;
    ArrayList<String> OrderDate;
    ArrayList<String> OrderTime;
    ArrayList<String> OrderState;

    ArrayList<String> OrderItemID;
    ArrayList<String> OrderItemMain;
    ArrayList<String> OrderItemSection;
    ArrayList<String> OrderItemID2;
    ArrayList<String> OrderItemName;
    ArrayList<String> OrderItemDetails;
    ArrayList<String> OrderItemPrice;
    ArrayList<String> OrderItemQty;
    ArrayList<String> OrderItemTotal;
    ArrayList<String> OrderItemImage;

    RelativeLayout ErrorBanner;
    LinearLayout HomeAdsYes, HomeAdsNo;
    TextView ErrorBannerMsg;
    Handler handler;
    Runnable runnable;

    boolean IsDone = false;
    String CustomersResponse = "";

    CircleImageView ToolbarLogo, MyProfileImage;
    EditText MyProfileName, MyProfilePhone, MyProfileAddress, MyProfilePassword;

    Slider SliderAdapter;
    int recyclerViewPositionOrders;

    byte[] arr = null;
    Cursor cursor;
    SQLiteHelper sqLiteHelper;
    SQLiteDatabase sqLiteDatabaseObj;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    String InvoicesFolder = "الفواتير";

    public void GetOrderInvoice(View view)
    {
        String FileName = OrderID.get(recyclerViewPositionOrders) + ".pdf";
        File file = new File(getExternalFilesDir(InvoicesFolder), FileName);
        if (file.exists())
        {
            try
            {
                Intent target = new Intent(Intent.ACTION_VIEW);
                target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                target.setDataAndType
                        (
                                FileProvider.getUriForFile
                                        (this, getApplicationContext().getPackageName() +
                                                        ".provider", new File(getExternalFilesDir(InvoicesFolder), FileName))
                                , "application/pdf"
                        );

                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(target);
            }
            catch (ActivityNotFoundException e)
            {
                ShowError("عذراً، ليس لديك مستعرض ملفات من نوع PDF متاح لعرض هذه الفاتورة");
            }
        }
        else
        {
            ShowError("عذراً، الفاتورة غير موجودة");
        }

    }

    public void Setup()
    {
        AndroidNetworking.post(getResources().getString(R.string.url) + getResources().getString(R.string.page))

                .addBodyParameter("PostType", "Setup")
                .addBodyParameter("CustomerID", sharedPreferences.getString("CustomerID", null))
                .setPriority(Priority.IMMEDIATE)
                .getResponseOnlyFromNetwork()
                .build()

                .getAsString(new StringRequestListener()
                {

                    @Override
                    public void onResponse(String ServerResponse)
                    {
                        if (ServerResponse.length() > 0)
                        {
                            try
                            {
                                JSONObject Data = new JSONObject(ServerResponse);

                                CustomersResponse = Data.getJSONArray("Response").getString(0);
                                if (CustomersResponse.equals("Done"))
                                {
                                    if (!Data.getJSONArray("Sections").getString(0).equals("NoSections"))
                                    {
                                        SectionType.clear();
                                        SectionID.clear();
                                        SectionMain.clear();
                                        SectionName.clear();
                                        SectionImage.clear();

                                        JSONArray JsonArray = Data.getJSONArray("Sections");

                                        for (int i = 0; i < JsonArray.length(); i++)
                                        {
                                            JSONObject json = JsonArray.getJSONObject(i);

                                            SectionType.add(json.getString("SectionType"));

                                            SectionID.add(json.getString("SectionID"));
                                            SectionMain.add(json.getString("SectionMain"));
                                            SectionName.add(json.getString("SectionName"));
                                            SectionImage.add(json.getString("SectionImage"));
                                        } // for

                                    }

                                    if (!Data.getJSONArray("Categories").getString(0).equals("NoCategories"))
                                    {
                                        CategoryType.clear();
                                        CategoryID.clear();
                                        CategorySection.clear();
                                        CategoryImage.clear();
                                        CategoryName.clear();
                                        CategoryDetails.clear();
                                        CategoryPrice.clear();

                                        JSONArray JsonArray = Data.getJSONArray("Categories");

                                        for (int i = 0; i < JsonArray.length(); i++)
                                        {
                                            JSONObject json = JsonArray.getJSONObject(i);

                                            CategoryID.add(json.getString("CategoryID"));
                                            CategorySection.add(json.getString("CategorySection"));
                                            CategoryImage.add(json.getString("CategoryImage"));
                                            CategoryName.add(json.getString("CategoryName"));
                                            CategoryDetails.add(json.getString("CategoryDetails"));
                                            CategoryPrice.add(json.getString("CategoryPrice"));
                                            CategoryType.add(json.getString("CategoryType"));
                                        } // for

                                    }

                                    if (!Data.getJSONArray("Orders").getString(0).equals("NoOrders"))
                                    {
                                        OrderID.clear();
                                        OrderAddress.clear();
                                        OrderPayment.clear();
                                        OrderTotal.clear();
                                        OrderGet.clear();
                                        OrderRest.clear();
                                        OrderDate.clear();
                                        OrderTime.clear();
                                        OrderState.clear();

                                        JSONArray JsonArray = Data.getJSONArray("Orders");

                                        for (int i = 0; i < JsonArray.length(); i++)
                                        {
                                            JSONObject json = JsonArray.getJSONObject(i);

                                            OrderID.add(json.getString("OrderID"));
                                            if (json.getString("OrderAddress").length() > 0)
                                            {
                                                OrderAddress.add(json.getString("OrderAddress"));
                                            }
                                            else
                                            {
                                                // No written address: fall back to the coordinates
                                                String Address = json.getString("OrderLongitude") + " | " + json.getString("OrderLatitude");
                                                OrderAddress.add(Address);
                                            }

                                            OrderPayment.add(json.getString("OrderPayment"));
                                            OrderTotal.add(json.getString("OrderTotal"));
                                            OrderGet.add(json.getString("OrderGet"));
                                            OrderRest.add(json.getString("OrderRest"));
                                            OrderDate.add(json.getString("OrderDate"));
                                            OrderTime.add(json.getString("OrderTime"));
                                            OrderState.add(json.getString("OrderState"));
                                        } // for

                                    }

                                    if (!Data.getJSONArray("OrderItems").getString(0).equals("NoOrderItems"))
                                    {
                                        OrderItemID.clear();
                                        OrderItemMain.clear();
                                        OrderItemSection.clear();
                                        OrderItemID2.clear();
                                        OrderItemName.clear();
                                        OrderItemDetails.clear();
                                        OrderItemPrice.clear();
                                        OrderItemQty.clear();
                                        OrderItemTotal.clear();
                                        OrderItemImage.clear();

                                        JSONArray JsonArray = Data.getJSONArray("OrderItems");

                                        for (int i = 0; i < JsonArray.length(); i++)
                                        {
                                            JSONObject json = JsonArray.getJSONObject(i);

                                            OrderItemID.add(json.getString("OrderID"));
                                            OrderItemMain.add(json.getString("OrderMain"));
                                            OrderItemSection.add(json.getString("CategorySection"));
                                            OrderItemID2.add(json.getString("OrderItemID"));
                                            OrderItemName.add(json.getString("CategoryName"));
                                            OrderItemDetails.add(json.getString("CategoryDetails"));
                                            OrderItemPrice.add(json.getString("OrderItemPrice"));
                                            OrderItemQty.add(json.getString("OrderItemQuantity"));
                                            OrderItemTotal.add(json.getString("OrderItemTotal"));
                                            OrderItemImage.add(json.getString("CategoryImage"));
                                        } // for

                                    }

                                    if (!Data.getJSONArray("Ads").getString(0).equals("NoAds"))
                                    {
                                        HomeAdsYes.setVisibility(View.VISIBLE);
                                        HomeAdsNo.setVisibility(View.GONE);

                                        SliderAdapter.Clear();

                                        JSONArray JsonArray = Data.getJSONArray("Ads");

                                        for (int i = 0; i < JsonArray.length(); i++)
                                        {
                                            JSONObject json = JsonArray.getJSONObject(i);

                                            SliderItem sliderItem = new SliderItem();
                                            sliderItem.setTitle(json.getString("AdsDetails"));
                                            sliderItem.setImage(json.getString("AdsImage"));
                                            SliderAdapter.addItem(sliderItem);
                                        } // for

                                    }

                                    if (Data.getJSONArray("Ads").getString(0).equals("NoAds"))
                                    {
                                        HomeAdsNo.setVisibility(View.VISIBLE);
                                        HomeAdsYes.setVisibility(View.GONE);
                                    }

                                    if (!Data.getJSONArray("Customer").getString(0).equals("NoCustomer"))
                                    {
                                        JSONArray JsonArray = Data.getJSONArray("Customer");

                                        for (int i = 0; i < JsonArray.length(); i++)
                                        {
                                            JSONObject json = JsonArray.getJSONObject(i);

                                            editor.putString("CustomerID", json.getString("CustomerID"));
                                            editor.putString("CustomerName", json.getString("CustomerName"));
                                            editor.putString("CustomerPhone", json.getString("CustomerPhone"));
                                            editor.putString("CustomerAddress", json.getString("CustomerAddress"));
                                            editor.putString("CustomerPassword", json.getString("CustomerPassword"));
                                            editor.putString("CustomerImage", json.getString("CustomerImage"));
                                            editor.commit();

                                            MyProfileName.setText(sharedPreferences.getString("CustomerName", null));
                                            MyProfilePhone.setText(sharedPreferences.getString("CustomerPhone", null));
                                            MyProfileAddress.setText(sharedPreferences.getString("CustomerAddress", null));
                                            MyProfilePassword.setText(sharedPreferences.getString("CustomerPassword", null));

                                        } // for

                                        if (sharedPreferences.getString("CustomerImage", null).length() == 0)
                                        {
                                            ToolbarLogo.setImageResource(R.drawable.profile);
                                            MyProfileImage.setImageResource(R.drawable.profile2);
                                        }
                                        else
                                        {
                                            AndroidNetworking.evictAllBitmap();

                                            AndroidNetworking.get(getResources().getString(R.string.url) + sharedPreferences.getString("CustomerImage", null))
                                                    .setPriority(Priority.IMMEDIATE)
                                                    .setBitmapConfig(Bitmap.Config.ARGB_8888)
                                                    .getResponseOnlyFromNetwork()
                                                    .build()
                                                    .getAsBitmap(new BitmapRequestListener()
                                                    {
                                                        @Override
                                                        public void onResponse(Bitmap response)
                                                        {
                                                            try
                                                            {
                                                                ToolbarLogo.setImageBitmap(response);
                                                                MyProfileImage.setImageBitmap(response);

                                                                // Keep a PNG copy of the profile image in the local database
                                                                ByteArrayOutputStream objectByteArrayOutputStream = new ByteArrayOutputStream();
                                                                response.compress(Bitmap.CompressFormat.PNG, 100, objectByteArrayOutputStream);
                                                                arr = objectByteArrayOutputStream.toByteArray();

                                                                sqLiteDatabaseObj = sqLiteHelper.getWritableDatabase();

                                                                ContentValues cv = new ContentValues();
                                                                cv.put("Image", arr);
                                                                sqLiteDatabaseObj.insert("Customer", null, cv);

                                                                cursor.close();
                                                                sqLiteDatabaseObj.close();
                                                            }
                                                            catch (Exception ErraroMicionBDLocal)
                                                            {


                                                            } // try catch

                                                        } // onResponse

                                                        @Override
                                                        public void onError(ANError anError)
                                                        {

                                                        } // onError

                                                    }); // BitmapRequestListener

                                        } // if_else

                                    }

                                    Favourites();

                                    SetOrders();

                                    SetSections("1", "0");

                                } // if

                            }
                            catch (JSONException e)
                            {

                            } // try catch

                            IsDone = true;

                        }
                        else // ServerResponse
                        {
                            IsDone = false;
                        } // if_else

                    } // onResponse

                    @Override
                    public void onError(final ANError error)
                    {

                    } // onError

                }); // StringRequestListener

    }

    public void ShowError(String Msg)
    {
        ErrorBannerMsg.setText(Msg);
        ErrorBanner.setVisibility(View.VISIBLE);

        handler = new Handler();
        runnable = new Runnable()
        {
            public void run()
            {
                ErrorBanner.setVisibility(View.GONE);

            } // run

        }; // runnable

        handler.postDelayed(runnable, 2000);

    }

    public boolean isConnected()
    {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        return isConnected;
    }

    public boolean Permissions()
    {
        boolean Permission = true;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 1);

            Permission = false;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED)
        {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, 1);

            Permission = false;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, 1);

            Permission = false;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

            Permission = false;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            Permission = false;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);

            Permission = false;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

            Permission = false;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);

            Permission = false;
        }


        return Permission;
    }

}
