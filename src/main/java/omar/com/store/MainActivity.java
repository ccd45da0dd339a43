package omar.com.store;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.smarteist.autoimageslider.SliderView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds every screen's widgets, lists, database, preference, timer and location handles as fields
 * with no access modifier, so any class in omar.com.store can read or change them, and renaming
 * one may break those classes.
 */
public class MainActivity extends AppCompatActivity {

    // Widgets in Main Activity
    ImageView ShowPassword, SearchIcon, NavImageSections, NavImageOffers, NavImageFav, NavImageOrders;
    EditText LoginInputPhone, LoginInputPassword, BasketNotes, SearchInput, ForgetPhone, BasketAddress;
    TextView LoginLabel, LoginText, NavTextSections, NavTextOffers, NavTextFav, NavTextOrders, BasketBadge, OrdersBadge, BasketPrev, BasketNext, BasketMainTotal, OrderItemsTitle, ForgetText, ForgetConfirm, ForgetCancel, ForgetDone, ForgetLabel;
    RecyclerView recyclerViewSections, recyclerViewCategories, recyclerViewOffers, recyclerViewFav, recyclerViewBasket, recyclerViewOrders, recyclerViewOrdersItems;
    ScrollView BasketAll, ScrollOrderItems, CategoriesAll;
    LinearLayout HomeSearch, HomeAdsYes, HomeAdsNo, BasketEnd, CategoriesNo, LoginForm, ForgetInput, OrderItemsPage;
    RelativeLayout MainPage, LoginPage, AboutPage, SearchLayout, BasketPage, SupportPage, ErrorBanner, ForgetPage, MyProfilePage, ToolsTop;
    TableRow BasketButtons, Options, MyProfileButtons;
    CircleImageView ToolbarLogo, MyProfileImage;
    LinearLayout ToolsBottom, ToolsTopNo;
    GifImageView BasketLoad, LoginLoad, ForgetLoad, MyProfileLoading;
    AppBarLayout appBarLayout;
    LinearLayout CategoriesPage;
    TabLayout TabCategories;
    NestedScrollView ScrollSections, ScrollOffers, ScrollFav, ScrollOrders;
    SliderView sliderView;
    LinearLayout MainLoading, ProfileImageOptions;
    TextView MainLoadingText, CategoriesNoText, BasketAddressGps, BasketAddressInput, BasketAddressProfile, CategoriesLabel, SupportLabel, ErrorBannerMsg, RegLabel, RegText;
    GifImageView MainLoadingGif, BasketAddressGpsLoad, RegLoad;
    ImageView BasketAddressGpsCheck, BasketAddressInputCheck, BasketAddressProfileCheck;
    EditText RegInputName, RegInputPassword, RegInputPhone, RegInputAddress, MyProfileName, MyProfilePhone, MyProfileAddress, MyProfilePassword;
    LinearLayout RegForm;
    /**
     * Only IsLogin starts true; every other flag starts false until the code sets it.
     */
    boolean ShowPasswordFlag = false, IsRun = false, IsDone = false, IsIn = false, Exiting = false, IsChoosingImage = false, IsLogin = true;

    // Variables of Lists
    List<DASections> ListOfDataAdapterSections;
    /**
     * These lists get no initializer, so each is null until assigned; adding to one before then
     * throws a NullPointerException.
     */
    List<DACategories> ListOfDataAdapterCategories;
    List<DABasket> ListOfDataAdapterBasket;
    List<DAOrders> ListOfDataAdapterOrders;
    List<DAOrderItems> ListOfDataAdapterOrdersItems;
    ArrayList<String> Temp, TempBasket, TabCategoriesIDs;

    // SqLite Objects
    SQLiteHelper sqLiteHelper;
    SQLiteDatabase sqLiteDatabaseObj;
    /**
     * The cursor starts null, so code reading it must check it first.
     */
    Cursor cursor;

    // Shared
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    // Handler & Timer
    Handler handler;
    /**
     * Handler, runnable and timer all start null, so they need a null check before being posted or
     * cancelled.
     */
    Runnable runnable;
    CountDownTimer countDownTimer;

    // Counters
    int Counter = 0, recyclerViewPositionSections, recyclerViewPositionCategories, recyclerViewPositionFav, recyclerViewPositionOffers, recyclerViewPositionBasket, recyclerViewPositionOrders, recyclerViewPositionOrderItems;

    // Data
    ArrayList<String> SectionName, SectionImage, SectionType, SectionID, SectionMain,
            /*Categories*/CategoryName, CategoryImage, CategoryType, CategoryID, CategorySection, CategoryDetails, CategoryPrice,
            FavID,
            /*Basket*/BasketName, BasketID, BasketImage, BasketTotal, BasketQty, BasketDetails, BasketPrice, BasketSection,
            /*Orders*/ OrderID, OrderGet, OrderAddress, OrderPayment, OrderState, OrderTotal, OrderRest, OrderTime, OrderDate,
            /*Order Items*/OrderItemName, OrderItemID, OrderItemID2, OrderItemQty, OrderItemPrice, OrderItemTotal, OrderItemImage, OrderItemDetails, OrderItemMain, OrderItemSection;
    /**
     * CustomersResponse starts as an empty string rather than null, so string calls on it do not
     * throw before a response is stored.
     */
    String CustomersResponse = "";
    File SelectedFile;
    /**
     * filePath and both coordinate strings start non-null for the same reason.
     */
    String filePath = "", Longitude = "", Latitude = "", InvoicesFolder = "الفواتير";
    Slider SliderAdapter;
    /**
     * Expanded takes the Java default of 0.0f until assigned.
     */
    float Expanded;

    // Location
    LocationManager locationManager;
    LocationListener locationListener;

    // Bitmap
    Bitmap bitmap = null;
    /**
     * The bitmap and byte array start null, so readers must handle that case.
     */
    byte[] arr = null;

    // InputMethodManager
    InputMethodManager manager;

}
