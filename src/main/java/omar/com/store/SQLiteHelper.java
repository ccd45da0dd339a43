package omar.com.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: table Customer keeps the profile picture as PNG bytes (column Image),
 * and table Favourites keeps the ids of the favourite products (column ID).
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "Store.db";
    static final int DATABASE_VERSION = 1;

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS Customer (Image BLOB)");
        database.execSQL("CREATE TABLE IF NOT EXISTS Favourites (ID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

}
