/*
 * Shows a list of phrases mixed with native ads in a RecyclerView, where the same list holds both
 * kinds of item and each item's isAd flag picks its row type. getItemViewType returns that type,
 * onCreateViewHolder inflates either the phrase layout given to the constructor or the ad layout,
 * and onBindViewHolder fills the row. A phrase row shows the title text and a translation chosen
 * from the language saved in settings. Its favorite button writes through FavoriteManager and also
 * updates the Phrase's own "0"/"1" flag. Row clicks go to an optional listener set with
 * setOnItemClickListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.sunapp.learnlanguage.R;

import java.util.List;

import app.fragments.SettingsFragment;
import data.FavoriteManager;
import fonts.FontLoader;
import model.Phrase;
import toast.ToastUtils;
import util.ShareUtils;

/**
 * Adapter class for displaying phrases and ads in a RecyclerView.
 *
 * <p>
 * This adapter handles two types of items: regular phrases and native ads.
 * Each phrase item contains text and corresponding body content in the user's
 * selected language, a favorite button, a copy button, and a share button.
 * Native ads are also supported through the {@link UnifiedNativeAdView}.
 * </p>
 *
 * <p>
 * It includes logic for loading and populating ad content, language-based body
 * rendering with support for Arabic typefaces, and allows item click handling
 * via a callback interface.
 * </p>
 *
 * <p>
 * Used inside a {@link RecyclerView} to display a list of {@link Phrase} items.
 * </p>
 *
 */

public class PhraseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, the saved language setting, font loading, toasts and the FavoriteManager
     * built on each favorite click.
     */
    private Context context;
    /**
     * Layout inflated for phrase rows only; ad rows always use R.layout.ad_unified.
     */
    private int layoutRes;
    /**
     * Stored by reference and shared with the caller; it holds both phrases and ad items, and an
     * index in it is an adapter position.
     */
    private List<Phrase> phrases;
    /**
     * Not set in the constructor; a new FavoriteManager is assigned here on each favorite click.
     */
    private FavoriteManager favorites;
    /**
     * May stay null, in which case row clicks do nothing.
     */
    private OnItemClickListener listener;

    public PhraseAdapter(Context context, int layoutRes, List<Phrase> PhraseList) {
        this.context = context;
        this.phrases = PhraseList;
        this.layoutRes = layoutRes;
    }

    /**
     * Populates the ad view with content from the native ad.
     *
     * @param nativeAd The native ad containing the content.
     * @param adView The view to populate with the ad's content.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // An optional asset; a missing icon hides its view instead of showing an empty image.
        NativeAd.Image icon = nativeAd.getIcon();

        // INVISIBLE rather than GONE keeps the view's space, so the ad layout does not shift when
        // an asset is absent.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Price, store, rating and advertiser follow the same pattern as the icon: a null value
        // hides the view, otherwise the view is filled and shown.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view has been filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Sets the click listener for items in the adapter.
     *
     * @param listener The click listener to set.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Counts ad items too, since they sit in the same list.
     */
    @Override
    public int getItemCount() {return phrases.size();}

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot rather than the phrase in it.
        return position;
    }

    /**
     * Returns the type of the item at the specified position.
     * Returns 1 for ad items and 0 for normal phrase items.
     *
     * @param position The position of the item.
     * @return The type of the item (1 for ad, 0 for phrase).
     */
    @Override
    public int getItemViewType(int position) {
        // Only 1 marks an ad; the create and bind methods test for != 1, so any other value is
        // treated as a phrase row.
        return phrases.get(position).isAd() ? 1 : 0;
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        // The type is read again from the list rather than from the holder, so the holder's class
        // must match the item now at this position.
        if (viewType != 1) {
            PhraseViewHolder p = (PhraseViewHolder) holder;
            p.text.setText(phrases.get(position).getText());

            // The switch below sets the final text; this call only gives the body before a
            // language is matched.
            p.body.setText(phrases.get(position).getBody());

            // Read on every bind, so a language change shows on rows as they are rebound; for
            // example a saved "German" shows getGerman(), and any name not listed falls back to
            // getBody().
            switch (SettingsFragment.getSavedLanguage(context)) {
                case "Turkish":
                    p.body.setText(phrases.get(position).getTurkish());
                    break;
                case "Italian":
                    p.body.setText(phrases.get(position).getItalian());
                    break;
                case "German":
                    p.body.setText(phrases.get(position).getGerman());
                    break;
                case "Russian":
                    p.body.setText(phrases.get(position).getRussian());
                    break;
                case "Arabic":
                    // Only the Arabic case changes the typeface of the body view.
                    Typeface tf = FontLoader.load(context, R.font.notokufi);
                    p.body.setText(phrases.get(position).getArabic());
                    p.body.setTypeface(tf);
                    break;
                case "Spanish":
                    p.body.setText(phrases.get(position).getSpanish());
                    break;
                default:
                    p.body.setText(phrases.get(position).getBody());
                    break;
            }

            // The favorite flag is a string; matches() against a literal needs the whole string to
            // equal "0" or "1", and any other value leaves the button color untouched.
            if (phrases.get(position).getFavorite().matches("0")) {
                p.favButton.setBtnColor(context.getResources().getColor(R.color.grey_90));
                phrases.get(position).setFavorite("0");

            } else if (phrases.get(position).getFavorite().matches("1")) {
                p.favButton.setBtnColor(Color.RED);
                phrases.get(position).setFavorite("1");
            }

            // The listener receives the position captured when this row was bound, together with
            // the phrase at that index.
            p.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, phrases.get(position), position);

                    }
                }
            });


        } else {
            // Ad rows take their content from the UnifiedNativeAd carried by the list item.
            UnifiedNativeAdView ad = ((AdViewHolder) holder).getAdView();

            UnifiedNativeAd nativeAd = phrases.get(position).getAd();
            populateAdView(nativeAd, ad);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Any type other than 1 gets the phrase layout; the parent is passed for layout params but
        // the view is not attached, as RecyclerView attaches it itself.
        if (viewType != 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            return new PhraseViewHolder(view);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            return new AdViewHolder(view);

        }
    }

    /**
     * Callback for taps on a phrase row; gets the tapped view, the phrase and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Phrase obj, int position);

    }

    /**
     * Registers each asset view of ad_unified with the UnifiedNativeAdView once per holder, so
     * populateAdView can reach them through the view's getters.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        private UnifiedNativeAdView adView;

        AdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);

            // The media view needs a cast to MediaView; the other asset views are passed as plain
            // Views.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

        public UnifiedNativeAdView getAdView() {
            return adView;
        }
    }

    /**
     * Holds the views of one phrase row; its button handlers are set once here and look up the
     * phrase by getAdapterPosition() at click time, so they follow the item now shown in the row.
     */
    public class PhraseViewHolder extends RecyclerView.ViewHolder {
        TextView text, body;
        ShineButton favButton;
        ImageView copyButton, shareButton;
        View parentLayout;

        public PhraseViewHolder(View v) {
            super(v);
            text = v.findViewById(R.id.Text);
            body = v.findViewById(R.id.Body);
            favButton = v.findViewById(R.id.Fav);
            copyButton = v.findViewById(R.id.Copy);
            shareButton = v.findViewById(R.id.Share);
            parentLayout = v.findViewById(R.id.lyt_parent);

            // Toggles the flag: "0" becomes "1", with a red fill, a stored value of 1 and an
            // "added" toast; "1" becomes "0", with a grey fill, a stored value of 0 and a
            // "removed" toast.
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    favorites = new FavoriteManager(context);
                    if (phrases.get(getAdapterPosition()).getFavorite().matches("0")) {
                        favButton.setBtnFillColor(Color.RED);
                        // The stored value is written by the phrase id, while the in-memory Phrase
                        // is updated on the next line, so both stay in step.
                        favorites.updateFavorite(1, phrases.get(getAdapterPosition()).getId());
                        phrases.get(getAdapterPosition()).setFavorite("1");
                        ToastUtils.show(context, context.getResources().getString(R.string.addFav), 1, 1);
                    } else if (phrases.get(getAdapterPosition()).getFavorite().matches("1")) {
                        favButton.setBtnFillColor(context.getResources().getColor(R.color.grey_90));
                        favorites.updateFavorite(0, phrases.get(getAdapterPosition()).getId());
                        phrases.get(getAdapterPosition()).setFavorite("0");
                        ToastUtils.show(context, context.getResources().getString(R.string.removeFav), 1, 3);
                    }
                }
            });

            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the title text from getText(), not the translated body.
                    ShareUtils.copyText(context, phrases.get(getAdapterPosition()).getText());
                    ToastUtils.show(context, context.getResources().getString(R.string.copy), 1, 1);
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the same title text as the copy button.
                    ShareUtils.share(context, phrases.get(getAdapterPosition()).getText());
                }
            });
        }
    }

}
