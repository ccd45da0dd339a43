package omar.com.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Catalogue and basket are kept as parallel string lists. Index i in every Category list describes
 * the same product, and index i in every Basket list describes the same basket entry. So every add
 * or remove must touch all lists of a group at the same index, or later lookups read mismatched
 * fields.
 */
public class MainActivity extends AppCompatActivity {

    Handler handler;
    Runnable runnable;
    RecyclerView recyclerViewCategories, recyclerViewOffers, recyclerViewFav;
    int recyclerViewPositionSections, recyclerViewPositionCategories, recyclerViewPositionOffers, recyclerViewPositionFav;
    int recyclerViewPositionBasket;
    List<DACategories> ListOfDataAdapterCategories;
    ArrayList<String> SectionID;
    ArrayList<String> SectionName;
    ArrayList<String> CategoryID;
    ArrayList<String> CategorySection;
    ArrayList<String> CategoryName;
    ArrayList<String> CategoryDetails;
    ArrayList<String> CategoryPrice;
    ArrayList<String> CategoryType;
    ArrayList<String> CategoryImage;
    ArrayList<String> FavID;
    /**
     * Holds the category id of each row in ListOfDataAdapterCategories, in row order. A row
     * position from the visible list is turned back into a product through this list.
     */
    ArrayList<String> Temp;
    /**
     * Holds basket ids in displayed order, which is grouped by section as built in SetBasket.
     */
    ArrayList<String> TempBasket;
    List<DABasket> ListOfDataAdapterBasket;
    ArrayList<String> BasketID;
    ArrayList<String> BasketSection;
    ArrayList<String> BasketName;
    ArrayList<String> BasketDetails;
    ArrayList<String> BasketPrice;
    ArrayList<String> BasketQty;
    ArrayList<String> BasketTotal;
    ArrayList<String> BasketImage;

    AppBarLayout appBarLayout;
    RecyclerView recyclerViewBasket;
    RelativeLayout SearchLayout, BasketPage;
    ScrollView CategoriesAll, BasketAll;
    NestedScrollView ScrollOffers, ScrollFav;
    LinearLayout CategoriesNo, HomeSearch, ToolsTopNo, BasketEnd, ToolsBottom;
    LinearLayout CategoriesPage;
    TableRow Options, BasketButtons;
    TabLayout TabCategories;
    EditText SearchInput, BasketNotes, BasketAddress;
    TextView CategoriesNoText, BasketBadge, BasketPrev, BasketNext, BasketMainTotal;
    TextView BasketAddressInput, BasketAddressGps, BasketAddressProfile;
    ImageView SearchIcon;
    GifImageView BasketLoad;
    /**
     * Empty means no GPS position has been set. BasketNext treats the location as present only
     * when both values are non-empty.
     */
    String Longitude = "", Latitude = "";
    InputMethodManager manager;

    /**
     * Type "1" lists products of SectionTitle whose type is "1". Type "2" lists every product of
     * type "2". Type "3" lists favourites of any type. Temp and the adapter list are rebuilt
     * together so their positions stay aligned.
     */
    public void SetCategories(final String Type, String SectionTitle) {

        SearchLayout.setVisibility(View.GONE);
        SearchInput.getText().clear();
        SearchInput.clearFocus();
        TabCategories.setVisibility(View.VISIBLE);

        HomeSearch.setVisibility(View.GONE);
        Options.setVisibility(View.VISIBLE);

        CategoriesAll.smoothScrollTo(0, 0);
        ScrollOffers.smoothScrollTo(0, 0);
        ScrollFav.smoothScrollTo(0, 0);

        // With no categories loaded, only type "1" shows the empty-section message.
        if (CategoryID.size() > 0) {

            Temp.clear();
            ListOfDataAdapterCategories.clear();

            for (int i = 0; i < CategoryID.size(); i++) {

                if ((Type.equals("1") && CategorySection.get(i).equals(SectionTitle) && CategoryType.get(i).equals(Type))
                        || (Type.equals("2") && CategoryType.get(i).equals(Type))
                        || (Type.equals("3") && FavID.contains(CategoryID.get(i)))) {

                    DACategories GetDataAdapter = new DACategories();
                    GetDataAdapter.setCategoryImage(CategoryImage.get(i));
                    GetDataAdapter.setCategoryName(CategoryName.get(i));
                    GetDataAdapter.setCategoryDetails(CategoryDetails.get(i));
                    GetDataAdapter.setCategoryPrice(CategoryPrice.get(i));

                    // Fav flag "1" means the id is in FavID and "2" means it is not. SetBasket
                    // uses the same encoding.
                    if (FavID.contains(CategoryID.get(i))) {
                        GetDataAdapter.setCategoryFav("1");
                    } else {
                        GetDataAdapter.setCategoryFav("2");
                    }

                    Temp.add(CategoryID.get(i));
                    ListOfDataAdapterCategories.add(GetDataAdapter);

                }
            }

            if (ListOfDataAdapterCategories.size() > 0) {

                if (Type.equals("1")) {
                    recyclerViewCategories.setAdapter(new RVACategories(ListOfDataAdapterCategories, MainActivity.this));
                } else if (Type.equals("2")) {
                    Options.setVisibility(View.VISIBLE);
                    // For types "2" and "3", the adapter and the app bar collapse happen 300 ms
                    // later. The runnable reads ListOfDataAdapterCategories when it runs, so a
                    // call made within that window changes what it shows. Only the latest handler
                    // and runnable are kept in the fields. Earlier posts are not removed and still
                    // run.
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

                CategoriesAll.setVisibility(View.VISIBLE);
                CategoriesNo.setVisibility(View.GONE);

            } else {
                if (Type.equals("1")) {
                    CategoriesNoText.setText("عذراً، لا توجد منتجات في هذا القسم لحد الآن");
                    CategoriesNo.setVisibility(View.VISIBLE);
                    CategoriesAll.setVisibility(View.GONE);
                } else if (Type.equals("2")) {
                } else if (Type.equals("3")) {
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

    public void OpenBasket(View view) {
        if (BasketPage.getVisibility() == View.GONE) {
            // The badge is visible exactly when BasketID is non-empty, as set by SetBasket, so it
            // serves as the emptiness check here. Nothing happens if the basket page is already
            // open.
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

    public void AddToBasket(View view) {
        int AddPosition = 0;


        // The visible page decides which row position is read, checked in this order. If none is
        // visible, AddPosition stays 0 and the product at index 0 is added.
        if (CategoriesPage.getVisibility() == View.VISIBLE) {
            AddPosition = ReturnCategory(Temp.get(recyclerViewPositionCategories));
        } else if (ScrollOffers.getVisibility() == View.VISIBLE) {
            AddPosition = ReturnCategory(Temp.get(recyclerViewPositionOffers));
        } else if (ScrollFav.getVisibility() == View.VISIBLE) {
            AddPosition = ReturnCategory(Temp.get(recyclerViewPositionFav));
        }

        if (BasketID.size() > 0) {
            int q, t, s = 0;
            for (int j = 0; j < BasketID.size(); j++) {

                if (BasketID.get(j).equals(CategoryID.get(AddPosition))) {
                    // A product already in the basket gets its quantity raised by one, and its
                    // price added to the running total. For example, price 1500 with qty 2 and
                    // total 3000 becomes qty 3 and total 4500. Prices and totals must be integer
                    // strings, or parseInt throws NumberFormatException.
                    q = Integer.parseInt(BasketQty.get(j)) + 1;
                    BasketQty.set(j, String.valueOf(q));

                    t = Integer.parseInt(BasketTotal.get(j));
                    t += Integer.parseInt(BasketPrice.get(j));
                    BasketTotal.set(j, String.valueOf(t));

                    s++;
                }

            }
            // s counts matching entries, so a new entry is appended only when the id was not
            // found.
            if (s == 0) {
                BasketID.add(CategoryID.get(AddPosition));
                BasketName.add(CategoryName.get(AddPosition));
                BasketDetails.add(CategoryDetails.get(AddPosition));
                BasketPrice.add(CategoryPrice.get(AddPosition));
                BasketQty.add("1");
                BasketTotal.add(CategoryPrice.get(AddPosition));
                BasketImage.add(CategoryImage.get(AddPosition));
                // The section is taken from the currently selected section position, not from
                // CategorySection of the product.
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
                        // The index is read when "yes" is pressed, not when the dialog opened. All
                        // eight basket lists are removed at that index to stay aligned.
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

    public void PlusBasket(View view) {
        int q = Integer.parseInt(BasketQty.get(recyclerViewPositionBasket)) + 1;
        int t = Integer.parseInt(BasketTotal.get(recyclerViewPositionBasket)) + Integer.parseInt(BasketPrice.get(recyclerViewPositionBasket));
        BasketQty.set(recyclerViewPositionBasket, String.valueOf(q));
        BasketTotal.set(recyclerViewPositionBasket, String.valueOf(t));
        SetBasket();
    }

    /**
     * At quantity 1, a minus removes the entry straight away, without the confirmation dialog used
     * by RemoveFromBasket.
     */
    public void MinusBasket(View view) {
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

    public void SetBasket() {

        SearchLayout.setVisibility(View.GONE);
        SearchInput.getText().clear();
        SearchInput.clearFocus();
        BasketAll.smoothScrollTo(0, 0);

        int Total = 0;
        if (BasketID.size() > 0) {
            TempBasket.clear();
            ListOfDataAdapterBasket.clear();

            // The outer loop runs over sections, so entries appear grouped in SectionID order.
            // Only entries whose BasketSection appears in SectionID are listed and added to Total.
            // The badge counts all entries in BasketID.
            for (int j = 0; j < SectionID.size(); j++) {
                for (int i = 0; i < BasketID.size(); i++) {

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
                        // Total is the sum of the per-entry totals. For example, 4500 + 2000 gives
                        // 6500.
                        Total += Integer.parseInt(BasketTotal.get(i));
                    }
                }
            }
            recyclerViewBasket.setAdapter(new RVABasket(ListOfDataAdapterBasket, MainActivity.this));
            BasketBadge.setText(String.valueOf(BasketID.size()));
            BasketBadge.setVisibility(View.VISIBLE);
            BasketMainTotal.setText(String.valueOf(Total));
        } else {
            // An empty basket hides the badge and closes the basket page if it was open, restoring
            // the bottom bar colour and expanding the app bar.
            BasketBadge.setVisibility(View.GONE);
            if (BasketPage.getVisibility() == View.VISIBLE) {
                BasketPage.setVisibility(View.GONE);
                ToolsBottom.setBackgroundColor(getResources().getColor(R.color.lightgray));
                appBarLayout.setExpanded(true);
            }
        }
    }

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

        // Returns the basket to its first step, the item list, so the next opening starts there.
        BasketPrev.setText("تفريغ");
        BasketNext.setText("التالي");
        BasketAll.setVisibility(View.VISIBLE);
        SearchIcon.setVisibility(View.VISIBLE);
        BasketEnd.setVisibility(View.GONE);
    }

    /**
     * The basket has two steps: BasketAll (item list) and BasketEnd (address and notes). On the
     * first step this button asks to empty the basket. On the second step it goes back to the
     * list.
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
            // Focus is requested on both fields in turn, so it ends on BasketNotes.
            BasketAddress.requestFocus();
            BasketNotes.requestFocus();
        }
    }

    public void BasketNext(View view) {
        // On the first step, this moves to the address step and closes any open search.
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

            // An order needs either typed address text or both coordinates. An address that is
            // only typed spaces passes this check.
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
                                // Once confirmed, address and notes inputs are disabled and the
                                // step buttons hidden before AddOrder, so the order cannot be
                                // edited or confirmed again from this screen.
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

}
