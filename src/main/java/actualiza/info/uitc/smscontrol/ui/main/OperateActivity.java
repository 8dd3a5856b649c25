/*
 * Operates one relay, received as a parcel under ARG_RELAY and held in mRelay for every handler.
 * Each card does one of three things: it calls the relay's number, or it confirms and then texts a
 * fixed command built from the relay's password, or it opens a feature screen for a result.
 * onActivityResult then texts whatever command text those screens return, mostly to this relay's
 * number. Calls and texts both go through permission checks that, when permission is missing, only
 * start the request.
 */
package actualiza.info.uitc.smscontrol.ui.main;

import actualiza.info.uitc.smscontrol.R;
import actualiza.info.uitc.smscontrol.model.Relay;
import actualiza.info.uitc.smscontrol.ui.features.AddAuthorizedNumberActivity;
import actualiza.info.uitc.smscontrol.ui.features.DeleteAuthorizedActivity;
import actualiza.info.uitc.smscontrol.ui.features.RegisteredUsersActivity;
import actualiza.info.uitc.smscontrol.ui.features.RelayActivityTimeActivity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class OperateActivity extends AppCompatActivity {

    /**
     * Intent extra key under which callers put the Relay to operate on.
     */
    public static String ARG_RELAY = "ARG_RELAY";

    /**
     * Request codes matched in onActivityResult to decide which returned extra to read.
     */
    private static final int REQUEST_NEW_USER= 4;
    private static final int REQUEST_DELETE_USER = 5;
    private static final int REQUEST_REGISTERED_USERS = 6;
    private static final int REQUEST_RELAY_ACTIVITY_TIME = 7;
    private static final int REQUEST_RELAY_STATUS = 8;

    /**
     * Tags for the runtime permission requests; MainActivity uses different values for the same
     * permissions.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 2;
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS = 3;

    private Relay mRelay;
    private ImageView mImgBack;
    private Button mBtnExit;
    private TextView mTxtSmallTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate);

        // get argument
        Intent intent = getIntent();
        // mRelay stays null when the intent carries no relay, in which case the title is left
        // unchanged.
        if (intent != null) {
            mRelay = intent.getParcelableExtra(ARG_RELAY);
        }

        // Permissions are requested on entry so that the first call or text does not just start
        // the request and get dropped.
        checkForPhonePermission();
        checkForSmsPermission();

        mImgBack = findViewById(R.id.imgBack);
        mBtnExit = findViewById(R.id.btnExit);
        mTxtSmallTitle = findViewById(R.id.txtSmallTitle);

        if (mRelay != null) {
            mTxtSmallTitle.setText(mRelay.getName());
        }

        // Routes through the onBackPressed override so the back arrow gets the same exit animation
        // as the system back key.
        mImgBack.setOnClickListener(view -> onBackPressed());

        // Sends the task to the background and then ends the whole process, so no later lifecycle
        // callbacks run.
        mBtnExit.setOnClickListener(view -> {
            moveTaskToBack(true);
            Process.killProcess(Process.myPid());
            System.exit(1);
        });

        initFeatures();
    }

    /**
     * Wires every card. The handlers read mRelay when tapped, not when wired, so they use the
     * relay loaded in onCreate.
     */
    private void initFeatures() {

        CardView cardCall = findViewById(R.id.cardCall);
        // Dials the relay's number directly; callNumber decides whether anything actually happens.
        cardCall.setOnClickListener(view -> {
            callNumber(mRelay.getNo());
        });

        CardView cardNewUser = findViewById(R.id.cardNewUser);
        cardNewUser.setOnClickListener(view -> {
            // Each feature screen gets the current relay and reports back through onActivityResult
            // with the command text to send.
            Intent intent = new Intent(OperateActivity.this, AddAuthorizedNumberActivity.class);
            intent.putExtra(AddAuthorizedNumberActivity.ARG_RELAY, mRelay);
            startActivityForResult(intent, REQUEST_NEW_USER);
        });

        CardView cardDeleteUser = findViewById(R.id.cardDeleteUser);
        cardDeleteUser.setOnClickListener(view -> {
            Intent intent = new Intent(OperateActivity.this, DeleteAuthorizedActivity.class);
            intent.putExtra(DeleteAuthorizedActivity.ARG_RELAY, mRelay);
            startActivityForResult(intent, REQUEST_DELETE_USER);
        });

        CardView cardOpenAllNumbers = findViewById(R.id.cardOpenAllNumbers);
        // Each fixed command asks for confirmation first; choosing no closes the dialog without
        // sending.
        cardOpenAllNumbers.setOnClickListener(view -> {
            new AlertDialog.Builder(OperateActivity.this)
                    .setTitle(getString(R.string.all_the_telephone_open))
                    .setMessage(getString(R.string.want_to_send_message))
                    .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                        // Sent only after confirmation; with password "pw1" the text is "pw1ALL#".
                        String smsMessage = String.format("%sALL#", this.mRelay.getPassword());
                        sendSmsMessage(this.mRelay.getNo(), smsMessage);
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        });

        CardView cardOpenOnlyAuthorized = findViewById(R.id.cardOpenOnlyAuthorized);
        cardOpenOnlyAuthorized.setOnClickListener(view -> {
            new AlertDialog.Builder(OperateActivity.this)
                    .setTitle("Only authorized open")
                    .setMessage(getString(R.string.want_to_send_message))
                    .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                        // Same pattern as the ALL command; password "pw1" gives "pw1AUT#".
                        String smsMessage = String.format("%sAUT#", this.mRelay.getPassword());
                        sendSmsMessage(this.mRelay.getNo(), smsMessage);
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        });

        CardView cardRegisteredUsers = findViewById(R.id.cardRegisteredUsers);
        cardRegisteredUsers.setOnClickListener(view -> {
            Intent intent = new Intent(OperateActivity.this, RegisteredUsersActivity.class);
            intent.putExtra(RegisteredUsersActivity.ARG_RELAY, mRelay);
            startActivityForResult(intent, REQUEST_REGISTERED_USERS);
        });

        CardView cardRelayActivityTime = findViewById(R.id.cardRelayActivityTime);
        cardRelayActivityTime.setOnClickListener(view -> {
            Intent intent = new Intent(OperateActivity.this, RelayActivityTimeActivity.class);
            intent.putExtra(RelayActivityTimeActivity.ARG_RELAY, mRelay);
            startActivityForResult(intent, REQUEST_RELAY_ACTIVITY_TIME);
        });

        CardView cardRelayStatus = findViewById(R.id.cardRelayStatus);
        cardRelayStatus.setOnClickListener(view -> {
            new AlertDialog.Builder(OperateActivity.this)
                    .setTitle(getString(R.string.relay_status))
                    .setMessage(getString(R.string.want_to_send_message))
                    .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                        // Unlike the other fixed commands, this one has no trailing '#': password
                        // "pw1" gives "pw1EE".
                        String smsMessage = String.format("%sEE", this.mRelay.getPassword());
                        sendSmsMessage(this.mRelay.getNo(), smsMessage);
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        });
    }

    @Override
    public void onBackPressed() {
        // The animation override must come after super.onBackPressed so it applies to the
        // transition started by finishing this screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    private void checkForPhonePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
        }
    }

    private void checkForSmsPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, MY_PERMISSIONS_REQUEST_SEND_SMS);
        }
    }

    /**
     * ACTION_CALL places the call directly and needs CALL_PHONE. The resolveActivity check keeps
     * startActivity from running when no app can handle the call, and without CALL_PHONE only the
     * permission request is started.
     */
    public void callNumber(String number) {
        String tel = String.format("tel: %s", number);
        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
        phoneIntent.setData(Uri.parse(tel));
        // The request is asynchronous, so on the first attempt without CALL_PHONE the check below
        // fails and no call is placed. The user has to tap again once permission is granted.
        checkForPhonePermission();
        if(phoneIntent.resolveActivity(getPackageManager()) != null
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
            startActivity(phoneIntent);
        }
    }

    /**
     * Sends a single text with the default service centre and no sent or delivery callbacks.
     * Without SEND_SMS, only the permission request is started and nothing is sent.
     */
    public void sendSmsMessage(String number, String smsMessage) {
        String scAddress = null;
        PendingIntent sentIntent = null;
        PendingIntent deliveryIntent = null;

        // As with calls, a missing permission means this message is dropped, not queued for after
        // the grant.
        checkForSmsPermission();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(number, scAddress, smsMessage,
                sentIntent, deliveryIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled feature screen sends nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NEW_USER:
                    if (data != null) {
                        // The two lists are paired by index: relay i receives text i at its own
                        // number, so one result can text several relays. The count comes from
                        // relayList, so smsList needs at least as many entries, and nothing is
                        // sent unless both lists are present.
                        ArrayList<Relay> relayList = data.getParcelableArrayListExtra(AddAuthorizedNumberActivity.OUT_RELAY_ARRAY_LIST);
                        ArrayList<String> smsList = data.getStringArrayListExtra(AddAuthorizedNumberActivity.OUT_SMS_ARRAY_LIST);
                        if (relayList != null && smsList != null) {
                            int count = relayList.size();
                            for(int i = 0; i < count; i++) {
                                sendSmsMessage(relayList.get(i).getNo(), smsList.get(i));
                            }
                        }
                        // The toast is shown whenever data came back, even when neither list was
                        // present and no text went out.
                        Toast.makeText(OperateActivity.this, R.string.messaged_copied_clipboard, Toast.LENGTH_LONG).show();
                    }
                    break;
                case REQUEST_DELETE_USER:
                    // The deletion screen returns one text, which is sent to this relay; a missing
                    // extra sends nothing.
                    if (data != null) {
                        String smsMessage = data.getStringExtra(DeleteAuthorizedActivity.OUT_SMS);
                        if (smsMessage != null) sendSmsMessage(this.mRelay.getNo(), smsMessage);
                    }
                    break;
                case REQUEST_REGISTERED_USERS:
                    if (data != null) {
                        // The registered-users screen likewise returns at most one text for this
                        // relay.
                        String smsMessage = data.getStringExtra(RegisteredUsersActivity.OUT_SMS);
                        if (smsMessage != null) {
                            sendSmsMessage(this.mRelay.getNo(), smsMessage);
                        }
                    }
                    break;
                case REQUEST_RELAY_ACTIVITY_TIME:
                    if (data != null) {
                        // Same handling for the activity-time screen: a single text to this relay
                        // when present.
                        String smsMessage = data.getStringExtra(RelayActivityTimeActivity.OUT_SMS);
                        if (smsMessage != null) {
                            sendSmsMessage(this.mRelay.getNo(), smsMessage);
                        }
                    }
                    break;
            }
        }
    }
}
