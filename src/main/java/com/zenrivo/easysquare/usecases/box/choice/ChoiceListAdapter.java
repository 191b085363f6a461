/*
 * Shows a list of choices in a RecyclerView, binding each one to a row with a title, an optional
 * path line, a subtitle and an accessory icon. The adapter keeps its own copy of the choices,
 * which setChoiceList replaces wholesale. Every row shares one click listener and carries its
 * Choice as the view tag, so the listener can tell which choice was tapped. For the accessory,
 * choices with subchoices get a greyed forward chevron, and leaf choices get a check mark when the
 * view model reports them as selected.
 */
package com.zenrivo.easysquare.usecases.box.choice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.forms.Choice;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceListAdapter extends RecyclerView.Adapter<ChoiceListAdapter.ChoiceViewHolder> {
    /**
     * Holds a copy of the caller's list, so later changes to that list only show up after
     * setChoiceList is called.
     */
    private ArrayList<Choice> choiceList = new ArrayList<>();

    private View.OnClickListener onClickListener;
    /**
     * When false, the path line stays hidden even for choices that have a path.
     */
    private boolean showPath;
    private ChoiceViewModel viewModel;

    public ChoiceListAdapter(List<Choice> choices,
                             ChoiceViewModel viewModel, boolean showPath, View.OnClickListener onClickListener) {
        this.choiceList.addAll(choices);
        this.viewModel = viewModel;
        this.onClickListener = onClickListener;
        this.showPath = showPath;
    }


    /**
     * Replaces the contents without notifying RecyclerView, so callers must call
     * notifyDataSetChanged afterwards, as the fragment's search listeners do.
     */
    public void setChoiceList(List<Choice> choices) {
        this.choiceList.clear();
        this.choiceList.addAll(choices);
    }


    @NonNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_choicelist,
                parent, false);
        return new ChoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChoiceViewHolder holder, int position) {
        Choice choice = choiceList.get(position);
        // Every row gets the same listener; the tag set below is what tells rows apart.
        holder.itemView.setOnClickListener(onClickListener);
        holder.titleTextView.setText(choice.getTitle());
        // TextUtils.isEmpty treats null as empty, so a missing title hides the view instead of
        // leaving a blank gap; the subtitle below follows the same rule.
        holder.titleTextView.setVisibility(TextUtils.isEmpty(choice.getTitle()) ? View.GONE : View.VISIBLE);
        holder.pathTextView.setText(choice.getPathString());
        // The path is shown only when both conditions hold. For example, showPath true with an
        // empty path string hides it.
        if (showPath && !TextUtils.isEmpty(choice.getPathString())) {
            holder.pathTextView.setVisibility(View.VISIBLE);
        } else {
            holder.pathTextView.setVisibility(View.GONE);
        }
        holder.subTitleTextView.setText(choice.getSubtitle());
        holder.subTitleTextView.setVisibility(TextUtils.isEmpty(choice.getSubtitle()) ? View.GONE : View.VISIBLE);
        // The tag is set on every bind because holders are recycled and would otherwise keep a
        // previous row's choice.
        holder.itemView.setTag(choice);
        setAccessoryIcon(holder, choice);
    }

    private void setAccessoryIcon(ChoiceViewHolder holder, Choice choice) {
        // The checked icon is always hidden, and both the chevron and the check mark are drawn in
        // forwardIcon.
        holder.checkedIcon.setVisibility(View.GONE);
        if (!choice.getSubchoices().isEmpty()) {
            holder.forwardIcon.setVisibility(View.VISIBLE);
            holder.forwardIcon.setIcon("chevron-forward");
            holder.forwardIcon.setTextColor(holder.itemView.getResources().getColor(R.color.colorFormFontGreyed));
        }  else {
            // Selection is looked up through the view model by uuid. The else branch hides the
            // icon explicitly because a recycled holder may still show the icon from an earlier
            // row.
            if (viewModel.isChoiceSelected(choice.getUuid())) {
                holder.forwardIcon.setVisibility(View.VISIBLE);
                holder.forwardIcon.setIcon("check");
                holder.forwardIcon.setTextColor(holder.itemView.getResources().getColor(R.color.colorFormElementFont));
            } else {
                holder.forwardIcon.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return choiceList == null ? 0 : choiceList.size();
    }

    static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView pathTextView;
        TextView subTitleTextView;
        IconTextView forwardIcon;
        IconTextView checkedIcon;

        /**
         * Looks up each child view once per holder, so binding does not search the view tree
         * again.
         */
        ChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            pathTextView = itemView.findViewById(R.id.itemview_choice_path);
            titleTextView = itemView.findViewById(R.id.itemview_choice_textview);
            subTitleTextView = itemView.findViewById(R.id.itemview_choice_subtitle);
            checkedIcon = itemView.findViewById(R.id.itemview_choice_checked_icon);
            forwardIcon = itemView.findViewById(R.id.itemview_choice_forward_icon);
        }
    }

}
