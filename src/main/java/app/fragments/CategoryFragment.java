/*
 * Shows the categories from FavoriteManager as a one-column list, opens an item screen for a
 * tapped category, and adds a banner, an interstitial and native ads. onCreateView builds the list
 * and adapter first, because the native-ad callbacks later insert ad rows into the same categories
 * list the adapter reads. Each tap advances the static AdCounter.count, which the other fragments
 * also advance. The interstitial shows only on taps where that count is a multiple of
 * AdCounter.interval and an ad has already loaded.
 */
package app.fragments;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.prinonex.learnlanguage.activity.ActivtyItems;
import com.sunapp.learnlanguage.R;

import app.adapter.LanguageAdapter;
import data.FavoriteManager;
import model.Category;
import util.AdCounter;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {

    private FavoriteManager database;
    /**
     * Same list instance the adapter is built on: insertNativeAds adds ad rows into it and then
     * notifies the adapter, so no second list is kept.
     */
    private List<Category> categories;
    private View rootView;
    private LanguageAdapter adapter;
    private RecyclerView recyclerView;

    private InterstitialAd interstitialAd;

    private AdLoader nativeAdLoader;
    private final List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private int[] adPositions = {1, 6};
    private AdView adView;


    long buildStamp = 1542744918497L;

    private String tag = "DEVTAG";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_category, container, false);

        database = new FavoriteManager(getContext());
        database.load();
        categories = database.getCategories();

        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.Category);
        // A grid with a span count of 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new LanguageAdapter(getContext(), R.layout.item_category, categories);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new LanguageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Category category, int pos) {
                Intent intent = new Intent(getContext(), ActivtyItems.class);
                // The id and name are read back from categories at the clicked position rather
                // than from the category argument, and travel under the keys CategoryID and
                // CategoryName.
                intent.putExtra("CategoryID",categories.get(pos).getId());
                intent.putExtra("CategoryName", categories.get(pos).getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Runs after startActivity, so a tap opens the category whether or not an ad is
                // shown.
                maybeShowInterstitial();
            }
        });

        loadInterstitialAd();
        adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Visibility is decided once, from connectivity at creation time; the banner is still
        // requested while offline but stays hidden.
        updateAdVisibility();

        // Init Native Ad
        loadNativeAds();

        return rootView;
    }

    private void updateAdVisibility() {
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps each loaded native ad in a Category flagged as an ad and inserts it, starting at
     * position 1 and stepping by 4. With two ads, the first lands after category 0; the second
     * goes to position 5 of the grown list, after four more categories. An empty ad list returns
     * without touching the adapter.
     */
    private void insertNativeAds() {
        if (nativeAds.size() <= 0) {
            return;
        }

        int index = 1;
        for (UnifiedNativeAd ad : nativeAds) {
            Category adItem = new Category();
            adItem.setAd(true);
            adItem.setNativeAd(ad);
            categories.add(index, adItem);
            // The adapter is told to redraw everything after each single insert, not once at the
            // end.
            adapter.notifyDataSetChanged();
            index = index + 4;
        }
    }

    private void loadInterstitialAd() {

        String Admob_interstitial_ad_unit = getActivity().getResources().getString(R.string.Admob_interstitial);

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(Admob_interstitial_ad_unit);

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);
    }

    // Loading List Native Ad
    private void loadNativeAds() {

        String admob_natives_unit = getActivity().getResources().getString(R.string.admob_natives);

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), admob_natives_unit);
        nativeAdLoader =
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

                        nativeAds.add(ad);
                        // The success and failure callbacks both insert under the same
                        // nativeAdLoader.isLoading() check, so a failed request still inserts
                        // the ads that did arrive.
                        if (!nativeAdLoader.isLoading()) {
                            insertNativeAds();
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to" + " load another." + errorCode);
                        if (!nativeAdLoader.isLoading()) {
                            insertNativeAds();
                        }
                    }
                }).build();

        // Load the Native ads.
        nativeAdLoader.loadAds(new AdRequest.Builder().build(), 2);
    }

    /**
     * The shared counter rises on every call. With an interval of 3, for example, calls 3, 6 and 9
     * try to show the ad. If none is loaded at such a call, that chance passes until the next
     * multiple.
     */
    private void maybeShowInterstitial(){
        AdCounter.count = AdCounter.count + 1;
        if (AdCounter.count % AdCounter.interval == 0) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * True only when an active network exists and is connected or connecting; here it decides the
     * banner's visibility.
     */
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
