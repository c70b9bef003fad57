package model;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * One phrase: its English text, the seven translations, its category's name and the favorite flag
 * ("0" or "1"). A row of the list can also be a native ad instead (isAd()).
 */
public class Phrase {
    private String id, text, french, spanish, german, italian, turkish, russian, arabic, name, favorite;
    private boolean ad;
    private UnifiedNativeAd nativeAd;

    public Phrase() {
    }

    public Phrase(String id, String text, String french, String spanish, String german,
                  String italian, String turkish, String russian, String arabic, String name,
                  String favorite) {
        this.id = id;
        this.text = text;
        this.french = french;
        this.spanish = spanish;
        this.german = german;
        this.italian = italian;
        this.turkish = turkish;
        this.russian = russian;
        this.arabic = arabic;
        this.name = name;
        this.favorite = favorite;
    }

    public String getId() { return id; }
    public String getText() { return text; }
    /** The French translation, shown when no language is chosen. */
    public String getBody() { return french; }
    public String getSpanish() { return spanish; }
    public String getGerman() { return german; }
    public String getItalian() { return italian; }
    public String getTurkish() { return turkish; }
    public String getRussian() { return russian; }
    public String getArabic() { return arabic; }
    /** The name of the phrase's category. */
    public String getName() { return name; }
    public String getFavorite() { return favorite; }
    public void setFavorite(String favorite) { this.favorite = favorite; }
    public boolean isAd() { return ad; }
    public void setAd(boolean ad) { this.ad = ad; }
    public UnifiedNativeAd getAd() { return nativeAd; }
    public void setNativeAd(UnifiedNativeAd nativeAd) { this.nativeAd = nativeAd; }
}
