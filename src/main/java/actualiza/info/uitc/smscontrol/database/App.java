/*
 * Application subclass whose onCreate passes itself to ObjectBox.init once, when the app process
 * starts.
 */
package actualiza.info.uitc.smscontrol.database;

import android.app.Application;

public class App extends Application {
    public static final String TAG = "SMSControl";

    @Override
    public void onCreate() {
        super.onCreate();
        ObjectBox.init(this);
    }
}
