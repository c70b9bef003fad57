/*
 * Pages through phrases in a ViewPager, building one item_details view per page with the phrase
 * text and a translation picked from the language saved in settings. instantiateItem adds the view
 * to the container and returns it as the page key. isViewFromObject matches pages by identity
 * against that key, and destroyItem removes that same view, so all three rely on the key being the
 * page view itself.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sunapp.learnlanguage.R;

import fonts.FontLoader;
import app.fragments.SettingsFragment;
import model.Phrase;

import java.util.List;

public class LanguagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Phrase> items;

    public LanguagePagerAdapter(Context context, List<Phrase> list) {
        this.context = context;
        // The inflater is obtained once from the system service and reused for every page.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = list;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == ((View) obj);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // Passes false because the view is added to the container explicitly below.
        View inflate = this.inflater.inflate(R.layout.item_details, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.Text);
        TextView textView2 = (TextView) inflate.findViewById(R.id.Body);
        textView.setText(this.items.get(position).getText());
        // Switching on a null String throws NullPointerException, so the saved language must be
        // non-null; unrecognised names keep -1.
        String savedLanguage = SettingsFragment.getSavedLanguage(this.context);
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
            case "German":
                languageIndex = 6;
                break;
            case "Russian":
                languageIndex = 0;
                break;
            case "French":
                languageIndex = 5;
                break;
            case "Italian":
                languageIndex = 1;
                break;
        }
        if (languageIndex == 0) {
            textView2.setText(this.items.get(position).getRussian());
        } else if (languageIndex == 1) {
            textView2.setText(this.items.get(position).getItalian());
        } else if (languageIndex == 2) {
            textView2.setText(this.items.get(position).getSpanish());
        } else if (languageIndex == 3) {
            textView2.setText(this.items.get(position).getTurkish());
        } else if (languageIndex == 6) {
            textView2.setText(this.items.get(position).getGerman());
        } else if (languageIndex != 4) {
            textView2.setText(this.items.get(position).getBody());
        } else {
            textView2.setText(this.items.get(position).getArabic());
            Typeface load = FontLoader.load(this.context, R.font.notokufi);
            textView2.setTypeface(load);
        }
        // PagerAdapter expects the page to be attached to the container before it is returned.
        viewGroup.addView(inflate);
        return inflate;
    }
}
