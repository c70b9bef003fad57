/*
 * Hosts one fragment at a time in fragment_container. Each selection in the bottom bar builds a
 * new fragment and replaces the shown one with it, so a screen's state does not survive switching
 * away and back.
 */
package com.prinonex.learnlanguage.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sunapp.learnlanguage.R;

import app.fragments.CategoryFragment;
import app.fragments.FavoritesFragment;
import app.fragments.RandomFragment;
import app.fragments.SettingsFragment;

/** The start: the four screens, switched by the bottom navigation bar, categories first. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            // Any item id other than random, favorites or settings falls back to the category
            // screen.
            show(id == R.id.nav_random ? new RandomFragment()
                    : id == R.id.nav_favorites ? new FavoritesFragment()
                    : id == R.id.nav_settings ? new SettingsFragment()
                    : new CategoryFragment());
            // Returning true tells the bar to mark the tapped item as selected.
            return true;
        });
        // After a recreation the fragment manager restores the shown fragment itself, so only a
        // first start adds the category screen.
        if (savedInstanceState == null) {
            show(new CategoryFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
