/*
 * Delegates to ResourcesCompat.getFont, which resolves res/font resources on releases before API
 * 26 as well.
 */
package fonts;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/** Loads a font resource (res/font). */
public class FontLoader {
    public static Typeface load(Context context, int fontRes) {
        return ResourcesCompat.getFont(context, fontRes);
    }
}
