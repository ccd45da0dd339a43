package omar.com.store;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * The app runs as a single activity. Login, registration, profile, basket, orders, support and the
 * other pages are views inside activity_main, all looked up once in onCreate.
 */
public class MainActivity extends AppCompatActivity {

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
    ArrayList<String> BasketSection;
    ArrayList<String> BasketTotal;
    ScrollView CategoriesAll;
    TextView CategoriesLabel;
    LinearLayout CategoriesNo;
    TextView CategoriesNoText;
    LinearLayout CategoriesPage;
    ArrayList<String> CategoryDetails;
    ArrayList<String> CategoryID;
    ArrayList<String> CategoryImage;
    ArrayList<String> CategoryName;
    ArrayList<String> CategoryPrice;
    ArrayList<String> CategorySection;
    ArrayList<String> CategoryType;
    RelativeLayout ErrorBanner;
    TextView ErrorBannerMsg;
    /**
     * Collapse fraction of the app bar, from 0 (expanded) to 1 (collapsed), recomputed on every
     * offset change.
     */
    float Expanded;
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
    List<DABasket> ListOfDataAdapterBasket;
    List<DACategories> ListOfDataAdapterCategories;
    List<DAOrders> ListOfDataAdapterOrders;
    List<DAOrderItems> ListOfDataAdapterOrdersItems;
    List<DASections> ListOfDataAdapterSections;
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
    ArrayList<String> OrderState;
    ArrayList<String> OrderTime;
    ArrayList<String> OrderTotal;
    TextView OrdersBadge;
    LinearLayout ProfileImageOptions;
    LinearLayout RegForm;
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
    ArrayList<String> SectionID;
    ArrayList<String> SectionImage;
    ArrayList<String> SectionMain;
    ImageView ShowPassword;

    /**
     * Lint's cast check is silenced for this method, so each cast below must match the view type
     * in activity_main. A mismatch throws ClassCastException at runtime instead of being flagged
     * at build time.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call. Until the layout is inflated, every lookup below
        // returns null.
        setContentView(R.layout.activity_main);

        sqLiteHelper = new SQLiteHelper(this);
        // Empty lists are created before anything below can add to them.
        Temp = new ArrayList<>();
        TempBasket = new ArrayList<>();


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
        // The password toggle starts with the "show" icon.
        ShowPassword.setImageResource(R.drawable.show);

        //login
        LoginInputPhone = (EditText) findViewById(R.id.login_phone_input);
        LoginInputPassword = (EditText) findViewById(R.id.login_password_input);
        LoginText = (TextView) findViewById(R.id.login_text);
        LoginLoad = (GifImageView) findViewById(R.id.login_load);
        LoginLabel = (TextView) findViewById(R.id.login_label);
        RegLabel = (TextView) findViewById(R.id.reg_label);

        // OR-ing the flag adds an underline and keeps the view's existing paint flags.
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
        // Sections is the starting tab, so only its icon begins in the "on" state.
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
        recyclerViewSections = (RecyclerView) findViewById(R.id.recyclerview_sections);
        // Tells RecyclerView that adapter changes never alter its own size, so it skips relaying
        // itself out when items change. The same applies to every list below.
        recyclerViewSections.setHasFixedSize(true);
        // Sections appear as a grid three cells wide. The other lists use one column.
        recyclerViewSections.setLayoutManager(new GridLayoutManager(MainActivity.this, 3));
        recyclerViewSections.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector;

            {
                gestureDetector = new GestureDetector(MainActivity.this, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent motionEvent) {
                        // Returning true makes gestureDetector.onTouchEvent report true only on
                        // the up event of a single tap, so scrolls and long presses never update
                        // the stored position.
                        return true;
                    }
                });
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, @NonNull MotionEvent motionEvent) {
                View view = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (view != null && gestureDetector.onTouchEvent(motionEvent)) {
                    // Only the tapped row's adapter position is stored here; nothing in this
                    // listener acts on it. getChildAdapterPosition returns
                    // RecyclerView.NO_POSITION (-1) for a view that is no longer bound, so readers
                    // of this field must allow for -1.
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
        // Filled elsewhere, in tab order, for the tab listener below.
        TabCategoriesIDs = new ArrayList<>();
        TabCategories = (TabLayout) findViewById(R.id.categories_tab);
        TabCategories.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions index straight into TabCategoriesIDs, so that list must hold one
                // id per tab in the same order. A tab without a matching id throws
                // IndexOutOfBoundsException.
                SetCategories("1", TabCategoriesIDs.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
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

        ScrollSections = (NestedScrollView) findViewById(R.id.scrollview_sections);
        ScrollOffers = (NestedScrollView) findViewById(R.id.scrollview_offers);
        ScrollFav = (NestedScrollView) findViewById(R.id.scrollview_fav);
        ScrollOrders = (NestedScrollView) findViewById(R.id.scrollview_orders);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Collapse fraction: |offset| / total scroll range. With a range of 200 px, an
                // offset of -50 gives 0.25 and -200 gives 1.0, so 0 means fully expanded and 1
                // fully collapsed. A range of 0 gives NaN or Infinity in float division rather
                // than an exception, and neither value passes the check below.
                Expanded = ((float) Math.abs(offset) / (float) appBarLayout.getTotalScrollRange());
                if (Expanded != 0 && Expanded == 1) {
                    if (SearchLayout.getVisibility() == View.VISIBLE) {
                        // While the search layout is visible and the bar has reached full
                        // collapse, collapse is requested again without animation so the bar stays
                        // down during a search.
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

        SearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs a search on every non-empty change. Clearing the field does not trigger
                // ConfirmSearch, so the last results stay until something else replaces them.
                if (s.length() > 0) {
                    ConfirmSearch();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        SearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits. Returning true consumes it so the IME
                // does not also apply its default handling. Other actions fall through unhandled.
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
        // The three address-source labels are underlined the same way as the login links.
        BasketAddressInput.setPaintFlags(BasketAddressInput.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        BasketAddressProfile = (TextView) findViewById(R.id.basket_address_profile);
        BasketAddressProfile.setPaintFlags(BasketAddressProfile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        BasketAddressGps = (TextView) findViewById(R.id.basket_address_gps);
        BasketAddressGps.setPaintFlags(BasketAddressGps.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        BasketAddressGpsLoad = (GifImageView) findViewById(R.id.basket_address_gps_load);

        // Only onTextChanged reacts. The before and after callbacks stay empty.
        BasketAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ten or more characters counts as a typed address: the "input" link is swapped
                // for its check mark. Under ten, all three links show and no check does.
                if (s.length() >= 10) {
                    BasketAddressInput.setVisibility(View.GONE);
                    BasketAddressInputCheck.setVisibility(View.VISIBLE);
                    // Both branches hide the GPS and profile check marks, so any edit to the
                    // address text clears an earlier GPS or profile choice.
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


        // Held for showing and hiding the soft keyboard.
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
        // Support and forgot-password labels get the same underline as the login links.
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
        ForgetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the phone number restores this prompt, replacing whatever status
                // text was shown before.
                ForgetText.setText("الرجاء إدخال رقم الجوّال للتحقّق من حسابك");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ForgetPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This fires only if the keyboard sends the search action for this field. The
                // confirm view is passed in as if it had been clicked.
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
        sliderView = (SliderView) findViewById(R.id.image_slider);
        // The adapter is attached before animation and auto-cycle are configured, so the slider
        // has a data source when cycling starts.
        SliderAdapter = new Slider(this);
        sliderView.setSliderAdapter(SliderAdapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.COLOR); //set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.ZOOMOUTTRANSFORMATION);
        // Back-and-forth cycling runs to the last slide and then reverses instead of wrapping to
        // the first.
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();
        sliderView.setOnIndicatorClickListener(new DrawController.ClickListener() {
            @Override
            public void onIndicatorClicked(int position) {
            }
        });


        // Private to this app. The editor is fetched once and reused, and its changes persist only
        // after apply() or commit() is called on it.
        sharedPreferences = getApplicationContext().getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        // Runs last, after every view, list, adapter and the preferences editor above have been
        // created.
        Connection();
    }
}
