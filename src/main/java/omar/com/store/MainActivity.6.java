package omar.com.store;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import java.io.File;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends AppCompatActivity {

 byte[] arr = null;

 boolean IsRun = false, IsDone = false, IsIn = false, Exiting = false, IsLogin = true;

 NestedScrollView ScrollSections, ScrollOffers, ScrollFav, ScrollOrders;

 TabLayout TabCategories;
 RecyclerView recyclerViewOrders;
 ArrayList<String> SectionName;
 GifImageView MyProfileLoading, ForgetLoad;
 AppBarLayout appBarLayout;
 LinearLayout ToolsTopNo;
  ArrayList<String> TabCategoriesIDs;
  Cursor cursor;
  RelativeLayout SearchLayout;
  LinearLayout HomeSearch;
  EditText SearchInput;
  File SelectedFile;
  int recyclerViewPositionSections;
  Runnable runnable;
  RelativeLayout BasketPage, AboutPage, SupportPage, ForgetPage, MainPage, LoginPage;
  LinearLayout CategoriesPage, LoginForm, RegForm, OrderItemsPage, ForgetInput;
  TableRow MyProfileButtons, Options;

  InputMethodManager manager;
  Handler handler;
  TextView SupportLabel, ForgetLabel, ForgetText, ForgetCancel, ForgetConfirm, ForgetDone;
  EditText MyProfilePassword, ForgetPhone;
  SQLiteHelper sqLiteHelper;
  SQLiteDatabase sqLiteDatabaseObj;
  SharedPreferences sharedPreferences;
  SharedPreferences.Editor editor;

  public void SaveMyProfile(View view){

  if (MyProfilePassword.getText().length() > 0) {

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

       if (SelectedFile != null) {

        sqLiteDatabaseObj = sqLiteHelper.getWritableDatabase();

        cursor = sqLiteDatabaseObj.rawQuery("SELECT * FROM Customer", null);

        ContentValues cv = new ContentValues();

        cv.put("Image", arr);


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

       editor.putString("CustomerPassword", MyProfilePassword.getText().toString());
       editor.commit();
      } else {
       ShowError("عذراً، حدث خطأ ما");
      }

      MyProfilePassword.setEnabled(true);
      MyProfileButtons.setVisibility(View.VISIBLE);
      MyProfileLoading.setVisibility(View.GONE);
     }

     @Override
     public void onError(ANError anError) {

     }
    });
  } else {
   ShowError("الرجاء إدخال كلمة المرور");
   MyProfilePassword.requestFocus();
  }
 }

  public void LogOut(View view) {

   AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
   builder.setPositiveButton("تسجيل الخروج وإغلاق التطبيق", new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int id) {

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

  public void ForgetConfirm(View view) {

   if (ForgetPhone.getText().length() > 0) {
    if ((ForgetPhone.getText().toString().length() == 9 && ForgetPhone.getText().toString().matches("7+7+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]")) || ForgetPhone.getText().toString().matches("7+3+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") ||
     ForgetPhone.getText().toString().matches("7+1+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]") || ForgetPhone.getText().toString().matches("7+0+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]+[0-9]")) {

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

  public void OpenSearch(View view) {
   if (SearchLayout.getVisibility() == View.VISIBLE){
    CancelSearch(view);
   }else {

    if (OrderItemsPage.getVisibility() == View.VISIBLE) {
         SearchInput.setHint("ابحث في محتوى الطلب");
    } else if (BasketPage.getVisibility() == View.VISIBLE) {
         SearchInput.setHint("ابحث في محتوى السلّة");
    } else if (CategoriesPage.getVisibility() == View.VISIBLE) {
     TabCategories.setVisibility(View.GONE);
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

  public void CancelSearch(View view) {
   manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
   if (OrderItemsPage.getVisibility() == View.VISIBLE){
    GetOrderDetails(recyclerViewOrders);
   }else if (BasketPage.getVisibility() == View.VISIBLE) {
    SetBasket();
   } else if (CategoriesPage.getVisibility() == View.VISIBLE) {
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

  public void ConfirmSearch2(View view) {
   SearchInput.clearFocus();
   manager.hideSoftInputFromWindow(view.getWindowToken(), 0);

   ConfirmSearch();
  }
}
