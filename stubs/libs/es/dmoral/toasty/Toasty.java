/*
 * STAND-IN for the Toasty library (es.dmoral.toasty), which no registry serves: only the members
 * this app calls, under the library's own names. normal() makes a plain Toast of the text;
 * Config.getInstance().apply() keeps the default look.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    public static Toast normal(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static class Config {
        private static final Config INSTANCE = new Config();

        public static Config getInstance() {
            return INSTANCE;
        }

        public void apply() {
        }
    }
}
