/*
 * Holds either one category row read from the database or a list slot that shows a native ad. The
 * ten-argument constructor fills a row. An ad slot starts from the empty constructor, gets
 * setAd(true) and its ad through setNativeAd, and keeps null in all its text fields.
 */
package model;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * One category: its English name, its image under assets/ and its name in the seven languages. A
 * row of the list can also be a native ad instead (isAd()).
 */
public class Category {
    /**
     * Every value is a string, the id included, just as the cursor returns it.
     */
    private String id, name, imageName, french, spanish, german, italian, turkish, russian, arabic;
    /**
     * False by default, so every database row counts as content unless setAd(true) is called.
     */
    private boolean ad;
    private UnifiedNativeAd nativeAd;

    public Category() {
    }

    public Category(String id, String name, String imageName, String french, String spanish,
                    String german, String italian, String turkish, String russian, String arabic) {
        this.id = id;
        this.name = name;
        this.imageName = imageName;
        this.french = french;
        this.spanish = spanish;
        this.german = german;
        this.italian = italian;
        this.turkish = turkish;
        this.russian = russian;
        this.arabic = arabic;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getImageName() { return imageName; }
    public String getFrench() { return french; }
    public String getSpanish() { return spanish; }
    public String getGerman() { return german; }
    public String getItalian() { return italian; }
    public String getTurkish() { return turkish; }
    public String getRussian() { return russian; }
    public String getArabic() { return arabic; }
    public boolean isAd() { return ad; }
    public void setAd(boolean ad) { this.ad = ad; }
    public UnifiedNativeAd getNativeAd() { return nativeAd; }
    public void setNativeAd(UnifiedNativeAd nativeAd) { this.nativeAd = nativeAd; }
}
