/*
 * Shows the stored relays and turns the user's add, edit and delete actions into ObjectBox writes
 * and SMS commands sent to each relay's number. mRelayList is shared with RelayAdapter:
 * updateRelays refills it from mRelayQuery and notifies the adapter, and it is called after every
 * write. Adding and editing go through separate screens started for a result, and onActivityResult
 * sends the needed texts first, then saves and refreshes. Tapping a relay opens OperateActivity
 * for it.
 */
package actualiza.info.uitc.smscontrol.ui.main;

import actualiza.info.uitc.smscontrol.R;
import actualiza.info.uitc.smscontrol.database.ObjectBox;
import actualiza.info.uitc.smscontrol.model.Relay;
import actualiza.info.uitc.smscontrol.ui.main.operate.RelayAdapter;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements RelayAdapter.OnRelayEventListener {

    /**
     * Request codes that onActivityResult uses to tell a returning add screen from an edit screen.
     */
    private static final int REQUEST_NEW_RELAY = 1;
    private static final int REQUEST_MODIFY_RELAY = 2;

    /**
     * Tags for the two runtime permission requests made at start and before each send.
     */
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS = 3;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 4;

    private RecyclerView mRecyclerView;
    private Button mBtnExit;
    private FloatingActionButton mFabAdd;
    private FloatingActionButton mFabDatetime;
    private List<Relay> mRelayList;
    private RelayAdapter mRelayAdapter;

    private Query<Relay> mRelayQuery;
    private Box<Relay> mRelayBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both permissions are asked for up front, because otherwise the first send or call would
        // only start the request and be dropped.
        checkForPhonePermission();
        checkForSmsPermission();

        mRecyclerView = findViewById(R.id.recyclerView);
        mBtnExit = findViewById(R.id.btnExit);
        // Moves the task to the background and then ends the process outright, so no further
        // lifecycle callbacks such as onDestroy run.
        mBtnExit.setOnClickListener(view -> {
            moveTaskToBack(true);
            Process.killProcess(Process.myPid());
            System.exit(1);
        });

        mFabAdd = findViewById(R.id.fab_add);
        mFabAdd.setOnClickListener(view -> {
            // A fresh Relay is passed in for the new-relay screen to fill and return under
            // ARG_RELAY_RETURN.
            Relay relay = new Relay();
            Intent intent = new Intent(MainActivity.this, RelayNewActivity.class);
            intent.putExtra(RelayNewActivity.ARG_RELAY_INPUT, relay);
            startActivityForResult(intent, REQUEST_NEW_RELAY);
        });

        mFabDatetime = findViewById(R.id.fab_time);
        mFabDatetime.setOnClickListener(view -> {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(getString(R.string.set_date_time))
                    .setMessage(getString(R.string.want_to_send_message))
                    .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> setDateAndTime())
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        });

        mRelayList = new ArrayList<>();
        mRelayAdapter = new RelayAdapter(MainActivity.this, mRelayList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mRelayAdapter);

        mRelayBox = ObjectBox.get().boxFor(Relay.class);
        mRelayQuery = mRelayBox.query().build();
        // Must run before checkWeakPassword, which scans mRelayList and would otherwise see an
        // empty list.
        updateRelays();

        // security alert
        checkWeakPassword();

    }

    /**
     * Warns about at most one relay: the first whose password is exactly "1234" or fails the
     * pattern. The pattern allows only letters and digits and needs at least one letter, so
     * "12345", an empty password or "ab-1" all trigger the warning. The toast is posted one second
     * later on the main thread.
     */
    private void checkWeakPassword() {
        for(Relay r : mRelayList) {
            if(r.getPassword().equals("1234") || !r.getPassword().matches("[a-zA-Z0-9]*[a-zA-Z]+[a-zA-Z0-9]*")) {
                String relayName = r.getName();
                Handler handler = new Handler();
                handler.postDelayed(() -> Toast.makeText(MainActivity.this, getString(R.string.WEAK_PASSWORD, relayName), Toast.LENGTH_LONG).show(), 1000);
                break;
            }
        }
    }

    /**
     * Sends each relay the same TEL message used when a relay is first set up; an empty list sends
     * nothing.
     */
    private void setDateAndTime() {
        for(Relay r : mRelayList) {
            String smsMessage = String.format("%sTEL%s#", r.getPassword(), r.getNo());
            sendSmsMessage(r.getNo(), smsMessage);
        }
    }

    private void updateRelays() {
        List<Relay> relays = mRelayQuery.find();
        // Cleared and refilled in place rather than replaced, because the adapter holds this same
        // list object.
        mRelayList.clear();
        mRelayList.addAll(relays);
        mRelayAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, so a cancelled add or edit changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_NEW_RELAY) {
                if (data != null) {
                    Relay relay = data.getParcelableExtra(RelayNewActivity.ARG_RELAY_RETURN);
                    if (relay != null) {
                        // send the sms
                        String smsMessage = String.format("%sTEL%s#", relay.getPassword(), relay.getNo());
                        sendSmsMessage(relay.getNo(), smsMessage);

                        if (!relay.getPassword().equals(relay.getNewPassword())) {
                            smsMessage = String.format("%sP%s", relay.getPassword(), relay.getNewPassword());
                            sendSmsMessage(relay.getNo(), smsMessage);
                            relay.setPassword(relay.getNewPassword());
                        }

                        smsMessage = String.format("%sGON00##", relay.getPassword());
                        sendSmsMessage(relay.getNo(), smsMessage);
                        smsMessage = String.format("%sGOFF00##", relay.getPassword());
                        sendSmsMessage(relay.getNo(), smsMessage);

                        // save the relay
                        mRelayBox.put(relay);
                        updateRelays();
                    }
                }
            } else if (requestCode == REQUEST_MODIFY_RELAY) {
                if (data != null) {
                    Relay relay = data.getParcelableExtra(RelayDetailActivity.ARG_RELAY_RETURN);
                    if (relay != null) {
                        // An edit only texts the relay when the password changes; the change
                        // message is prefixed with the old password before the stored value is
                        // replaced.
                        if (!relay.getPassword().equals(relay.getNewPassword())) {
                            String smsMessage = String.format("%sP%s", relay.getPassword(), relay.getNewPassword());
                            sendSmsMessage(relay.getNo(), smsMessage);
                            relay.setPassword(relay.getNewPassword());
                        }
                        mRelayBox.put(relay);
                        updateRelays();
                    }
                }
            }
        }
    }


    @Override
    public void onRelayClick(Relay relay) {
        Intent intent = new Intent(MainActivity.this, OperateActivity.class);
        intent.putExtra(OperateActivity.ARG_RELAY, relay);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onRelayEdit(Relay relay) {
        Intent intent = new Intent(MainActivity.this, RelayDetailActivity.class);
        intent.putExtra(RelayDetailActivity.ARG_RELAY_INPUT, relay);
        startActivityForResult(intent, REQUEST_MODIFY_RELAY);
    }

    @Override
    public void onRelayDelete(Relay relay) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.delete_entry))
                .setMessage(getString(R.string.sure_delete_entry))
                .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                    mRelayBox.remove(relay);
                    updateRelays();
                })
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Sends a single text with the default service centre and no sent or delivery callbacks, so
     * the outcome of the send is not reported here. Without SEND_SMS, checkForSmsPermission only
     * starts the permission request and nothing is sent.
     */
    public void sendSmsMessage(String number, String smsMessage) {
        String scAddress = null;
        PendingIntent sentIntent = null;
        PendingIntent deliveryIntent = null;

        // The request started here is asynchronous, so the check below still fails on the first
        // attempt and this message is dropped rather than queued.
        checkForSmsPermission();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(number, scAddress, smsMessage,
                sentIntent, deliveryIntent);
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
}
