/*
 * Gives the Robolectric UI tests a shared way to start MainActivity once per test, switch screens
 * through the bottom bar, tap rows and follow the activity that each tap asks for. After every
 * action the main looper runs for a simulated second, so posted work such as list layout and
 * fragment transactions has finished before a test asserts.
 */
package com.prinonex.learnlanguage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prinonex.learnlanguage.activity.ActivtyItems;
import com.prinonex.learnlanguage.activity.MainActivity;
import com.squareup.picasso.PicassoProvider;
import com.sunapp.learnlanguage.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Starts the app as a device would, and follows it from screen to screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Created by the first screen call and reused by later calls in the same test.
     */
    protected MainActivity main;

    @Before
    public void deviceSetup() {
        // Every media source reports a 1000 ms clip that prepares without delay, unless a test
        // installs its own provider.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Sets up Picasso through its provider, so image loading in list rows can start under
        // Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts MainActivity and shows the screen of a bottom navigation item. */
    protected View screen(int navigationItem) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(navigationItem);
        idle();
        return main.findViewById(R.id.fragment_container);
    }

    protected ActivtyItems openCategory(int position) {
        RecyclerView categories = screen(R.id.nav_category).findViewById(R.id.Category);
        tap(row(categories, position), R.id.lyt_parent);
        return follow(main, ActivtyItems.class);
    }

    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        // Scrolling first gets the row bound; findViewHolderForAdapterPosition returns null for
        // rows that are not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static void tap(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    /** Starts the activity that from asked for last, with its intent, and checks it is of type. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Robolectric records started activities instead of launching them, so the test builds the
        // activity from the recorded intent itself.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
