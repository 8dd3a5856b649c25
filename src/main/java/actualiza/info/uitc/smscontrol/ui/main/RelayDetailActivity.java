/*
 * Edit form for one relay. onCreate reads the relay from the intent and fills the four fields. The
 * run button checks them, writes them back into that same relay object, returns it with RESULT_OK
 * and closes the screen. Because the relay keeps its id, the caller can store it over its existing
 * record. Pressing back without a successful run leaves the result unset, so the caller receives a
 * cancel.
 */
package actualiza.info.uitc.smscontrol.ui.main;

import actualiza.info.uitc.smscontrol.R;
import actualiza.info.uitc.smscontrol.model.Relay;
import actualiza.info.uitc.smscontrol.ui.util.Utils;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Form for one relay: name, phone number, the password the box has now and the one it should
 * get. The relay received under ARG_RELAY_INPUT is filled in and returned under ARG_RELAY_RETURN.
 */
public class RelayDetailActivity extends AppCompatActivity {
    public static String ARG_RELAY_INPUT = "ARG_RELAY_INPUT";
    public static String ARG_RELAY_RETURN = "ARG_RELAY_RETURN";

    private Relay mRelay;

    private ImageView mImgRun;
    private EditText mEdtName;
    private EditText mEdtNo;
    private EditText mEdtPassword;
    private EditText mEdtNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relay_detail);

        Intent intent = getIntent();
        if(intent != null)  mRelay = intent.getParcelableExtra(ARG_RELAY_INPUT);

        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener((view) -> {
            onBackPressed();
        });

        mImgRun = findViewById(R.id.imgRun);
        mEdtName = findViewById(R.id.edtName);
        mEdtNo = findViewById(R.id.edtNo);
        mEdtPassword = findViewById(R.id.edtPassword);
        mEdtNewPassword = findViewById(R.id.edtNewPassword);

        // A stored relay already has the password it was given, so its new password starts equal.
        mEdtName.setText(mRelay.getName());
        mEdtNo.setText(mRelay.getNo());
        mEdtPassword.setText(mRelay.getPassword());
        mEdtNewPassword.setText(mRelay.getPassword());

        // The screen closes only when run accepted the input, so a refused form keeps what the
        // user typed.
        mImgRun.setOnClickListener((view) -> {
            if(run()) {
                onBackPressed();
            }
        });
    }

    private boolean run() {
        String name = mEdtName.getText().toString();
        String no = mEdtNo.getText().toString();
        String password = mEdtPassword.getText().toString();
        String newPassword = mEdtNewPassword.getText().toString();

        // Only emptiness is checked; for example, a name of a single space passes.
        if(name.isEmpty() || no.isEmpty() || password.isEmpty() || newPassword.isEmpty()) {
            Utils.showAlertDialog(this, getString(R.string.input_all_fields));
            return false;
        }

        // The fields are set on the relay that was received, so its id rides along in the result.
        mRelay.setName(name);
        mRelay.setNo(no);
        mRelay.setPassword(password);
        mRelay.setNewPassword(newPassword);

        Intent data = new Intent();
        data.putExtra(ARG_RELAY_RETURN, mRelay);
        // The result must be set before the click handler calls onBackPressed, which then closes
        // the screen with this data.
        setResult(RESULT_OK, data);
        return true;
    }
}
