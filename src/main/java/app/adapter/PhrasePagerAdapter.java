/*
 * Supplies one ViewPager page per phrase, each showing the phrase text and a translation chosen by
 * the saved language setting. instantiateItem inflates item_random, fills it, adds it to the
 * container and returns the view itself as the page key. destroyItem removes that view again, and
 * isViewFromObject matches pages by identity.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sunapp.learnlanguage.R;

import java.util.List;

import app.fragments.SettingsFragment;
import fonts.FontLoader;
import model.Phrase;

/**
 * Adapter class for displaying phrases in a {@link androidx.viewpager.widget.ViewPager}.
 *
 * <p>This class is responsible for creating, displaying, and managing
 * the views of phrases for a ViewPager. Each phrase is displayed with its
 * corresponding text and body in the user's selected language.</p>
 */
public class PhrasePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference; getCount and each page read from it at call time.
     */
    private List<Phrase> phrases;

    public PhrasePagerAdapter(Context context, List<Phrase> list) {
        this.context = context;
        // The inflater is obtained once here and reused for every page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        phrases = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be cast back and removed.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return phrases.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching; the view is added to the container explicitly once filled.
        View view = inflater.inflate(R.layout.item_random, container, false);

        TextView txtTitle, txtDesc;

        txtTitle = view.findViewById(R.id.Text);
        txtDesc = view.findViewById(R.id.Body);

        txtTitle.setText(phrases.get(position).getText());

        // Same language choice as the list rows: for example "Spanish" shows getSpanish(), and an
        // unlisted language falls back to getBody().
        switch (SettingsFragment.getSavedLanguage(context)) {
            case "Turkish":
                txtDesc.setText(phrases.get(position).getTurkish());
                break;
            case "Italian":
                txtDesc.setText(phrases.get(position).getItalian());
                break;
            case "German":
                txtDesc.setText(phrases.get(position).getGerman());
                break;
            case "Russian":
                txtDesc.setText(phrases.get(position).getRussian());
                break;
            case "Arabic":
                // Only the Arabic page gets the loaded font; other pages keep the layout's
                // typeface.
                Typeface tf = FontLoader.load(context, R.font.notokufi);
                txtDesc.setText(phrases.get(position).getArabic());
                txtDesc.setTypeface(tf);
                break;
            case "Spanish":
                txtDesc.setText(phrases.get(position).getSpanish());
                break;
            default:
                txtDesc.setText(phrases.get(position).getBody());
                break;
        }
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key is the view itself, so an identity check is enough.
        return view == (View) o;
    }
}
