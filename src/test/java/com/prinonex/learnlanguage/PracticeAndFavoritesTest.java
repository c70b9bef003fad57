/*
 * Tests the random-practice and favorites screens by driving them through AppTest's screen, tap,
 * row and follow helpers. Each result is checked on the views and, for favorites, by reading back
 * through a FavoriteManager on the application context, so a passing tap proves the app really
 * stored or removed the phrase. shownText reads the Text view of whichever pager page is current.
 */
package com.prinonex.learnlanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prinonex.learnlanguage.activity.details.DetailsActivity;
import com.sunapp.learnlanguage.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import data.FavoriteManager;
import model.Phrase;

/** Random practice and the favorites screen. */
public class PracticeAndFavoritesTest extends AppTest {
    private final FavoriteManager database = new FavoriteManager(RuntimeEnvironment.getApplication());

    private String shownText(ViewPager pager) {
        return text(DetailsTest.currentPage(pager).findViewById(R.id.Text));
    }

    @Test
    public void practicePagesThroughEveryPhraseAndFavoritesTheShownOne() {
        // The practice pager holds 25 phrases, pages 0 to 24.
        View screen = screen(R.id.nav_random);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals(25, pager.getAdapter().getCount());
        String first = shownText(pager);
        // Prev on the first page stays at page 0 instead of wrapping back to the last page.
        tap(screen, R.id.Prev);
        assertEquals(0, pager.getCurrentItem());
        tap(screen, R.id.Next);
        assertEquals(1, pager.getCurrentItem());
        // Next from the last page, 24, wraps round, so the first page's text shows again.
        pager.setCurrentItem(24);
        tap(screen, R.id.Next);
        assertEquals(first, shownText(pager));

        // Favoriting the shown phrase fills the heart icon and makes that phrase the first stored
        // favorite; this assumes no favorite was stored before the test.
        tap(screen, R.id.Fav);
        assertEquals(R.drawable.ic_fav_solid, DetailsTest.icon(screen.findViewById(R.id.Fav)));
        assertEquals(first, database.getFavorites().get(0).getText());
        // Copy puts exactly the shown phrase text on the system clipboard.
        tap(screen, R.id.Copy);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(first, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void playPausesTheClipThatPlaysAndStartsItAgain() {
        // Every clip gets a 60000 ms duration and no preparation delay, so it is still playing
        // when Play is tapped.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        View screen = screen(R.id.nav_random);
        // The screen starts its clip on opening, so the button first shows pause; each tap then
        // toggles between pause and play.
        assertEquals(R.drawable.ic_pause, DetailsTest.icon(screen.findViewById(R.id.Play)));
        tap(screen, R.id.Play);
        assertEquals(R.drawable.ic_play, DetailsTest.icon(screen.findViewById(R.id.Play)));
        tap(screen, R.id.Play);
        assertEquals(R.drawable.ic_pause, DetailsTest.icon(screen.findViewById(R.id.Play)));
    }

    @Test
    public void favoritesListOpensAndRemovesTheirPhrases() {
        // Marks phrases "3" and "8" as favorites, with value 1, before the screen is built, so the
        // list loads both.
        database.updateFavorite(1, "3");
        database.updateFavorite(1, "8");
        View screen = screen(R.id.nav_favorites);
        RecyclerView list = screen.findViewById(R.id.List);
        assertEquals(View.GONE, screen.findViewById(R.id.noResult).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is phrase "8"; the category label carries a ": " prefix.
        assertEquals("A ticket to London, please", text(row(list, 1).findViewById(R.id.Text)));
        assertEquals(": Travel", text(row(list, 1).findViewById(R.id.Category)));

        // Tapping the row opens DetailsActivity titled Favorites on that same phrase, with its
        // heart already solid.
        tap(row(list, 1), R.id.lyt_parent);
        DetailsActivity details = follow(main, DetailsActivity.class);
        assertEquals("Favorites", text(details.findViewById(R.id.toolbar_title)));
        assertEquals("A ticket to London, please", shownText(details.findViewById(R.id.viewPager)));
        assertEquals(R.drawable.ic_fav_solid, DetailsTest.icon(details.findViewById(R.id.Fav)));

        // Unfavoriting row 0, phrase "3", drops it from both the adapter and the database, leaving
        // only "8".
        tap(row(list, 0), R.id.Fav);
        assertEquals(1, list.getAdapter().getItemCount());
        List<Phrase> left = database.getFavorites();
        assertEquals(1, left.size());
        assertEquals("8", left.get(0).getId());
    }

    @Test
    public void noFavoritesShowsTheEmptyView() {
        // With nothing stored, the noResult view shows and the list is empty.
        View screen = screen(R.id.nav_favorites);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noResult).getVisibility());
        assertTrue(((RecyclerView) screen.findViewById(R.id.List)).getAdapter().getItemCount() == 0);
    }
}
