/*
 * Runs FavoriteManager on the app's own asset data inside a Robolectric application. It checks the
 * imported categories and phrases, search that ignores case within one category, a favorite
 * written by one manager and read by another, and the random query's limit.
 */
package com.prinonex.learnlanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;

import data.FavoriteManager;
import model.Category;
import model.Phrase;

/** The phrase database, on the data that ships with the app. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest {
    private final FavoriteManager database = new FavoriteManager(RuntimeEnvironment.getApplication());

    @Test
    public void categoriesAndTheirPhrases() {
        // The other tests skip load, since their first query also creates and fills the database.
        database.load();
        List<Category> categories = database.getCategories();
        assertEquals("Travel", categories.get(1).getName());
        List<Phrase> travel = database.getPhrasesByCategory(categories.get(1).getId());
        assertEquals(5, travel.size());
        for (Phrase phrase : travel) {
            assertEquals("Travel", phrase.getName());
            assertEquals("0", phrase.getFavorite());
        }
        assertEquals("Where is the station?", travel.get(0).getText());
        assertEquals("Où est la gare ?", travel.get(0).getBody());
    }

    @Test
    public void searchFindsTheCategorysPhrasesThatContainTheQuery() {
        // Upper-case TICKET finding lower-case text shows that search ignores case; the same word
        // finds nothing in category "1", which shows the category filter applies.
        List<Phrase> found = database.searchPhrases("2", "TICKET");
        assertEquals(2, found.size());
        for (Phrase phrase : found) {
            assertTrue(phrase.getText().toLowerCase().contains("ticket"));
        }
        assertEquals(0, database.searchPhrases("1", "ticket").size());
        assertEquals(0, database.searchPhrases("2", "zebra").size());
    }

    @Test
    public void aFavoriteWrittenByAFreshManagerIsReadBack() {
        // A separate manager does the write, so the read below has to come from the database file.
        new FavoriteManager(RuntimeEnvironment.getApplication()).updateFavorite(1, "7");
        List<Phrase> favorites = database.getFavorites();
        assertEquals(1, favorites.size());
        assertEquals("7", favorites.get(0).getId());
        assertEquals("1", favorites.get(0).getFavorite());
        database.updateFavorite(0, "7");
        assertTrue(database.getFavorites().isEmpty());
    }

    @Test
    public void randomWordsAreAtMostTheLimitAndAllDifferent() {
        // Asking for 100 returns each of the 25 phrases once, so the limit only cuts the result
        // when it is below the total.
        assertEquals(25, new HashSet<>(ids(database.getRandomWords(100))).size());
        assertEquals(3, database.getRandomWords(3).size());
    }

    private static List<String> ids(List<Phrase> phrases) {
        return phrases.stream().map(Phrase::getId).collect(java.util.stream.Collectors.toList());
    }
}
