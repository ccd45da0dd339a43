package omar.com.store;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    RelativeLayout SearchLayout;
    EditText SearchInput;
    LinearLayout HomeSearch;
    InputMethodManager manager;

    AppBarLayout appBarLayout;
    TableRow Options;
    RecyclerView recyclerViewSections, recyclerViewCategories, recyclerViewOffers, recyclerViewFav, recyclerViewOrders, recyclerViewOrdersItems, recyclerViewBasket;
    int recyclerViewPositionSections, recyclerViewPositionOrders;
    Handler handler;
    Runnable runnable;

    NestedScrollView ScrollSections, ScrollOffers, ScrollFav, ScrollOrders;
    ScrollView CategoriesAll, BasketAll, ScrollOrderItems;
    LinearLayout CategoriesPage, OrderItemsPage, CategoriesNo;
    TextView CategoriesLabel, CategoriesNoText;
    TabLayout TabCategories;
    ArrayList<String> TabCategoriesIDs;

    RelativeLayout BasketPage;

    List<DASections> ListOfDataAdapterSections;
    List<DACategories> ListOfDataAdapterCategories;
    List<DAOrders> ListOfDataAdapterOrders;
    List<DAOrderItems> ListOfDataAdapterOrdersItems;
    List<DABasket> ListOfDataAdapterBasket;

    ArrayList<String> SectionID, SectionMain, SectionName, SectionImage, SectionType;
    ArrayList<String> CategoryID, CategoryName, CategorySection, CategoryDetails, CategoryPrice, CategoryImage, CategoryType, Temp, FavID;
    ArrayList<String> OrderID, OrderTotal, OrderGet, OrderRest, OrderAddress, OrderPayment, OrderDate, OrderTime, OrderState;
    ArrayList<String> OrderItemID, OrderItemMain, OrderItemSection, OrderItemName, OrderItemDetails, OrderItemPrice, OrderItemImage, OrderItemTotal, OrderItemID2, OrderItemQty;

    ArrayList<String> BasketID, BasketName, BasketSection, BasketDetails, BasketPrice, BasketImage, BasketQty, BasketTotal;
    ArrayList<String> TempBasket;

    /**
     * Runs the search on whichever page is showing, rebuilds that page's list from the cached
     * parallel lists, and sets a new adapter. All lists sharing a prefix (Order*, Basket*,
     * Category*, Section*) are indexed by the same i and must stay the same length.
     */
    public void ConfirmSearch() {
        // Empty input searches nothing and shows a page-specific message instead. Any non-empty
        // text, even a single space, is searched.
        if (SearchInput.getText().toString().length() > 0) {

            // A visibility of 0 is View.VISIBLE. The first visible page in this chain wins, so the
            // order-items and basket pages are checked before the pages that lie under them.
            if (OrderItemsPage.getVisibility() == 0) {
                ScrollOrderItems.smoothScrollTo(0, 0);
                Temp.clear();
                ListOfDataAdapterOrdersItems.clear();
                // Looping over sections on the outside groups the results by the order of
                // SectionID. An item whose section is not in SectionID never appears. A section ID
                // listed twice would add its items twice.
                for (int j = 0; j < SectionID.size(); j++) {
                    for (int i = 0; i < OrderItemID.size(); i++) {
                        // Matching is a case-sensitive substring test on the raw strings, so "5"
                        // matches a price of "15". Only items of the open order, OrderID at
                        // recyclerViewPositionOrders, are kept, so that position must already be
                        // set.
                        if (SectionID.get(j).equals(OrderItemSection.get(i)) && OrderItemMain.get(i).equals(OrderID.get(recyclerViewPositionOrders)) && (OrderItemPrice.get(i).contains(SearchInput.getText().toString()) || OrderItemQty.get(i).contains(SearchInput.getText().toString()) || OrderItemTotal.get(i).contains(SearchInput.getText().toString()) || OrderItemName.get(i).contains(SearchInput.getText().toString()) || OrderItemDetails.get(i).contains(SearchInput.getText().toString()))) {
                            final DAOrderItems GetDataAdapter = new DAOrderItems();
                            // indexOf cannot return -1 here because the condition already matched
                            // SectionID at j. It returns the first match, which is j itself unless
                            // IDs repeat.
                            GetDataAdapter.setOrderSection(SectionName.get(SectionID.indexOf(OrderItemSection.get(i))));
                            GetDataAdapter.setOrderName(OrderItemName.get(i));
                            GetDataAdapter.setOrderDetails(OrderItemDetails.get(i));
                            GetDataAdapter.setOrderPrice(OrderItemPrice.get(i));
                            GetDataAdapter.setOrderQuantity(OrderItemQty.get(i));
                            GetDataAdapter.setOrderTotal(OrderItemTotal.get(i));
                            GetDataAdapter.setOrderImage(OrderItemImage.get(i));
                            // A favourite flag of "1" means the ID is in FavID and "2" means it is
                            // not. Order items are checked by OrderItemID2, not OrderItemID.
                            if (FavID.contains(OrderItemID2.get(i))) {
                                GetDataAdapter.setOrderFav("1");
                            } else {
                                GetDataAdapter.setOrderFav("2");
                            }
                            ListOfDataAdapterOrdersItems.add(GetDataAdapter);
                            // Temp is filled in the same order as the adapter list, so row n of
                            // the results matches Temp n.
                            Temp.add(OrderItemID2.get(i));
                        }
                    }
                }
                recyclerViewOrdersItems.setAdapter(new RVAOrderItems(ListOfDataAdapterOrdersItems, this));
            } else if (BasketPage.getVisibility() == 0) {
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
            } else if (CategoriesPage.getVisibility() == 0) {
                CategoriesAll.smoothScrollTo(0, 0);
                Temp.clear();
                ListOfDataAdapterCategories.clear();
                for (int i = 0; i < CategoryID.size(); i++) {
                    // Type "1" products are kept only if their section is one of the current tabs.
                    // That covers every sub-section of the opened section, not just the selected
                    // tab.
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
                        Temp.add(CategoryID.get(i));
                        ListOfDataAdapterCategories.add(GetDataAdapter);
                    }
                }
                recyclerViewCategories.setAdapter(new RVACategories(ListOfDataAdapterCategories, this));
            } else if (ScrollSections.getVisibility() == 0) {
                ScrollSections.smoothScrollTo(0, 0);
                ListOfDataAdapterSections.clear();
                for (int i = 0; i < SectionID.size(); i++) {
                    // The section search does not touch Temp, so Temp keeps whatever the last
                    // product or order-item search left in it.
                    if (SectionType.get(i).equals("1") && SectionName.get(i).contains(SearchInput.getText().toString())) {
                        final DASections GetDataAdapter = new DASections();
                        GetDataAdapter.setSectionName(SectionName.get(i));
                        GetDataAdapter.setSectionImage(SectionImage.get(i));
                        ListOfDataAdapterSections.add(GetDataAdapter);
                    }
                }
                recyclerViewSections.setAdapter(new RVASections(ListOfDataAdapterSections, this));
            } else if (ScrollOffers.getVisibility() == 0) {
                ScrollOffers.smoothScrollTo(0, 0);
                Temp.clear();
                ListOfDataAdapterCategories.clear();
                for (int i = 0; i < CategoryID.size(); i++) {
                    // Offers are products of type "2" and are searched across all sections.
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
                        Temp.add(CategoryID.get(i));
                        ListOfDataAdapterCategories.add(GetDataAdapter);
                    }
                }
                recyclerViewOffers.setAdapter(new RVACategories(ListOfDataAdapterCategories, this));
            } else if (ScrollFav.getVisibility() == 0) {
                ScrollFav.smoothScrollTo(0, 0);
                Temp.clear();
                ListOfDataAdapterCategories.clear();
                for (int i = 0; i < CategoryID.size(); i++) {
                    // The favourites page lists products of type "3", not entries in FavID.
                    if (CategoryType.get(i).equals("3") && (CategoryPrice.get(i).contains(SearchInput.getText().toString()) || CategoryName.get(i).contains(SearchInput.getText().toString()) || CategoryDetails.get(i).contains(SearchInput.getText().toString()))) {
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
                        Temp.add(CategoryID.get(i));
                        ListOfDataAdapterCategories.add(GetDataAdapter);
                    }
                }
                recyclerViewFav.setAdapter(new RVACategories(ListOfDataAdapterCategories, this));
            } else if (ScrollOrders.getVisibility() == 0) {
                ScrollOrders.smoothScrollTo(0, 0);
                ListOfDataAdapterOrders.clear();
                for (int i = 0; i < OrderID.size(); i++) {
                    // Payment and state are shown but are not searched.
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
                    }
                }
                recyclerViewOrders.setAdapter(new RVAOrders(ListOfDataAdapterOrders, this));
            }
        } else {
            if (OrderItemsPage.getVisibility() == 0) {
                ShowError("الرجاء إدخال بيانات محتوى الطلب للبحث عنه");
            } else if (BasketPage.getVisibility() == 0) {
                ShowError("الرجاء إدخال بيانات محتوى السلّة للبحث عنه");
            } else if (CategoriesPage.getVisibility() == 0) {
                ShowError("الرجاء إدخال بيانات المنتج للبحث عنه");
            } else if (ScrollSections.getVisibility() == 0) {
                ShowError("الرجاء إدخال بيانات القسم للبحث عنه");
            } else if (ScrollOffers.getVisibility() == 0) {
                ShowError("الرجاء إدخال بيانات العرض للبحث عنه");
            } else if (ScrollFav.getVisibility() == 0) {
                ShowError("الرجاء إدخال بيانات المنتج المفضّل للبحث عنه");
            } else if (ScrollOrders.getVisibility() == 0) {
                ShowError("الرجاء إدخال بيانات الطلب للبحث عنه");
            }
            // Focus is returned so the user can type right away after the message.
            SearchInput.requestFocus();
        }
    }

    public void OpenSection(View v) {
        // Hides the keyboard before the page changes.
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // recyclerViewPositionSections is used as a direct index into SectionID and SectionName,
        // so it must point into those lists and not into the filtered adapter list.
        CategoriesLabel.setText(SectionName.get(recyclerViewPositionSections));
        SetSections("2", SectionID.get(recyclerViewPositionSections));
    }

    // Type "1" lists the main sections; Type "2" shows the sub-sections of Main as tabs.
    public void SetSections(String Type, String Main) {
        // Each call resets the search bar, so a filter from the previous page never carries over.
        SearchLayout.setVisibility(View.GONE);
        SearchInput.getText().clear();
        SearchInput.clearFocus();
        HomeSearch.setVisibility(View.GONE);

        // With no sections loaded, nothing is rebuilt and the current page stays as it is.
        if (SectionID.size() > 0) {
            if (Type.equals("1")) {
                ScrollSections.smoothScrollTo(0, 0);
                ListOfDataAdapterSections.clear();
                for (int i = 0; i < SectionID.size(); i++) {
                    if (SectionType.get(i).equals("1")) {
                        final DASections GetDataAdapter = new DASections();
                        GetDataAdapter.setSectionName(SectionName.get(i));
                        GetDataAdapter.setSectionImage(SectionImage.get(i));
                        ListOfDataAdapterSections.add(GetDataAdapter);
                    }
                }
                Options.setVisibility(View.VISIBLE);
                // The adapter is set and the app bar expanded 300 ms later, not at once. The
                // runnable reads ListOfDataAdapterSections when it fires, so changes made within
                // that time show up. A second call within 300 ms posts another runnable and does
                // not cancel the first.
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
                // Tabs and TabCategoriesIDs are filled in the same order, so tab n is the
                // sub-section TabCategoriesIDs n.
                TabCategoriesIDs.clear();
                TabCategories.removeAllTabs();
                for (int i = 0; i < SectionID.size(); i++) {
                    if (SectionMain.get(i).equals(Main)) {
                        TabCategoriesIDs.add(SectionID.get(i));
                        TabCategories.addTab(TabCategories.newTab().setText(SectionName.get(i)));
                    }
                }
                if (TabCategories.getTabCount() > 0) {
                    // Up to 3 tabs share the width equally; 4 or more scroll. For example, 3
                    // sub-sections give fixed tabs and 4 give scrollable ones.
                    if (TabCategories.getTabCount() <= 3) {
                        TabCategories.setTabMode(TabLayout.MODE_FIXED);
                    } else {
                        TabCategories.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                    // At least one tab exists here, so getTabAt(0) is not null.
                    TabCategories.getTabAt(0).select();
                    // Moves the indicator to the first tab at once, with no animation.
                    TabCategories.setScrollPosition(0, 0, false);
                } else {
                    // With no sub-sections, the empty-state text replaces the product list.
                    CategoriesNoText.setText("عذراً، لا توجد أقسام فرعية لهذا القسم لحد الآن");
                    CategoriesNo.setVisibility(View.VISIBLE);
                    CategoriesAll.setVisibility(View.GONE);
                }
                // The app bar is collapsed whether or not tabs were found.
                appBarLayout.setExpanded(false);
                CategoriesPage.setVisibility(View.VISIBLE);
            }
        }
    }

}
