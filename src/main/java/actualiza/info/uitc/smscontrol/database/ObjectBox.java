/*
 * Opens the single ObjectBox store once with the application context and keeps it in a static
 * field; get returns null until init has run.
 */
package actualiza.info.uitc.smscontrol.database;

import actualiza.info.uitc.smscontrol.model.MyObjectBox;

import android.content.Context;

import io.objectbox.BoxStore;

/**
 * Holds the one store of the process, opened by App.onCreate and handed out to every screen.
 */
public class ObjectBox {

    private static BoxStore boxStore;

    public static void init(Context context) {
        boxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
    }

    public static BoxStore get() {
        return boxStore;
    }
}
