/*
 * Runs the whole shop client in one activity, with every page being a layout that is shown or
 * hidden. A self-restarting one-second timer in Connection checks permissions and connectivity.
 * When no CustomerID is stored it shows the login or registration form; otherwise it calls Setup,
 * which fills the parallel Section, Category, Order and OrderItem lists and the ad slider from the
 * server. Once setup has answered, every tick calls CheckStatus to refresh the orders. Lists are
 * rebuilt into adapter rows by the Set methods and the search, while Temp lists hold each shown
 * row's id, so the position stored by a RecyclerView's touch listener maps back to a product,
 * basket entry or order. Favourites and the cached profile image are kept in SQLite, the session
 * in the LoginSession preferences. An order is posted from the basket lists with a typed address
 * or GPS coordinates.
 */
package omar.com.store;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds every screen's widgets, lists, database, preference, timer and location handles as fields
 * with no access modifier, so any class in omar.com.store can read or change them, and renaming
 * one may break those classes.
 *
 * The app runs as a single activity. Login, registration, profile, basket, orders, support and the
 * other pages are views inside activity_main, all looked up once in onCreate.
 *
 * Screen holding the registration and login forms, the profile page with its image options, and
 * the basket GPS address state.
 *
 * Catalogue and basket are kept as parallel string lists. Index i in every Category list describes
 * the same product, and index i in every Basket list describes the same basket entry. So every add
 * or remove must touch all lists of a group at the same index, or later lookups read mismatched
 * fields.
 */
public class MainActivity extends AppCompatActivity {

    // Widgets in Main Activity
    RecyclerView recyclerViewSections, recyclerViewCategories, recyclerViewOffers, recyclerViewFav;
    /**
     * SupportPage can be opened from both the login side and the main side, and onBackPressed
     * closes it on either side before it looks at other pages.
     */
    RelativeLayout SupportPage, ToolsTop;
    CircleImageView ToolbarLogo;
    LinearLayout ToolsBottom;
    AppBarLayout appBarLayout;
    LinearLayout CategoriesPage;
    TabLayout TabCategories;
    SliderView sliderView;
    TextView SupportLabel;
    /**
     * RegForm and LoginForm share the login page as alternatives. LoginType swaps them, and the
     * back key on the registration form returns to login.
     */
    LinearLayout RegForm;

    /**
     * IsRun becomes true on the first connected, permitted tick of Connection and decides which
     * branch later ticks take. IsIn guards the one-time switch to the main page and is cleared
     * when the connection or permissions are lost, so the switch happens again on recovery.
     * Exiting keeps the loading overlay hidden and stops CheckStatus while the app is leaving.
     * IsLogin picks the login or registration form on the first tick.
     */
    boolean IsRun = false, IsIn = false, Exiting = false, IsLogin = true;

    // Variables of Lists
    List<DASections> ListOfDataAdapterSections;

    /**
     * One adapter list serves the categories, offers and favourites RecyclerViews. SetCategories
     * and ConfirmSearch clear and refill it for whichever page is showing, and each of those
     * adapters is handed this same list object.
     */
    List<DACategories> ListOfDataAdapterCategories;
    /**
     * Rows of the basket list, rebuilt in section order by SetBasket and the basket search.
     * TempBasket holds their BasketIDs at the same positions.
     */
    List<DABasket> ListOfDataAdapterBasket;
    /**
     * Rows of the orders list, in the order of the Order lists or of a search's matches.
     * TempOrders holds their OrderIDs at the same positions.
     */
    List<DAOrders> ListOfDataAdapterOrders;
    /**
     * Rows of the open order's items, rebuilt by GetOrderDetails and the order-items search.
     * TempCategories holds each row's product id at the same position.
     */
    List<DAOrderItems> ListOfDataAdapterOrdersItems;

    // SqLite Objects
    SQLiteHelper sqLiteHelper;
    /**
     * Each user opens the database, runs its query or change, and closes it again. The field is
     * shared, so any method or callback that opens it replaces the handle held there.
     */
    SQLiteDatabase sqLiteDatabaseObj;

    /**
     * Shared by every query in the class. Each reader moves it to the first row, walks it with
     * moveToNext and then closes it.
     */
    Cursor cursor;

    // Shared
    SharedPreferences sharedPreferences;
    /**
     * One editor is kept for the LoginSession preferences. Callers put their values and then
     * commit, and LogOut clears every key through it.
     */
    SharedPreferences.Editor editor;

    // Handler & Timer
    Handler handler;

    /**
     * Hold the most recent delayed task. Every delay in the class makes a new Handler and
     * overwrites both fields, but tasks already posted still run; the fields keep only the last
     * handles.
     */
    Runnable runnable;
    /**
     * Connection's timer. Its onFinish calls start() on it again, so the body repeats about once a
     * second for as long as the activity lives.
     */
    CountDownTimer countDownTimer;

    // Counters
    int recyclerViewPositionCategories, recyclerViewPositionFav, recyclerViewPositionOffers, recyclerViewPositionOrderItems;

    // Data
    String CustomersResponse = "";

    /**
     * The customer's password, as the server last sent or took it. It is kept in memory only, not
     * in the preferences, and fills the profile's password field.
     */
    String CustomerPassword = "";
    /**
     * Cache file written by a successful crop and uploaded by SaveMyProfile. ProfileImageOptions
     * sets it back to null each time an image option is picked, and SaveMyProfile stores
     * ImageBytes locally only while it is non-null.
     */
    File SelectedFile;

    /**
     * Empty means no GPS position has been set. BasketNext treats the location as present only
     * when both values are non-empty.
     *
     * filePath and both coordinate strings start non-null for the same reason.
     */
    String Longitude = "", Latitude = "";
    /**
     * Ad slider adapter. Setup clears it and adds one item per ad when the server sends ads.
     */
    Slider SliderAdapter;

    /**
     * Collapse fraction of the app bar, from 0 (expanded) to 1 (collapsed), recomputed on every
     * offset change.
     *
     * Expanded takes the Java default of 0.0f until assigned.
     */
    float Expanded;

    // Location
    LocationManager locationManager;
    /**
     * Listener currently registered for location updates. GetLocation removes the previous one
     * before making a new one, and a successful order removes it.
     */
    LocationListener locationListener;

    // Bitmap
    Bitmap bitmap = null;

    /**
     * PNG bytes of the latest cropped or downloaded profile image. SaveMyProfile and the image
     * downloads in Login and Setup write them into the Customer table.
     */
    byte[] ImageBytes = null;

    // InputMethodManager
    InputMethodManager manager;

    /**
     * AboutPage and the page fields below are layouts switched by visibility. Methods choose what
     * to do by testing which of them is visible.
     */
    RelativeLayout AboutPage;
    EditText BasketAddress;
    TextView BasketAddressGps;
    ImageView BasketAddressGpsCheck;
    GifImageView BasketAddressGpsLoad;
    TextView BasketAddressInput;
    ImageView BasketAddressInputCheck;
    TextView BasketAddressProfile;
    ImageView BasketAddressProfileCheck;
    ScrollView BasketAll;
    TextView BasketBadge;
    TableRow BasketButtons;
    /**
     * The eight Basket lists (ID, section, name, details, image, price, quantity, total) are
     * parallel. AddToBasket appends to all of them, and RemoveFromBasket, MinusBasket and
     * ClearBasket remove from all of them at one index.
     */
    ArrayList<String> BasketDetails;
    LinearLayout BasketEnd;
    ArrayList<String> BasketID;
    ArrayList<String> BasketImage;
    GifImageView BasketLoad;
    TextView BasketMainTotal;
    ArrayList<String> BasketName;
    TextView BasketNext;
    EditText BasketNotes;
    RelativeLayout BasketPage;
    TextView BasketPrev;
    ArrayList<String> BasketPrice;
    ArrayList<String> BasketQty;
    /**
     * Section id recorded when the entry is added, taken from SectionID at
     * recyclerViewPositionSections, which is the section opened last. SetBasket groups rows by it
     * and shows that section's name.
     */
    ArrayList<String> BasketSection;
    /**
     * Line totals as integer strings. Each step adds or subtracts one price, so they stay equal to
     * price times quantity, and SetBasket sums them into BasketMainTotal.
     */
    ArrayList<String> BasketTotal;
    ScrollView CategoriesAll;
    TextView CategoriesLabel;
    LinearLayout CategoriesNo;
    TextView CategoriesNoText;
    /**
     * The seven Category lists are parallel and are replaced as a group by Setup. ReturnCategory
     * maps a product id back to its index here.
     */
    ArrayList<String> CategoryDetails;
    ArrayList<String> CategoryID;
    ArrayList<String> CategoryImage;
    ArrayList<String> CategoryName;
    ArrayList<String> CategoryPrice;
    ArrayList<String> CategorySection;
    /**
     * Type "1" marks products listed under their section's tabs. Type "2" marks products of the
     * offers tab.
     */
    ArrayList<String> CategoryType;
    RelativeLayout ErrorBanner;
    TextView ErrorBannerMsg;
    /**
     * In-memory copy of the Favourites table, reloaded by Favourites() after each toggle. List
     * builders set a row's fav flag to "1" when its product id is here and to "2" otherwise.
     */
    ArrayList<String> FavID;
    TextView ForgetCancel;
    TextView ForgetConfirm;
    TextView ForgetDone;
    LinearLayout ForgetInput;
    TextView ForgetLabel;
    GifImageView ForgetLoad;
    RelativeLayout ForgetPage;
    EditText ForgetPhone;
    TextView ForgetText;
    LinearLayout HomeAdsNo;
    LinearLayout HomeAdsYes;
    LinearLayout HomeSearch;
    LinearLayout LoginForm;
    EditText LoginInputPassword;
    EditText LoginInputPhone;
    TextView LoginLabel;
    GifImageView LoginLoad;
    RelativeLayout LoginPage;
    TextView LoginText;
    LinearLayout MainLoading;
    GifImageView MainLoadingGif;
    TextView MainLoadingText;
    RelativeLayout MainPage;
    EditText MyProfileAddress;
    TableRow MyProfileButtons;
    CircleImageView MyProfileImage;
    GifImageView MyProfileLoading;
    EditText MyProfileName;
    RelativeLayout MyProfilePage;
    EditText MyProfilePassword;
    EditText MyProfilePhone;
    ImageView NavImageFav;
    ImageView NavImageOffers;
    ImageView NavImageOrders;
    ImageView NavImageSections;
    TextView NavTextFav;
    TextView NavTextOffers;
    TextView NavTextOrders;
    TextView NavTextSections;
    TableRow Options;
    /**
     * The nine Order lists are parallel and are replaced together by Setup and CheckStatus.
     * OrderAddress holds the typed address or, when that is empty, "longitude | latitude".
     */
    ArrayList<String> OrderAddress;
    ArrayList<String> OrderDate;
    ArrayList<String> OrderGet;
    ArrayList<String> OrderID;
    ArrayList<String> OrderItemDetails;
    ArrayList<String> OrderItemID;
    ArrayList<String> OrderItemID2;
    ArrayList<String> OrderItemImage;
    ArrayList<String> OrderItemMain;
    ArrayList<String> OrderItemName;
    ArrayList<String> OrderItemPrice;
    ArrayList<String> OrderItemQty;
    ArrayList<String> OrderItemSection;
    ArrayList<String> OrderItemTotal;
    LinearLayout OrderItemsPage;
    TextView OrderItemsTitle;
    ArrayList<String> OrderPayment;
    ArrayList<String> OrderRest;
    /**
     * Order state codes. SetOrders counts states "2" and "4" into the orders badge and fetches the
     * invoice of each order in state "3".
     */
    ArrayList<String> OrderState;
    ArrayList<String> OrderTime;
    ArrayList<String> OrderTotal;
    TextView OrdersBadge;
    LinearLayout ProfileImageOptions;
    EditText RegInputAddress;
    EditText RegInputName;
    EditText RegInputPassword;
    EditText RegInputPhone;
    TextView RegLabel;
    GifImageView RegLoad;
    TextView RegText;
    NestedScrollView ScrollFav;
    NestedScrollView ScrollOffers;
    ScrollView ScrollOrderItems;
    NestedScrollView ScrollOrders;
    NestedScrollView ScrollSections;
    ImageView SearchIcon;
    EditText SearchInput;
    RelativeLayout SearchLayout;
    /**
     * The five Section lists are parallel and are replaced together by Setup. Several builders
     * turn a section id into its name with SectionName.get(SectionID.indexOf(id)).
     */
    ArrayList<String> SectionID;
    ArrayList<String> SectionImage;
    /**
     * Parent section id of each section. SetSections type "2" builds the tabs from the sections
     * whose SectionMain equals the opened section's id.
     */
    ArrayList<String> SectionMain;
    ImageView ShowPassword;
    /**
     * Counts Connection ticks spent waiting with IsRun set and IsDone false. From 0 it rises by
     * one per tick, so the 31st such tick finds 30 and, when a CustomerID is stored, retries Setup
     * and starts again from 0. With no CustomerID it stays at 30.
     */
    int Counter = 0 ;
    /**
     * Whether the login password is shown in plain text. Login sets it back to hidden before
     * posting.
     */
    boolean ShowPasswordFlag = false;
    RecyclerView recyclerViewOrders;

    /**
     * Content URI string that MediaStore returned for the camera picture. It is parsed back into a
     * Uri for cropping.
     */
    String filePath = "";
    ArrayList<String> SectionName;
    LinearLayout ToolsTopNo;
    /**
     * Section ids of the category tabs, in tab order, so a tab position indexes this list.
     * SetSections rebuilds the tabs and this list together.
     */
    ArrayList<String> TabCategoriesIDs;
    /**
     * Set by the grid's touch listener to a grid row, then rewritten by OpenSection to an index
     * into SectionID. AddToBasket and OpenSearch read it as a SectionID index, so they depend on
     * OpenSection having run.
     */
    int recyclerViewPositionSections;
    // Section ids and order ids of the grid's and the orders list's rows, in row order.
    ArrayList<String> TempSections;
    ArrayList<String> TempOrders;

    /**
     * BasketIDs of the basket rows in display order. Plus, minus and remove turn a row position
     * into a BasketID index through it.
     */
    ArrayList<String> TempBasket;
    /**
     * Row position stored by the basket list's touch listener. PlusBasket, MinusBasket and
     * RemoveFromBasket overwrite it with the matching BasketID index.
     */
    int recyclerViewPositionBasket;

    /**
     * Product ids of the rows in whichever of the categories, offers, favourites or order-items
     * lists was rebuilt last. A row position stored by that list's touch listener indexes it.
     */
    ArrayList<String> TempCategories;
    RecyclerView recyclerViewBasket;

    RecyclerView recyclerViewOrdersItems;

    /**
     * Name of the folder under the app's external files directory that holds the invoice PDFs.
     */
    String InvoicesFolder = "الفواتير";

    /**
     * True while another activity started for a result is in front: camera, gallery or location
     * settings. While it is set, Connection's no-permission and offline branches leave the pages
     * alone. The crop result and the location-settings result clear it.
     */
    boolean IsChoosingImage = false;
    ArrayList<String> SectionType;

    /**
     * Set by Setup: true after any non-empty reply and false after an empty one. Connection reads
     * it to pick the signed-in branch or the waiting branch, and a "NotActive" status clears it.
     */
    boolean IsDone = false;
    /**
     * Orders row stored by its touch listener. GetOrderDetails, the order-items search and
     * GetOrderInvoice read TempOrders at this position.
     */
    int recyclerViewPositionOrders;

    /**
     * Builds every page once. It looks up all views, creates the empty parallel lists, attaches a
     * tap recorder to each RecyclerView, and wires the search, address and forgotten-password
     * fields, the app bar and the ad slider. It opens the LoginSession preferences and starts the
     * Connection loop last, since the loop's first tick reads the views, lists and preferences set
     * up here.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; otherwise every lookup returns
        // null.
        setContentView(R.layout.activity_main);

        // The helper is created once here, but each user opens and closes its own database handle.
        sqLiteHelper = new SQLiteHelper(this);
        TempCategories = new ArrayList<>();
        TempBasket = new ArrayList<>();
        TempSections = new ArrayList<>();
        TempOrders = new ArrayList<>();


        MainPage = (RelativeLayout) findViewById(R.id.main_page);
        LoginPage = (RelativeLayout) findViewById(R.id.login_page);
        LoginForm = (LinearLayout) findViewById(R.id.login_form);
        RegForm = (LinearLayout) findViewById(R.id.reg_form);
        ErrorBanner = (RelativeLayout) findViewById(R.id.error_banner);
        ErrorBannerMsg = (TextView) findViewById(R.id.error_banner_msg);
        MainLoading = (LinearLayout) findViewById(R.id.main_loading);
        MainLoadingText = (TextView) findViewById(R.id.main_loading_text);
        MainLoadingGif = (GifImageView) findViewById(R.id.main_loading_gif);

        //myaccount
        MyProfilePage = (RelativeLayout) findViewById(R.id.myprofile_page);

        ShowPassword = (ImageView) findViewById(R.id.showPassword);
        // The eye icon starts as "show", matching ShowPasswordFlag being false.
        ShowPassword.setImageResource(R.drawable.show);

        //login
        LoginInputPhone = (EditText) findViewById(R.id.login_phone_input);
        LoginInputPassword = (EditText) findViewById(R.id.login_password_input);
        LoginText = (TextView) findViewById(R.id.login_text);
        LoginLoad = (GifImageView) findViewById(R.id.login_load);
        LoginLabel = (TextView) findViewById(R.id.login_label);
        RegLabel = (TextView) findViewById(R.id.reg_label);

        // Underlined so these labels read as links.
        LoginLabel.setPaintFlags(LoginLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        RegLabel.setPaintFlags(RegLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        //my profile
        MyProfileName = (EditText) findViewById(R.id.profile_fullname_input);
        MyProfilePhone = (EditText) findViewById(R.id.profile_phone_input);
        MyProfileAddress = (EditText) findViewById(R.id.profile_address_input);
        MyProfilePassword = (EditText) findViewById(R.id.profile_password_input);
        ToolbarLogo = (CircleImageView) findViewById(R.id.profile);
        MyProfileImage = (CircleImageView) findViewById(R.id.myprofile_image);
        ProfileImageOptions = (LinearLayout) findViewById(R.id.profile_image_options);
        MyProfileButtons = (TableRow) findViewById(R.id.my_account_buttons);
        MyProfileLoading = (GifImageView) findViewById(R.id.my_account_loading);

        //register
        RegInputName = (EditText) findViewById(R.id.reg_name_input);
        RegInputPhone = (EditText) findViewById(R.id.reg_phone_input);
        RegInputAddress = (EditText) findViewById(R.id.reg_address_input);
        RegInputPassword = (EditText) findViewById(R.id.reg_password_input);
        RegText = (TextView) findViewById(R.id.reg_text);
        RegLoad = (GifImageView) findViewById(R.id.reg_load);

        //about us
        AboutPage = (RelativeLayout) findViewById(R.id.about_page);

        //navigation
        //textviews
        NavTextSections = (TextView) findViewById(R.id.nav_text_sections);
        NavTextOffers = (TextView) findViewById(R.id.nav_text_offers);
        NavTextFav = (TextView) findViewById(R.id.nav_text_fav);
        NavTextOrders = (TextView) findViewById(R.id.nav_text_orders);
        //badges
        OrdersBadge = (TextView) findViewById(R.id.badge_orders);
        //images
        NavImageSections = (ImageView) findViewById(R.id.nav_image_sections);
        NavImageOffers = (ImageView) findViewById(R.id.nav_image_offers);
        NavImageFav = (ImageView) findViewById(R.id.nav_image_fav);
        NavImageOrders = (ImageView) findViewById(R.id.nav_image_orders);
        // Sections starts as the highlighted bottom tab. Options, onBackPressed and AddOrder set
        // the same four icons and text colours when they switch tabs.
        NavImageSections.setImageResource(R.drawable.sections_on);
        NavImageOffers.setImageResource(R.drawable.offer_off);
        NavImageFav.setImageResource(R.drawable.favourite_off);
        NavImageOrders.setImageResource(R.drawable.orders_off);


        //home
        SectionType = new ArrayList<>();
        SectionID = new ArrayList<>();
        SectionMain = new ArrayList<>();
        SectionName = new ArrayList<>();
        SectionImage = new ArrayList<>();
        //  -- recyclerview
        ListOfDataAdapterSections = new ArrayList<DASections>();
        // Three-column grid of main sections, filled by SetSections type "1".
        recyclerViewSections = (RecyclerView) findViewById(R.id.recyclerview_sections);
        recyclerViewSections.setHasFixedSize(true);
        recyclerViewSections.setLayoutManager(new GridLayoutManager(MainActivity.this, 3));
        // Records which grid cell was tapped. onInterceptTouchEvent sees each event before the
        // cell does. When the gesture detector reports the lift of a single tap, it stores the
        // cell's adapter position. Returning false lets the cell still receive the touch, so a
        // click handler such as OpenSection reads the fresh position.
        recyclerViewSections.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector;

            {
                // The detector answers true only from onSingleTapUp, so drags and flings do not
                // overwrite the stored position.
                gestureDetector = new GestureDetector(MainActivity.this, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent motionEvent) {
                        return true;
                    }
                });
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, @NonNull MotionEvent motionEvent) {
                // A touch between cells finds no child, and the last stored position is kept.
                View view = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (view != null && gestureDetector.onTouchEvent(motionEvent)) {
                    // getChildAdapterPosition gives RecyclerView.NO_POSITION, which is -1, for a
                    // view not bound to an adapter position.
                    recyclerViewPositionSections = Recyclerview.getChildAdapterPosition(view);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        // -- Categories
        CategoriesPage = (LinearLayout) findViewById(R.id.categories_page);
        CategoriesLabel = (TextView) findViewById(R.id.categories_label);
        TabCategoriesIDs = new ArrayList<>();
        TabCategories = (TabLayout) findViewById(R.id.categories_tab);
        // A selected tab lists that tab's products. TabCategoriesIDs must hold the tab's section
        // id at the same position.
        TabCategories.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                SetCategories("1", TabCategoriesIDs.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // CategoriesAll holds the product list and CategoriesNo the empty message. SetSections and
        // SetCategories show one and hide the other.
        CategoriesAll = (ScrollView) findViewById(R.id.categories_all);
        CategoriesNo = (LinearLayout) findViewById(R.id.no_categories);
        CategoriesNoText = (TextView) findViewById(R.id.no_categories_text);
        SearchIcon = (ImageView) findViewById(R.id.search);
        SearchInput = (EditText) findViewById(R.id.search_input);
        SearchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        //  -- recyclerview
        CategoryID = new ArrayList<>();
        CategoryType = new ArrayList<>();
        CategorySection = new ArrayList<>();
        CategoryImage = new ArrayList<>();
        CategoryName = new ArrayList<>();
        CategoryDetails = new ArrayList<>();
        CategoryPrice = new ArrayList<>();
        ListOfDataAdapterCategories = new ArrayList<DACategories>();
        // Product list of the opened section, filled by SetCategories type "1". Its touch listener
        // stores recyclerViewPositionCategories the same way the grid's listener does.
        recyclerViewCategories = (RecyclerView) findViewById(R.id.recyclerview_categories);
        recyclerViewCategories.setHasFixedSize(true);
        recyclerViewCategories.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        recyclerViewCategories.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector;

            {
                gestureDetector = new GestureDetector(MainActivity.this, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent motionEvent) {
                        return true;
                    }
                });
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, @NonNull MotionEvent motionEvent) {
                View view = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (view != null && gestureDetector.onTouchEvent(motionEvent)) {
                    recyclerViewPositionCategories = Recyclerview.getChildAdapterPosition(view);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });


        //offers
        recyclerViewOffers = (RecyclerView) findViewById(R.id.recyclerview_offers);
        recyclerViewOffers.setHasFixedSize(true);
        recyclerViewOffers.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        recyclerViewOffers.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector;

            {
                gestureDetector = new GestureDetector(MainActivity.this, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent motionEvent) {
                        return true;
                    }
                });
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, @NonNull MotionEvent motionEvent) {
                View view = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (view != null && gestureDetector.onTouchEvent(motionEvent)) {
                    recyclerViewPositionOffers = Recyclerview.getChildAdapterPosition(view);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        // The four home tabs. The tab switches show one of them and hide the other three, and many
        // methods choose their branch by which one is visible.
        ScrollSections = (NestedScrollView) findViewById(R.id.scrollview_sections);
        ScrollOffers = (NestedScrollView) findViewById(R.id.scrollview_offers);
        ScrollFav = (NestedScrollView) findViewById(R.id.scrollview_fav);
        ScrollOrders = (NestedScrollView) findViewById(R.id.scrollview_orders);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // Tracks how far the app bar is collapsed, in Expanded.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Example: an offset of -150 with a total scroll range of 300 gives 0.5, and -300
                // gives 1.
                Expanded = ((float) Math.abs(offset) / (float) appBarLayout.getTotalScrollRange());
                // When the bar reaches full collapse while the search bar is open, it is set
                // collapsed again without animation. Any offset short of full collapse skips this.
                if (Expanded != 0 && Expanded == 1) {
                    if (SearchLayout.getVisibility() == View.VISIBLE) {
                        appBarLayout.setExpanded(false, false);
                    }
                }
            }
        });

        //favourites
        FavID = new ArrayList<>();

        //basket
        BasketBadge = (TextView) findViewById(R.id.badge_basket);
        BasketPage = (RelativeLayout) findViewById(R.id.basket_page);
        BasketID = new ArrayList<>();
        BasketSection = new ArrayList<>();
        BasketName = new ArrayList<>();
        BasketDetails = new ArrayList<>();
        BasketPrice = new ArrayList<>();
        BasketQty = new ArrayList<>();
        BasketImage = new ArrayList<>();
        BasketTotal = new ArrayList<>();
        ListOfDataAdapterBasket = new ArrayList<DABasket>();
        // Basket rows. A tap stores recyclerViewPositionBasket, which the plus, minus, remove and
        // favourite buttons read.
        recyclerViewBasket = (RecyclerView) findViewById(R.id.recyclerview_basket);
        recyclerViewBasket.setHasFixedSize(true);
        recyclerViewBasket.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        recyclerViewBasket.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector;

            {
                gestureDetector = new GestureDetector(MainActivity.this, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent motionEvent) {
                        return true;
                    }
                });
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, @NonNull MotionEvent motionEvent) {
                View view = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (view != null && gestureDetector.onTouchEvent(motionEvent)) {
                    recyclerViewPositionBasket = Recyclerview.getChildAdapterPosition(view);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        //my favourites
        recyclerViewFav = (RecyclerView) findViewById(R.id.recyclerview_fav);
        recyclerViewFav.setHasFixedSize(true);
        recyclerViewFav.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        recyclerViewFav.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector;

            {
                gestureDetector = new GestureDetector(MainActivity.this, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent motionEvent) {
                        return true;
                    }
                });
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, @NonNull MotionEvent motionEvent) {
                View view = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (view != null && gestureDetector.onTouchEvent(motionEvent)) {
                    recyclerViewPositionFav = Recyclerview.getChildAdapterPosition(view);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        // The search runs on every edit that leaves text in the field, so results follow typing.
        // Emptying the field runs nothing and leaves the last results until the search is closed.
        SearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ConfirmSearch();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The keyboard's search key runs ConfirmSearch2, which also hides the keyboard. Other
        // actions return false and keep their default handling.
        SearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ConfirmSearch2(v);
                    return true;
                }
                return false;
            }
        });
        HomeSearch = (LinearLayout) findViewById(R.id.home_search);
        Options = (TableRow) findViewById(R.id.options);

        //basket buttons
        BasketMainTotal = (TextView) findViewById(R.id.basket_main_total);
        BasketNext = (TextView) findViewById(R.id.basket_next);
        BasketPrev = (TextView) findViewById(R.id.basket_prev);
        BasketAll = (ScrollView) findViewById(R.id.basket_all);
        BasketEnd = (LinearLayout) findViewById(R.id.basket_end);
        BasketLoad = (GifImageView) findViewById(R.id.basket_load);
        BasketButtons = (TableRow) findViewById(R.id.basket_buttons);
        BasketAddress = (EditText) findViewById(R.id.basket_address);
        BasketNotes = (EditText) findViewById(R.id.basket_notes);
        BasketAddressInputCheck = (ImageView) findViewById(R.id.basket_address_input_check);
        BasketAddressProfileCheck = (ImageView) findViewById(R.id.basket_address_profile_check);
        BasketAddressGpsCheck = (ImageView) findViewById(R.id.basket_address_gps_check);
        BasketAddressInput = (TextView) findViewById(R.id.basket_address_input);
        BasketAddressInput.setPaintFlags(BasketAddressInput.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        BasketAddressProfile = (TextView) findViewById(R.id.basket_address_profile);
        BasketAddressProfile.setPaintFlags(BasketAddressProfile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        BasketAddressGps = (TextView) findViewById(R.id.basket_address_gps);
        BasketAddressGps.setPaintFlags(BasketAddressGps.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        BasketAddressGpsLoad = (GifImageView) findViewById(R.id.basket_address_gps_load);

        // Shows the typed-address tick once the field holds 10 or more characters; for example, 12
        // characters shows the tick and 9 shows the plain link. Both branches reset the GPS and
        // profile choices to unticked, so any change to the text, including setText and clear from
        // code, clears those ticks.
        BasketAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 10) {
                    BasketAddressInput.setVisibility(View.GONE);
                    BasketAddressInputCheck.setVisibility(View.VISIBLE);
                    BasketAddressGps.setVisibility(View.VISIBLE);
                    BasketAddressGpsCheck.setVisibility(View.GONE);
                    BasketAddressProfile.setVisibility(View.VISIBLE);
                    BasketAddressProfileCheck.setVisibility(View.GONE);
                } else {
                    BasketAddressInput.setVisibility(View.VISIBLE);
                    BasketAddressInputCheck.setVisibility(View.GONE);
                    BasketAddressGps.setVisibility(View.VISIBLE);
                    BasketAddressGpsCheck.setVisibility(View.GONE);
                    BasketAddressProfile.setVisibility(View.VISIBLE);
                    BasketAddressProfileCheck.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //tools
        ToolsTop = (RelativeLayout) findViewById(R.id.tools_top);
        ToolsBottom = (LinearLayout) findViewById(R.id.tools_bottom);
        ToolsTopNo = (LinearLayout) findViewById(R.id.tools_top_no);

        //orders
        OrderID = new ArrayList<>();
        OrderAddress = new ArrayList<>();
        OrderPayment = new ArrayList<>();
        OrderTotal = new ArrayList<>();
        OrderGet = new ArrayList<>();
        OrderRest = new ArrayList<>();
        OrderDate = new ArrayList<>();
        OrderTime = new ArrayList<>();
        OrderState = new ArrayList<>();
        ListOfDataAdapterOrders = new ArrayList<DAOrders>();
        // Orders list, filled by SetOrders. A tapped row stores recyclerViewPositionOrders for the
        // item and invoice views.
        recyclerViewOrders = (RecyclerView) findViewById(R.id.recyclerview_orders);
        recyclerViewOrders.setHasFixedSize(true);
        recyclerViewOrders.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        recyclerViewOrders.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector;

            {
                gestureDetector = new GestureDetector(MainActivity.this, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent motionEvent) {
                        return true;
                    }
                });
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, @NonNull MotionEvent motionEvent) {
                View view = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (view != null && gestureDetector.onTouchEvent(motionEvent)) {
                    recyclerViewPositionOrders = Recyclerview.getChildAdapterPosition(view);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });


        // Used throughout to show and hide the soft keyboard.
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // order items
        OrderItemID = new ArrayList<>();
        OrderItemMain = new ArrayList<>();
        OrderItemID2 = new ArrayList<>();
        OrderItemSection = new ArrayList<>();
        OrderItemName = new ArrayList<>();
        OrderItemDetails = new ArrayList<>();
        OrderItemPrice = new ArrayList<>();
        OrderItemQty = new ArrayList<>();
        OrderItemTotal = new ArrayList<>();
        OrderItemImage = new ArrayList<>();
        ListOfDataAdapterOrdersItems = new ArrayList<DAOrderItems>();
        // Items of the open order. A tap stores recyclerViewPositionOrderItems, which AddToFav
        // reads through TempCategories.
        recyclerViewOrdersItems = (RecyclerView) findViewById(R.id.recyclerview_order_items);
        recyclerViewOrdersItems.setHasFixedSize(true);
        recyclerViewOrdersItems.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        recyclerViewOrdersItems.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector;

            {
                gestureDetector = new GestureDetector(MainActivity.this, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent motionEvent) {
                        return true;
                    }
                });
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, @NonNull MotionEvent motionEvent) {
                View view = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (view != null && gestureDetector.onTouchEvent(motionEvent)) {
                    recyclerViewPositionOrderItems = Recyclerview.getChildAdapterPosition(view);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
        OrderItemsPage = (LinearLayout) findViewById(R.id.order_items_page);
        ScrollOrderItems = (ScrollView) findViewById(R.id.scroll_order_items);
        OrderItemsTitle = (TextView) findViewById(R.id.order_items_title);

        //support
        SupportLabel = (TextView) findViewById(R.id.support_label);
        ForgetLabel = (TextView) findViewById(R.id.forget_label);
        LoginLabel.setPaintFlags(LoginLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        RegLabel.setPaintFlags(RegLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        SupportLabel.setPaintFlags(SupportLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ForgetLabel.setPaintFlags(ForgetLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        SupportPage = (RelativeLayout) findViewById(R.id.support_page);

        //forget password
        ForgetPage = (RelativeLayout) findViewById(R.id.forget_page);
        ForgetText = (TextView) findViewById(R.id.forget_text);
        ForgetCancel = (TextView) findViewById(R.id.forget_cancel);
        ForgetConfirm = (TextView) findViewById(R.id.forget_confirm);
        ForgetDone = (TextView) findViewById(R.id.forget_done);
        ForgetPhone = (EditText) findViewById(R.id.forget_phone);
        ForgetInput = (LinearLayout) findViewById(R.id.forget_input);
        ForgetLoad = (GifImageView) findViewById(R.id.forget_load);
        // Any edit restores the default prompt, replacing a result message left by an earlier
        // check.
        ForgetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ForgetText.setText("الرجاء إدخال رقم الجوّال للتحقّق من حسابك");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The keyboard's search key sends the check, with the confirm button passed as the view.
        ForgetPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ForgetConfirm(ForgetConfirm);
                    return true;
                }
                return false;
            }
        });

        //home ads
        HomeAdsYes = (LinearLayout) findViewById(R.id.home_ads_yes);
        HomeAdsNo = (LinearLayout) findViewById(R.id.home_ads_no);
        // The ad slider cycles automatically back and forth through the items that Setup adds.
        sliderView = (SliderView) findViewById(R.id.image_slider);
        SliderAdapter = new Slider(this);
        sliderView.setSliderAdapter(SliderAdapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.COLOR); //set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.ZOOMOUTTRANSFORMATION);
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();
        sliderView.setOnIndicatorClickListener(new DrawController.ClickListener() {
            @Override
            public void onIndicatorClicked(int position) {
            }
        });


        // Session keys are CustomerID, CustomerName, CustomerPhone, CustomerAddress and
        // CustomerImage. A stored CustomerID is what marks the customer as logged in.
        sharedPreferences = getApplicationContext().getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        // Starting the loop last means its first tick, one second later, finds every view and list
        // ready.
        Connection();
    }

    /**
     * Polling loop that drives the app's state from the IsRun, IsDone, IsIn and Counter flags.
     * Each tick goes through these steps: check permissions; check connectivity; on the first good
     * tick, show a form or start Setup; once Setup has answered, show the main page once and call
     * CheckStatus; while waiting, count ticks and retry Setup. Failure ticks replace the page with
     * a message unless IsChoosingImage is set.
     */
    public void Connection(){
        Counter = 0 ;
        // A 1000 ms timer with a 1000 ms interval does nothing in onTick, so only onFinish
        // matters.
        countDownTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) { }
            public void onFinish() {
                // Permissions requests any missing permission and returns false, which leads to
                // the message branch at the end.
                if (Permissions()) {
                    if (isConnected()) {
                        // First good tick: IsRun flips, so this branch runs once until LogOut's
                        // "logout only" clears the flag.
                        if (!IsRun) {
                            MainLoading.setVisibility(View.GONE);
                            IsRun = true;
                            // CHECK IF CUSTOMER IS NOT LOGGED IN
                            if (sharedPreferences.getString("CustomerID", null) == null) {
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

                                cursor.close() ;
                                sqLiteDatabaseObj.close() ;

                                MainLoadingGif.setVisibility(View.VISIBLE) ;
                                MainLoadingText.setText("جاري التحضير") ;
                                MainLoading.setVisibility(View.VISIBLE) ;

                                // Profile fields come from the preferences. The password comes
                                // from memory, which is empty after a fresh start until Setup or
                                // Login fills it.
                                MyProfileName.setText(sharedPreferences.getString("CustomerName", null)) ;
                                MyProfilePhone.setText(sharedPreferences.getString("CustomerPhone", null)) ;
                                MyProfileAddress.setText(sharedPreferences.getString("CustomerAddress", null)) ;
                                MyProfilePassword.setText(CustomerPassword) ;

                                // Setup replies asynchronously and sets IsDone, which moves later
                                // ticks into the signed-in branch.
                                Setup() ;
                            } // CHECK FOR CUSTOMER DATA
                        } else if (IsRun && IsDone) { // CUSTOMER LOGIN
                            // Resets the retry count, so a later fall back into the waiting branch
                            // counts 30 fresh ticks.
                            Counter = 0 ;
                            if (CustomersResponse.equals("Done")) {
                                // IsIn makes the page switch happen once. The delayed task also
                                // clears Exiting, which lets CheckStatus post again after a
                                // "logout only".
                                if (!IsIn) {
                                    IsIn = true;
                                    MainLoading.setVisibility(View.GONE);

                                    handler = new Handler();
                                    runnable = new Runnable() {
                                        public void run() {
                                            MainPage.setVisibility(View.VISIBLE);
                                            LoginPage.setVisibility(View.GONE);
                                            Exiting = false ;
                                        }
                                    };
                                    // The main page replaces the login page one second after the
                                    // loading overlay is hidden.
                                    handler.postDelayed(runnable, 1000);
                                }
                                // Runs on every signed-in tick, so orders are refreshed about once
                                // a second.
                                CheckStatus();
                            } else if (CustomersResponse.equals("NotActive")) {
                                MainLoading.setVisibility(View.VISIBLE);
                                MainLoadingGif.setVisibility(View.GONE);
                                MainLoadingText.setText("عذراً، تم إيقاف حسابك من قبل إدارة المتجر");
                                IsDone = false ;
                            }
                        } else if (IsRun && !IsDone) {
                            LoginPage.setVisibility(View.VISIBLE);
                            MainPage.setVisibility(View.GONE);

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
                        // Offline. All forms are hidden behind a message, and IsIn is cleared so
                        // the main page is shown again after recovery. IsRun stays set, so the
                        // first-tick branch does not run again.
                        if (!IsChoosingImage) {
                            SupportLabel.setVisibility(View.GONE);
                            ForgetLabel.setVisibility(View.GONE);
                            LoginForm.setVisibility(View.GONE);
                            RegForm.setVisibility(View.GONE);
                            MainLoadingGif.setVisibility(View.GONE);
                            MainLoadingText.setText("الرجاء الإتصال بالإنترنت");
                            LoginPage.setVisibility(View.VISIBLE);
                            MainPage.setVisibility(View.GONE);
                            if (!Exiting) MainLoading.setVisibility(View.VISIBLE);
                            IsIn = false ;
                        }
                    }
                } else {
                    // Permissions missing. The same hiding and message are used as for the offline
                    // case.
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

                // Restarting here keeps the loop going after every tick, whatever branch ran.
                countDownTimer.start() ;
            }
        }.start() ;
    } // CONNECTION

    /**
     * Posts the stored CustomerID and stores the reply's status in CustomersResponse, which the
     * next Connection tick reads. On "Done" it replaces the order and order-item lists and redraws
     * the orders unless the search bar or the order-items page is open, so a search or an open
     * order is not rebuilt under the user. JSON and network errors are ignored, and the next tick
     * simply asks again.
     */
    public void CheckStatus(){
        // Nothing is posted while the app is leaving or after a "logout only", until the main page
        // is shown again.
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
                                // The status is the first element of the "Response" array.
                                CustomersResponse = Data.getJSONArray("Response").getString(0);

                                if (CustomersResponse.equals("Done")) {

                                    // A first element of "NoOrders" leaves the current lists as
                                    // they are. Otherwise all nine lists are cleared and refilled
                                    // together to stay aligned.
                                    if (!Data.getJSONArray("Orders").getString(0).equals("NoOrders")) {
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
                                            // An empty typed address falls back to the
                                            // coordinates, e.g. longitude 12.5 and latitude 34.25
                                            // give "12.5 | 34.25".
                                            if (json.getString("OrderAddress").length() > 0) OrderAddress.add(json.getString("OrderAddress")) ;
                                            else {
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

                                    // As with orders, the "NoOrderItems" placeholder keeps the
                                    // current item lists, and any other reply replaces all ten.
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

                                            // OrderItemID holds the item row's own id (its
                                            // OrderID). OrderMain links the item to its order, and
                                            // OrderItemID2 holds the product's id.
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

                                    // The redraw also recounts the orders badge and fetches
                                    // invoices of orders in state "3".
                                    if (SearchLayout.getVisibility() != View.VISIBLE && OrderItemsPage.getVisibility() != View.VISIBLE) SetOrders() ;
                                }
                            } catch (JSONException ignored){ }
                        }

                        @Override
                        public void onError(ANError anError) { }
                    });
        }
    } // CHECK STATUS

    /**
     * Back key handling, checked from the top layer down. On the login side: forgotten-password
     * page, support page, registration form (back to login), then leaving the app. On the main
     * side: about, support, profile, search, order items, basket, categories, a non-home tab, and
     * finally leaving the app. Each busy step with a loading gif only shows a wait message.
     */
    @Override
    public void onBackPressed() {
        if (LoginPage.getVisibility() == View.VISIBLE) {
            if (ForgetPage.getVisibility() == View.VISIBLE) {
                // The check is still running, so the page stays until its reply arrives.
                if (ForgetLoad.getVisibility() == View.VISIBLE) ShowError("الرجاء الإنتظار..") ;
                else CancelForget(ForgetCancel) ;
            } else if (SupportPage.getVisibility() == View.VISIBLE) SupportPage.setVisibility(View.GONE) ;
            else if (RegForm.getVisibility() == View.VISIBLE) {
                if (RegLoad.getVisibility()  == View.VISIBLE) ShowError("الرجاء الإنتظار..") ;
                else LoginType(RegLabel) ;
            } else {
                if (LoginLoad.getVisibility() == View.VISIBLE) ShowError("الرجاء الإنتظار..") ;
                else {
                    // Leaving from the login form: Exiting keeps the loop from showing the overlay
                    // again, and the process ends one second later.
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
                // The image options sheet closes first, undoing OpenGallery's dim colours.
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
                // On the checkout step, back returns to the contents unless an order is being
                // posted.
                if (BasketEnd.getVisibility() == View.VISIBLE) {
                    if (BasketLoad.getVisibility() == View.VISIBLE) ShowError("الرجاء الإنتظار..") ;
                    else BasketPrev(BasketPrev) ;
                } else if (BasketAll.getVisibility() == View.VISIBLE) {
                    // On the contents step, back closes the basket page.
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

    /**
     * Bottom tab switch. It closes an open search, shows the tab's scroll view and hides the other
     * three, and sets the four icons and colours. Offers, favourites and orders are rebuilt only
     * when switching into them from another tab, so tapping the current tab keeps its list and
     * scroll state.
     */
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
                    // The offers list is rebuilt from products of type "2".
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
                    // The favourites list is rebuilt from FavID.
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
                    // Clears any search state before the orders are rebuilt.
                    SearchLayout.setVisibility(View.GONE);
                    SearchInput.getText().clear();
                    SearchInput.clearFocus();
                    SetOrders();
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The adapter is set again 300 ms later together with collapsing the
                            // app bar, after SetOrders has already set it once.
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

    /**
     * Validates the phone, then the password, then posts a login. The server answers "Wrong",
     * "State", or a JSON array of customer objects. A successful reply stores the session and the
     * profile image and hides the form behind the loading overlay; the Connection loop then takes
     * over.
     */
    public void Login(View view) {

        if (LoginInputPhone.getText().length() > 0) {
            // The phone must be exactly 9 characters and match one of four patterns. With the
            // length fixed at 9, every + can match only once, so the value must be "77", "73",
            // "71" or "70" followed by 7 digits. For example, 771234567 passes, and 781234567 and
            // 77123456 fail.
            if (LoginInputPhone.getText().toString().length() == 9 && (LoginInputPhone.getText().toString().matches("7+7+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") || LoginInputPhone.getText().toString().matches("7+3+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") || LoginInputPhone.getText().toString().matches("7+1+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") || LoginInputPhone.getText().toString().matches("7+0+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]"))) {


                if (LoginInputPassword.getText().length() > 0) {

                    // The password is masked again and every input is disabled, so nothing can
                    // change while the request runs.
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
                    // Sent as form fields with immediate priority, and never answered from the
                    // library's cache.
                    AndroidNetworking.post(getResources().getString(R.string.url) + getResources().getString(R.string.page)).addBodyParameter("PostType", "Login").addBodyParameter("CustomerPhone", LoginInputPhone.getText().toString()).addBodyParameter("CustomerPassword", LoginInputPassword.getText().toString()).setPriority(Priority.IMMEDIATE).getResponseOnlyFromNetwork().build().getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            // Any reply other than the two status words is parsed as the customer
                            // array; a parse failure falls to the catch below.
                            if (!response.equals("State") && !response.equals("Wrong")) {

                                try {
                                    JSONArray json = new JSONArray(response);
                                    // Each element overwrites the same keys, so with several
                                    // elements the last one wins.
                                    for (int i = 0; i < json.length(); i++) {
                                        JSONObject contactObject = new JSONObject((json.get(i).toString()));

                                        // Saving CustomerID is what later ticks of Connection
                                        // check to treat the customer as logged in.
                                        editor.putString("CustomerID", contactObject.getString("CustomerID"));
                                        editor.putString("CustomerName", contactObject.getString("CustomerName"));
                                        editor.putString("CustomerPhone", contactObject.getString("CustomerPhone"));
                                        editor.putString("CustomerAddress", contactObject.getString("CustomerAddress"));
                                        CustomerPassword = contactObject.getString("CustomerPassword");

                                        editor.putString("CustomerImage", contactObject.getString("CustomerImage"));
                                        editor.commit();
                                        MyProfileName.setText(sharedPreferences.getString("CustomerName", null));
                                        MyProfilePhone.setText(sharedPreferences.getString("CustomerPhone", null));
                                        MyProfileAddress.setText(sharedPreferences.getString("CustomerAddress", null));
                                        MyProfilePassword.setText(CustomerPassword);
                                        // A cached image in the Customer table is used first; only
                                        // when the table is empty is the server's image used.
                                        sqLiteDatabaseObj = sqLiteHelper.getWritableDatabase();
                                        cursor = sqLiteDatabaseObj.rawQuery("SELECT * FROM Customer", null);
                                        if (cursor.getCount() > 0) {
                                            cursor.moveToFirst();
                                            do {
                                                ToolbarLogo.setImageBitmap(BitmapFactory.decodeByteArray(cursor.getBlob(cursor.getColumnIndex("Image")), 0, cursor.getBlob(cursor.getColumnIndex("Image")).length));
                                                MyProfileImage.setImageBitmap(BitmapFactory.decodeByteArray(cursor.getBlob(cursor.getColumnIndex("Image")), 0, cursor.getBlob(cursor.getColumnIndex("Image")).length));
                                            } while (cursor.moveToNext());
                                        } else {
                                            // An empty image path means the customer has no
                                            // picture, so the default drawables show.
                                            if (sharedPreferences.getString("CustomerImage", null).length() == 0) {
                                                ToolbarLogo.setImageResource(R.drawable.profile);
                                                MyProfileImage.setImageResource(R.drawable.profile2);

                                            } else {
                                                // Clears the library's bitmap cache before fetching
                                                // the image.
                                                AndroidNetworking.evictAllBitmap();
                                                AndroidNetworking.get(getResources().getString(R.string.url) + sharedPreferences.getString("CustomerImage", null)).setPriority(Priority.IMMEDIATE).setBitmapConfig(Bitmap.Config.ARGB_8888).getResponseOnlyFromNetwork().build().getAsBitmap(new BitmapRequestListener() {
                                                    @Override
                                                    public void onResponse(Bitmap response) {
                                                        try {
                                                            ToolbarLogo.setImageBitmap(response);
                                                            MyProfileImage.setImageBitmap(response);

                                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                            // The downloaded image is re-encoded as PNG at
                                                            // quality 100 and kept as a new Customer row, so
                                                            // later starts read it from the database.
                                                            response.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                                            ImageBytes = stream.toByteArray();
                                                            sqLiteDatabaseObj = sqLiteHelper.getWritableDatabase();
                                                            ContentValues cv = new ContentValues();
                                                            cv.put("Image", ImageBytes);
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

                                        // Success leaves the form hidden behind the loading
                                        // overlay and clears the inputs, ready for a later logout.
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
                                } catch (JSONException e) {
                                    // Any other reply shows the error, and the form comes back
                                    // with its links.
                                    ShowError("عذراً، حدث خطأ ما");
                                    SupportLabel.setVisibility(View.VISIBLE);
                                    ForgetLabel.setVisibility(View.VISIBLE);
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
                            // Every reply, including errors, re-enables the inputs and brings back
                            // the login button and link.
                            ShowPassword.setEnabled(true);

                            LoginInputPhone.setEnabled(true);

                            LoginInputPassword.setEnabled(true);

                            LoginText.setVisibility(View.VISIBLE);

                            LoginLoad.setVisibility(View.GONE);

                            LoginLabel.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(ANError anError) {
                            // A failed request ends as a reply that is not the customer's data.
                            onResponse("");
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

    /**
     * Validates name, phone, address and password in that order. The first failure shows its
     * message and focuses that field. Otherwise it posts the registration; the reply is "Done",
     * "Name" or "Phone" for a taken name or phone, or "Wrong".
     */
    public void Register(View view) {
        if (RegInputName.getText().length() > 0) {
            if (RegInputPhone.getText().length() > 0) {
                // The same phone rule as Login: 9 characters, starting with 77, 73, 71 or 70.
                if ((RegInputPhone.getText().toString().length() == 9 && (RegInputPhone.getText().toString().matches("7+7+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") || RegInputPhone.getText().toString().matches("7+3+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") || RegInputPhone.getText().toString().matches("7+1+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") || RegInputPhone.getText().toString().matches("7+0+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]")))) {
                    if (RegInputAddress.getText().length() > 0) {
                        if (RegInputPassword.getText().length() > 0) {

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


                            // The typed password is sent as a form field along with the other
                            // three values.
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
                                            // On success the form switches to login; the user then
                                            // logs in with the new details.
                                            if (response.equals("Done")) {
                                                ShowError("تم تسجيل الإشتراك بنجاح");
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
                                            // After any reply the inputs are enabled again, so the
                                            // user can correct and resend.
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
                                            // A failed request ends as the server's "Wrong" does:
                                            // the error shows and the form comes back.
                                            onResponse("Wrong");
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

    /**
     * Switches between the login and registration forms. It resets the target form's inputs, hides
     * the current form at once and shows the other form after one second. IsLogin records the
     * choice for Connection's first tick.
     */
    public void LoginType(View view) {
        // With the registration form showing, this switches to login.
        if (RegForm.getVisibility() == View.VISIBLE) {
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
            // The new form and its links appear one second later.
            handler = new Handler();
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    LoginForm.setVisibility(View.VISIBLE);
                    SupportLabel.setVisibility(View.VISIBLE);
                    ForgetLabel.setVisibility(View.VISIBLE);
                }
            }, 1000);
        } else {
            // Switching to registration hides the forgotten-password link, which only the login
            // form offers.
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
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    RegForm.setVisibility(View.VISIBLE);
                    SupportLabel.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }
    }

    /**
     * Toggles the login password between plain and masked text.
     */
    public void ShowPassword(View view) {
        // The selection is read before and set back after the transformation changes, so the
        // cursor stays where it was.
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
     * Opens the profile page only when it is hidden. It collapses the app bar, hides the search
     * icon and closes any open search.
     */
    public void MyProfile(View view) {
        if (MyProfilePage.getVisibility() == View.GONE) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            appBarLayout.setExpanded(false);
            MyProfilePage.setVisibility(View.VISIBLE);
            SearchIcon.setVisibility(View.GONE);
            ToolsBottom.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            if (SearchLayout.getVisibility() == View.VISIBLE) {
                CancelSearch(SearchLayout);
            }
        }
    }

    /**
     * Opens the image options sheet. ToolsTopNo is shown over the top bar as a dim layer;
     * onBackPressed and ProfileImageOptions undo these colours.
     */
    public void OpenGallery(View view) {
        ToolsTopNo.setVisibility(View.VISIBLE);
        ToolsTopNo.setBackgroundColor(getResources().getColor(R.color.textColor));
        ToolsBottom.setBackgroundColor(getResources().getColor(R.color.white));
        ProfileImageOptions.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the profile page and reloads the toolbar and profile images from the local database,
     * then refills the password field with the password kept in memory.
     */
    public void CancelSavingMyAccount(View view) {
        MyProfilePage.setVisibility(View.GONE);
        ToolsBottom.setBackgroundColor(getResources().getColor(R.color.lightgray));
        appBarLayout.setExpanded(true);
        // On the checkout step the search icon stays hidden, as BasketNext left it.
        if (BasketEnd.getVisibility() != View.VISIBLE)
            SearchIcon.setVisibility(View.VISIBLE);


        sqLiteDatabaseObj = sqLiteHelper.getWritableDatabase();
        cursor = sqLiteDatabaseObj.rawQuery("SELECT * FROM Customer", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ToolbarLogo.setImageBitmap(BitmapFactory.decodeByteArray(cursor.getBlob(cursor.getColumnIndex("Image")), 0, cursor.getBlob(cursor.getColumnIndex("Image")).length));
                MyProfileImage.setImageBitmap(BitmapFactory.decodeByteArray(cursor.getBlob(cursor.getColumnIndex("Image")), 0, cursor.getBlob(cursor.getColumnIndex("Image")).length));
            } while (cursor.moveToNext());
        } else {
            ToolbarLogo.setImageResource(R.drawable.profile);
            MyProfileImage.setImageResource(R.drawable.profile2);
        }
        cursor.close();
        sqLiteDatabaseObj.close();

        MyProfilePassword.setText(CustomerPassword);
    }

    /**
     * Closes the options sheet and starts the chosen action: camera (request 2), gallery (request
     * 1), or removing the picture on the server. Setting IsChoosingImage keeps the Connection loop
     * from covering the page while the camera or gallery is in front.
     */
    public void ProfileImageOptions(View view) {
        // Any earlier crop is dropped, so a save after this point uploads a file only if a new
        // crop completes.
        SelectedFile = null;
        ToolsTopNo.setVisibility(View.GONE);
        ToolsTopNo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ToolsBottom.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        ProfileImageOptions.setVisibility(View.GONE);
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
                // A stored value of "" from an earlier removal is non-null and still passes this
                // test.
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
                                        // On "Done" the cached images are deleted and the path is
                                        // set to "", so the next start shows the default pictures.
                                        sqLiteDatabaseObj.execSQL("DELETE FROM Customer");
                                        sqLiteDatabaseObj.close();
                                        ToolbarLogo.setImageResource(R.drawable.profile);
                                        MyProfileImage.setImageResource(R.drawable.profile2);
                                        editor.putString("CustomerImage", "");
                                        editor.commit();
                                        ShowError("تم حذف الصورة الشخصية بنجاح");
                                    } else
                                        ShowError("عذراً، حدث خطأُ ما");
                                    MyProfileButtons.setVisibility(View.VISIBLE);
                                    MyProfileLoading.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(ANError anError) {
                                    // A failed request ends as a reply other than "Done": the error
                                    // shows and the buttons come back.
                                    onResponse("");
                                }
                            });
                } else {
                    ShowError("عذراً، لا توجد صورة شخصية");
                }
                break;
        }
    }

    // Request codes 1 (gallery) and 2 (camera) come from ProfileImageOptions, 3 from ImageCropFunction
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the gallery pick; its Uri goes straight to the crop.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                ImageCropFunction(uri);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                try {
                    // The camera returns a small bitmap in the "data" extra. insertImage saves it
                    // to MediaStore and returns its content URI string, which the crop then opens.
                    bitmap = (Bitmap) data.getExtras().get("data");

                    filePath = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, "Title", null);
                    Uri uri = Uri.parse(filePath);
                    ImageCropFunction(uri);
                } catch (Exception e) {
                    // No crop can start, so the image choice ends here with the error.
                    IsChoosingImage = false;
                    ShowError("عذراً، حدث خطأ ما");
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                try {
                    // The crop returns its bitmap in "data" because ImageCropFunction asked for
                    // return-data. It is shown at once, written to image.png in the cache for
                    // upload, and kept as ImageBytes for the local copy made after a successful
                    // save.
                    Bundle extras = data.getExtras();
                    bitmap = extras.getParcelable("data");
                    MyProfileImage.setImageBitmap(bitmap);
                    ToolbarLogo.setImageBitmap(bitmap);
                    SelectedFile = new File(getCacheDir(), "image.png");
                    SelectedFile.createNewFile();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    ImageBytes = bos.toByteArray();
                    FileOutputStream fos = new FileOutputStream(SelectedFile);
                    fos.write(ImageBytes);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                }
            }
            // Cleared whether or not the crop succeeded, so the Connection loop may update the
            // pages again.
            IsChoosingImage = false;
        } else if (requestCode == 4) {
            // Request 4 is the location settings screen opened from GetLocation's dialog.
            // RESULT_OK starts a new location request with the loading gif; any other result
            // restores the GPS link.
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
            IsChoosingImage = false;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the system crop action on the image. The output is 180 by 180 pixels with a 3:3
     * aspect, which is square, and the bitmap comes back in the result's data as request 3.
     */
    public void ImageCropFunction(Uri uri) {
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

  /**
   * Uploads the profile password and, when SelectedFile is set, the cropped image, as a multipart
   * request. The password must be non-empty. On "Done" the new image, if any, replaces the cached
   * one and the in-memory password is updated. Any other reply leaves both as they were, so
   * CancelSavingMyAccount restores the last saved state.
   */
  public void SaveMyProfile(View view){

  if (MyProfilePassword.getText().length() > 0) {

   // ToolsTopNo covers the top bar, where NoTop asks the user to wait until the save finishes.
   ToolsTopNo.setVisibility(View.VISIBLE);

   MyProfilePassword.setEnabled(false);
   MyProfilePassword.clearFocus();
   MyProfileLoading.setVisibility(View.VISIBLE);
   MyProfileButtons.setVisibility(View.GONE);
    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);

   AndroidNetworking.upload(getResources().getString(R.string.url) + getResources().getString(R.string.page))
    .addMultipartParameter("PostType","UpdateProfile")
    .addMultipartParameter("CustomerID", sharedPreferences.getString("CustomerID", null))
    .addMultipartParameter("CustomerPassword", MyProfilePassword.getText().toString())
    .addMultipartFile("CustomerImage", SelectedFile)
    .setPriority(Priority.IMMEDIATE)
    .getResponseOnlyFromNetwork()
    .build()
    .getAsString(new StringRequestListener() {
     @Override
     public void onResponse(String response) {

      ToolsTopNo.setVisibility(View.GONE);


      if (response.equals("Done")) {
       ShowError("تم تعديل بياناتك الشخصية بنجاح");

       // Only a newly cropped image is stored. update with a null where clause rewrites every
       // Customer row with ImageBytes, and an empty table gets one row inserted instead.
       if (SelectedFile != null) {

        sqLiteDatabaseObj = sqLiteHelper.getWritableDatabase();

        cursor = sqLiteDatabaseObj.rawQuery("SELECT * FROM Customer", null);

        ContentValues cv = new ContentValues();

        cv.put("Image", ImageBytes);


        if (cursor.getCount() > 0) {
         cursor.moveToFirst();
         do {
          sqLiteDatabaseObj.update("Customer", cv, null, null);
         } while (cursor.moveToNext());
        } else {
         sqLiteDatabaseObj.insert("Customer", null, cv);
        }

        cursor.close();
        sqLiteDatabaseObj.close();

       }

       // The in-memory password follows the field only after the server accepted it.
       CustomerPassword = MyProfilePassword.getText().toString();
      } else {
       ShowError("عذراً، حدث خطأ ما");
      }

      MyProfilePassword.setEnabled(true);
      MyProfileButtons.setVisibility(View.VISIBLE);
      MyProfileLoading.setVisibility(View.GONE);
     }

     @Override
     public void onError(ANError anError) {
      // A failed request ends as a reply other than "Done": the error shows and the page comes
      // back.
      onResponse("");
     }
    });
  } else {
   ShowError("الرجاء إدخال كلمة المرور");
   MyProfilePassword.requestFocus();
  }
 }

  /**
   * Asks how to log out. The first choice clears the session and ends the process after one
   * second. The second clears the session and resets the loop flags, so the next Connection tick
   * runs the first-run branch and, with no CustomerID and IsLogin true, shows the login form. The
   * neutral choice only closes the dialog.
   */
  public void LogOut(View view) {

   AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
   builder.setPositiveButton("تسجيل الخروج وإغلاق التطبيق", new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int id) {

     // Exiting keeps the loading overlay hidden while the app closes.
     Exiting = true;

     editor.clear();
     editor.commit();

     dialog.dismiss();
     LoginPage.setVisibility(View.VISIBLE);
     MainPage.setVisibility(View.GONE);
     LoginForm.setVisibility(View.GONE);
     RegForm.setVisibility(View.GONE);
     SupportLabel.setVisibility(View.GONE);
     ForgetLabel.setVisibility(View.GONE);

     handler = new Handler();
     runnable = new Runnable() {
      @Override
      public void run() {
       finish();
       System.exit(0);
      }
     };
     handler.postDelayed(runnable, 1000);
    }
   });
   builder.setNegativeButton("تسجيل الخروج فقط", new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int id) {

     // Exiting stays true until the main page is shown again after the next login, so CheckStatus
     // posts nothing meanwhile.
     Exiting = true;
     IsRun = false;
     IsLogin = true;
     IsDone = false;
     IsIn = false;

     editor.clear();
     editor.commit();

     dialog.dismiss();
     LoginPage.setVisibility(View.VISIBLE);
     MainPage.setVisibility(View.GONE);
     LoginForm.setVisibility(View.GONE);
     RegForm.setVisibility(View.GONE);
    }
   });
   builder.setNeutralButton("إلغاء", new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int id) {
     dialog.dismiss();
    }
   });

   AlertDialog alert = builder.create();
   alert.show();

  }

  /**
   * Hides the keyboard and shows the about page over the current one; back closes it.
   */
  public void About(View view) {
   manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
   AboutPage.setVisibility(View.VISIBLE);
  }

  public void Support(View view) {
   SupportPage.setVisibility(View.VISIBLE);
  }

  public void CancelSupport(View view) {
   SupportPage.setVisibility(View.GONE);
  }

  public void Forget(View view) {
   ForgetPage.setVisibility(View.VISIBLE);
  }

  /**
   * Closes the forgotten-password page and puts it back to its starting state: default prompt,
   * empty phone field, cancel and confirm buttons showing, done button hidden.
   */
  public void CancelForget(View view) {

   ForgetPage.setVisibility(View.GONE);

   ForgetText.setText("الرجاء إدخال رقم الجوّال للتحقّق من حسابك");
   ForgetInput.setVisibility(View.VISIBLE);
   ForgetPhone.getText().clear();
   ForgetPhone.clearFocus();
   ForgetCancel.setVisibility(View.VISIBLE);
   ForgetConfirm.setVisibility(View.VISIBLE);
   ForgetDone.setVisibility(View.GONE);
  }

  /**
   * Asks the server to send the password for a phone number. It uses the same 9-character rule as
   * Login. While the check runs, the buttons are hidden and the field is disabled. "Done" shows
   * success and the done button, "Wrong" an unknown-number message, and anything else a general
   * error, in each failure case with the buttons back.
   */
  public void ForgetConfirm(View view) {

   if (ForgetPhone.getText().length() > 0) {
    // The phone must be 9 characters starting with 77, 73, 71 or 70, e.g. 701234567.
    if ((ForgetPhone.getText().toString().length() == 9 && (ForgetPhone.getText().toString().matches("7+7+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") || ForgetPhone.getText().toString().matches("7+3+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") ||
     ForgetPhone.getText().toString().matches("7+1+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") || ForgetPhone.getText().toString().matches("7+0+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]")))) {

     ForgetText.setText("جاري التحقّق..");

     ForgetPhone.setEnabled(false);
     ForgetLoad.setVisibility(View.VISIBLE);
     ForgetCancel.setVisibility(View.GONE);
     ForgetConfirm.setVisibility(View.GONE);

     AndroidNetworking.post(getResources().getString(R.string.url) + getResources().getString(R.string.page))
      .addBodyParameter("PostType", "Forget")
      .addBodyParameter("CustomerPhone", ForgetPhone.getText().toString())
      .setPriority(Priority.IMMEDIATE)
      .getResponseOnlyFromNetwork()
      .build()
      .getAsString(new StringRequestListener() {
       @Override
       public void onResponse(String response) {
        if (response.equals("Done")) {
         ForgetText.setText("تم التحقّق من حسابك بنجاح،\n تم إرسال كلمة المرور الخاصّة بك إلى جوّالك");
         ForgetInput.setVisibility(View.GONE);
         ForgetDone.setVisibility(View.VISIBLE);
        } else if (response.equals("Wrong")) {
         ForgetText.setText("عذراً، قد يكون رقم جوّالك غير مسجّل أو غير صحيح");
         ForgetCancel.setVisibility(View.VISIBLE);
         ForgetConfirm.setVisibility(View.VISIBLE);
        } else {
         ForgetText.setText("عذراً، حدث خطأ ما");
         ForgetCancel.setVisibility(View.VISIBLE);
         ForgetConfirm.setVisibility(View.VISIBLE);
        }
        ForgetPhone.setEnabled(true);
        ForgetLoad.setVisibility(View.GONE);
       }

       @Override
       public void onError(ANError anError) {
        // A failed request ends as an unknown reply: the buttons come back with the error.
        onResponse("");
       }
      });

    } else {
     ShowError("تنسيق رقم الجوّال غير صحيح");
     ForgetPhone.requestFocus();
    }
   } else {
    ShowError("الرجاء إدخال رقم الجوّال");
    ForgetPhone.requestFocus();
   }
  }

  /**
   * Toggles the search bar. Opening it sets the hint for the topmost visible page, in the same
   * order ConfirmSearch checks pages. On a home tab it also hides the bottom tabs and collapses
   * the app bar after 200 ms. The keyboard is shown 300 ms after the field takes focus.
   */
  public void OpenSearch(View view) {
   if (SearchLayout.getVisibility() == View.VISIBLE){
    CancelSearch(view);
   }else {

    if (OrderItemsPage.getVisibility() == View.VISIBLE) {
         SearchInput.setHint("ابحث في محتوى الطلب");
    } else if (BasketPage.getVisibility() == View.VISIBLE) {
         SearchInput.setHint("ابحث في محتوى السلّة");
    } else if (CategoriesPage.getVisibility() == View.VISIBLE) {
     // Tabs are hidden while searching; SetCategories shows them again.
     TabCategories.setVisibility(View.GONE);
     // Reads SectionName at recyclerViewPositionSections, which OpenSection has already turned
     // into a SectionID index.
     String Hint = "ابحث في " + SectionName.get(recyclerViewPositionSections);
     SearchInput.setHint(Hint);
    } else if (ScrollSections.getVisibility() == View.VISIBLE) {
     Options.setVisibility(View.GONE);
     handler = new Handler();
     runnable = new Runnable() {
      @Override
      public void run() {
       appBarLayout.setExpanded(false);
      }
     };
     handler.postDelayed(runnable, 200);
     HomeSearch.setVisibility(View.VISIBLE);
     SearchInput.setHint("ابحث في الأقسام");
    } else if (ScrollOffers.getVisibility() == View.VISIBLE) {
     Options.setVisibility(View.GONE);
     handler = new Handler();
     runnable = new Runnable() {
      @Override
      public void run() {
       appBarLayout.setExpanded(false);
      }
     };
     handler.postDelayed(runnable, 200);
     HomeSearch.setVisibility(View.VISIBLE);
      SearchInput.setHint("ابحث في العروض");
    } else if (ScrollFav.getVisibility() == View.VISIBLE) {
     Options.setVisibility(View.GONE);
     handler = new Handler();
     runnable = new Runnable() {
      @Override
      public void run() {
       appBarLayout.setExpanded(false);
      }
     };
     handler.postDelayed(runnable, 200);
     HomeSearch.setVisibility(View.VISIBLE);
     SearchInput.setHint("ابحث في المفضَّلة");
    } else if (ScrollOrders.getVisibility() == View.VISIBLE) {
     Options.setVisibility(View.GONE);
     handler = new Handler();
     runnable = new Runnable() {
      @Override
      public void run() {
       appBarLayout.setExpanded(false);
      }
     };
     handler.postDelayed(runnable, 200);
     HomeSearch.setVisibility(View.VISIBLE);
      SearchInput.setHint("ابحث في طلباتي");
    }

    // The search bar is shown last, after the hint and page changes above.
    SearchLayout.setVisibility(View.VISIBLE);
    SearchInput.requestFocus();

    handler = new Handler();
    runnable = new Runnable() {
     @Override
     public void run() {
      manager.showSoftInput(SearchInput, InputMethodManager.SHOW_IMPLICIT);
     }
    };
    handler.postDelayed(runnable, 300);

   }
  }

  /**
   * Closes the search by rebuilding the full list of the topmost visible page. Each rebuild hides
   * the search bar and clears its text, so no separate reset is needed here.
   */
  public void CancelSearch(View view) {
   manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
   if (OrderItemsPage.getVisibility() == View.VISIBLE){
    GetOrderDetails(recyclerViewOrders);
   }else if (BasketPage.getVisibility() == View.VISIBLE) {
    SetBasket();
   } else if (CategoriesPage.getVisibility() == View.VISIBLE) {
    // Reloads the products of the tab that is selected now.
    SetCategories("1", TabCategoriesIDs.get(TabCategories.getSelectedTabPosition()));
   } else if (ScrollSections.getVisibility() == View.VISIBLE) {
     SetSections("1", "0");
   } else if (ScrollOffers.getVisibility() == View.VISIBLE) {
    SetCategories("2", "");
   } else if (ScrollFav.getVisibility() == View.VISIBLE) {
     SetCategories("3", "");
   } else if (ScrollOrders.getVisibility() == View.VISIBLE) {
      SetOrders();
   }
  }

  /**
   * Keyboard search action: clears the focus and hides the keyboard before searching.
   */
  public void ConfirmSearch2(View view) {
   SearchInput.clearFocus();
   manager.hideSoftInputFromWindow(view.getWindowToken(), 0);

   ConfirmSearch();
  }

    /**
     * Filters the topmost visible page by a case-sensitive substring test against several fields,
     * and rebuilds that page's adapter list together with its Temp id list. For example, "12"
     * matches a price of "120" or a name containing "12". An empty field only shows a
     * page-specific prompt and keeps the focus in the field.
     */
    public void ConfirmSearch() {
        if (SearchInput.getText().toString().length() > 0) {

            // The first visible page in this chain wins, so the order-items and basket pages are
            // checked before the pages that lie under them.
            if (OrderItemsPage.getVisibility() == View.VISIBLE) {
                // Results are grouped by section: the outer loop walks SectionID, so items follow
                // section order, and an item whose section is not in SectionID is never listed.
                ScrollOrderItems.smoothScrollTo(0, 0);
                TempCategories.clear();
                ListOfDataAdapterOrdersItems.clear();
                for (int j = 0; j < SectionID.size(); j++) {
                    for (int i = 0; i < OrderItemID.size(); i++) {
                        // Matching is a case-sensitive substring test on the raw strings, so "5"
                        // matches a price of "15". Only items of the open order, TempOrders at
                        // recyclerViewPositionOrders, are kept, so that position must already be
                        // set.
                        if (SectionID.get(j).equals(OrderItemSection.get(i)) && OrderItemMain.get(i).equals(TempOrders.get(recyclerViewPositionOrders)) && (OrderItemPrice.get(i).contains(SearchInput.getText().toString()) || OrderItemQty.get(i).contains(SearchInput.getText().toString()) || OrderItemTotal.get(i).contains(SearchInput.getText().toString()) || OrderItemName.get(i).contains(SearchInput.getText().toString()) || OrderItemDetails.get(i).contains(SearchInput.getText().toString()))) {
                            final DAOrderItems GetDataAdapter = new DAOrderItems();
                            GetDataAdapter.setOrderSection(SectionName.get(SectionID.indexOf(OrderItemSection.get(i))));
                            GetDataAdapter.setOrderName(OrderItemName.get(i));
                            GetDataAdapter.setOrderDetails(OrderItemDetails.get(i));
                            GetDataAdapter.setOrderPrice(OrderItemPrice.get(i));
                            GetDataAdapter.setOrderQuantity(OrderItemQty.get(i));
                            GetDataAdapter.setOrderTotal(OrderItemTotal.get(i));
                            GetDataAdapter.setOrderImage(OrderItemImage.get(i));
                            if (FavID.contains(OrderItemID2.get(i))) {
                                GetDataAdapter.setOrderFav("1");
                            } else {
                                GetDataAdapter.setOrderFav("2");
                            }
                            ListOfDataAdapterOrdersItems.add(GetDataAdapter);
                            // TempCategories is filled in the same order as the adapter list, so
                            // row n of the results matches TempCategories n.
                            TempCategories.add(OrderItemID2.get(i));
                        }
                    }
                }
                recyclerViewOrdersItems.setAdapter(new RVAOrderItems(ListOfDataAdapterOrdersItems, this));
            } else if (BasketPage.getVisibility() == View.VISIBLE) {
                // Same section grouping as SetBasket; TempBasket keeps each result row's BasketID
                // for the plus, minus and remove buttons.
                BasketAll.smoothScrollTo(0, 0);
                TempBasket.clear();
                ListOfDataAdapterBasket.clear();
                for (int j = 0; j < SectionID.size(); j++) {
                    for (int i = 0; i < BasketID.size(); i++) {
                        if (SectionID.get(j).equals(BasketSection.get(i)) && (BasketPrice.get(i).contains(SearchInput.getText().toString()) || BasketQty.get(i).contains(SearchInput.getText().toString()) || BasketTotal.get(i).contains(SearchInput.getText().toString()) || BasketName.get(i).contains(SearchInput.getText().toString()) || BasketDetails.get(i).contains(SearchInput.getText().toString()))) {
                            final DABasket GetDataAdapter = new DABasket();
                            GetDataAdapter.setBasketSection(SectionName.get(SectionID.indexOf(BasketSection.get(i))));
                            GetDataAdapter.setBasketName(BasketName.get(i));
                            GetDataAdapter.setBasketDetails(BasketDetails.get(i));
                            GetDataAdapter.setBasketImage(BasketImage.get(i));
                            GetDataAdapter.setBasketPrice(BasketPrice.get(i));
                            GetDataAdapter.setBasketQuantity(BasketQty.get(i));
                            GetDataAdapter.setBasketTotal(BasketTotal.get(i));
                            if (FavID.contains(BasketID.get(i))) {
                                GetDataAdapter.setBasketFav("1");
                            } else {
                                GetDataAdapter.setBasketFav("2");
                            }
                            ListOfDataAdapterBasket.add(GetDataAdapter);
                            TempBasket.add(BasketID.get(i));
                        }
                    }
                }
                recyclerViewBasket.setAdapter(new RVABasket(ListOfDataAdapterBasket, this));
            } else if (CategoriesPage.getVisibility() == View.VISIBLE) {
                CategoriesAll.smoothScrollTo(0, 0);
                TempCategories.clear();
                ListOfDataAdapterCategories.clear();
                for (int i = 0; i < CategoryID.size(); i++) {
                    // Searches type "1" products across every tab of the opened section, not only
                    // the selected tab.
                    if (CategoryType.get(i).equals("1") && TabCategoriesIDs.contains(CategorySection.get(i)) && (CategoryPrice.get(i).contains(SearchInput.getText().toString()) || CategoryName.get(i).contains(SearchInput.getText().toString()) || CategoryDetails.get(i).contains(SearchInput.getText().toString()))) {
                        final DACategories GetDataAdapter = new DACategories();
                        GetDataAdapter.setCategoryImage(CategoryImage.get(i));
                        GetDataAdapter.setCategoryName(CategoryName.get(i));
                        GetDataAdapter.setCategoryDetails(CategoryDetails.get(i));
                        GetDataAdapter.setCategoryPrice(CategoryPrice.get(i));
                        if (FavID.contains(CategoryID.get(i))) {
                            GetDataAdapter.setCategoryFav("1");
                        } else {
                            GetDataAdapter.setCategoryFav("2");
                        }
                        TempCategories.add(CategoryID.get(i));
                        ListOfDataAdapterCategories.add(GetDataAdapter);
                    }
                }
                recyclerViewCategories.setAdapter(new RVACategories(ListOfDataAdapterCategories, this));
            } else if (ScrollSections.getVisibility() == View.VISIBLE) {
                // Only main sections, SectionType "1", are searched, by name alone.
                ScrollSections.smoothScrollTo(0, 0);
                ListOfDataAdapterSections.clear();
                TempSections.clear();
                for (int i = 0; i < SectionID.size(); i++) {
                    // The section search does not touch TempCategories, so it keeps whatever
                    // the last product or order-item search left in it.
                    if (SectionType.get(i).equals("1") && SectionName.get(i).contains(SearchInput.getText().toString())) {
                        final DASections GetDataAdapter = new DASections();
                        GetDataAdapter.setSectionName(SectionName.get(i));
                        GetDataAdapter.setSectionImage(SectionImage.get(i));
                        ListOfDataAdapterSections.add(GetDataAdapter);
                        TempSections.add(SectionID.get(i));
                    }
                }
                recyclerViewSections.setAdapter(new RVASections(ListOfDataAdapterSections, this));
            } else if (ScrollOffers.getVisibility() == View.VISIBLE) {
                ScrollOffers.smoothScrollTo(0, 0);
                TempCategories.clear();
                ListOfDataAdapterCategories.clear();
                for (int i = 0; i < CategoryID.size(); i++) {
                    // Offers search covers products of type "2", by price, name and details.
                    if (CategoryType.get(i).equals("2") && (CategoryPrice.get(i).contains(SearchInput.getText().toString()) || CategoryName.get(i).contains(SearchInput.getText().toString()) || CategoryDetails.get(i).contains(SearchInput.getText().toString()))) {
                        final DACategories GetDataAdapter = new DACategories();
                        GetDataAdapter.setCategoryImage(CategoryImage.get(i));
                        GetDataAdapter.setCategoryName(CategoryName.get(i));
                        GetDataAdapter.setCategoryDetails(CategoryDetails.get(i));
                        GetDataAdapter.setCategoryPrice(CategoryPrice.get(i));
                        if (FavID.contains(CategoryID.get(i))) {
                            GetDataAdapter.setCategoryFav("1");
                        } else {
                            GetDataAdapter.setCategoryFav("2");
                        }
                        TempCategories.add(CategoryID.get(i));
                        ListOfDataAdapterCategories.add(GetDataAdapter);
                    }
                }
                recyclerViewOffers.setAdapter(new RVACategories(ListOfDataAdapterCategories, this));
            } else if (ScrollFav.getVisibility() == View.VISIBLE) {
                ScrollFav.smoothScrollTo(0, 0);
                TempCategories.clear();
                ListOfDataAdapterCategories.clear();
                for (int i = 0; i < CategoryID.size(); i++) {
                    // The favourites page lists the products whose ids are in FavID.
                    if (FavID.contains(CategoryID.get(i)) && (CategoryPrice.get(i).contains(SearchInput.getText().toString()) || CategoryName.get(i).contains(SearchInput.getText().toString()) || CategoryDetails.get(i).contains(SearchInput.getText().toString()))) {
                        final DACategories GetDataAdapter = new DACategories();
                        GetDataAdapter.setCategoryImage(CategoryImage.get(i));
                        GetDataAdapter.setCategoryName(CategoryName.get(i));
                        GetDataAdapter.setCategoryDetails(CategoryDetails.get(i));
                        GetDataAdapter.setCategoryPrice(CategoryPrice.get(i));
                        if (FavID.contains(CategoryID.get(i))) {
                            GetDataAdapter.setCategoryFav("1");
                        } else {
                            GetDataAdapter.setCategoryFav("2");
                        }
                        TempCategories.add(CategoryID.get(i));
                        ListOfDataAdapterCategories.add(GetDataAdapter);
                    }
                }
                recyclerViewFav.setAdapter(new RVACategories(ListOfDataAdapterCategories, this));
            } else if (ScrollOrders.getVisibility() == View.VISIBLE) {
                ScrollOrders.smoothScrollTo(0, 0);
                ListOfDataAdapterOrders.clear();
                TempOrders.clear();
                for (int i = 0; i < OrderID.size(); i++) {
                    // Orders match on total, paid, rest, address, date or time; payment and state
                    // are not searched.
                    if (OrderTotal.get(i).contains(SearchInput.getText().toString()) || OrderGet.get(i).contains(SearchInput.getText().toString()) || OrderRest.get(i).contains(SearchInput.getText().toString()) || OrderAddress.get(i).contains(SearchInput.getText().toString()) || OrderDate.get(i).contains(SearchInput.getText().toString()) || OrderTime.get(i).contains(SearchInput.getText().toString())) {
                        final DAOrders GetDataAdapter = new DAOrders();
                        GetDataAdapter.setOrderAddress(OrderAddress.get(i));
                        GetDataAdapter.setOrderPayment(OrderPayment.get(i));
                        GetDataAdapter.setOrderTotal(OrderTotal.get(i));
                        GetDataAdapter.setOrderGet(OrderGet.get(i));
                        GetDataAdapter.setOrderRest(OrderRest.get(i));
                        GetDataAdapter.setOrderDate(OrderDate.get(i));
                        GetDataAdapter.setOrderTime(OrderTime.get(i));
                        GetDataAdapter.setOrderState(OrderState.get(i));
                        ListOfDataAdapterOrders.add(GetDataAdapter);
                        TempOrders.add(OrderID.get(i));
                    }
                }
                recyclerViewOrders.setAdapter(new RVAOrders(ListOfDataAdapterOrders, this));
            }
        } else {
            if (OrderItemsPage.getVisibility() == View.VISIBLE) {
                ShowError("الرجاء إدخال بيانات محتوى الطلب للبحث عنه");
            } else if (BasketPage.getVisibility() == View.VISIBLE) {
                ShowError("الرجاء إدخال بيانات محتوى السلّة للبحث عنه");
            } else if (CategoriesPage.getVisibility() == View.VISIBLE) {
                ShowError("الرجاء إدخال بيانات المنتج للبحث عنه");
            } else if (ScrollSections.getVisibility() == View.VISIBLE) {
                ShowError("الرجاء إدخال بيانات القسم للبحث عنه");
            } else if (ScrollOffers.getVisibility() == View.VISIBLE) {
                ShowError("الرجاء إدخال بيانات العرض للبحث عنه");
            } else if (ScrollFav.getVisibility() == View.VISIBLE) {
                ShowError("الرجاء إدخال بيانات المنتج المفضّل للبحث عنه");
            } else if (ScrollOrders.getVisibility() == View.VISIBLE) {
                ShowError("الرجاء إدخال بيانات الطلب للبحث عنه");
            }
            SearchInput.requestFocus();
        }
    }

    public void OpenSection(View v) {
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // The touched row is turned into its SectionID index through TempSections, whose order the
        // grid shows, so the title, tabs, search hint and basket section read that section.
        recyclerViewPositionSections = SectionID.indexOf(TempSections.get(recyclerViewPositionSections));
        // The title shows the opened section's name.
        CategoriesLabel.setText(SectionName.get(recyclerViewPositionSections));
        // Builds the opened section's sub-section tabs.
        SetSections("2", SectionID.get(recyclerViewPositionSections));
    }

    // Type "1" lists the main sections; Type "2" shows the sub-sections of Main as tabs.
    public void SetSections(String Type, String Main) {
        // Any rebuild closes the search and clears its text first.
        SearchLayout.setVisibility(View.GONE);
        SearchInput.getText().clear();
        SearchInput.clearFocus();
        HomeSearch.setVisibility(View.GONE);

        // Nothing is built before Setup has filled the section lists.
        if (SectionID.size() > 0) {
            if (Type.equals("1")) {
                ScrollSections.smoothScrollTo(0, 0);
                ListOfDataAdapterSections.clear();
                TempSections.clear();
                for (int i = 0; i < SectionID.size(); i++) {
                    // Only main sections, SectionType "1", go into the grid; TempSections keeps
                    // their ids in grid order.
                    if (SectionType.get(i).equals("1")) {
                        final DASections GetDataAdapter = new DASections();
                        GetDataAdapter.setSectionName(SectionName.get(i));
                        GetDataAdapter.setSectionImage(SectionImage.get(i));
                        ListOfDataAdapterSections.add(GetDataAdapter);
                        TempSections.add(SectionID.get(i));
                    }
                }
                // The bottom tabs come back. The grid adapter is set 300 ms later together with
                // expanding the app bar.
                Options.setVisibility(View.VISIBLE);
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        recyclerViewSections.setAdapter(new RVASections(ListOfDataAdapterSections, MainActivity.this));
                        appBarLayout.setExpanded(true);
                    }
                };
                handler.postDelayed(runnable, 300);
            } else if (Type.equals("2")) {
                TabCategoriesIDs.clear();
                TabCategories.removeAllTabs();
                // Tabs are the sections whose parent is Main, added in SectionID order;
                // TabCategoriesIDs gets the same ids in the same order.
                for (int i = 0; i < SectionID.size(); i++) {
                    if (SectionMain.get(i).equals(Main)) {
                        TabCategoriesIDs.add(SectionID.get(i));
                        TabCategories.addTab(TabCategories.newTab().setText(SectionName.get(i)));
                    }
                }
                if (TabCategories.getTabCount() > 0) {
                    // Up to 3 tabs share the width; from 4 on the tab strip scrolls.
                    if (TabCategories.getTabCount() <= 3) {
                        TabCategories.setTabMode(TabLayout.MODE_FIXED);
                    } else {
                        TabCategories.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                    // The tab listener lists a selected tab's products through SetCategories with
                    // TabCategoriesIDs at that tab's position, so the id list above must be filled
                    // before any tab is selected.
                    TabCategories.getTabAt(0).select();
                    TabCategories.setScrollPosition(0, 0, false);
                } else {
                    // A section without sub-sections shows the empty message instead of the
                    // product list.
                    CategoriesNoText.setText("عذراً، لا توجد أقسام فرعية لهذا القسم لحد الآن");
                    CategoriesNo.setVisibility(View.VISIBLE);
                    CategoriesAll.setVisibility(View.GONE);
                }
                appBarLayout.setExpanded(false);
                CategoriesPage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Type "1" lists products of SectionTitle whose type is "1". Type "2" lists every product of
     * type "2". Type "3" lists favourites of any type. TempCategories and the adapter list are
     * rebuilt together so their positions stay aligned.
     */
    public void SetCategories(final String Type, String SectionTitle) {

        // Any rebuild closes the search and clears its text first.
        SearchLayout.setVisibility(View.GONE);
        SearchInput.getText().clear();
        SearchInput.clearFocus();
        // Brings the tabs back after OpenSearch hid them.
        TabCategories.setVisibility(View.VISIBLE);

        HomeSearch.setVisibility(View.GONE);
        Options.setVisibility(View.VISIBLE);

        // All three product lists scroll to the top, whichever one is rebuilt.
        CategoriesAll.smoothScrollTo(0, 0);
        ScrollOffers.smoothScrollTo(0, 0);
        ScrollFav.smoothScrollTo(0, 0);

        // With no products loaded, only type "1" shows the empty message; the lists are left as
        // they are.
        if (CategoryID.size() > 0) {

            TempCategories.clear();
            ListOfDataAdapterCategories.clear();

            for (int i = 0; i < CategoryID.size(); i++) {

                // Example: Type "1" with SectionTitle "4" keeps products in section "4" whose type
                // is "1". Type "2" ignores SectionTitle and keeps every type "2" product. Type "3"
                // keeps products whose id is in FavID.
                if ((Type.equals("1") && CategorySection.get(i).equals(SectionTitle) && CategoryType.get(i).equals(Type))
                        || (Type.equals("2") && CategoryType.get(i).equals(Type))
                        || (Type.equals("3") && FavID.contains(CategoryID.get(i)))) {

                    DACategories GetDataAdapter = new DACategories();
                    GetDataAdapter.setCategoryImage(CategoryImage.get(i));
                    GetDataAdapter.setCategoryName(CategoryName.get(i));
                    GetDataAdapter.setCategoryDetails(CategoryDetails.get(i));
                    GetDataAdapter.setCategoryPrice(CategoryPrice.get(i));

                    if (FavID.contains(CategoryID.get(i))) {
                        GetDataAdapter.setCategoryFav("1");
                    } else {
                        GetDataAdapter.setCategoryFav("2");
                    }

                    TempCategories.add(CategoryID.get(i));
                    ListOfDataAdapterCategories.add(GetDataAdapter);

                }
            }

            if (ListOfDataAdapterCategories.size() > 0) {

                // The section list is set at once. The offers and favourites adapters are set 300
                // ms later with the app bar collapsed.
                if (Type.equals("1")) {
                    recyclerViewCategories.setAdapter(new RVACategories(ListOfDataAdapterCategories, MainActivity.this));
                } else if (Type.equals("2")) {
                    Options.setVisibility(View.VISIBLE);
                    handler = new Handler();
                    runnable = new Runnable() {
                        public void run() {
                            recyclerViewOffers.setAdapter(new RVACategories(ListOfDataAdapterCategories, MainActivity.this));
                            appBarLayout.setExpanded(false);
                        }
                    };
                    handler.postDelayed(runnable, 300);
                } else if (Type.equals("3")) {
                    Options.setVisibility(View.VISIBLE);
                    handler = new Handler();
                    runnable = new Runnable() {
                        public void run() {
                            recyclerViewFav.setAdapter(new RVACategories(ListOfDataAdapterCategories, MainActivity.this));
                            appBarLayout.setExpanded(false);
                        }
                    };
                    handler.postDelayed(runnable, 300);
                }

                // Reaching this point means rows were found, so the list replaces any empty
                // message.
                CategoriesAll.setVisibility(View.VISIBLE);
                CategoriesNo.setVisibility(View.GONE);

            } else {
                // Type "2" with no match leaves the offers list as it was.
                if (Type.equals("1")) {
                    CategoriesNoText.setText("عذراً، لا توجد منتجات في هذا القسم لحد الآن");
                    CategoriesNo.setVisibility(View.VISIBLE);
                    CategoriesAll.setVisibility(View.GONE);
                } else if (Type.equals("2")) {
                } else if (Type.equals("3")) {
                    // The last favourite is gone: the emptied list is handed on, so its old rows
                    // go too.
                    recyclerViewFav.setAdapter(new RVACategories(ListOfDataAdapterCategories, MainActivity.this));
                }
            }
        } else {
            if (Type.equals("1")) {
                CategoriesNoText.setText("عذراً، لا توجد منتجات في هذا القسم لحد الآن");
                CategoriesNo.setVisibility(View.VISIBLE);
                CategoriesAll.setVisibility(View.GONE);
            } else if (Type.equals("2")) {
            } else if (Type.equals("3")) {
            }
        }

    }

    /**
     * Opens the basket only when its badge is showing, which SetBasket does while the basket has
     * entries. It rebuilds the rows, collapses the app bar, shows the search icon and closes any
     * open search.
     */
    public void OpenBasket(View view) {
        if (BasketPage.getVisibility() == View.GONE) {
            if (BasketBadge.getVisibility() == View.VISIBLE) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                SetBasket();
                appBarLayout.setExpanded(false);
                BasketPage.setVisibility(View.VISIBLE);
                SearchIcon.setVisibility(View.VISIBLE);
                ToolsBottom.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                if (SearchLayout.getVisibility() == View.VISIBLE) {
                    CancelSearch(SearchLayout);
                }
            } else {
                ShowError("عذراً، السلّة فارغة");
            }
        }
    }

    /**
     * Adds the tapped product, found through TempCategories at the touched row of the visible
     * list, to the basket. If the product is already there, its quantity rises by one and its
     * total by one price. Otherwise a new entry with quantity "1" is appended to all eight lists.
     * If none of the three pages is visible, AddPosition stays 0, the first product.
     */
    public void AddToBasket(View view) {
        int AddPosition = 0;


        if (CategoriesPage.getVisibility() == View.VISIBLE) {
            // ReturnCategory turns the row's product id into its index in the Category lists.
            AddPosition = ReturnCategory(TempCategories.get(recyclerViewPositionCategories));
        } else if (ScrollOffers.getVisibility() == View.VISIBLE) {
            AddPosition = ReturnCategory(TempCategories.get(recyclerViewPositionOffers));
        } else if (ScrollFav.getVisibility() == View.VISIBLE) {
            AddPosition = ReturnCategory(TempCategories.get(recyclerViewPositionFav));
        }

        if (BasketID.size() > 0) {
            // s counts how many basket entries have this product id; 0 means a new entry is
            // needed.
            int q, t, s = 0;
            for (int j = 0; j < BasketID.size(); j++) {

                if (BasketID.get(j).equals(CategoryID.get(AddPosition))) {
                    // Prices and quantities must be whole-number strings, since Integer.parseInt
                    // throws on a value such as "12.5". Example: price "250", quantity "2" and
                    // total "500" become quantity "3" and total "750".
                    q = Integer.parseInt(BasketQty.get(j)) + 1;
                    BasketQty.set(j, String.valueOf(q));

                    t = Integer.parseInt(BasketTotal.get(j));
                    t += Integer.parseInt(BasketPrice.get(j));
                    BasketTotal.set(j, String.valueOf(t));

                    s++;
                }

            }
            if (s == 0) {
                BasketID.add(CategoryID.get(AddPosition));
                BasketName.add(CategoryName.get(AddPosition));
                BasketDetails.add(CategoryDetails.get(AddPosition));
                BasketPrice.add(CategoryPrice.get(AddPosition));
                BasketQty.add("1");
                BasketTotal.add(CategoryPrice.get(AddPosition));
                BasketImage.add(CategoryImage.get(AddPosition));
                // The section comes from the section opened last, even when the product is added
                // from the offers or favourites tab.
                BasketSection.add(SectionID.get(recyclerViewPositionSections));
            }
        } else {
            BasketID.add(CategoryID.get(AddPosition));
            BasketName.add(CategoryName.get(AddPosition));
            BasketDetails.add(CategoryDetails.get(AddPosition));
            BasketPrice.add(CategoryPrice.get(AddPosition));
            BasketQty.add("1");
            BasketTotal.add(CategoryPrice.get(AddPosition));
            BasketImage.add(CategoryImage.get(AddPosition));
            BasketSection.add(SectionID.get(recyclerViewPositionSections));
        }
        // SetBasket redraws the rows, the badge count and the main total.
        SetBasket();
    }

    public void RemoveFromBasket(View view) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage("هل أنت متأكد من إزالة هذا المنتج من السلّة ؟")
                .setPositiveButton("إلغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("نعم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The touched row is read when "yes" is pressed, not when the dialog
                        // opened, and turned into its BasketID index through TempBasket, whose
                        // order the rows show. All eight basket lists are removed at that index to
                        // stay aligned.
                        recyclerViewPositionBasket = BasketID.indexOf(TempBasket.get(recyclerViewPositionBasket));
                        BasketID.remove(recyclerViewPositionBasket);
                        BasketSection.remove(recyclerViewPositionBasket);
                        BasketName.remove(recyclerViewPositionBasket);
                        BasketDetails.remove(recyclerViewPositionBasket);
                        BasketImage.remove(recyclerViewPositionBasket);
                        BasketPrice.remove(recyclerViewPositionBasket);
                        BasketQty.remove(recyclerViewPositionBasket);
                        BasketTotal.remove(recyclerViewPositionBasket);
                        SetBasket();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Adds one unit to the touched entry, after turning the row position into its BasketID index.
     * Example: quantity "1", price "40" and total "40" become "2" and "80".
     */
    public void PlusBasket(View view) {
        recyclerViewPositionBasket = BasketID.indexOf(TempBasket.get(recyclerViewPositionBasket));
        int q = Integer.parseInt(BasketQty.get(recyclerViewPositionBasket)) + 1;
        int t = Integer.parseInt(BasketTotal.get(recyclerViewPositionBasket)) + Integer.parseInt(BasketPrice.get(recyclerViewPositionBasket));
        BasketQty.set(recyclerViewPositionBasket, String.valueOf(q));
        BasketTotal.set(recyclerViewPositionBasket, String.valueOf(t));
        SetBasket();
    }

    /**
     * Removes one unit from the touched entry. Example: quantity "3", price "40" and total "120"
     * become "2" and "80". At quantity 1 the whole entry is removed from all eight lists instead,
     * so the quantity never drops to 0.
     */
    public void MinusBasket(View view) {
        recyclerViewPositionBasket = BasketID.indexOf(TempBasket.get(recyclerViewPositionBasket));
        int q = Integer.parseInt(BasketQty.get(recyclerViewPositionBasket));
        if (q > 1) {
            BasketQty.set(recyclerViewPositionBasket, String.valueOf(q - 1));
            int t = Integer.parseInt(BasketTotal.get(recyclerViewPositionBasket)) - Integer.parseInt(BasketPrice.get(recyclerViewPositionBasket));
            BasketTotal.set(recyclerViewPositionBasket, String.valueOf(t));
            SetBasket();
        } else {
            BasketID.remove(recyclerViewPositionBasket);
            BasketSection.remove(recyclerViewPositionBasket);
            BasketName.remove(recyclerViewPositionBasket);
            BasketDetails.remove(recyclerViewPositionBasket);
            BasketImage.remove(recyclerViewPositionBasket);
            BasketPrice.remove(recyclerViewPositionBasket);
            BasketQty.remove(recyclerViewPositionBasket);
            BasketTotal.remove(recyclerViewPositionBasket);
            SetBasket();
        }
    }

    /**
     * Rebuilds the basket rows grouped by section, in SectionID order, with TempBasket holding
     * each row's BasketID. It sums the listed line totals into the main total, for example totals
     * "200" and "40" give "240". The badge shows the number of entries, not of units, so entries
     * with quantities 3 and 1 show "2". An empty basket hides the badge and closes the basket
     * page.
     */
    public void SetBasket() {

        SearchLayout.setVisibility(View.GONE);
        SearchInput.getText().clear();
        SearchInput.clearFocus();
        BasketAll.smoothScrollTo(0, 0);

        int Total = 0;
        if (BasketID.size() > 0) {
            TempBasket.clear();
            ListOfDataAdapterBasket.clear();

            for (int j = 0; j < SectionID.size(); j++) {
                for (int i = 0; i < BasketID.size(); i++) {

                    // An entry whose section id is not in SectionID is counted in the badge but
                    // not listed or totalled.
                    if (SectionID.get(j).equals(BasketSection.get(i))) {
                        DABasket GetDataAdapter = new DABasket();
                        GetDataAdapter.setBasketSection(SectionName.get(SectionID.indexOf(BasketSection.get(i))));
                        GetDataAdapter.setBasketName(BasketName.get(i));
                        GetDataAdapter.setBasketDetails(BasketDetails.get(i));
                        GetDataAdapter.setBasketImage(BasketImage.get(i));
                        GetDataAdapter.setBasketPrice(BasketPrice.get(i));
                        GetDataAdapter.setBasketQuantity(BasketQty.get(i));
                        GetDataAdapter.setBasketTotal(BasketTotal.get(i));

                        if (FavID.contains(BasketID.get(i))) {
                            GetDataAdapter.setBasketFav("1");
                        } else {
                            GetDataAdapter.setBasketFav("2");
                        }
                        ListOfDataAdapterBasket.add(GetDataAdapter);
                        TempBasket.add(BasketID.get(i));
                        Total += Integer.parseInt(BasketTotal.get(i));
                    }
                }
            }
            recyclerViewBasket.setAdapter(new RVABasket(ListOfDataAdapterBasket, MainActivity.this));
            BasketBadge.setText(String.valueOf(BasketID.size()));
            BasketBadge.setVisibility(View.VISIBLE);
            BasketMainTotal.setText(String.valueOf(Total));
        } else {
            BasketBadge.setVisibility(View.GONE);
            if (BasketPage.getVisibility() == View.VISIBLE) {
                BasketPage.setVisibility(View.GONE);
                ToolsBottom.setBackgroundColor(getResources().getColor(R.color.lightgray));
                appBarLayout.setExpanded(true);
            }
        }
    }

    /**
     * Empties all eight basket lists together and lets SetBasket close the page. It then puts the
     * basket back on the contents step with its default button labels.
     */
    public void ClearBasket() {
        BasketID.clear();
        BasketSection.clear();
        BasketName.clear();
        BasketDetails.clear();
        BasketImage.clear();
        BasketPrice.clear();
        BasketQty.clear();
        BasketTotal.clear();
        SetBasket();

        BasketPrev.setText("تفريغ");
        BasketNext.setText("التالي");
        BasketAll.setVisibility(View.VISIBLE);
        SearchIcon.setVisibility(View.VISIBLE);
        BasketEnd.setVisibility(View.GONE);
    }

    /**
     * The left basket button has two roles. On the contents step it asks before emptying the
     * basket. On the checkout step it returns to the contents and restores the button labels and
     * the search icon.
     */
    public void BasketPrev(View view) {
        if (BasketAll.getVisibility() == View.VISIBLE) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder
                    .setMessage("هل أنت متأكد من تفريغ محتوى السلّة ؟")
                    .setPositiveButton("إلغاء", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("نعم", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClearBasket();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else if (BasketEnd.getVisibility() == View.VISIBLE) {
            BasketPrev.setText("تفريغ");
            BasketNext.setText("التالي");
            BasketAll.setVisibility(View.VISIBLE);
            SearchIcon.setVisibility(View.VISIBLE);
            BasketEnd.setVisibility(View.GONE);
            // Both fields request focus in turn, and the notes field, asked last, keeps it.
            BasketAddress.requestFocus();
            BasketNotes.requestFocus();
        }
    }

    /**
     * The right basket button moves from the contents to the checkout step. On the checkout step
     * it needs either a typed address or both GPS coordinates; then, after a confirmation, it
     * locks the address and notes controls and posts the order.
     */
    public void BasketNext(View view) {
        if (BasketAll.getVisibility() == View.VISIBLE) {
            BasketPrev.setText("السابق");
            BasketNext.setText("تأكيد");
            BasketEnd.setVisibility(View.VISIBLE);
            BasketAll.setVisibility(View.GONE);
            SearchIcon.setVisibility(View.GONE);
            if (SearchLayout.getVisibility() == View.VISIBLE) {
                CancelSearch(SearchLayout);
            }
        } else if (BasketEnd.getVisibility() == View.VISIBLE) {

            // Any non-empty typed address passes here, even one shorter than the 10 characters the
            // address watcher needs for its tick.
            if (BasketAddress.getText().toString().length() > 0 || (Longitude.length() > 0 && Latitude.length() > 0)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder
                        .setMessage("هل أنت متأكد من إتمام عملية الطلب ؟")
                        .setPositiveButton("إلغاء", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("نعم", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ToolsTopNo covers the top bar while the order is posted; NoTop
                                // answers taps on it with a wait message.
                                ToolsTopNo.setVisibility(View.VISIBLE);
                                BasketAddress.setEnabled(false);
                                BasketAddressInput.setEnabled(false);
                                BasketAddressProfile.setEnabled(false);
                                BasketAddressGps.setEnabled(false);
                                BasketAddress.clearFocus();
                                BasketNotes.setEnabled(false);
                                BasketNotes.clearFocus();
                                BasketLoad.setVisibility(View.VISIBLE);
                                BasketButtons.setVisibility(View.GONE);
                                AddOrder();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                ShowError("الرجاء تحديد العنوان");
                BasketAddress.requestFocus();
            }
        }
    }

    /**
     * Picks one of three address sources. The typed source empties the field and opens the
     * keyboard. GPS starts a location request. The profile source copies the stored address into
     * the field. None of them clears Longitude and Latitude, so coordinates from an earlier fix
     * are still sent by AddOrder.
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
                // setText runs the address watcher first; the visibility calls that follow then
                // override its ticks, so the profile tick shows.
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

    public void GetLocation() {
        // The listener of an earlier call is stopped first, so only the new one stays registered.
        if (locationManager != null)
            locationManager.removeUpdates(locationListener);
        // A new listener replaces the old one each time this runs.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Updates keep arriving until removeUpdates is called, and each one overwrites
                // both coordinates and empties the typed address again.
                Longitude = Double.toString(location.getLongitude());
                Latitude = Double.toString(location.getLatitude());
                // A fix replaces any typed address, so the text field is emptied and the
                // coordinates are sent instead. It is emptied first, as that fires the field's
                // watcher, which would hide the ticks set below.
                BasketAddress.getText().clear();
                BasketAddress.clearFocus();
                BasketAddressInput.setVisibility(View.VISIBLE);
                BasketAddressInputCheck.setVisibility(View.GONE);
                BasketAddressGps.setVisibility(View.GONE);
                BasketAddressGpsLoad.setVisibility(View.GONE);
                BasketAddressGpsCheck.setVisibility(View.VISIBLE);
                BasketAddressProfile.setVisibility(View.VISIBLE);
                BasketAddressProfileCheck.setVisibility(View.GONE);
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {
                // When the provider is off, the dialog offers the location settings screen as
                // request 4. IsChoosingImage keeps the Connection loop quiet while that screen is
                // in front.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                alertDialog.setMessage("الرجاء تشغيل الـ GPS لتحديد موقع تسليم الطلب");
                alertDialog.setPositiveButton("إلغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.setNegativeButton("حسناَ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IsChoosingImage = true;
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 4);
                    }
                });
                alertDialog.show();
            }
        };
        // Updates are requested only on API 23 and later with fine location granted, from the
        // network provider with a minimum time of 5 ms and no minimum distance; otherwise no
        // request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5, 0, locationListener);
            }
        }
    }

    /**
     * Posts the basket as an order. Four parallel JSON arrays are built in BasketID order, for
     * example {"ID":["5","9"],"Price":["100","40"],"Quantity":["2","1"],"Total":["200","40"]}.
     * They are sent with the customer id, the typed address, both coordinates (empty strings when
     * no fix was taken), the main total text and the notes. On "Done" the basket is cleared, the
     * app returns to the sections tab, and location updates stop.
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
                // Every reply, including failures, unlocks the checkout controls first.
                ToolsTopNo.setVisibility(View.GONE);
                BasketAddress.setEnabled(true);
                BasketAddressInput.setEnabled(true);
                BasketAddressProfile.setEnabled(true);
                BasketAddressGps.setEnabled(true);
                BasketNotes.setEnabled(true);
                BasketButtons.setVisibility(View.VISIBLE);
                BasketLoad.setVisibility(View.GONE);

                if (response.equals("Done")) {
                    ShowError("تم تقديم طلبك بنجاح");
                    BasketAddress.getText().clear();
                    BasketNotes.getText().clear();
                    // ClearBasket empties the lists, and through SetBasket it closes the basket
                    // page.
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
                    // The coordinates are cleared, so the next order needs a new fix or a typed
                    // address.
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
                // A failed request ends as any reply other than "Done": the controls come back and
                // the error message shows.
                onResponse("");
            }
        });
    }

    /**
     * The first visible page in this order decides which list and position the tapped item comes
     * from. The refresh chain below checks the pages in the same order, so the list that is
     * reloaded is the one the position was read from. The basket lies over the other pages, so it
     * is checked first.
     */
    public void AddToFav(View view) {

        int Position = 0;

        if (BasketPage.getVisibility() == View.VISIBLE) {
            Position = ReturnCategory(TempBasket.get(recyclerViewPositionBasket));
        } else if (CategoriesPage.getVisibility() == View.VISIBLE) {
            Position = ReturnCategory(TempCategories.get(recyclerViewPositionCategories));
        } else if (ScrollOffers.getVisibility() == View.VISIBLE) {
            Position = ReturnCategory(TempCategories.get(recyclerViewPositionOffers));
        } else if (ScrollFav.getVisibility() == View.VISIBLE) {
            Position = ReturnCategory(TempCategories.get(recyclerViewPositionFav));
        } else if (ScrollOrderItems.getVisibility() == View.VISIBLE) {
            // The order-items list relies on TempCategories as filled by GetOrderDetails or its
            // search.
            Position = ReturnCategory(TempCategories.get(recyclerViewPositionOrderItems));
        }

        int Pos = 0;

        // Pos becomes 1 when the product is already a favourite, which selects a delete instead of
        // an insert, so each tap toggles.
        for (int i = 0; i < FavID.size(); i++) {
            if (FavID.get(i).equals(CategoryID.get(Position))) {
                Pos++;
                break;
            }
        }

        sqLiteDatabaseObj = sqLiteHelper.getWritableDatabase();

        if (Pos > 0) {
            // ReturnCategory gives 0 for an id it cannot find, so such a row toggles the first
            // product's favourite.
            sqLiteDatabaseObj.execSQL("DELETE FROM Favourites WHERE ID = ?", new Object[]{CategoryID.get(Position)});
        } else {
            sqLiteDatabaseObj.execSQL("INSERT INTO Favourites(ID) VALUES (?)", new Object[]{CategoryID.get(Position)});
        }

        sqLiteDatabaseObj.close();

        // FavID is reloaded before the rebuild below, so the redrawn rows show the new state.
        Favourites();

        if (BasketPage.getVisibility() == View.VISIBLE)
            SetBasket();
        else if (CategoriesPage.getVisibility() == View.VISIBLE)
            SetCategories("1", TabCategoriesIDs.get(TabCategories.getSelectedTabPosition()));
        else if (ScrollOffers.getVisibility() == View.VISIBLE)
            SetCategories("2", "");
        else if (ScrollFav.getVisibility() == View.VISIBLE)
            SetCategories("3", "");
        else if (ScrollOrderItems.getVisibility() == View.VISIBLE)
            GetOrderDetails(view);
    }

    /**
     * Refills FavID from the Favourites table in the table's row order. An empty table leaves
     * FavID empty.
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
     * Returns the index of the first product with this id in CategoryID, or 0 when there is none,
     * so a missing id and the first product both give 0.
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
     * Tap handler for the top-bar cover. While a profile save or an order is in progress, it tells
     * the user to wait.
     */
    public void NoTop(View view) {
        if (MyProfileLoading.getVisibility() == View.VISIBLE || BasketLoad.getVisibility() == View.VISIBLE) {
            ShowError("الرجاء الإنتظار..");
        }
    }

    /**
     * Rebuilds the orders list in the order of the Order lists, with TempOrders holding each row's
     * OrderID. The badge shows the count of orders in state "2" or "4"; for example, states "1",
     * "2", "4", "3" show "2". The invoice of each order in state "3" is fetched if not already
     * stored. With no orders, only the badge is hidden.
     */
    public void SetOrders() {
        // The search is reset only when it belongs to the orders tab.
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
            TempOrders.clear();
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
                TempOrders.add(OrderID.get(i));
                if (OrderState.get(i).equals("2") || OrderState.get(i).equals("4")) {
                    Count++;
                } else if (OrderState.get(i).equals("3")) {
                    // SetOrderInvoice downloads the PDF only when the file does not exist yet.
                    SetOrderInvoice(OrderID.get(i));
                }
            }
            recyclerViewOrders.setAdapter(new RVAOrders(ListOfDataAdapterOrders, this));
            if (Count > 0) {
                OrdersBadge.setVisibility(View.VISIBLE);
            } else {
                OrdersBadge.setVisibility(View.GONE);
            }
            OrdersBadge.setText(String.valueOf(Count));
        } else {
            OrdersBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the item list for the order of the touched row, TempOrders at
     * recyclerViewPositionOrders. The outer loop over
     * sections groups the items in SectionID order rather than server order.
     */
    public void GetOrderDetails(View view) {

        // Opening an order closes any search and clears its text.
        SearchLayout.setVisibility(View.GONE);
        SearchInput.getText().clear();
        SearchInput.clearFocus();
        ScrollOrderItems.smoothScrollTo(0, 0);

        TempCategories.clear();

        ListOfDataAdapterOrdersItems.clear();

        for (int j = 0; j < SectionID.size(); j++) {
            for (int i = 0; i < OrderItemID.size(); i++) {
                if (SectionID.get(j).equals(OrderItemSection.get(i)) && OrderItemMain.get(i).equals(TempOrders.get(recyclerViewPositionOrders))) {
                    DAOrderItems GetDataAdapter = new DAOrderItems();
                    GetDataAdapter.setOrderSection(SectionName.get(SectionID.indexOf(OrderItemSection.get(i))));
                    GetDataAdapter.setOrderName(OrderItemName.get(i));
                    GetDataAdapter.setOrderDetails(OrderItemDetails.get(i));
                    GetDataAdapter.setOrderPrice(OrderItemPrice.get(i));
                    GetDataAdapter.setOrderQuantity(OrderItemQty.get(i));
                    GetDataAdapter.setOrderTotal(OrderItemTotal.get(i));
                    GetDataAdapter.setOrderImage(OrderItemImage.get(i));
                    if (FavID.contains(OrderItemID2.get(i))) {
                        GetDataAdapter.setOrderFav("1");
                    } else {
                        GetDataAdapter.setOrderFav("2");
                    }
                    ListOfDataAdapterOrdersItems.add(GetDataAdapter);
                    // TempCategories is kept parallel to the adapter list, so an adapter position
                    // maps to the item ID. AddToFav relies on this with
                    // recyclerViewPositionOrderItems.
                    TempCategories.add(OrderItemID2.get(i));
                }
            }
        }

        recyclerViewOrdersItems.setAdapter(new RVAOrderItems(ListOfDataAdapterOrdersItems, this));

        // The title shows the id of the opened order.
        OrderItemsTitle.setText("محتوى الطلب رقم " + TempOrders.get(recyclerViewPositionOrders));

        // The items page opens with the app bar collapsed; back hides it and expands the bar.
        appBarLayout.setExpanded(false);
        OrderItemsPage.setVisibility(View.VISIBLE);
    }

    /**
     * Downloads the invoice PDF named after the order id into the invoices folder, unless a file
     * of that name is already there. Completion and errors are ignored; the next SetOrders tries
     * again while the file is missing.
     */
    public void SetOrderInvoice(String InvoiceID) {
        String FileName = InvoiceID + ".pdf";
        File file = new File(getExternalFilesDir(InvoicesFolder), FileName);
        if (!file.exists()) {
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

    /**
     * Opens the stored invoice of the touched order in an external PDF viewer. The file is shared
     * through a FileProvider URI with read permission granted. A missing file and a missing viewer
     * each show their own message.
     */
    public void GetOrderInvoice(View view)
    {
        String FileName = TempOrders.get(recyclerViewPositionOrders) + ".pdf";
        File file = new File(getExternalFilesDir(InvoicesFolder), FileName);
        if (file.exists())
        {
            try
            {
                Intent target = new Intent(Intent.ACTION_VIEW);
                target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // getUriForFile needs a FileProvider declared with the authority package name plus
                // ".provider", and throws IllegalArgumentException if there is none.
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

    /**
     * Loads everything the main page needs in one request. The reply carries Response, Sections,
     * Categories, Orders, OrderItems, Ads and Customer arrays, where a placeholder first element
     * means the group is empty and its current lists are kept. Any non-empty reply sets IsDone,
     * even if it could not be parsed, and an empty one clears it. A network error changes nothing,
     * so the Connection loop retries after its 30-tick wait.
     */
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
                        // Only the reply's length decides IsDone, so a parse failure still moves
                        // the loop to the signed-in branch with CustomersResponse unchanged.
                        if (ServerResponse.length() > 0)
                        {
                            try
                            {
                                JSONObject Data = new JSONObject(ServerResponse);

                                CustomersResponse = Data.getJSONArray("Response").getString(0);
                                if (CustomersResponse.equals("Done"))
                                {
                                    // Each group is cleared and refilled as a whole, keeping its
                                    // parallel lists aligned.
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

                                    // Ads replace the slider's items and show the slider instead
                                    // of the no-ads layout.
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

                                    // The placeholder case shows the no-ads layout instead.
                                    if (Data.getJSONArray("Ads").getString(0).equals("NoAds"))
                                    {
                                        HomeAdsNo.setVisibility(View.VISIBLE);
                                        HomeAdsYes.setVisibility(View.GONE);
                                    }

                                    // The customer record refreshes the stored session and the
                                    // in-memory password, then the profile fields.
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
                                            CustomerPassword = json.getString("CustomerPassword");
                                            editor.putString("CustomerImage", json.getString("CustomerImage"));
                                            editor.commit();

                                            MyProfileName.setText(sharedPreferences.getString("CustomerName", null));
                                            MyProfilePhone.setText(sharedPreferences.getString("CustomerPhone", null));
                                            MyProfileAddress.setText(sharedPreferences.getString("CustomerAddress", null));
                                            MyProfilePassword.setText(CustomerPassword);

                                        } // for

                                        // An empty image path shows the default pictures; any
                                        // other path is fetched from the server.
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
                                                                ImageBytes = objectByteArrayOutputStream.toByteArray();

                                                                sqLiteDatabaseObj = sqLiteHelper.getWritableDatabase();

                                                                ContentValues cv = new ContentValues();
                                                                cv.put("Image", ImageBytes);
                                                                // Each successful fetch adds one more Customer row.
                                                                // Readers loop over every row, so the last row's
                                                                // image is the one that shows.
                                                                sqLiteDatabaseObj.insert("Customer", null, cv);

                                                                cursor.close();
                                                                sqLiteDatabaseObj.close();
                                                            }
                                                            catch (Exception e)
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

                                    // Favourites are loaded first, so the fav flags are correct
                                    // when the lists are built. SetSections runs last: it closes
                                    // any search and shows the section grid.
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

    /**
     * Shows a message in the banner for two seconds; it is used for success messages as well as
     * errors. Each call posts its own hide, so two calls one second apart hide the second message
     * one second after it appears, when the first hide runs.
     */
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

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isConnected()
    {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * Checks eight permissions. Each missing one is requested on its own with request code 1, and
     * the result is false when any is missing. Since Connection calls this on every tick, the
     * requests are made again each second while any permission is missing.
     */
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
