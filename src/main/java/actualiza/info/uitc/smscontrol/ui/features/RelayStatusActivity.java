/*
 * Screen that shows the activity_relay_status layout and keeps the Relay passed under ARG_RELAY;
 * its only wired control is the back button, and it sets no result for the caller.
 */
package actualiza.info.uitc.smscontrol.ui.features;

import actualiza.info.uitc.smscontrol.R;
import actualiza.info.uitc.smscontrol.model.Relay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class RelayStatusActivity extends AppCompatActivity {
    public static String ARG_RELAY = "ARG_RELAY";

    private Relay mRelay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relay_status);

        Intent intent = getIntent();
        if(intent != null)  mRelay = intent.getParcelableExtra(ARG_RELAY);

        Button btnBack = findViewById(R.id.btnBack);
        // Closes the screen through the normal back handling.
        btnBack.setOnClickListener((view) -> {
            onBackPressed();
        });
    }
}
