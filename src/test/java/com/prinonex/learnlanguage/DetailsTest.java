/*
 * Drives DetailsActivity opened from the Travel category: next and previous, a clip that cannot
 * play, the favorite toggle and the copy button. PhraseListTest also uses assertShows, which
 * checks the toolbar title, the pager position, the page text and the outline favorite icon.
 */
package com.prinonex.learnlanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.prinonex.learnlanguage.activity.ActivtyItems;
import com.prinonex.learnlanguage.activity.details.DetailsActivity;
import com.sunapp.learnlanguage.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import data.FavoriteManager;

/** The details pager, opened from a category's list. */
public class DetailsTest extends AppTest {

    /** The page the pager shows (its smooth scrolls end only where views draw). */
    static View currentPage(ViewPager pager) {
        // Builds a fresh page for the current position in a throwaway container, so the checked
        // text is the adapter's for that position.
        return (View) pager.getAdapter().instantiateItem(new FrameLayout(pager.getContext()), pager.getCurrentItem());
    }

    static int icon(View button) {
        // Reads the drawable resource that Robolectric records the button's image was made from.
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    static void assertShows(DetailsActivity details, String title, int position, String text) {
        assertEquals(title, text(details.findViewById(R.id.toolbar_title)));
        ViewPager pager = details.findViewById(R.id.viewPager);
        assertEquals(position, pager.getCurrentItem());
        assertEquals(text, text(currentPage(pager).findViewById(R.id.Text)));
        assertEquals(R.drawable.ic_fav_outline, icon(details.findViewById(R.id.Fav)));
    }

    DetailsActivity openTravelPhrase(int position) {
        // Category position 1 is Travel, with five phrases, so positions 0 to 4 are valid.
        ActivtyItems items = openCategory(1);
        tap(row(items.findViewById(R.id.List), position), R.id.lyt_parent);
        return follow(items, DetailsActivity.class);
    }

    @Test
    public void nextWrapsFromTheLastAndPrevStopsAtTheFirst() {
        DetailsActivity details = openTravelPhrase(4);
        View screen = details.getWindow().getDecorView();
        // From position 4, the last of five, Next wraps to 0; Prev at 0 then stays at 0.
        tap(screen, R.id.Next);
        assertShows(details, "Travel", 0, "Where is the station?");
        tap(screen, R.id.Prev);
        assertShows(details, "Travel", 0, "Where is the station?");
        tap(screen, R.id.Next);
        assertShows(details, "Travel", 1, "Where is the airport?");
    }

    @Test
    public void aPhraseWithoutItsClipPlaysNothingAndTheScreenStillCloses() {
        DataSource missing = DataSource.toDataSource("android.resource://com.sunapp.learnlanguage/raw/e9");
        // Only this one source reports no media info and every other keeps the default clip, so
        // the test checks that paging and closing still work when a clip cannot be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(missing) ? null : new ShadowMediaPlayer.MediaInfo(1000, 0));
        DetailsActivity details = openTravelPhrase(2);
        tap(details.getWindow().getDecorView(), R.id.Next);
        assertShows(details, "Travel", 3, "How much is the ticket?");
        details.onBackPressed();
        assertTrue(details.isFinishing());
    }

    @Test
    public void favoriteTogglesTheDatabaseAndTheIcon() {
        DetailsActivity details = openTravelPhrase(3);
        View screen = details.getWindow().getDecorView();
        // The first tap stores the flag, shows the solid icon and a toast; the second tap reverses
        // both the database and the icon.
        tap(screen, R.id.Fav);
        assertEquals(R.drawable.ic_fav_solid, icon(screen.findViewById(R.id.Fav)));
        // A new manager reads the same database file, so this checks what was stored rather than
        // what the screen holds.
        assertEquals("How much is the ticket?", new FavoriteManager(details).getFavorites().get(0).getText());
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        tap(screen, R.id.Fav);
        assertEquals(R.drawable.ic_fav_outline, icon(screen.findViewById(R.id.Fav)));
        assertTrue(new FavoriteManager(details).getFavorites().isEmpty());
    }

    @Test
    public void theCopyButtonSharesThePhrase() {
        DetailsActivity details = openTravelPhrase(2);
        tap(details.getWindow().getDecorView(), R.id.Copy);
        // The started activity is the share chooser; the send intent it wraps carries the phrase
        // text.
        Intent send = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("A ticket to London, please", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }
}
