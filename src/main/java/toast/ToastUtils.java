package toast;

import android.content.Context;
import android.widget.Toast;

/** Shows a short message. */
public class ToastUtils {
    /**
     * duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1); type tells the kind of message (1 an
     * addition, 3 a removal) and does not change how it shows.
     */
    public static void show(Context context, String message, int duration, int type) {
        Toast.makeText(context, message, duration).show();
    }
}
