package actualiza.info.uitc.smscontrol;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's SmsManager shadow, which keeps only the last text, also keeping every text in
 * order as "number: text". Set in robolectric.properties.
 */
@Implements(SmsManager.class)
public class RecordingSmsManager extends ShadowSmsManager {

    static final List<String> sent = new ArrayList<>();

    @Implementation
    @Override
    protected void sendTextMessage(String destinationAddress, String scAddress, String text,
                                   PendingIntent sentIntent, PendingIntent deliveryIntent) {
        super.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
        sent.add(destinationAddress + ": " + text);
    }
}
