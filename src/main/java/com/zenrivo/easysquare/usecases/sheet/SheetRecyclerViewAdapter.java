/*
 * Binds one row per form field to a RecyclerView, building each row's content through the form
 * element factory: a Section becomes a header or footer, and every other field becomes a form
 * element. The adapter keeps its own copies of the field and span lists, which updateFieldList and
 * updateSpanList replace. getPosition finds a row by the field UUID, which each bound row also
 * carries as its tag.
 */
package com.zenrivo.easysquare.usecases.sheet;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.common.FormElementControllerFactory;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.Section;

import java.util.ArrayList;

import timber.log.Timber;

public class SheetRecyclerViewAdapter extends RecyclerView.Adapter<SheetRecyclerViewAdapter.FieldViewHolder> {

    /**
     * Package-visible so the chat subclass can read and replace it.
     */
    ArrayList<Field> fields = new ArrayList<>();
    private ArrayList<Integer> spanList = new ArrayList<>();
    protected String sessionId;

    FormElementControllerFactory factory;
    private boolean hasFloatingButton;


    public SheetRecyclerViewAdapter(final ArrayList<Field> fields, final ArrayList<Integer> spanList, final FormElementControllerFactory factory, final String sessionId) {
        this.sessionId = sessionId;
        this.fields.addAll(fields);
        // These are copies, so later changes to the caller's lists do not reach the adapter.
        this.spanList.addAll(spanList);
        this.factory = factory;
    }


    @Override
    public int getItemCount() {
        return fields.size();
    }

    @Override
    public FieldViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_row, parent, false);
        return new FieldViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FieldViewHolder holder, final int position) {
        Field field = fields.get(position);

        // A row whose layout has no base_row child has nothing to fill.
        if (holder.baseRow == null) {
            return;
        }

        holder.baseRow.removeAllViews();
        // Tagging with the UUID lets a row view be matched back to its field.
        holder.itemView.setTag(field.getUuid());

        ViewGroup child;
        if (field instanceof Section) {

            Section section = (Section) field;
            if (section.isSectionHeader()) {
                child = factory.createSectionHeader(section, holder.baseRow, sessionId);
            } else {
                child = factory.createSectionFooter(section, holder.baseRow, sessionId);
            }
        } else {
            child = factory.createFormElement(field, holder.baseRow, sessionId);
        }


        holder.baseRow.addView(child);


        // Leave room below the last row so the floating button does not cover it.
        if (hasFloatingButton) {
            if (position + 1 == getItemCount()) {
                // 72 dp converted to pixels with the system density; at density 2.0 this is 144
                // px.
                setBottomMargin(holder.itemView, (int) (72 * Resources.getSystem().getDisplayMetrics().density));
            } else {
                // Views are recycled, so a row that was previously last must have its extra margin
                // cleared.
                setBottomMargin(holder.itemView, 0);
            }
        }
    }

    private static void setBottomMargin(View view, int bottomMargin) {
        // Only margin-capable layout params can carry the margin; otherwise the view is left
        // unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(p.leftMargin, p.topMargin, p.rightMargin, bottomMargin);
            view.requestLayout();
        }
    }

    public void updateFieldList(final ArrayList<Field> fieldList) {
        this.fields.clear();
        this.fields.addAll(fieldList);
        try {
            // Any exception thrown by the notify call is logged through Timber rather than passed
            // to the caller.
            notifyDataSetChanged();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public void updateSpanList(final ArrayList<Integer> spanList) {
        this.spanList.clear();
        this.spanList.addAll(spanList);
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public int getSpan(final int position) {
        // Positions past the end of the span list get 0.
        if (position < this.spanList.size()) {
            return spanList.get(position);
        }
        return 0;
    }


    public void setHasFloatingButton(final boolean hasFloatingButton) {
        this.hasFloatingButton = hasFloatingButton;
    }

    public int getPosition(final String uuid) {
        for (Field f : fields) {
            // Returns the index of the first field whose UUID matches, or -1 when none does.
            if (f.getUuid().equals(uuid)) {
                return fields.indexOf(f);
            }
        }

        return -1;
    }

    static class FieldViewHolder extends RecyclerView.ViewHolder {

        LinearLayout baseRow;

        FieldViewHolder(final View itemView) {
            super(itemView);
            // Null when the item view has no base_row child, which the bind methods check for.
            baseRow = itemView.findViewById(R.id.base_row);
        }
    }
}
