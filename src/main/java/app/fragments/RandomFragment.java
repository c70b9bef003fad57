/*
 * Presents a batch of random phrases from FavoriteManager in a swipeable pager, with buttons to
 * step back and forth, play the phrase's audio clip, copy its text and toggle it as a favorite.
 * The mediaPlayer field is replaced with a new player for each clip. While that player plays, a
 * Handler reposts progressUpdater every 100 ms. Toggling a favorite or a pager scroll-state change
 * advances the static AdCounter.count shared with the other fragments, and an interstitial shows
 * at each multiple of AdCounter.interval. onDestroyView stops the updates and releases the
 * players.
 */
package app.fragments;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sunapp.learnlanguage.R;

import app.adapter.PhrasePagerAdapter;
import data.FavoriteManager;
import model.Phrase;
import toast.ToastUtils;
import util.AdCounter;
import util.ShareUtils;

import java.util.List;

public class RandomFragment extends Fragment {

    private List<Phrase> words;
    private FavoriteManager database;
    private View rootView;
    private PhrasePagerAdapter pagerAdapter;

    // Buttons
    private MediaPlayer mediaPlayer;
    private ViewPager pager;
    private ImageButton prevButton, nextButton, favButton, copyButton;
    private FloatingActionButton playButton;

    // Interstitial Ad
    private InterstitialAd interstitialAd;

    /**
     * Pager position just before a Prev or Next tap; the target page is computed from it.
     */
    private int previousIndex = 0;

    /**
     * Last valid pager position, words.size() - 1, set in onCreateView; Next wraps to 0 from here.
     * Being static, it holds the value from the most recently created view.
     */
    private static int lastIndex;
    private AdView adView;
    /**
     * Player for the raw/v clip, created in togglePlayback next to the word clip and released
     * along with it.
     */
    private MediaPlayer effectPlayer;

    private Handler handler = new Handler();
    /**
     * Keeps reposting itself every 100 ms as long as mediaPlayer reports playing, and stops at the
     * first check that finds it idle.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 100);
            }
        }
    };

    private void playWordAudio(String entry) {
        // The old clip is released before the new one is created, so one word player is held at a
        // time.
        mediaPlayer.release();
        handler.post(progressUpdater);
        // Audio files are raw resources named "e" plus the word id; entry "12" resolves to
        // raw/e12. MediaPlayer.create returns null when the resource cannot be opened; an empty
        // player then takes its place, so no sound plays.
        Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/e" + entry);
        mediaPlayer = MediaPlayer.create(getContext(), uri);
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        mediaPlayer.start();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setImageResource(R.drawable.ic_play);
            }
        });
    }

    /**
     * Branches on the current player's state. If idle, both players are released, the current
     * page's clip and the raw/v clip are created fresh, and the second test finds the new player
     * not playing, so it starts it and shows the pause icon. A paused clip is therefore restarted
     * from the beginning on the next tap, not resumed.
     */
    private void togglePlayback() {
        Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/e" + words.get(pager.getCurrentItem()).getId());
        Uri uri2 = Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/v");
        // A playing clip is paused below; otherwise the old players are released and the word's
        // clip is loaded anew.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.release();
            if (effectPlayer != null) effectPlayer.release();
            mediaPlayer = MediaPlayer.create(getContext(), uri);
            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
            // create may return null here as well; the null checks before each release cover that
            // case.
            effectPlayer = MediaPlayer.create(getContext(), uri2);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playButton.setImageResource(R.drawable.ic_play);
                }
            });
        }

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setImageResource(R.drawable.ic_play);
        } else {
            mediaPlayer.start();
            playButton.setImageResource(R.drawable.ic_pause);
            handler.post(progressUpdater);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_random, container, false);

        database = new FavoriteManager(getContext());
        database.load();

        favButton = (ImageButton) rootView.findViewById(R.id.Fav);
        copyButton = (ImageButton) rootView.findViewById(R.id.Copy);


        playButton = (FloatingActionButton) rootView.findViewById(R.id.Play);
        prevButton = (ImageButton) rootView.findViewById(R.id.Prev);
        nextButton = (ImageButton) rootView.findViewById(R.id.Next);
        pager = (ViewPager) rootView.findViewById(R.id.viewPager);

        // lastIndex below follows the size actually returned, whatever it is.
        words = database.getRandomWords(100);
        pagerAdapter = new PhrasePagerAdapter(getContext(), words);
        pager.setAdapter(pagerAdapter);
        // An empty player stands in before the first clip, so the first release and isPlaying
        // calls have a player to act on.
        mediaPlayer = new MediaPlayer();
        lastIndex = words.size() - 1;

        // Must follow setAdapter, since it reads the word at the pager's current item, which is 0
        // at this point.
        updateFavoriteIcon();
        setupPager();

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.copyText(getContext(), words.get(pager.getCurrentItem()).getText());
                ToastUtils.show(getActivity(), getResources().getString(R.string.copy), 1, 1);
            }
        });

        // Called once at creation, so the first word's clip starts playing as the screen opens.
        togglePlayback();

        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                previousIndex = pager.getCurrentItem();
                int newIndex = previousIndex - 1;
                // Prev stops at the first page instead of wrapping: from page 0 it replays word 0.
                if (newIndex == -1) {
                    newIndex = 0;
                }

                // The clip is taken from newIndex, since the pager has not moved yet when it
                // starts.
                playWordAudio(words.get(newIndex).getId());
                pager.setCurrentItem(newIndex);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                togglePlayback();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                previousIndex = pager.getCurrentItem();
                int newIndex = previousIndex + 1;
                // Next wraps: with 100 words, a tap on page 99 (lastIndex) goes to page 0.
                if (previousIndex == lastIndex) {
                    newIndex = 0;
                }
                playWordAudio(words.get(newIndex).getId());
                pager.setCurrentItem(newIndex);

            }
        });

        loadInterstitialAd();

        adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        updateAdVisibility();

        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The players are released and their progress updates stopped with the screen.
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.release();
        if (effectPlayer != null) effectPlayer.release();
    }

    private void updateAdVisibility() {
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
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

    /**
     * Favorite flags are the strings "0" and "1". Both the stored row and the in-memory Phrase are
     * flipped, so updateFavoriteIcon reads the new value after paging.
     */
    private void toggleFavorite() {
        database = new FavoriteManager(getContext());

        // matches treats its argument as a pattern, so only the exact string 0 or 1 is accepted.
        // Any other value leaves the icon and data unchanged, though the ad counter still advances
        // below.
        if (words.get(pager.getCurrentItem()).getFavorite().matches("0")) {
            favButton.setImageResource(R.drawable.ic_fav_solid);
            database.updateFavorite(1, words.get(pager.getCurrentItem()).getId());
            words.get(pager.getCurrentItem()).setFavorite("1");
            ToastUtils.show(getContext(), getContext().getResources().getString(R.string.addFav), 1, 1);

        } else if (words.get(pager.getCurrentItem()).getFavorite().matches("1")) {
            favButton.setImageResource(R.drawable.ic_fav_outline);
            database.updateFavorite(0, words.get(pager.getCurrentItem()).getId());
            words.get(pager.getCurrentItem()).setFavorite("0");
            ToastUtils.show(getContext(), getContext().getResources().getString(R.string.removeFav), 1, 3);
        }
        maybeShowInterstitial();
    }

    /**
     * A flag that is neither "0" nor "1" leaves the icon as it was.
     */
    private void updateFavoriteIcon() {
        if (words.get(pager.getCurrentItem()).getFavorite().matches("0")) {
            favButton.setImageResource(R.drawable.ic_fav_outline);

        } else if (words.get(pager.getCurrentItem()).getFavorite().matches("1")) {
            favButton.setImageResource(R.drawable.ic_fav_solid);
        }
    }

    private void setupPager() {
        // Of the three callbacks, only onPageScrollStateChanged does work: it refreshes the
        // favorite icon and advances the shared ad counter.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int value) {
                updateFavoriteIcon();
                maybeShowInterstitial();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int value) {
            }
        });

        // Gap of 100 pixels between neighbouring pages.
        pager.setPageMargin(100);
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View view, float position) {
                        int pageWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
                        int pageHeight = pager.getHeight();
                        int paddingLeft = pager.getPaddingLeft();
                        // transformPos is the page's left edge relative to the visible area, in
                        // page widths: 0 when centered, -1 one page to the left, 1 one page to the
                        // right. With a page width of 1000 and an edge 500 px right of the area,
                        // it is 0.5.
                        float transformPos = (float) (view.getLeft() - (pager.getScrollX() + paddingLeft)) / pageWidth;
                        // Alpha is 0.8 + | |pos| - 1 |: 1.8 at the center, 1.3 at ±0.5 and 0.8 at
                        // ±1.
                        view.setAlpha((0.8f + Math.abs(Math.abs(transformPos) - 1f)));
                        // Integer division gives a negative lift of one hundredth of the height,
                        // -12 for a 1200 px pager.
                        int max = -pageHeight / 100;

                        if (transformPos < -1) {  // [-Infinity,-1)
                            // Pages more than one width away on either side are shrunk vertically
                            // to 70% and not lifted.
                            view.setScaleY(0.7f);
                            view.setTranslationY(0);
                        } else if (transformPos <= 1) { // [-1,1]
                            view.setScaleY(1f);
                            // Lift grows with closeness to the center: the full -12 px at 0, -6 at
                            // ±0.5 and none at ±1.
                            view.setTranslationY(max * (1f - Math.abs(transformPos)));
                        } else { // (1,+Infinity]
                            view.setTranslationY(0);
                            view.setScaleY(0.7f);
                        }
                    }
                });
    }

    /**
     * Same pacing as the category list, except that a new interstitial is requested right after
     * one is shown, so the next multiple can show another.
     */
    private void maybeShowInterstitial(){
        AdCounter.count = AdCounter.count + 1;
        if (AdCounter.count % AdCounter.interval == 0) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                loadInterstitialAd();
            }
        }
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
