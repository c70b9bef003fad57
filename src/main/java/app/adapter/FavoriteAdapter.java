/*
 * Shows saved phrases in a RecyclerView, each row giving the phrase text, its category, a
 * translation picked by the language saved in settings, and buttons to toggle favorite, copy or
 * share. The view holder wires its button handlers once and reads the row's phrase through
 * getAdapterPosition at click time. onBindViewHolder fills text and colors and sets a row click
 * that forwards to an optional listener. The phrase list is shared with the caller and changed in
 * place: unfavoriting writes 0 through FavoriteManager and then drops the row via removeItem.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.sunapp.learnlanguage.R;

import data.FavoriteManager;
import fonts.FontLoader;
import app.fragments.SettingsFragment;
import model.Phrase;
import toast.ToastUtils;
import util.ShareUtils;

import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {
    private Context context;
    /**
     * Replaced with a new FavoriteManager on every favorite click, so it stays null until the
     * first click.
     */
    private FavoriteManager favorite;
    /**
     * Held by reference, so removals made by removeItem change the caller's own list.
     */
    private List<Phrase> items;
    /**
     * Layout resource inflated for every row; it must contain each id looked up in the view
     * holder.
     */
    private int layoutId;
    private OnFavoriteClickListener listener;

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        TextView bodyView;
        TextView categoryView;
        ShineButton favButton;
        ImageView copyView;
        ImageView shareView;
        TextView textView;
        View lytParent;

        public FavoriteViewHolder(View view) {
            super(view);
            this.lytParent = view.findViewById(R.id.lyt_parent);
            this.textView = (TextView) view.findViewById(R.id.Text);
            this.bodyView = (TextView) view.findViewById(R.id.Body);
            this.categoryView= (TextView) view.findViewById(R.id.Category);
            this.favButton = (ShineButton) view.findViewById(R.id.Fav);
            this.copyView = (ImageView) view.findViewById(R.id.Copy);
            this.shareView = (ImageView) view.findViewById(R.id.Share);
            // Registered once per holder rather than per bind, so the handler re-reads the phrase
            // at getAdapterPosition on each click instead of using a stored position.
            this.favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception in the toggle is logged and swallowed rather than crashing;
                    // steps done before the failure stay done.
                    try {
                        FavoriteAdapter.setFavorite(FavoriteAdapter.this, new FavoriteManager(FavoriteAdapter.this.context));
                        // The favorite flag is compared as the string "0" or "1"; any other value
                        // matches neither branch and the click only creates the manager.
                        if (((Phrase) FavoriteAdapter.getItems(FavoriteAdapter.this).get(getAdapterPosition())).getFavorite().equals("0")) {
                            favButton.setBtnFillColor(Color.RED);
                            FavoriteAdapter.getFavorite(FavoriteAdapter.this).updateFavorite(1, ((Phrase) FavoriteAdapter.getItems(FavoriteAdapter.this).get(getAdapterPosition())).getId());
                            ((Phrase) FavoriteAdapter.getItems(FavoriteAdapter.this).get(getAdapterPosition())).setFavorite("1");
                            ToastUtils.show(FavoriteAdapter.getContext(FavoriteAdapter.this), FavoriteAdapter.getContext(FavoriteAdapter.this).getResources().getString(R.string.addFav), 1, 1);
                        } else if (((Phrase) FavoriteAdapter.getItems(FavoriteAdapter.this).get(getAdapterPosition())).getFavorite().equals("1")) {
                            favButton.setBtnFillColor(Color.GRAY);
                            FavoriteAdapter.getFavorite(FavoriteAdapter.this).updateFavorite(0, ((Phrase) FavoriteAdapter.getItems(FavoriteAdapter.this).get(getAdapterPosition())).getId());
                            ToastUtils.show(FavoriteAdapter.getContext(FavoriteAdapter.this), FavoriteAdapter.getContext(FavoriteAdapter.this).getResources().getString(R.string.removeFav), 1, 3);
                            // The row leaves the list right after the database write, so this list
                            // holds only favorites; clicking the heart on row 2 of 5 leaves 4
                            // rows.
                            getOuter().removeItem(getAdapterPosition());
                        }
                    } catch (Exception e) {
                        Log.e("Memory exceptions", "exceptions" + e);
                    }
                }
            });
            this.copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareUtils.copyText(FavoriteAdapter.getContext(FavoriteAdapter.this), ((Phrase) FavoriteAdapter.getItems(FavoriteAdapter.this).get(getAdapterPosition())).getText());
                    ToastUtils.show(FavoriteAdapter.getContext(FavoriteAdapter.this), "Copied", 1, 1);
                }
            });
            this.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareUtils.share(FavoriteAdapter.getContext(FavoriteAdapter.this), ((Phrase) FavoriteAdapter.getItems(FavoriteAdapter.this).get(getAdapterPosition())).getText());
                }
            });
        }

        final FavoriteAdapter getOuter() {
            return FavoriteAdapter.this;
        }
    }

    /**
     * Lets the hosting screen react to a row tap, receiving the tapped view, its phrase and the
     * position bound at that time.
     */
    public interface OnFavoriteClickListener {
        void onItemClick(View view, Phrase phrase, int i);
    }

    public FavoriteAdapter(Context context, int id, List<Phrase> list) {
        this.context = context;
        this.items = list;
        this.layoutId = id;
    }

    /**
     * Static accessors let the inner classes reach private fields through an explicit adapter
     * argument; the list comes back raw, so callers cast elements to Phrase.
     */
    static List getItems(FavoriteAdapter favoriteAdapter) {
        return favoriteAdapter.items;
    }

    static FavoriteManager getFavorite(FavoriteAdapter favoriteAdapter) {
        return favoriteAdapter.favorite;
    }

    static Context getContext(FavoriteAdapter favoriteAdapter) {
        return favoriteAdapter.context;
    }

    static OnFavoriteClickListener getListener(FavoriteAdapter favoriteAdapter) {
        return favoriteAdapter.listener;
    }

    static void setFavorite(FavoriteAdapter favoriteAdapter, FavoriteManager favorite) {
        favoriteAdapter.favorite=favorite;
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot leaves attaching to RecyclerView, while the parent still
        // supplies layout params.
        return new FavoriteViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
    }

    /**
     * Expects a valid index into items; an out-of-range position throws from List.remove.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row after the removed one so their positions shift down; with 5 items and
        // position 1 removed, 4 remain and rows 1 through 3 are refreshed.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public void setOnFavoriteClickListener(OnFavoriteClickListener onFavoriteClickListener) {
        listener = onFavoriteClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder favoriteViewHolder, final int i) {
        favoriteViewHolder.textView.setText((items.get(i)).getText());
        favoriteViewHolder.categoryView.setText(": "+items.get(i).getName());
        // Switching on a null String throws NullPointerException, so the saved language must be
        // non-null; unrecognised names keep -1.
        String savedLanguage = SettingsFragment.getSavedLanguage(context);
        int languageIndex = -1;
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
                languageIndex = 1;
                break;
            case "Russian":
                languageIndex = 0;
                break;
        }
        // Index 5 (French) and -1 have no case of their own and fall to default, which shows
        // getBody.
        switch(languageIndex){
            case 0:
                favoriteViewHolder.bodyView.setText((items.get(i)).getRussian());
                break;
            case 1:
                favoriteViewHolder.bodyView.setText((items.get(i)).getItalian());
                break;
            case 2:
                favoriteViewHolder.bodyView.setText((items.get(i)).getSpanish());
                break;
            case 3:
                favoriteViewHolder.bodyView.setText((items.get(i)).getTurkish());
                break;
            case 4:
                favoriteViewHolder.bodyView.setText((items.get(i)).getArabic());
                // Arabic text gets a dedicated font; this is the only case that sets a typeface.
                Typeface arabic = FontLoader.load(context, R.font.notokufi);
                favoriteViewHolder.bodyView.setTypeface(arabic);
                break;
            case 6:
                favoriteViewHolder.bodyView.setText((items.get(i)).getGerman());
                break;
            default:
                favoriteViewHolder.bodyView.setText((items.get(i)).getBody());
        }
        // Any value other than "0" counts as favorite here and paints the heart red, while the
        // click handler checks both values exactly.
        if (items.get(i).getFavorite().equals("0")) {
            favoriteViewHolder.favButton.setBtnColor(Color.GRAY);
        } else {
            favoriteViewHolder.favButton.setBtnColor(Color.RED);
        }
        // The listener is looked up at tap time, so setting it after binding still works; the
        // phrase and index come from the position i captured at bind.
        favoriteViewHolder.lytParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FavoriteAdapter.getListener(FavoriteAdapter.this) != null) {
                    FavoriteAdapter.getListener(FavoriteAdapter.this).onItemClick(view, (Phrase) FavoriteAdapter.getItems(FavoriteAdapter.this).get(i), i);
                }
            }
        });
    }
}
