/*
 * Screen for building SMS commands that add an authorized phone number to one or more relays. The
 * user enters a serial number and phone number, picks relays in a RelaySelectAdapter list, and
 * either switches on always control or picks a start and end time through date-time dialogs whose
 * callbacks store raw timestamps in startTimeLong and endTimeLong. Tapping the run icon calls run,
 * which validates input, builds one SMS per selected relay, returns both lists through setResult,
 * copies a readable summary to the clipboard, and only then lets the screen close.
 */
package actualiza.info.uitc.smscontrol.ui.features;

import actualiza.info.uitc.smscontrol.R;
import actualiza.info.uitc.smscontrol.model.Relay;
import actualiza.info.uitc.smscontrol.ui.features.adapter.RelaySelectAdapter;
import actualiza.info.uitc.smscontrol.ui.util.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.manu.mdatepicker.MDatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AddAuthorizedNumberActivity extends AppCompatActivity {

    /**
     * Extra keys: the caller passes the Relay under ARG_RELAY, and the result Intent carries the
     * relays and their SMS texts under the two OUT keys.
     */
    public static String ARG_RELAY = "ARG_RELAY";
    public static String OUT_SMS_ARRAY_LIST = "OUT_SMS_ARRAY_LIST";
    public static String OUT_RELAY_ARRAY_LIST = "OUT_RELAY_ARRAY_LIST";

    private Relay mRelay;

    private ImageView mImgRun;
    private EditText mEdtSerialNumber;
    private EditText mEdtAuthorizedNumber;
    private Switch mSwAlwaysControl;
    TextView mTxtStartTime;
    TextView mTxtEndTime;

    private LinearLayout mLinearLayoutStartTime;
    private LinearLayout mLinearLayoutEndTime;

    private RecyclerView mRecyclerViewSelectRelays;
    private RelaySelectAdapter mRelaySelectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_authorized_number);

        Intent intent = getIntent();
        // mRelay stays null when the extra is missing; in this class it is only handed to
        // RelaySelectAdapter.
        if(intent != null)  mRelay = intent.getParcelableExtra(ARG_RELAY);

        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener((view) -> {
            onBackPressed();
        });

        mImgRun = findViewById(R.id.imgRun);
        mEdtSerialNumber = findViewById(R.id.edtSerialNumber);
        mEdtAuthorizedNumber = findViewById(R.id.edtAuthorizedNumber);
        mSwAlwaysControl = findViewById(R.id.swAlwaysControl);
        mTxtStartTime = findViewById(R.id.txtStartTime);
        mTxtEndTime = findViewById(R.id.txtEndTime);

        mLinearLayoutStartTime = findViewById(R.id.linearLayoutStartTime);
        mLinearLayoutEndTime = findViewById(R.id.linearLayoutEndTime);

        mRecyclerViewSelectRelays = findViewById(R.id.recyclerViewSelectRelays);
        mRelaySelectAdapter = new RelaySelectAdapter(this, mRelay);
        mRecyclerViewSelectRelays.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewSelectRelays.setAdapter(mRelaySelectAdapter);

        /**
         * Run Button Click Event Handler
         */
        mImgRun.setOnClickListener((view) -> {
            // On validation failure run shows an alert and returns false, so the screen stays open
            // with the input kept.
            if(run()) {
                onBackPressed();
            }
        });

        /**
         * Alway Control Switch Event Handler
         */
        mSwAlwaysControl.setOnClickListener((view) -> {
            // Hiding the time rows matches run, which ignores both times when the switch is
            // checked.
            if(mSwAlwaysControl.isChecked()) {
                mLinearLayoutStartTime.setVisibility(View.GONE);
                mLinearLayoutEndTime.setVisibility(View.GONE);
            } else {
                mLinearLayoutStartTime.setVisibility(View.VISIBLE);
                mLinearLayoutEndTime.setVisibility(View.VISIBLE);
            }
        });

        /**
         * Start Time Select Event Handler
         */
        mLinearLayoutStartTime.setOnClickListener((view) -> {
            // Show date picker

            MDatePickerDialog datePickerDialog = new MDatePickerDialog.Builder(this)
                    .setCanceledTouchOutside(true)
                    .setSupportTime(true)
                    .setTwelveHour(false)
                    .setCanceledTouchOutside(false)
                    .setOnDateResultListener(new MDatePickerDialog.OnDateResultListener() {
                        @Override
                        public void onDateResult(long timestamp) {
                            // The raw millisecond timestamp is kept for the order check in run,
                            // while the view shows a ten-digit yyMMddHHmm string that is later
                            // copied into the SMS.
                            startTimeLong = timestamp;

                            // getDateInstance gives a formatter for the default locale;
                            // applyPattern replaces its pattern, and formatting uses the default
                            // time zone.
                            SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
                            format.applyPattern("yyMMddHHmm");
                            String strTime = format.format(new Date(timestamp));

                            mTxtStartTime.setText(strTime);
                        }
                    })
                    .build();
            datePickerDialog.show();
        });

        /**
         * End Time Select Event Handler
         */
        mLinearLayoutEndTime.setOnClickListener((view) -> {
            // Show date picker

            MDatePickerDialog datePickerDialog = new MDatePickerDialog.Builder(this)
                    .setCanceledTouchOutside(true)
                    .setSupportTime(true)
                    .setTwelveHour(false)
                    .setCanceledTouchOutside(false)
                    .setOnDateResultListener(new MDatePickerDialog.OnDateResultListener() {
                        @Override
                        public void onDateResult(long timestamp) {
                            // Mirrors the start-time callback, filling endTimeLong and the
                            // end-time view.
                            endTimeLong = timestamp;
                            SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
                            format.applyPattern("yyMMddHHmm");
                            String strTime = format.format(new Date(timestamp));

                            mTxtEndTime.setText(strTime);
                        }
                    })
                    .build();
            datePickerDialog.show();

        });
    }

    /**
     * Both stay 0 until a time is picked; only the dialog callbacks write them.
     */
    long startTimeLong;
    long endTimeLong;

    private boolean run() {
        // Validation All Inputs
        ArrayList<Relay> relays = mRelaySelectAdapter.getSelectedRelays();
        String serialNumber = mEdtSerialNumber.getText().toString();
        String authorizedNumber = mEdtAuthorizedNumber.getText().toString();
        boolean alwaysControl = mSwAlwaysControl.isChecked();
        String startTime = mTxtStartTime.getText().toString();
        String endTime = mTxtEndTime.getText().toString();

        // Checks run in order and stop at the first failure, each showing its own alert.
        if(serialNumber.isEmpty()) {
            Utils.showAlertDialog(this, getString(R.string.input_serial_number));
            return false;
        }
        if(authorizedNumber.isEmpty()) {
            Utils.showAlertDialog(this, getString(R.string.input_auth_number));
            return false;
        }

        if(!alwaysControl) {
            if(startTime.isEmpty()) {
                Utils.showAlertDialog(this, getString(R.string.choose_start_time));
                return false;
            }
            if(endTime.isEmpty()) {
                Utils.showAlertDialog(this, getString(R.string.choose_end_time));
                return false;
            }
        }

        //check if the start time is larger the end time
        if(!alwaysControl && startTimeLong > endTimeLong){
            String timeAlarmMsg = "The start time should be prior than tbe end time!";
            Utils.showAlertDialog(this, timeAlarmMsg);
            return false;
        }

        // Keeps the last three characters of the zero-padded input: 7 becomes 007, 42 becomes 042,
        // and 1234 becomes 234.
        serialNumber = ("000" + serialNumber).substring(serialNumber.length());
        ArrayList<String> smsArrayList = new ArrayList<>();
        for (Relay relay : relays) {
            String smsMessage;

            if(alwaysControl) {
                // Always form is password, A, serial, #, number, #; with password pw, serial 007
                // and number N this gives pwA007#N#.
                smsMessage = String.format("%sA%s#%s#",
                        relay.getPassword(),
                        serialNumber,
                        authorizedNumber
                        );
            } else {
                // The timed form appends the start and end texts as shown on screen, each followed
                // by #, giving pwA007#N#<start>#<end>#.
                smsMessage = String.format("%sA%s#%s#%s#%s#",
                        relay.getPassword(),
                        serialNumber,
                        authorizedNumber,
                        startTime,
                        endTime
                );
            }
            smsArrayList.add(smsMessage);
        }

        Intent data = new Intent();
        // Both lists share order, so the SMS at each index belongs to the relay at the same index.
        data.putExtra(OUT_RELAY_ARRAY_LIST, relays);
        data.putExtra(OUT_SMS_ARRAY_LIST, smsArrayList);
        // The result is set before run returns, so it is in place when the click handler calls
        // onBackPressed to close the screen.
        setResult(RESULT_OK, data);

        // These readable times are used only in the timed clipboard text; both come from the
        // stored timestamps, not the shown strings.
        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        format.applyPattern("yyyy.MM.dd HH:mm");
        String newStartTime = format.format(new Date(startTimeLong));
        String newEndTime = format.format(new Date(endTimeLong));

        String clipContent = "";
        for(Relay relay : relays) {
            if(alwaysControl) {
                // Argument order must match the placeholders of each string resource: number, name
                // and no, with the start and end times before no in the timed form.
                clipContent += String.format(getString(R.string.clip_content_always), authorizedNumber, relay.getName(), relay.getNo());
            } else {
                clipContent += String.format(getString(R.string.clip_content), authorizedNumber, relay.getName(), newStartTime, newEndTime, relay.getNo());
            }
        }

        // Entries are joined with no separator added here, and the text replaces whatever is on
        // the clipboard.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", clipContent);
        clipboard.setPrimaryClip(clip);
        return true;
    }
}
