/*
 * Shows categories in a RecyclerView where some entries are native ads, using view type 1 for
 * entries whose isAd is true and 0 for the rest. onCreateViewHolder inflates either the ad_unified
 * layout or the supplied row layout, and onBindViewHolder casts the holder to match, so
 * getItemViewType and both methods must agree on these numbers. Category rows show a name, an
 * asset image loaded with Picasso and a translation chosen from the language saved in settings; ad
 * rows are filled from the entry's UnifiedNativeAd. Row taps go to an optional
 * OnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;
import com.sunapp.learnlanguage.R;

import fonts.FontLoader;
import app.fragments.SettingsFragment;
import model.Category;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int layoutId;
    /**
     * Mixed list of ordinary categories and ad entries, held by reference to the caller's list.
     */
    private List<Category> items;
    private OnItemClickListener listener;

    public LanguageAdapter(Context context, int layoutId, List<Category> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    /**
     * Static accessors let the inner click handler reach private fields; the list is returned raw,
     * so callers cast elements to Category.
     */
    static List getItems(LanguageAdapter languageAdapter) {
        return languageAdapter.items;
    }

    static LanguageAdapter.OnItemClickListener getListener(LanguageAdapter languageAdapter) {
        return languageAdapter.listener;
    }

    /**
     * Fills a native ad row. Optional assets that are null are made INVISIBLE, which keeps their
     * space in the layout. Present assets are made VISIBLE.
     */
    private void bindAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // The icon is shown through its drawable, while the other optional assets are plain text
        // or a rating.
        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called after every asset view is filled, so the ad view is bound with its content
        // already in place.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks an ad row and 0 a category row; onCreateViewHolder and onBindViewHolder branch
        // on these same values.
        return this.items.get(position).isAd() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        // Starts at 1 so the Italian case, which assigns nothing, still selects Italian;
        // unrecognised names are set to -1 in the default branch.
        int languageIndex = 1;
        if (itemViewType != 1) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            ItemViewHolder.getTextView(itemViewHolder).setText(items.get(position).getName());
            Picasso.get().load("file:///android_asset/" + items.get(position).getImageName()).into(ItemViewHolder.getImageView(itemViewHolder));
            String savedLanguage = SettingsFragment.getSavedLanguage(context);
            // Switching on a null String throws NullPointerException, so the saved language must
            // be non-null.
            switch (savedLanguage) {
                case "Spanish":
                    languageIndex = 2;
                    break;
                case "Turkish":
                    languageIndex = 3;
                    break;
                case "Arabic":
                    languageIndex = 4;
                    break;
                case "French":
                    languageIndex = 5;
                    break;
                case "German":
                    languageIndex = 6;
                    break;
                case "Italian":
                    break;
                case "Russian":
                    languageIndex = 0;
                    break;
                default:
                    languageIndex = -1;
                    break;
            }

            // French (5) and unrecognised names (-1) both reach default, which shows getFrench.
            switch (languageIndex) {
                case 0:
                    ItemViewHolder.getBodyView(itemViewHolder).setText(items.get(position).getRussian());
                    break;
                case 1:
                    ItemViewHolder.getBodyView(itemViewHolder).setText(items.get(position).getItalian());
                    break;
                case 2:
                    ItemViewHolder.getBodyView(itemViewHolder).setText(items.get(position).getSpanish());
                    break;
                case 3:
                    ItemViewHolder.getBodyView(itemViewHolder).setText(items.get(position).getTurkish());
                    break;
                case 4:
                    ItemViewHolder.getBodyView(itemViewHolder).setText((items.get(position).getArabic()));
                    // Arabic text gets a dedicated font; this is the only case that sets a
                    // typeface.
                    Typeface arabic = FontLoader.load(context, R.font.notokufi);
                    ItemViewHolder.getBodyView(itemViewHolder).setTypeface(arabic);
                    break;
                case 6:
                    ItemViewHolder.getBodyView(itemViewHolder).setText((items.get(position).getGerman()));
                    break;
                default:
                    ItemViewHolder.getBodyView(itemViewHolder).setText(items.get(position).getFrench());
            }
            // The listener is read at tap time; the category and index come from the position
            // captured at bind.
            ItemViewHolder.getLytParent(itemViewHolder).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (LanguageAdapter.getListener(LanguageAdapter.this) != null) {
                        LanguageAdapter.getListener(LanguageAdapter.this).onItemClick(view, (Category) LanguageAdapter.getItems(LanguageAdapter.this).get(position), position);
                    }
                }
            });
            // Returning here skips the ad binding below, which runs only for view type 1.
            return;
        }

        // The holder is an AdViewHolder here because view type 1 made onCreateViewHolder build
        // one.
        bindAdView(items.get(position).getNativeAd(), ((AdViewHolder) holder).getAdView());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != 1) {
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
        }
        // Ad rows ignore layoutId and always use ad_unified, which must contain ad_view and every
        // asset id looked up in AdViewHolder.
        return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_unified, viewGroup, false));
    }

    public void setOnItemClickListener(LanguageAdapter.OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * Registers each asset view with the UnifiedNativeAdView once at creation, so bindAdView only
     * has to fill content.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        private UnifiedNativeAdView adView;

        AdViewHolder(View view) {
            super(view);
            this.adView = (UnifiedNativeAdView) view.findViewById(R.id.ad_view);
            this.adView.setMediaView((com.google.android.gms.ads.formats.MediaView) this.adView.findViewById(R.id.ad_media));
            this.adView.setHeadlineView(this.adView.findViewById(R.id.ad_headline));
            this.adView.setBodyView(this.adView.findViewById(R.id.ad_body));
            this.adView.setCallToActionView(this.adView.findViewById(R.id.ad_call_to_action));
            this.adView.setIconView(this.adView.findViewById(R.id.ad_icon));
            this.adView.setPriceView(this.adView.findViewById(R.id.ad_price));
            this.adView.setStarRatingView(this.adView.findViewById(R.id.ad_stars));
            this.adView.setStoreView(this.adView.findViewById(R.id.ad_store));
            this.adView.setAdvertiserView(this.adView.findViewById(R.id.ad_advertiser));
        }

        public UnifiedNativeAdView getAdView() {
            return this.adView;
        }
    }

    /**
     * Holds the views of a category row, found by id in the layout given to the adapter.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView bodyView;
        private ImageView imageView;
        private View lytParent;
        private TextView textView;

        private ItemViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.Image);
            this.textView = (TextView) view.findViewById(R.id.Text);
            this.bodyView = (TextView) view.findViewById(R.id.Body);
            this.lytParent = view.findViewById(R.id.lyt_parent);
        }

        /**
         * Static accessors let the adapter read the private fields through an explicit holder
         * argument.
         */
        static TextView getBodyView(ItemViewHolder itemViewHolder) {
            return itemViewHolder.bodyView;
        }

        static ImageView getImageView(ItemViewHolder itemViewHolder) {
            return itemViewHolder.imageView;
        }

        static TextView getTextView(ItemViewHolder itemViewHolder) {
            return itemViewHolder.textView;
        }

        static View getLytParent(ItemViewHolder itemViewHolder) {
            return itemViewHolder.lytParent;
        }
    }

    /**
     * Lets the hosting screen react to a category tap, receiving the tapped view, its category and
     * the bound position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Category languageItem, int position);
    }
}
