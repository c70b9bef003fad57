package com.prinonex.learnlanguage;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prinonex.learnlanguage.activity.MainActivity;
import com.squareup.picasso.PicassoProvider;
import com.sunapp.learnlanguage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start in Robolectric, the app's host here: launches MainActivity as a device would, then
 * prints the texts each bottom navigation item's screen shows, top to bottom. StartScreenshot also
 * writes each screen to target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The device's part: the media player knows the app's clips, and providers are installed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.setupContentProvider(PicassoProvider.class);
        // As on a release build: no reports of resources left to the garbage collector.
        dalvik.system.CloseGuard.setEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        Menu menu = navigation.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            navigation.setSelectedItemId(menu.getItem(i).getItemId());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            View screen = activity.getWindow().getDecorView();
            System.out.println("== " + menu.getItem(i).getTitle());
            List<TextView> texts = new ArrayList<>();
            collect(screen, texts);
            texts.sort((a, b) -> Integer.compare(top(a), top(b)));
            for (TextView text : texts) {
                System.out.println(text.getText());
            }
            screenshot(screen, i);
        }
    }

    /** Draws the screen into a PNG; StartScreenshot runs this where native graphics load. */
    void screenshot(View screen, int index) throws Exception {
    }

    static void writePng(View screen, int index) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + index + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<TextView> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1] * 10000 + location[0];
    }
}
