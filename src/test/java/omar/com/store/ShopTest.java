package omar.com.store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import shop.ShopServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

/** Runs MainActivity against the shop server's stand-in, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    ShopServer server;
    MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(8765, "stubs/server/shop.txt");
        // Frames come at a phone's rate as the clock runs, not all at once.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Robolectric.setupContentProvider(PicassoProvider.class, "omar.com.store.com.squareup.picasso");
        // FileProvider keeps an authority's folders for the whole process; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The permissions Permissions() asks for, granted as the user would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Picasso keeps one instance for the process; a load this test left unfinished would hold
        // back the same picture's loads in the next one, so each test gets its own.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        Picasso used = (Picasso) picasso.get(null);
        picasso.set(null, null);
        if (used != null) used.shutdown();
        idle(0);
    }

    MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /** Starts with a stored session of that customer and waits for the sections grid. */
    MainActivity startAs(String customerId) {
        session().edit().putString("CustomerID", customerId).commit();
        start();
        waitFor(() -> shown(R.id.main_page) && rows(R.id.recyclerview_sections) > 0);
        return activity;
    }

    /** Lets the app's clock run, 100 ms a step, until the condition holds. */
    void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 900; i++) {
            if (condition.getAsBoolean()) return;
            idle(100);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    void click(int id) {
        view(id).performClick();
        idle(0);
    }

    /** Waits for the error banner to show that message. */
    void expectBanner(String message) {
        waitFor(() -> shown(R.id.error_banner) && text(R.id.error_banner_msg).equals(message));
    }

    /** Sends a request to the server as another client would, and returns its answer. */
    String post(String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url("http://localhost:8765/api").post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
    }

    /** True when Picasso has put the server's picture into the view (not the placeholder). */
    static boolean loaded(ImageView image) {
        return image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    /** The drawable resource the image view shows. */
    int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    int rows(int recyclerView) {
        RecyclerView list = view(recyclerView);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    View row(int recyclerView, int position) {
        RecyclerView list = view(recyclerView);
        waitFor(() -> !list.isLayoutRequested() && list.getLayoutManager().findViewByPosition(position) != null
                && list.getLayoutManager().findViewByPosition(position).getTranslationX() == 0);
        return list.getLayoutManager().findViewByPosition(position);
    }

    String rowText(int recyclerView, int position, int id) {
        return ((TextView) row(recyclerView, position).findViewById(id)).getText().toString();
    }

    /** Binds a shown row's holder to that position, as the list does when rows scroll out and back. */
    @SuppressWarnings("unchecked")
    View rebind(int recyclerView, int row, int position) {
        RecyclerView list = view(recyclerView);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(recyclerView, row));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Touches a row (down and up on it), then clicks the view with that id in it. */
    void clickRow(int recyclerView, int position, int id) {
        RecyclerView list = view(recyclerView);
        View row = row(recyclerView, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The list sees the touch first (its item listener records the row); the click follows.
        list.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.onInterceptTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        View target = id == 0 ? row : row.findViewById(id);
        target.performClick();
        idle(0);
    }

    /** Answers the open dialog with one of its buttons. */
    void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle(50);
    }
}
