/*
 * Lists every stored relay with a checkbox so the user can pick several, keeping the selection on
 * the Relay objects themselves rather than in the views. The constructor loads all relays once
 * from ObjectBox and pins the relay passed in as selected and disabled. Binding copies those flags
 * into each row, the click handlers write the checkbox state back into the list, and
 * getSelectedRelays reads it out afterwards. The list is not reloaded, so database changes made
 * after construction do not appear.
 */
package actualiza.info.uitc.smscontrol.ui.features.adapter;

import actualiza.info.uitc.smscontrol.R;
import actualiza.info.uitc.smscontrol.database.ObjectBox;
import actualiza.info.uitc.smscontrol.model.Relay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.List;

public class RelaySelectAdapter extends RecyclerView.Adapter<RelaySelectAdapter.ViewHolder> {

    private List<Relay> mRelayList;
    private Context mContext;

    /**
     * Ids are compared with equals, so a match needs the same id value, not the same object. If no
     * stored relay has currentRelay's id, nothing is pinned.
     */
    public RelaySelectAdapter(Context context, Relay currentRelay) {
        mContext = context;
        Box<Relay> relayBox = ObjectBox.get().boxFor(Relay.class);
        Query<Relay> relayQuery = relayBox.query().build();
        mRelayList = relayQuery.find();

        // the current relay is always selected and cannot be toggled
        for(Relay r : mRelayList) {
            if(r.getId().equals(currentRelay.getId())) {
                r.setSelected(true);
                r.setDisabled(true);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_relay_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Relay relay = mRelayList.get(position);
        holder.mTxtRelayName.setText(relay.getName());
        holder.mChkSelect.setChecked(relay.isSelected());
        // Disabling both the checkbox and the row stops clicks from reaching either listener,
        // which is what keeps the pinned relay selected.
        holder.mChkSelect.setEnabled(!relay.isDisabled());
        holder.itemView.setEnabled(!relay.isDisabled());
    }

    @Override
    public int getItemCount() {
        return mRelayList.size();
    }

    public ArrayList<Relay> getSelectedRelays() {
        ArrayList<Relay> selectedRelayList = new ArrayList<>();
        for (Relay r : mRelayList) {
            if (r.isSelected()) {
                selectedRelayList.add(r);
            }
        }
        return selectedRelayList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtRelayName;
        CheckBox mChkSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtRelayName = itemView.findViewById(R.id.txtRelayName);
            mChkSelect = itemView.findViewById(R.id.chkSelect);

            // getLayoutPosition maps this holder back to its entry in mRelayList, so the tap
            // updates the relay the row currently shows.
            mChkSelect.setOnClickListener(view -> {
                CheckBox checkBox = (CheckBox) view;
                int position = getLayoutPosition();
                Relay relay = mRelayList.get(position);
                relay.setSelected(checkBox.isChecked());
            });

            itemView.setOnClickListener(view -> {
                CheckBox checkBox = view.findViewById(R.id.chkSelect);
                int position = getLayoutPosition();
                Relay relay = mRelayList.get(position);
                // A row tap toggles the checkbox by hand, because clicking the row does not change
                // the checkbox, and then copies the new state to the relay.
                checkBox.setChecked(!checkBox.isChecked());
                relay.setSelected(checkBox.isChecked());
            });
        }
    }
}
