/*
 * Selects each bottom navigation item in turn on one MainActivity and checks that the container
 * then holds a fragment of the matching type with its view created.
 */
package com.prinonex.learnlanguage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.sunapp.learnlanguage.R;

import org.junit.Test;

import app.fragments.CategoryFragment;
import app.fragments.FavoritesFragment;
import app.fragments.RandomFragment;
import app.fragments.SettingsFragment;

public class NavigationTest extends AppTest {

    @Test
    public void eachBottomItemOpensItsScreen() {
        // The two arrays pair up by index, so an item and its expected fragment class must sit at
        // the same position.
        int[] items = {R.id.nav_category, R.id.nav_random, R.id.nav_favorites, R.id.nav_settings};
        Class<?>[] screens = {CategoryFragment.class, RandomFragment.class, FavoritesFragment.class, SettingsFragment.class};
        for (int i = 0; i < items.length; i++) {
            screen(items[i]);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertTrue(screens[i].isInstance(shown));
            assertNotNull(shown.getView());
        }
    }
}
