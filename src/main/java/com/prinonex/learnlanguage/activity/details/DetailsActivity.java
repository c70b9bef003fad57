/*
 * Shows the phrases of one list a page at a time in a swipeable pager and plays each phrase's raw
 * audio clip. onCreate rebuilds the list from FavoriteManager using the "type", "CategoryID" and
 * "getQuery" extras, so the "ItemID" extra must index that same list. The buttons move between
 * pages, toggle the favorite flag in both the database and the in-memory Phrase, share the text
 * and replay audio. The mediaPlayer field is replaced on each play and released in onDestroy. Page
 * scroll changes and favorite toggles advance the static AdCounter shared with ActivtyItems, and
 * an interstitial shows on even counts.
 */
package com.prinonex.learnlanguage.activity.details;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.adapter.LanguagePagerAdapter;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sunapp.learnlanguage.R;

import java.util.List;

import toast.ToastUtils;

import data.FavoriteManager;

import model.Phrase;

import util.AdCounter;

import util.ShareUtils;

public class DetailsActivity extends AppCompatActivity {

    private MediaPlayer mediaPlayer,voicePlayer;
    private ViewPager viewPager;
    private LanguagePagerAdapter pagerAdapter;
    private List<Phrase> items;
    /**
     * Static, so every DetailsActivity instance shares it, and each onCreate overwrites it with
     * the size of its own list.
     */
    private static int lastIndex;
    private ImageButton favButton,copyButton,prevButton,nextButton;
    private FloatingActionButton playButton;
    private FavoriteManager database;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private TextView titleView;
    private int currentPosition=0;
    private Handler handler = new Handler();
    /**
     * Reposts itself every 100 ms for as long as the current mediaPlayer is playing, and stops
     * once it is not. It reads the field on each run, so after playSound replaces the player it
     * polls the new one.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if(mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Stops playback and finishes without calling super. The player is released later in
        // onDestroy.
        mediaPlayer.stop();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.details_activity);
        setupToolbar();
        // Create database instance and get the words
        database = new FavoriteManager(this);
        database.load();
        // The extras bundle must exist and "type" must be non-null, or equals throws. Any value
        // other than "Normal" or "Search" loads favorites.
        String type = getIntent().getExtras().getString("type");
        if (type.equals("Normal")){
            items = database.getPhrasesByCategory(getIntent().getExtras().getString("CategoryID"));
        }else if (type.equals("Search")){
            items = database.searchPhrases( getIntent().getExtras().getString("CategoryID"), getIntent().getExtras().getString("getQuery"));
        }
        else {
            items = database.getFavorites();
        }
        mediaPlayer =  new MediaPlayer();
        // For 5 phrases this is 4, so Next on page 4 wraps to page 0.
        lastIndex = items.size() - 1;
        favButton = (ImageButton) findViewById(R.id.Fav);
        copyButton = (ImageButton) findViewById(R.id.Copy);
        playButton = (FloatingActionButton) findViewById(R.id.Play);
        prevButton = (ImageButton) findViewById(R.id.Prev);
        nextButton = (ImageButton) findViewById(R.id.Next);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Only the exact type "Favorites" gets the fixed title. Any other type uses a phrase name,
        // which throws on an empty list.
        String title =(type.equals("Favorites")) ? getResources().getString(R.string.nav_fav) :items.get(viewPager.getCurrentItem()).getName();
        titleView.setText(title);
        pagerAdapter = new LanguagePagerAdapter(this, items);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, since ItemID indexes the adapter's pages. updateFavIcon on the
        // next line reads the page chosen here.
        viewPager.setCurrentItem(getIntent().getExtras().getInt("ItemID"));
        updateFavIcon();
        setupViewPager();
        // Favorite button on click listener
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavorite();
            }
        });
        //Copy button on click listener
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the text of the page currently shown, not the one the screen opened on.
                ShareUtils.share(DetailsActivity.this, items.get(viewPager.getCurrentItem()).getText());
                ToastUtils.show(getApplication(), getResources().getString(R.string.copy), 1, 1);
            }
        });
        // Plays the clip of the phrase the screen opened on.
        playOrPauseAudio();
        // Previous button on click listener
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPosition=viewPager.getCurrentItem();
                int i = currentPosition - 1;
                // Prev does not wrap. On page 0 it stays on page 0 and replays that clip.
                if(i == -1){i=0;}
                // The clip starts before the page changes, and the page change then fires the
                // pager's scroll-state callbacks.
                playSound(items.get(i).getId());
                viewPager.setCurrentItem(i);
            }
        });
        // Play/Stop button on click listener
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(items.get(viewPager.getCurrentItem()).getId());
            }
        });
        //Next button on click listener
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPosition=viewPager.getCurrentItem();
                int i = currentPosition + 1;
                // Next wraps at the end. On lastIndex it goes to 0, otherwise one page forward.
                if(currentPosition == lastIndex){i=0;}
                playSound(items.get(i).getId());
                viewPager.setCurrentItem(i);
            }
        });
        //Initialize InterstitialAd
        loadInterstitialAd();
//      create banner
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        updateAdVisibility();
    }

    /** Kiểm tra xem có mạng không (True) hay không (False) */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /** Sự kiện nhấn nút */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case (android.R.id.home):  // Respond to the action bar's Up/Home button
                mediaPlayer.stop();
                finish();
                break;
        }
        // Home stops audio and finishes. Every item still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The players are released and their progress updates stopped with the screen.
        handler.removeCallbacks(progressRunnable);
        mediaPlayer.release();
        // voicePlayer stays null if playOrPauseAudio threw before creating it, or if create
        // returned null.
        if (voicePlayer != null) voicePlayer.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the icon from the in-memory Phrase, not the database. On the first resume this
        // repeats the call already made in onCreate.
        updateFavIcon();
        updateAdVisibility();
    }

    private void updateFavIcon(){
        // The favorite flag is a string. matches is a whole-string regex test, so only exactly "0"
        // or "1" change the icon, and any other value leaves it as it was.
        if (items.get(viewPager.getCurrentItem()).getFavorite().matches("0")) {
            favButton.setImageResource(R.drawable.ic_fav_outline);
        } else if (items.get(viewPager.getCurrentItem()).getFavorite().matches("1")) {
            favButton.setImageResource(R.drawable.ic_fav_solid);
        }else{
            return;
        }
    }

    private void updateAdVisibility(){
        // The banner is hidden whenever there is no active network.
        if (isNetworkAvailable()) { adView.setVisibility(View.VISIBLE); }else{adView.setVisibility(View.GONE); }
    }

    private void setupViewPager(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs on every scroll state change, not once per page. One swipe passes through
                // several states, so AdCounter can advance more than once per swipe.
                updateFavIcon();
                showInterstitialAd();
            }
        });
        // Set a PageTransformer
        viewPager.setPageMargin(100);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                int pageWidth = viewPager.getMeasuredWidth() -
                        viewPager.getPaddingLeft() - viewPager.getPaddingRight();
                int pageHeight = viewPager.getHeight();
                int paddingLeft = viewPager.getPaddingLeft();
                // Offset of this page from the pager's scroll position, in page widths: 0 when
                // centered, negative to the left, positive to the right.
                float transformPos = (float) (view.getLeft() -
                        (viewPager.getScrollX() + paddingLeft)) / pageWidth;

                // Fade the page relative to its size.
                view.setAlpha(Math.abs(Math.abs(transformPos) - 1) + 0.8f);
                // Integer division, so a 1920 px tall pager gives -19.
                int minPage = -pageHeight/100;
                // Pages more than one width away are squashed to 0.7 height and not lifted.
                if (transformPos < -1) {
                    // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setScaleY(0.7f);
                    view.setTranslationY(0);
                } else if (transformPos <= 1) {
                    // [-1,1]
                    float scaleFactor = 1;
                    view.setScaleY(scaleFactor);
                    // vertical position
                    float yPosition = minPage * (1 - Math.abs(transformPos));
                    view.setTranslationY(yPosition);
                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.setTranslationY(0);
                    view.setScaleY(0.7f);
                }
            }
        });
    }

    private void setupToolbar(){
        if (android.os.Build.VERSION.SDK_INT <= 22) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // find toolbar view
        Toolbar toolbar  = (Toolbar) findViewById(R.id.toolbar);
        // Must run before onCreate sets the title, since titleView is first assigned here.
        titleView = (TextView) findViewById(R.id.toolbar_title);;
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Releases the current player, then plays raw resource "e" plus the phrase id.
     * MediaPlayer.create returns null when the resource is missing; an empty player then takes its
     * place, so no sound plays.
     */
    private void playSound(String id){
        try{
            // The old player is released first, so its clip stops before the new one is created.
            mediaPlayer.release();
            // Posted from the main thread, so it runs after this method has started the new
            // player.
            handler.post(progressRunnable);
            Uri path = Uri.parse("android.resource://"+getPackageName()+"/raw/e" + id);
            mediaPlayer = MediaPlayer.create(getBaseContext(), path);
            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
            mediaPlayer.start();
            // Only resets the icon to play when the clip ends. playSound itself does not change
            // the icon.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playButton.setImageResource(R.drawable.ic_play);
                }
            });
        } catch (Exception ex) {

        }
    }

    private void playOrPauseAudio(){
        Uri voicePath;
        try{
            // Uses the ItemID extra, not the pager's position. An index outside the list throws
            // into the catch, and then nothing plays.
            Uri wordPath = Uri.parse("android.resource://"+getPackageName()+"/raw/e" + items.get(getIntent().getExtras().getInt("ItemID")).getId());
            voicePath = Uri.parse("android.resource://"+getPackageName()+"/raw/v");
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(getBaseContext(), wordPath);
            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
            voicePlayer = MediaPlayer.create(getBaseContext(), voicePath);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setImageResource(R.drawable.ic_play);
            } else {
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.ic_pause);
                handler.post(progressRunnable);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Each call replaces interstitialAd with a fresh instance and starts loading it. Later
     * isLoaded and show calls use only the newest instance.
     */
    private void  loadInterstitialAd(){
        String ad_interstitial = getResources().getString(R.string.Admob_interstitial);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(ad_interstitial);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void showInterstitialAd() {
        AdCounter.count += 1;
        // AdCounter.count is static and shared with ActivtyItems, so item clicks there also
        // advance it. A count going from 3 to 4 shows the ad if one is loaded. On an even count
        // with no ad loaded, nothing is shown and nothing is reloaded.
        if(AdCounter.count % 2 == 0) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                // A new ad is requested right after showing. Unlike ActivtyItems, nothing waits
                // for the ad to close.
                loadInterstitialAd();
            }
        }
    }
    private void toggleFavorite() {
        // The database field is replaced with a new FavoriteManager for this update, and load is
        // not called on it.
        database = new FavoriteManager(this);
        if (items.get(viewPager.getCurrentItem()).getFavorite().matches("0")) {
            favButton.setImageResource(R.drawable.ic_fav_solid);
            // The database row and the in-memory Phrase are both updated, so later updateFavIcon
            // calls match the stored flag. Values other than "0" and "1" change nothing.
            database.updateFavorite(1, items.get(viewPager.getCurrentItem()).getId());
            items.get(viewPager.getCurrentItem()).setFavorite("1");
            ToastUtils.show(getApplication(), getResources().getString(R.string.addFav), 1, 1);
        } else if (items.get(viewPager.getCurrentItem()).getFavorite().matches("1")) {
            favButton.setImageResource(R.drawable.ic_fav_outline);
            database.updateFavorite(0, items.get(viewPager.getCurrentItem()).getId());
            items.get(viewPager.getCurrentItem()).setFavorite("0");
            ToastUtils.show(getApplication(), getResources().getString(R.string.removeFav), 1, 3);
        }
        // Runs after every toggle, so favorite taps count toward interstitials just as page
        // changes do.
        showInterstitialAd();
    }
}
