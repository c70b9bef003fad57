package com.prinonex.learnlanguage.activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PhraseAdapter;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.prinonex.learnlanguage.activity.details.DetailsActivity;
import com.sunapp.learnlanguage.R;

import java.util.ArrayList;
import java.util.List;

import data.FavoriteManager;

import model.Phrase;

import util.AdCounter;

/**
 * Lists the phrases of one category, named by the "CategoryName" and "CategoryID" intent extras. A
 * submitted search replaces the list with matching phrases.
 */
public class ActivtyItems extends AppCompatActivity       {

    private RecyclerView recyclerView;
    private PhraseAdapter adapter;
    TextView toolbarTitle;
    private SearchView searchView = null;
    LinearLayout noResultLayout;
    private List<Phrase> items;
    private FavoriteManager database;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private final List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private int[] adPositions = {1, 6};
    private AdLoader nativeAdLoader;
    long buildTime = 1542744918497L;
    private String logTag = "APPTAG";
    private int selectedIndex = 0;
    private boolean useNativeAds = false;
    private boolean searched = false;
    /** Opens the tapped phrase of the list as it first opens, and of each search result. */
    private final PhraseAdapter.OnItemClickListener itemClickListener = new PhraseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Phrase obj, int index) {
            // Shift the clicked position past the native ad rows above it in the shown list
            selectedIndex = index;
            if (useNativeAds) {
                for (int i = 0; i < index; i++) {
                    if (items.get(i).isAd()) selectedIndex--;
                }
            }
            showInterstitialThenOpen();
        }
    };

    public ActivtyItems() { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);
        Log.i("APPTAG","ActivtyItems");
        setupToolbar();
        // toolbarTitle is assigned in setupToolbar, so that call must come first. The launching
        // intent must carry extras, or getExtras() is null here.
        toolbarTitle.setText(getIntent().getExtras().getString("CategoryName"));
        database = new FavoriteManager(this);
        // load runs before the first query on this FavoriteManager.
        database.load();
        items = database.getPhrasesByCategory(getIntent().getExtras().getString("CategoryID"));
        noResultLayout = findViewById(R.id.noResult);
        recyclerView = findViewById(R.id.List);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new PhraseAdapter(getApplication(), R.layout.item_items, items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        //Initialize InterstitialAd
        loadInterstitialAd();
//      create banner
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Visibility is decided once, from the network state at creation; onResume here does not
        // re-check it.
        updateAdVisibility();
        loadNativeAds();
    }

    /** Kiểm tra xem có mạng không (True) hay không (False) */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.menu_items, menu);

        // Get the SearchView and set the searchable configuration
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // On submit the list is rebuilt from searchPhrases. The click listener is attached right
        // after, because refreshItems replaces the adapter and the old adapter's listener goes
        // with it.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    refreshItems(getIntent().getExtras().getString("CategoryID"), searchView.getQuery().toString());
                    searched = true;
                    adapter.setOnItemClickListener(itemClickListener);
                } catch (Exception e) {
                }
                // Returning true marks the submit as handled.
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not refresh the list; only a submit does.
                return false;
            }
        });
        searchView.clearFocus();
        return true;
    }

    /** Sự kiện nhấn nút */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case (android.R.id.home):  // Respond to the action bar's Up/Home button
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Inserts a placeholder Phrase flagged as an ad for every entry in nativeAds. Each insert
     * shifts later rows, so with three entries they land at 1, 5 and 9; one whose place is past
     * the list's end is left out. Every run inserts all entries in nativeAds again, not just the
     * newest.
     */
    private void insertNativeAds() {
        // With no loaded entries the list is left untouched.
        if (nativeAds.size() <= 0) {
            return;
        }
        int offset = 1;
        for (UnifiedNativeAd nativeAd : nativeAds) {
            if (offset > items.size()) break;
            Phrase addedItem = new Phrase();
            addedItem.setAd(true);
            addedItem.setNativeAd(nativeAd);
            items.add(offset, addedItem);
            adapter.notifyDataSetChanged();
            offset += 4;
        }
    }

    /**
     * Sends type "Normal" for the category's list as it opens, or "Search" once a search was
     * submitted, with the same CategoryID and query, so DetailsActivity rebuilds the same list and
     * ItemID must index it.
     */
    private void openDetails(){
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra("CategoryID", getIntent().getExtras().getString("CategoryID"));
        intent.putExtra("ItemID", selectedIndex);
        intent.putExtra("getQuery",searchView.getQuery().toString());
        intent.putExtra("type", searched ? "Search" : "Normal");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Builds a fresh InterstitialAd from the Admob_interstitial string. It is called again after
     * each use so the next click has a new instance.
     */
    private void  loadInterstitialAd(){
        String ad_interstitial = getResources().getString(R.string.Admob_interstitial);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(ad_interstitial);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void loadNativeAds(){

        String admob_nativeAds = getResources().getString(R.string.admob_natives);
        AdLoader.Builder builder = new AdLoader.Builder(this, admob_nativeAds);
        nativeAdLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                nativeAds.add(unifiedNativeAd);
                if (!nativeAdLoader.isLoading()) { useNativeAds = true;  insertNativeAds();}
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous native ad failed to load. Attempting to load the next native ad.
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another."+errorCode);
                if (!nativeAdLoader.isLoading()) { useNativeAds = true; insertNativeAds();}
            }
        }).build();
        // Load the Native ads.
        nativeAdLoader.loadAds(new AdRequest.Builder().build(), 3);
    }

    /**
     * Replaces both items and the adapter. Anything set on the previous adapter is lost, so
     * callers must reattach listeners afterwards.
     */
    private void refreshItems(String id, String query) {
        items = database.searchPhrases( id, query);
        adapter = new PhraseAdapter(getApplication(), R.layout.item_items, items);
        recyclerView.setAdapter(adapter);
        updateEmptyView();
    }

    private void setupToolbar(){
        // Fullscreen is applied only on API 22 and below.
        if (android.os.Build.VERSION.SDK_INT <= 22) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // find toolbar view
        Toolbar toolbar  = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * AdCounter.count is a static shared with DetailsActivity, so clicks and page changes there
     * also advance it. Only even counts take the interstitial branch: count 1 opens directly,
     * count 2 may show the ad. Every path ends in openDetails. When the ad is shown, opening waits
     * for the ad to be closed.
     */
    private void showInterstitialThenOpen() {
        // Show the interstitial on every second click
        AdCounter.count += 1;
        if(AdCounter.count % 2 == 0){
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        Log.d("TAG", "Ad was closed.");
                        loadInterstitialAd();
                        openDetails();
                    }
                });
            }else{
                loadInterstitialAd();
                openDetails();
            }
        }else{
            openDetails();
        }
    }

    private void updateAdVisibility(){
        if (isNetworkAvailable()) { adView.setVisibility(View.VISIBLE); }else{adView.setVisibility(View.GONE); }
    }

    /**
     * An empty result shows the noResult layout in place of the list.
     */
    private void updateEmptyView() {
        if (items.size() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            noResultLayout.setVisibility(View.GONE);
        }
    }
}
