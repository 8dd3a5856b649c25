/*
 * Base for the screen tests. Before each test it grants SMS and call permissions and empties the
 * recorded texts, and its helpers drive the UI the way a user would. A test typically stores
 * relays, launches a screen, reaches the next activity with open or follow, then uses returnTo to
 * hand the child's result back to its parent. Every intent passed between screens goes through
 * delivered, so Relay extras are parceled and unparceled as on a device.
 */
package actualiza.info.uitc.smscontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import actualiza.info.uitc.smscontrol.database.ObjectBox;
import actualiza.info.uitc.smscontrol.model.Relay;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.objectbox.Box;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app in Robolectric with its real store, and follows it from screen to screen as a
 * user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The user has allowed the app to send texts and make calls. */
    @Before
    public void grantAndClearSent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
        // sent is static, so without this clear the texts from an earlier test would leak into the
        // next test's assertions.
        RecordingSmsManager.sent.clear();
    }

    static void deny(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
    }

    static Box<Relay> relayBox() {
        return ObjectBox.get().boxFor(Relay.class);
    }

    static Relay store(String name, String no, String password) {
        Relay relay = new Relay();
        relay.setName(name);
        relay.setNo(no);
        relay.setPassword(password);
        // newPassword equals password, so the relay looks already set up and an edit that leaves
        // the password alone sends nothing.
        relay.setNewPassword(password);
        relayBox().put(relay);
        return relay;
    }

    /** Clicks the control that opens a screen, and shows that screen. */
    static <T extends Activity> T open(Activity from, int control, Class<T> screen) {
        click(from, control);
        return follow(from, screen);
    }

    /** The screen that `from` started last, created and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // Fails at once if the click started a different screen than the test expects.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, delivered(started)).setup().get();
    }

    /** The intent as the other side gets it: Android parcels every intent on its way. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without this loader, reading the unparceled extras could not resolve the Relay class.
        delivered.setExtrasClassLoader(Relay.class.getClassLoader());
        return delivered;
    }

    /** Hands the closed screen's result to the one that started it. */
    static void returnTo(Activity parent, Activity child) {
        // The result intent is parceled as well, so the parent receives a newly built Relay that
        // still carries its id.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), delivered(shadowOf(child).getResultIntent()));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work posted by the click, such as a dialog or a started screen, so the
        // next step sees it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Presses a button of the dialog on top: DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null once the latest dialog is dismissed, which lets callers tell whether an
        // alert is still up.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }
}
