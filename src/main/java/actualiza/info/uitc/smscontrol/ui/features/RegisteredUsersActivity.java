/*
 * Screen that builds an SMS for a range given by a start and an end serial number, addressed to
 * the Relay passed under ARG_RELAY. The run icon calls run, which checks both fields, pads them,
 * sets the SMS as the OUT_SMS result, and the screen closes only on success.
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

public class RegisteredUsersActivity extends AppCompatActivity {
    public static String ARG_RELAY = "ARG_RELAY";
    public static String OUT_SMS = "OUT_SMS";

    private Relay mRelay;

    private ImageView mImgRun;
    private EditText mEdtStartSerialNumber;
    private EditText mEdtEndSerialNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_users);

        Intent intent = getIntent();
        if(intent != null)  mRelay = intent.getParcelableExtra(ARG_RELAY);

        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener((view) -> {
            onBackPressed();
        });

        mImgRun = findViewById(R.id.imgRun);
        mEdtStartSerialNumber = findViewById(R.id.edtStartSerialNumber);
        mEdtEndSerialNumber = findViewById(R.id.edtEndSerialNumber);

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
        String startSerialNumber = mEdtStartSerialNumber.getText().toString();
        String endSerialNumber = mEdtEndSerialNumber.getText().toString();

        // The start field is checked first, so only one alert shows even when both are empty.
        if(startSerialNumber.isEmpty()) {
            Utils.showAlertDialog(this, "Please Input Start Serial Number!");
            return false;
        }
        if(endSerialNumber.isEmpty()) {
            Utils.showAlertDialog(this, "Please Input End Serial Number");
            return false;
        }

        // Each value is cut to the last three characters of its zero-padded form, so 3 becomes 003
        // and 20 becomes 020; the two values are not compared and go out in the order entered.
        startSerialNumber = ("000" + startSerialNumber).substring(startSerialNumber.length());
        endSerialNumber = ("000" + endSerialNumber).substring(endSerialNumber.length());
        // Form is password, AL, start, #, end, #; with password pw, 3 and 20 give pwAL003#020#.
        // mRelay must be set, as it is read without a null check.
        String smsMessage = String.format("%sAL%s#%s#",
                mRelay.getPassword(),
                startSerialNumber,
                endSerialNumber
        );
        Intent data = new Intent();
        data.putExtra(OUT_SMS, smsMessage);
        setResult(RESULT_OK, data);
        return true;
    }
}
