/*
 * Adapter that shows each relay's name and routes row taps and the edit and delete buttons to one
 * listener. Listeners are attached once per view holder. At click time they look up the relay by
 * the holder's current layout position, so a recycled row always reports the relay it now shows.
 * The list is held by reference, so after the caller changes it, a notify call is needed before
 * the rows match.
 */
package actualiza.info.uitc.smscontrol.ui.main.operate;

import actualiza.info.uitc.smscontrol.R;
import actualiza.info.uitc.smscontrol.model.Relay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row per relay with its name: tapping the row operates the relay, and each row has an edit
 * and a delete control. The list is the caller's own and is read on every bind.
 */
public class RelayAdapter extends RecyclerView.Adapter<RelayAdapter.ViewHolder> {

    /**
     * Implemented by the screen that owns the list; each method receives the relay of the row that
     * was tapped.
     */
    public interface OnRelayEventListener {
        void onRelayClick(Relay relay);

        void onRelayEdit(Relay relay);

        void onRelayDelete(Relay relay);
    }

    private Context mContext;
    private List<Relay> mRelayList;
    private OnRelayEventListener mListener;

    public RelayAdapter(Context context, List<Relay> relayList, OnRelayEventListener listener) {
        mContext = context;
        mRelayList = relayList;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_relay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name is bound here; all click handling is wired once in ViewHolder.
        holder.mTxtRelayName.setText(mRelayList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mRelayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtRelayName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtRelayName = itemView.findViewById(R.id.txtRelayName);

            itemView.setOnClickListener(view -> mListener.onRelayClick(mRelayList.get(getLayoutPosition())));
            itemView.findViewById(R.id.btnEdit).setOnClickListener(view -> mListener.onRelayEdit(mRelayList.get(getLayoutPosition())));
            itemView.findViewById(R.id.btnDelete).setOnClickListener(view -> mListener.onRelayDelete(mRelayList.get(getLayoutPosition())));
        }
    }
}
