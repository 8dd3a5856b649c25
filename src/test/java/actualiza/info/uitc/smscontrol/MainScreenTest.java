/*
 * Tests the main relay list through the real App and launcher intent. They cover listing stored
 * relays, permission requests, the weak-password toast, adding, editing, deleting and sending the
 * date and time. Each test checks what a user or a relay would see: the rows shown, the texts
 * RecordingSmsManager recorded in order, the records in the store and the dialogs raised.
 */
package actualiza.info.uitc.smscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import actualiza.info.uitc.smscontrol.database.App;
import actualiza.info.uitc.smscontrol.model.Relay;
import actualiza.info.uitc.smscontrol.ui.main.MainActivity;
import actualiza.info.uitc.smscontrol.ui.main.RelayDetailActivity;
import actualiza.info.uitc.smscontrol.ui.main.RelayNewActivity;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainScreenTest extends AppTest {

    /** Launches the app as Android does: App, then the manifest's launcher activity. */
    static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Checks that the manifest's App ran first, so the store that ObjectBox hands out is open
        // before the activity reads from it.
        assertTrue(app instanceof App);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    static RecyclerView list(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // A RecyclerView creates no child rows until it is measured and laid out; 480 by 800 is
        // room enough for the few rows these tests use.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    static List<String> names(MainActivity main) {
        RecyclerView list = list(main);
        // Only attached rows are read, so relays beyond the laid-out area would be missing from
        // the result.
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.txtRelayName)).getText().toString();
        }
        return Arrays.asList(names);
    }

    static void clickInRow(MainActivity main, int row, int id) {
        list(main).getChildAt(row).findViewById(id).performClick();
    }

    @Test
    public void startListsRelaysAsksPermissionsAndWarnsOfWeakPassword() {
        store("Gate", "555001", "ab12");
        store("Garage", "555002", "1234");
        // Both permissions are denied at launch, and the request is expected to list SEND_SMS
        // first.
        deny(Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);

        MainActivity main = launch();

        assertEquals(Arrays.asList("Gate", "Garage"), names(main));
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowToast.getLatestToast());
        // The warning is delayed: there is no toast right after launch. After the main looper
        // advances one second, the toast names Garage, whose password 1234 is expected to count as
        // weak while ab12 does not.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(main.getString(R.string.WEAK_PASSWORD, "Garage"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void strongPasswordsGetNoWarning() {
        store("Gate", "555001", "ab12");
        store("Door", "555003", "X9y");

        launch();

        // Two seconds is longer than the delay above, so no toast here means no warning was
        // scheduled, not that it came late.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(ShadowToast.getLatestToast());
    }

    /** Adds relay Gate, 555001, password 1234 changed to ab12, through the add form. */
    static void addRelay(MainActivity main) {
        RelayNewActivity form = open(main, R.id.fab_add, RelayNewActivity.class);
        type(form, R.id.edtName, "Gate");
        type(form, R.id.edtNo, "555001");
        type(form, R.id.edtPassword, "1234");
        type(form, R.id.edtNewPassword, "ab12");
        click(form, R.id.imgRun);
        // isFinishing shows that run accepted the input and the form closed itself.
        assertTrue(form.isFinishing());
        returnTo(main, form);
    }

    @Test
    public void addRelaySendsSetupAndStoresNewPassword() {
        MainActivity main = launch();
        addRelay(main);

        // Four texts in order: the first two use the old password 1234, and the second carries the
        // new one, ab12. The last two already use ab12, matching the password expected in the
        // store.
        assertEquals(Arrays.asList("555001: 1234TEL555001#", "555001: 1234Pab12", "555001: ab12GON00##",
                "555001: ab12GOFF00##"), RecordingSmsManager.sent);
        Relay stored = relayBox().getAll().get(0);
        assertEquals("ab12", stored.getPassword());
        assertEquals(Arrays.asList("Gate"), names(main));
    }

    @Test
    public void withSmsDeniedAddStoresTheRelaySendsNothingAndAsksAgain() {
        MainActivity main = launch();
        deny(Manifest.permission.SEND_SMS);
        // SEND_SMS is denied only after launch, so the relay is still stored and listed while
        // nothing is recorded and a new SEND_SMS request follows.
        addRelay(main);

        assertTrue(RecordingSmsManager.sent.isEmpty());
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(Arrays.asList("Gate"), names(main));
    }

    @Test
    public void emptyFieldIsRefusedAndTheFormStays() {
        MainActivity main = launch();
        RelayNewActivity form = open(main, R.id.fab_add, RelayNewActivity.class);
        type(form, R.id.edtName, "Gate");
        type(form, R.id.edtNo, "555001");
        type(form, R.id.edtPassword, "ab12");
        // The new-password field is left empty, so run must refuse.
        click(form, R.id.imgRun);

        assertEquals(form.getString(R.string.input_all_fields), alertMessage());
        assertFalse(form.isFinishing());
        // No result intent was set, so the main screen would receive nothing.
        assertNull(shadowOf(form).getResultIntent());
    }

    @Test
    public void editSendsPasswordChangeOnlyWhenChangedAndKeepsTheRecord() {
        // The id is kept to show that both edits update this record rather than adding another.
        long id = store("Gate", "555001", "ab12").getId();
        MainActivity main = launch();

        clickInRow(main, 0, R.id.btnEdit);
        RelayDetailActivity form = follow(main, RelayDetailActivity.class);
        assertEquals("Gate", ((TextView) form.findViewById(R.id.edtName)).getText().toString());
        // The form prefills the new password with the current one, so saving a name change alone
        // sends no text.
        assertEquals("ab12", ((TextView) form.findViewById(R.id.edtNewPassword)).getText().toString());
        type(form, R.id.edtName, "Front gate");
        click(form, R.id.imgRun);
        returnTo(main, form);
        assertTrue(RecordingSmsManager.sent.isEmpty());

        clickInRow(main, 0, R.id.btnEdit);
        form = follow(main, RelayDetailActivity.class);
        // The second round changes only the new password; the expected text is the old password
        // ab12 followed by the new one, cd34.
        type(form, R.id.edtNewPassword, "cd34");
        click(form, R.id.imgRun);
        returnTo(main, form);

        assertEquals(Arrays.asList("555001: ab12Pcd34"), RecordingSmsManager.sent);
        assertEquals(1, relayBox().count());
        Relay stored = relayBox().get(id);
        assertEquals("Front gate", stored.getName());
        assertEquals("cd34", stored.getPassword());
        assertEquals(Arrays.asList("Front gate"), names(main));
    }

    @Test
    public void deleteAsksAndOnlyYesRemoves() {
        store("Gate", "555001", "ab12");
        MainActivity main = launch();

        clickInRow(main, 0, R.id.btnDelete);
        assertEquals(main.getString(R.string.sure_delete_entry), alertMessage());
        // No is tried first: the record must survive before yes is pressed on the same row.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, relayBox().count());

        clickInRow(main, 0, R.id.btnDelete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, relayBox().count());
        assertTrue(names(main).isEmpty());
    }

    @Test
    public void setDateAndTimeSendsToEveryRelay() {
        store("Gate", "555001", "ab12");
        store("Garage", "555002", "cd34");
        MainActivity main = launch();

        click(main, R.id.fab_time);
        // One confirmation sends a text to each stored relay in list order, each with that relay's
        // own number and password.
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(Arrays.asList("555001: ab12TEL555001#", "555002: cd34TEL555002#"), RecordingSmsManager.sent);
    }
}
