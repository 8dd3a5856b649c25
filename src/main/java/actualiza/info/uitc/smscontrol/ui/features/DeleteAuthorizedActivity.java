/*
 * Screen that turns one serial number into an SMS for the Relay passed under ARG_RELAY. The run
 * icon calls run, which validates the field, sets the SMS as the OUT_SMS result, and the screen
 * closes only when that succeeds.
 */
package actualiza.info.uitc.smscontrol.ui.features;

import actualiza.info.uitc.smscontrol.R;
import actualiza.info.uitc.smscontrol.model.Relay;
import actualiza.info.uitc.smscontrol.ui.util.Utils;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class DeleteAuthorizedActivity extends AppCompatActivity {
    public static String ARG_RELAY = "ARG_RELAY";
    public static String OUT_SMS = "OUT_SMS";

    private Relay mRelay;

    private ImageView mImgRun;
    private EditText mEdtSerialNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_authorized);

        Intent intent = getIntent();
        if(intent != null)  mRelay = intent.getParcelableExtra(ARG_RELAY);

        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener((view) -> {
            onBackPressed();
        });

        mImgRun = findViewById(R.id.imgRun);
        mEdtSerialNumber = findViewById(R.id.edtSerialNumber);

        /**
         * Run Button Click Event Handler
         */
        mImgRun.setOnClickListener((view) -> {
            if(run()) {
                onBackPressed();
            }
        });
    }

    private boolean run() {
        // Validation All Inputs
        String serialNumber = mEdtSerialNumber.getText().toString();

        // An empty field shows an alert and keeps the screen open.
        if(serialNumber.isEmpty()) {
            Utils.showAlertDialog(this, "Please Input Serial Number");
            return false;
        }

        // Keeps the last three characters of the zero-padded input, so 5 becomes 005 and 1234
        // becomes 234.
        serialNumber = ("000" + serialNumber).substring(serialNumber.length());
        // Form is password, A, serial and ##, giving pwA005## for password pw; mRelay must have
        // been passed in, since it is read here without a null check.
        String smsMessage = String.format("%sA%s##",
                mRelay.getPassword(),
                serialNumber
        );
        Intent data = new Intent();
        data.putExtra(OUT_SMS, smsMessage);
        setResult(RESULT_OK, data);
        return true;
    }
}
