/*
 * Tests the operate screen of one relay and the feature screens it opens: calling, the confirmed
 * command cards, the screens with number fields, and adding an authorized number to several
 * relays. Each test stores relays and reaches OperateActivity by tapping the first main-screen
 * row. It drives the child screens with open and returnTo, then checks the recorded texts in
 * order, the clipboard and the toasts.
 */
package actualiza.info.uitc.smscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import actualiza.info.uitc.smscontrol.model.Relay;
import actualiza.info.uitc.smscontrol.ui.features.AddAuthorizedNumberActivity;
import actualiza.info.uitc.smscontrol.ui.features.DeleteAuthorizedActivity;
import actualiza.info.uitc.smscontrol.ui.features.RegisteredUsersActivity;
import actualiza.info.uitc.smscontrol.ui.features.RelayActivityTimeActivity;
import actualiza.info.uitc.smscontrol.ui.features.RelayStatusActivity;
import actualiza.info.uitc.smscontrol.ui.main.MainActivity;
import actualiza.info.uitc.smscontrol.ui.main.OperateActivity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class OperateScreenTest extends AppTest {

    /** Taps the first row of the main screen, which opens the operate screen of that relay. */
    static OperateActivity operate() {
        // Goes through the real main screen, so the relay arrives in the same intent extras a
        // user's tap produces.
        MainActivity main = MainScreenTest.launch();
        // Row 0 holds the relay stored first, as the listing test on the main screen shows.
        MainScreenTest.list(main).getChildAt(0).performClick();
        return follow(main, OperateActivity.class);
    }

    /** Picks a day, then a time, in the date picker that the row opens. */
    static void pickTime(Activity screen, int row, int year, int month, int day, int hour, int minute) {
        click(screen, row);
        // The row opens a date picker first, and its positive button then opens the time picker.
        // The looper is idled in between so that the second getLatestDialog returns the time
        // picker.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so a month argument of 0 shows up as 01 in the command
        // and in the clipboard summary.
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A refused screen shows an alert, stays open and sets no result. The alert is dismissed at
     * the end so the next call sees a new dialog.
     */
    static void assertRefused(Activity screen) {
        click(screen, R.id.imgRun);
        assertNotNull(alertMessage());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, where the summaries for all relays are
        // expected as one string.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void rowTapOpensOperateTitledWithTheRelayAndBackReturns() {
        store("Gate", "555001", "ab12");
        OperateActivity operate = operate();

        assertEquals("Gate", ((TextView) operate.findViewById(R.id.txtSmallTitle)).getText().toString());
        click(operate, R.id.imgBack);
        assertTrue(operate.isFinishing());
    }

    /** Installs a dialer that answers the call to 555001. */
    static void addDialer(Activity activity) {
        // The data string, including the space after "tel:", must equal what the screen builds,
        // because the resolve info is registered for this exact intent.
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel: 555001"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "dialer.Call";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(call, dialer);
    }

    @Test
    public void callStartsActionCallOnlyWhenADialerResolves() {
        store("Gate", "555001", "ab12");
        OperateActivity operate = operate();

        click(operate, R.id.cardCall);
        // With no dialer that resolves the intent, the tap starts nothing at all.
        assertNull(shadowOf(operate).getNextStartedActivity());

        addDialer(operate);
        click(operate, R.id.cardCall);
        Intent started = shadowOf(operate).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals("tel: 555001", started.getDataString());
    }

    @Test
    public void withPermissionsDeniedCallAndCommandsGoNotOutAndAskAgain() {
        store("Gate", "555001", "ab12");
        OperateActivity operate = operate();
        addDialer(operate);
        // The permissions are denied after the screen opened, so the taps themselves must notice
        // that they are missing.
        deny(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS);

        click(operate, R.id.cardCall);
        // The permission request is the only activity started; no call intent follows it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(operate).getNextStartedActivity().getAction());
        assertNull(shadowOf(operate).getNextStartedActivity());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(operate).getLastRequestedPermission().requestedPermissions[0]);

        click(operate, R.id.cardOpenAllNumbers);
        // The card still asks for confirmation first. Only after yes does the missing permission
        // show, as no recorded text and a new SEND_SMS request.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(RecordingSmsManager.sent.isEmpty());
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(operate).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void confirmedCardsSendTheirCommandOnYesOnly() {
        store("Gate", "555001", "ab12");
        OperateActivity operate = operate();

        int[] cards = {R.id.cardOpenAllNumbers, R.id.cardOpenOnlyAuthorized, R.id.cardRelayStatus};
        for (int card : cards) {
            click(operate, card);
            // No after the first tap must send nothing, and yes after the second sends once,
            // giving exactly one text per card.
            answer(DialogInterface.BUTTON_NEGATIVE);
            click(operate, card);
            answer(DialogInterface.BUTTON_POSITIVE);
        }

        // Three texts in card order, each the password followed by that card's command.
        assertEquals(Arrays.asList("555001: ab12ALL#", "555001: ab12AUT#", "555001: ab12EE"), RecordingSmsManager.sent);
    }

    @Test
    public void featureScreensSendTheirPaddedCommand() {
        store("Gate", "555001", "ab12");
        OperateActivity operate = operate();

        Activity screen = open(operate, R.id.cardDeleteUser, DeleteAuthorizedActivity.class);
        // Inputs are zero-padded to three digits: 5 is sent as 005, and 1 and 25 as 001 and 025,
        // as the expected texts below show.
        type(screen, R.id.edtSerialNumber, "5");
        click(screen, R.id.imgRun);
        returnTo(operate, screen);

        screen = open(operate, R.id.cardRegisteredUsers, RegisteredUsersActivity.class);
        type(screen, R.id.edtStartSerialNumber, "1");
        type(screen, R.id.edtEndSerialNumber, "25");
        click(screen, R.id.imgRun);
        returnTo(operate, screen);

        screen = open(operate, R.id.cardRelayActivityTime, RelayActivityTimeActivity.class);
        type(screen, R.id.edtSeconds, "5");
        click(screen, R.id.imgRun);
        returnTo(operate, screen);

        assertEquals(Arrays.asList("555001: ab12A005##", "555001: ab12AL001#025#", "555001: ab12GOT005#"),
                RecordingSmsManager.sent);
    }

    @Test
    public void featureScreensRefuseEmptyFields() {
        store("Gate", "555001", "ab12");
        OperateActivity operate = operate();

        // Opened and run with every field empty.
        assertRefused(open(operate, R.id.cardDeleteUser, DeleteAuthorizedActivity.class));

        Activity screen = open(operate, R.id.cardRegisteredUsers, RegisteredUsersActivity.class);
        // Only the start field is filled, so the empty end field alone must cause the refusal.
        type(screen, R.id.edtStartSerialNumber, "1");
        assertRefused(screen);

        assertRefused(open(operate, R.id.cardRelayActivityTime, RelayActivityTimeActivity.class));
    }

    @Test
    public void addAuthorizedNumberSendsToEveryCheckedRelayAndCopiesTheSummary() {
        store("Gate", "555001", "ab12");
        store("Garage", "555002", "cd34");
        OperateActivity operate = operate();
        AddAuthorizedNumberActivity screen = open(operate, R.id.cardNewUser, AddAuthorizedNumberActivity.class);

        RecyclerView relays = screen.findViewById(R.id.recyclerViewSelectRelays);
        relays.measure(0, 0);
        relays.layout(0, 0, 480, 800);
        CheckBox current = relays.getChildAt(0).findViewById(R.id.chkSelect);
        CheckBox other = relays.getChildAt(1).findViewById(R.id.chkSelect);
        // The relay being operated is preselected and its box is disabled; the other relays start
        // unchecked.
        assertTrue(current.isChecked());
        assertFalse(current.isEnabled());
        assertFalse(other.isChecked());
        // Tapping the row, not the box itself, toggles its check.
        relays.getChildAt(1).performClick();
        assertTrue(other.isChecked());

        type(screen, R.id.edtSerialNumber, "7");
        type(screen, R.id.edtAuthorizedNumber, "600100");
        pickTime(screen, R.id.linearLayoutStartTime, 2027, 0, 2, 8, 30);
        pickTime(screen, R.id.linearLayoutEndTime, 2027, 0, 3, 18, 45);
        click(screen, R.id.imgRun);
        returnTo(operate, screen);

        // Each checked relay gets the same command with its own password. Each time is packed as
        // two-digit year, month, day, hour and minute, so hour 8 and minute 30 become 0830.
        assertEquals(Arrays.asList("555001: ab12A007#600100#2701020830#2701031845#",
                "555002: cd34A007#600100#2701020830#2701031845#"), RecordingSmsManager.sent);
        // The clipboard holds one summary per relay, joined in the order the texts were sent, with
        // dots in the date and a colon in the time.
        assertEquals(screen.getString(R.string.clip_content, "600100", "Gate", "2027.01.02 08:30", "2027.01.03 18:45", "555001")
                        + screen.getString(R.string.clip_content, "600100", "Garage", "2027.01.02 08:30", "2027.01.03 18:45", "555002"),
                clipboard(screen));
        // The last toast confirms that the summary was copied.
        assertEquals(operate.getString(R.string.messaged_copied_clipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alwaysControlHidesTheTimesAndSendsTheShortForm() {
        store("Gate", "555001", "ab12");
        OperateActivity operate = operate();
        AddAuthorizedNumberActivity screen = open(operate, R.id.cardNewUser, AddAuthorizedNumberActivity.class);

        type(screen, R.id.edtSerialNumber, "7");
        type(screen, R.id.edtAuthorizedNumber, "600100");
        // Turning the switch on hides both time rows. The text then ends right after the
        // authorized number, and the clipboard uses the summary form without times.
        click(screen, R.id.swAlwaysControl);
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayoutStartTime).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayoutEndTime).getVisibility());
        click(screen, R.id.imgRun);
        returnTo(operate, screen);

        assertEquals(Arrays.asList("555001: ab12A007#600100#"), RecordingSmsManager.sent);
        assertEquals(screen.getString(R.string.clip_content_always, "600100", "Gate", "555001"), clipboard(screen));
    }

    @Test
    public void addAuthorizedNumberRefusesMissingInputAndReversedTimes() {
        store("Gate", "555001", "ab12");
        OperateActivity operate = operate();
        AddAuthorizedNumberActivity screen = open(operate, R.id.cardNewUser, AddAuthorizedNumberActivity.class);

        // One more input is added before each assertRefused, so each gap is refused on its own: no
        // serial, no number, no times, and then an end time before the start.
        assertRefused(screen);
        type(screen, R.id.edtSerialNumber, "7");
        assertRefused(screen);
        type(screen, R.id.edtAuthorizedNumber, "600100");
        assertRefused(screen);
        // The end time is one day before the start at the same hour, which must also be refused.
        pickTime(screen, R.id.linearLayoutStartTime, 2027, 0, 3, 8, 30);
        pickTime(screen, R.id.linearLayoutEndTime, 2027, 0, 2, 8, 30);
        assertRefused(screen);
    }

    @Test
    public void relayStatusOpensAndBackCloses() {
        Relay relay = store("Gate", "555001", "ab12");
        // Built directly rather than through operate, with the stored relay under ARG_RELAY.
        Intent intent = new Intent().putExtra(RelayStatusActivity.ARG_RELAY, relay);
        Activity status = Robolectric.buildActivity(RelayStatusActivity.class, intent).setup().get();

        click(status, R.id.btnBack);
        assertTrue(status.isFinishing());
    }
}
