/*
 * Walks the category screen and one category's phrase list through AppTest's helpers. It checks
 * the rows' English text and French translation, opening details from a tap or a search hit, the
 * no-result view, and each row's favorite, copy and share buttons. Favorites are checked by
 * reading the database through a new FavoriteManager.
 */
package com.prinonex.learnlanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonex.learnlanguage.activity.ActivtyItems;
import com.prinonex.learnlanguage.activity.details.DetailsActivity;
import com.sunapp.learnlanguage.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import data.FavoriteManager;

/** The category list, a category's phrases, their search and row actions, and the way to details. */
public class PhraseListTest extends AppTest {

    static void search(ActivtyItems items, String query) {
        Toolbar toolbar = items.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, true);
        idle();
    }

    @Test
    public void categoriesShowTheirTranslationAndATapOpensTheirPhrases() {
        RecyclerView categories = screen(R.id.nav_category).findViewById(R.id.Category);
        // The count equals the shipped categories, so any extra row in the adapter would fail
        // here.
        assertEquals(5, categories.getAdapter().getItemCount());
        assertEquals("Travel", text(row(categories, 1).findViewById(R.id.Text)));
        // A category row's Body view shows the French name, Voyage for Travel.
        assertEquals("Voyage", text(row(categories, 1).findViewById(R.id.Body)));

        ActivtyItems items = openCategory(1);
        assertEquals("Travel", text(items.findViewById(R.id.toolbar_title)));
        RecyclerView list = items.findViewById(R.id.List);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Where is the station?", text(row(list, 0).findViewById(R.id.Text)));
        assertEquals("Où est la gare ?", text(row(list, 0).findViewById(R.id.Body)));
    }

    @Test
    public void tappingTheThirdPhraseOpensDetailsOnIt() {
        ActivtyItems items = openCategory(1);
        tap(row(items.findViewById(R.id.List), 2), R.id.lyt_parent);
        DetailsActivity details = follow(items, DetailsActivity.class);
        // The pager opens on the tapped row's position, 2.
        DetailsTest.assertShows(details, "Travel", 2, "A ticket to London, please");
    }

    @Test
    public void searchListsMatchesAndTappingOneOpensIt() {
        ActivtyItems items = openCategory(1);
        search(items, "where");
        RecyclerView list = items.findViewById(R.id.List);
        // The two matches are the first two Travel phrases, so the second match's filtered
        // position 1 is also its position in the full list.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, items.findViewById(R.id.noResult).getVisibility());
        tap(row(list, 1), R.id.lyt_parent);
        DetailsActivity details = follow(items, DetailsActivity.class);
        DetailsTest.assertShows(details, "Travel", 1, "Where is the airport?");

        search(items, "zebra");
        assertEquals(0, ((RecyclerView) items.findViewById(R.id.List)).getAdapter().getItemCount());
        // With no match, the list is empty and the noResult view becomes visible.
        assertEquals(View.VISIBLE, items.findViewById(R.id.noResult).getVisibility());
    }

    @Test
    public void aRowFavoritesCopiesAndSharesItsPhrase() {
        ActivtyItems items = openCategory(0);
        View first = row(items.findViewById(R.id.List), 0);
        tap(first, R.id.Fav);
        // A new manager reads the flag back from the database file; the first phrase of category 0
        // is Good morning.
        assertEquals("Good morning", new FavoriteManager(items).getFavorites().get(0).getText());
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        tap(first, R.id.Fav);
        assertTrue(new FavoriteManager(items).getFavorites().isEmpty());
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());

        tap(first, R.id.Copy);
        ClipboardManager clipboard = (ClipboardManager) items.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the English text on the clipboard, where it is read back as the first clip
        // item.
        assertEquals("Good morning", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(first, R.id.Share);
        // Share starts the chooser through the application context, so Robolectric records it on
        // the application rather than on the activity.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Good morning", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
