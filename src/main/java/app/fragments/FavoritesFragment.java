/*
 * Lists the favorite phrases from FavoriteManager, shows a no-result panel when there are none,
 * and opens a details screen for a tapped phrase, sometimes behind an interstitial ad. The tapped
 * position is stored in selectedPosition and read later by startDetailsActivity. That call can run
 * at once or only after the ad is closed. Ad pacing uses the same static AdCounter.count as the
 * other fragments, but here every second count takes the ad path.
 */
package app.fragments;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.prinonex.learnlanguage.activity.details.DetailsActivity;
import com.sunapp.learnlanguage.R;

import app.adapter.FavoriteAdapter;
import data.FavoriteManager;
import model.Phrase;
import util.AdCounter;

import java.util.List;

public class FavoritesFragment extends Fragment {

    private FavoriteManager database;
    private List<Phrase> favorites;
    private View rootView;
    private FavoriteAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout noResultLayout;

    private InterstitialAd interstitialAd;
    /**
     * Kept in a field rather than passed along, because startDetailsActivity may run later from
     * the ad's close callback.
     */
    private int selectedPosition = 0;
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_favorites, container, false);

        database = new FavoriteManager(getContext());
        database.load();

        favorites = database.getFavorites();
        noResultLayout = (LinearLayout) rootView.findViewById(R.id.noResult);

        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.List);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new FavoriteAdapter(getContext(), R.layout.item_fav, favorites);
        recyclerView.setAdapter(adapter);

        loadInterstitialAd();

        adapter.setOnFavoriteClickListener(new FavoriteAdapter.OnFavoriteClickListener() {
            @Override
            public void onItemClick(View view, Phrase obj, int pos) {
                selectedPosition = pos;
                showInterstitialOrOpenDetails();
            }

        });

       // Run once, after the favorites have been read, to choose between the list and the
       // no-result panel.
       updateEmptyView();

        adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        updateAdVisibility();

        return rootView;
    }

    private void updateAdVisibility() {
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    private void startDetailsActivity() {
        Log.d("DEVTAG", "Load Detail Favorite");
        Intent intent = new Intent(getContext(), DetailsActivity.class);
        // The details screen receives the position in the favorites list, not a phrase id,
        // together with the type Favorites.
        intent.putExtra("ItemID", selectedPosition);
        intent.putExtra("type", "Favorites");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Replaces interstitialAd with a new instance and starts loading it; a listener set on the
     * previous instance is not carried over to the new one.
     */
    private void loadInterstitialAd() {

        String Admob_interstitial_ad_unit = getActivity().getResources().getString(R.string.Admob_interstitial);

        //Admob Interstitial Ads
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(Admob_interstitial_ad_unit);

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);
    }

    private void showInterstitialOrOpenDetails() {
        AdCounter.count = AdCounter.count + 1;
        // Tests count % 2 rather than AdCounter.interval. Because the counter is shared with the
        // other screens, taps there shift which favorite taps hit even numbers. If the count
        // stands at 5, a tap makes it 6 and takes the ad path; the next makes it 7 and opens
        // details at once.
        if (AdCounter.count % 2 == 0) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();

                // On this path the details screen opens, and a fresh interstitial is requested,
                // once the ad is closed.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Log.d("TAG", "Ad was closed.");
                        loadInterstitialAd();
                        startDetailsActivity();
                    }
                });
            } else {
                // When no ad is loaded, a new interstitial is requested and details open at
                // once, so the click is never lost.
                loadInterstitialAd();
                startDetailsActivity();
            }
        } else {
            startDetailsActivity();
        }
    }

    private void updateEmptyView() {
        // Visible for an empty list, gone otherwise.
        noResultLayout.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
