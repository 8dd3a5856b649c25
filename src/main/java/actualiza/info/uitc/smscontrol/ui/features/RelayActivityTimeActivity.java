/*
 * Screen that builds an SMS setting a time in seconds for the Relay passed under ARG_RELAY. run
 * validates the seconds field and sets the SMS as the OUT_SMS result, and the screen closes only
 * when run succeeds.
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

public class RelayActivityTimeActivity extends AppCompatActivity {
    public static String ARG_RELAY = "ARG_RELAY";
    public static String OUT_SMS = "OUT_SMS";

    private Relay mRelay;

    private ImageView mImgRun;
    private EditText mEdtSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relay_time);

        Intent intent = getIntent();
        if(intent != null)  mRelay = intent.getParcelableExtra(ARG_RELAY);

        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener((view) -> {
            onBackPressed();
        });

        mImgRun = findViewById(R.id.imgRun);
        mEdtSeconds = findViewById(R.id.edtSeconds);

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
        String seconds = mEdtSeconds.getText().toString();

        // An empty field shows the input_seconds alert and keeps the screen open; the text is not
        // parsed as a number here.
        if(seconds.isEmpty()) {
            Utils.showAlertDialog(this, getString(R.string.input_seconds));
            return false;
        }

        // Keeps the last three characters of the zero-padded text, so 90 becomes 090 and 1200
        // becomes 200.
        seconds = ("000" + seconds).substring(seconds.length());
        // Form is password, GOT, seconds and #, giving pwGOT090# for password pw; mRelay is read
        // without a null check.
        String smsMessage = String.format("%sGOT%s#",
                mRelay.getPassword(),
                seconds
        );
        Intent data = new Intent();
        data.putExtra(OUT_SMS, smsMessage);
        setResult(RESULT_OK, data);
        return true;
    }
}
