/*
 * Lists the pins of a tapped map cluster in a dialog without a title bar. The cluster must be
 * supplied through setData before the view is created. onCreateView copies the cluster's items
 * into an array for PinsAdapter, shows a count heading only when there is more than one item, and
 * dismisses the dialog if no cluster was set. Tapping a row closes the dialog and opens that form
 * through the host FormActivity, passing the view model's quick-mark flag.
 */
package com.zenrivo.easysquare.usecases.box.map;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.maps.android.clustering.Cluster;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.usecases.box.FormActivity;

public class MapDialogFragment extends DialogFragment {
    /**
     * Fragment-manager tag that MapFragment uses when it shows this dialog.
     */
    static final String TAG = "m_d_f";
    /**
     * Host activity, assigned in onCreateView; row clicks route through it, so it stays null until
     * the view exists.
     */
    private FormActivity activity;

    private Cluster<FormPin> clickedCluster;

    /**
     * Must be called before the dialog is shown. A dialog the system recreates has no cluster and
     * closes.
     */
    public void setData(Cluster<FormPin> clickedCluster) {
        this.clickedCluster = clickedCluster;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // A window feature has to be requested before the window's content is set, so this
            // happens while the dialog is created rather than in onCreateView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (clickedCluster == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.map_info_window, container);
        activity = (FormActivity) getActivity();
        RecyclerView recyclerView = view.findViewById(R.id.pins_recycler);
        int size = clickedCluster.getItems().size();
        TextView titleView = view.findViewById(R.id.map_info_title);
        titleView.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        // The quantity string picks the plural form by size and also formats size into the text,
        // so 3 pins give the "other" plural filled with 3.
        titleView.setText(getResources().getQuantityString(R.plurals.box_countall, size, size));
        // toArray with an array of exactly the right size fills that array; rows follow the
        // cluster collection's iteration order.
        recyclerView.setAdapter(new PinsAdapter(clickedCluster.getItems().toArray(new FormPin[size])));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        return view;
    }

    public class PinsAdapter extends RecyclerView.Adapter<PinsAdapter.ViewHolder> {
        private FormPin[] data;

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView subTitleView;

            ViewHolder(View v) {
                super(v);
                titleView = v.findViewById(R.id.map_item_title);
                subTitleView = v.findViewById(R.id.map_item_subtitle);
            }
        }

        PinsAdapter(FormPin[] data) {
            this.data = data;
        }

        @NonNull
        @Override
        public PinsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.map_info_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            holder.titleView.setText(data[position].getTitle());
            holder.subTitleView.setText(data[position].getSnippet());
            // A row with neither a map subtitle nor a subtitle hides the subtitle view, leaving
            // only the title.
            holder.subTitleView.setVisibility(TextUtils.isEmpty(data[position].getSnippet()) ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(view -> {
                // Reads the holder's current adapter position at click time instead of capturing
                // the bind-time position, so a recycled holder still opens the row it now shows.
                FormHead form = data[holder.getAdapterPosition()].getForm();
                // The dialog is dismissed before the activity is asked to open the form.
                MapDialogFragment.this.dismiss();
                activity.onFormHeadClicked(form.getId(), activity.boxViewModel.isQuickMarked);
            });
        }

        @Override
        public int getItemCount() {
            return data.length;
        }
    }
}
