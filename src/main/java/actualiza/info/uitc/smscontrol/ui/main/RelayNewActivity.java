package actualiza.info.uitc.smscontrol.ui.main;

/**
 * The relay form for a new relay: MainActivity hands in a blank Relay. Only its title, set in the
 * manifest, differs from RelayDetailActivity.
 */
public class RelayNewActivity extends RelayDetailActivity {
}
