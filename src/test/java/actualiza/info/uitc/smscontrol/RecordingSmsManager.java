/*
 * Replaces Robolectric's SmsManager shadow. Every sendTextMessage call is first checked against
 * SEND_SMS and then appended to the static sent list. Tests read that list to assert which texts
 * went out and in what order.
 */
package actualiza.info.uitc.smscontrol;

import android.Manifest;
import android.app.PendingIntent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's SmsManager shadow, which keeps only the last text, also keeping every text in
 * order as "number: text". Like Android, it refuses to send without SEND_SMS. Set in
 * robolectric.properties.
 */
@Implements(SmsManager.class)
public class RecordingSmsManager extends ShadowSmsManager {

    static final List<String> sent = new ArrayList<>();

    @Implementation
    @Override
    protected void sendTextMessage(String destinationAddress, String scAddress, String text,
                                   PendingIntent sentIntent, PendingIntent deliveryIntent) {
        // Throwing, as Android does, means an app path that sends without permission fails the
        // test instead of being recorded.
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Sending SMS message: no SEND_SMS");
        }
        super.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
        // The text is added after super, so it is listed only once the parent shadow has taken it.
        sent.add(destinationAddress + ": " + text);
    }
}
