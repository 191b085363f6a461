/*
 * Binds a FormHead into the classic multi-row list item by rebuilding the item view's children on
 * every bind from the views found by ViewHolderAbstract. bindData detaches all children, then
 * re-adds them in a fixed order: title row, subtitle and distance row, address row, images and
 * table row, abstract row, spinner and separator. Each row is filled from the item, and several
 * rows are hidden whole when none of their parts has content. It reads adapter state for read
 * tracking, the allowed favourite actions and confirmations, the current location and the selected
 * id. It calls back to the adapter to format dates, distances and table cells and to report
 * favourite toggles and clicks.
 */
package com.zenrivo.easysquare.usecases.box;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.core.content.ContextCompat;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.actions.Confirmation;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.data.boxlist.Row;
import com.zenrivo.easysquare.database.ReadFormDataDAO;
import com.zenrivo.easysquare.usecases.common.DialogManager;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.util.ImageUtils;

public class ViewHolderOldStyle extends ViewHolderAbstract {

    public ViewHolderOldStyle(View itemView, FormHeadAdapter adapter, Box box) {
        super(itemView);
        this.formHeadAdapter = adapter;
        this.box = box;
    }

    @Override
    public void bindData(FormHead mItem, Context context) {

        if (box != null) {
            Resources res = itemView.getResources();
            // add layouts in correct order
            ll1.removeAllViews();
            ll2.removeAllViews();
            ll3.removeAllViews();
            ll4.removeAllViews();
            ll5.removeAllViews();
            ((ViewGroup) itemView).removeAllViews();
            //superrow
            ll1.addView(ll1IconUnRead);
            ll1.addView(ll1IconReplied);
            ll1.addView(ll1TxtTitle);
            ll1.addView(ll1TxtDate);
            ll1.addView(ll1IconFavourite);
            ((ViewGroup) itemView).addView(ll1);
            // READ Indicator + condition
            if (mItem.getType().equals("template")) {
                ll1IconUnRead.setVisibility(View.VISIBLE);
                ll1IconUnRead.setIcon("draft-empty");
            } else if (mItem.isUnRead() && new ReadFormDataDAO(formHeadAdapter.getRealm()).getReadFormResults(formHeadAdapter.getServiceId(), box.getBoxid(), mItem.getId(), true).isEmpty()) {
                ll1IconUnRead.setVisibility(View.VISIBLE);
                ll1IconUnRead.setIcon("read-unread");
            } else {
                ll1IconUnRead.setVisibility(View.INVISIBLE);
            }
            // REPLIED Indicator according to record state
            ll1IconReplied.setVisibility(mItem.isReplied() ? View.VISIBLE : View.INVISIBLE);

            // FAVOURITE Indicator depends on quick filter setting
            if (box.hasQuickFilter()) {
                ll1IconFavourite.setVisibility(box.hasQuickFilter() ? View.VISIBLE : View.INVISIBLE);
                // A null favourite state counts as not favourite.
                ll1IconFavourite.setSelected(mItem.isFavouriteState() != null ? mItem.isFavouriteState() : false);
                ll1IconFavourite.setIcon(ll1IconFavourite.isSelected() ? AppConstants.FAVOURITE_ICON_FILLED : AppConstants.FAVOURITE_ICON_EMPTY);

                // The adapter's actions act as a bitmask: 1 permits marking and 2 permits
                // unmarking. For example, actions = 1 enables an unmarked item's icon (1 & 1 = 1)
                // but disables a marked one's (1 & 2 = 0); oprIndex also keys the confirmation
                // lookup.
                int oprIndex = ll1IconFavourite.isSelected() ? 2 : 1;
                ll1IconFavourite.setEnabled((formHeadAdapter.getActions() & oprIndex) != 0);

                if (ll1IconFavourite.isEnabled()) {
                    ll1IconFavourite.setOnClickListener(view -> {
                        // With a confirmation for this operation the toggle runs only after the
                        // dialog's positive callback, otherwise at once; oprIndex reflects the
                        // state captured when the row was bound.
                        Confirmation confirmation = formHeadAdapter.getConfirmations().get(oprIndex);
                        if (confirmation != null) {
                            new DialogManager(context).showConfirmationDialog(confirmation, (dialogInterface, i) -> {
                                formHeadAdapter.onItemFavouriteStateChanged(ll1IconFavourite, mItem);

                            }, null);
                        } else {
                            formHeadAdapter.onItemFavouriteStateChanged(ll1IconFavourite, mItem);
                        }
                    });
                }
                // The locked font color marks a favourite icon the user may not toggle.
                ll1IconFavourite.setTextColor(ContextCompat.getColor(context, ll1IconFavourite.isEnabled() ? R.color.color_primary : R.color.colorFormElementLockedFont));
            } else {
                ll1IconFavourite.setVisibility(View.INVISIBLE);
            }

            // TITLE/DATE Indicator depends on values
            LinearLayout.LayoutParams layoutParamsTitle = (LinearLayout.LayoutParams) ll1TxtTitle.getLayoutParams();
            LinearLayout.LayoutParams layoutParamsDate = (LinearLayout.LayoutParams) ll1TxtDate.getLayoutParams();
            // The sum is the row's full share, given to whichever of title or date remains alone;
            // if the resources held 7 and 3, an item without a date would get a title weight of
            // 10.
            int weight = res.getInteger(R.integer.weight_formheadtitle) + res.getInteger(R.integer.weight_formheaddate);
            layoutParamsTitle.weight = res.getInteger(R.integer.weight_formheadtitle);
            layoutParamsDate.weight = res.getInteger(R.integer.weight_formheaddate);
            if (mItem.getDateString() == null || mItem.getDateString().isEmpty()) {
                ll1TxtDate.setVisibility(View.INVISIBLE);
                layoutParamsTitle.weight = weight;
                ll1TxtTitle.setLayoutParams(layoutParamsTitle);
                ll1TxtTitle.requestLayout();
            } else {
                ll1TxtDate.setVisibility(View.VISIBLE);
                formHeadAdapter.onBindViewDate(ll1TxtDate, mItem.getDateString());
            }
            // With no title but a visible date, the title goes GONE and the date takes the full
            // weight; with neither, the title is INVISIBLE. The row-hiding check below treats both
            // of these exact state pairs as an empty first row.
            if (mItem.getTitle() == null || mItem.getTitle().isEmpty()) {
                if (ll1TxtDate.getVisibility() == View.VISIBLE) {
                    layoutParamsDate.weight = weight;
                    ll1TxtTitle.setVisibility(View.GONE);
                    ll1TxtDate.setLayoutParams(layoutParamsDate);
                    ll1TxtTitle.requestLayout();
                } else {
                    ll1TxtTitle.setVisibility(View.INVISIBLE);
                }
            } else {
                ll1TxtTitle.setVisibility(View.VISIBLE);
                ll1TxtTitle.setText(mItem.getTitle().trim());
            }
            // HIDE/SHOW 1.Row
            ll1.setVisibility((ll1IconUnRead.getVisibility() == View.INVISIBLE) && (ll1IconReplied.getVisibility() == View.INVISIBLE) && (((ll1TxtTitle.getVisibility() == View.GONE) && (ll1TxtDate.getVisibility() == View.INVISIBLE)) || ((ll1TxtTitle.getVisibility() == View.INVISIBLE) && (ll1TxtDate.getVisibility() == View.INVISIBLE))) ? View.GONE : View.VISIBLE);

            //subrow
            ll2.addView(ll2Spacer);
            ll2.addView(ll2SubTitle);
            ll2.addView(ll2Distance);
            ((ViewGroup) itemView).addView(ll2);
            // SUBTITLE Indicator depends on values
            if (mItem.getSubtitle() == null || mItem.getSubtitle().isEmpty()) {
                ll2SubTitle.setVisibility(View.INVISIBLE);
            } else {
                ll2SubTitle.setVisibility(View.VISIBLE);
                ll2SubTitle.setText(mItem.getSubtitle().trim());
            }
            // DISTANCE Indicator depends on values
            String distance = formHeadAdapter.getLocation() != null ? formHeadAdapter.onBindViewDistance(this, mItem) : null;
            // Distance is computed by the adapter only when it has a location; a null or empty
            // result hides it, and if the subtitle is hidden too, the whole second row goes GONE.
            if (distance == null || distance.isEmpty()) {
                ll2Distance.setVisibility(View.INVISIBLE);
            } else {
                ll2Distance.setVisibility(View.VISIBLE);
                // Distance, address and abstract are shown through setHint rather than setText, so
                // they take the hint styling.
                ll2Distance.setHint(distance);
            }
            // HIDE/SHOW 2.Row
            ll2.setVisibility((ll2SubTitle.getVisibility() == View.INVISIBLE) && (ll2Distance.getVisibility() == View.INVISIBLE) ? View.GONE : View.VISIBLE);

            //addressrow
            ll3.addView(ll3Spacer);
            ll3.addView(ll3Address);
            ((ViewGroup) itemView).addView(ll3);
            // ADDRESS Indicator depends on address values
            if (!mItem.hasActualAddress() || String.valueOf(mItem.getAddress()).isEmpty()) {
                ll3Address.setVisibility(View.INVISIBLE);
            } else {
                ll3Address.setVisibility(View.VISIBLE);
                // String.valueOf turns a null address into "null", so visibility here rests on
                // hasActualAddress for that case; the address row itself is not hidden as a whole.
                ll3Address.setHint(String.valueOf(mItem.getAddress()).trim());
            }

            //propertiesrow
            ll4.addView(ll4Spacer);
            ll4.addView(ll4Image1);
            ll4.addView(ll4Image2);
            ll4.addView(ll4Table);
            ((ViewGroup) itemView).addView(ll4);
            // IMAGES + TABLE
            LinearLayout.LayoutParams layoutParamsTable = (LinearLayout.LayoutParams) ll4Table.getLayoutParams();
            layoutParamsTable.weight = res.getInteger(R.integer.weight_formheadtable);
            if (!mItem.getImages().isEmpty()) {
                ll4Image1.setVisibility(View.VISIBLE);
                // Only the first two images are displayed, each loaded by ImageUtils with the
                // adapter's service id.
                ImageUtils.loadImageToImageView(mItem.getImages().get(0), ll4Image1, formHeadAdapter.getServiceId());
                if (mItem.getImages().size() > 1) {
                    ImageUtils.loadImageToImageView(mItem.getImages().get(1), ll4Image2, formHeadAdapter.getServiceId());
                    ll4Image2.setVisibility(View.VISIBLE);
                } else {
                    // With exactly one image, the share of the missing second image goes to the
                    // table; with none or two, the table keeps its base weight, which is reset at
                    // the start of each bind.
                    weight = res.getInteger(R.integer.weight_formheadtable) + res.getInteger(R.integer.weight_formheadimage);
                    layoutParamsTable.weight = weight;
                    ll4Image2.setVisibility(View.GONE);
                }
            } else {
                ll4Image1.setVisibility(View.GONE);
                ll4Image2.setVisibility(View.GONE);
            }
            ll4Table.setLayoutParams(layoutParamsTable);
            // The table is cleared and rebuilt each bind; a row is added only when its title or
            // text is non-empty, with 4f passed for the title cell and 6f for the text cell.
            if (mItem.getRows() != null) {
                ll4Table.setVisibility(View.VISIBLE);
                ll4Table.removeAllViews();
                for (Row row : mItem.getRows()) {
                    if ((row.getText() != null && !row.getText().isEmpty()) || (row.getTitle() != null && !row.getTitle().isEmpty())) {
                        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                        TableRow tableRow = new TableRow(ll4Table.getContext());
                        tableRow.setLayoutParams(layoutParams);
                        tableRow.addView(formHeadAdapter.onBindViewRowTable(this, row.getTitle() != null ? row.getTitle().trim() : null, 4f));
                        tableRow.addView(formHeadAdapter.onBindViewRowTable(this, row.getText() != null ? row.getText().trim() : null, 6f));
                        ll4Table.addView(tableRow);
                    }
                }
            } else {
                ll4Table.setVisibility(View.GONE);
            }

            //abstractrow
            ll5.addView(ll5Spacer);
            ll5.addView(ll5Abstract);
            ((ViewGroup) itemView).addView(ll5);
            // ABSTRACT Indicator depends on value
            String abstractArray = mItem.getAbstract();
            // An empty or null abstract hides both the text and its whole row.
            if (abstractArray == null || abstractArray.isEmpty()) {
                ll5Abstract.setVisibility(View.INVISIBLE);
            } else {
                ll5Abstract.setVisibility(View.VISIBLE);
                ll5Abstract.setHint(abstractArray);
            }
            // HIDE/SHOW 5.Row
            ll5.setVisibility(ll5Abstract.getVisibility() == View.INVISIBLE ? View.GONE : View.VISIBLE);
            //loading indicator
            spinKit.setVisibility(View.INVISIBLE);
            ((ViewGroup) itemView).addView(spinKit);
            //separator
            ((ViewGroup) itemView).addView(separator);

            //handle selection
            if (mItem.getId() != null) {
                // The selected item gets the primary color at drawable alpha 80 and the others the
                // surface color at 100, both on the 0–255 scale; read-only items are drawn at half
                // opacity.
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), mItem.getId().equals(formHeadAdapter.getSelectedItemID()) ? R.color.color_primary : R.color.color_surface));
                itemView.getBackground().setAlpha(mItem.getId().equals(formHeadAdapter.getSelectedItemID()) ? 80 : 100);
                itemView.setAlpha(mItem.getType().equals("readonly") ? 0.5f : 1f);
                itemView.setOnClickListener(view -> {
                    // Tapping the already-selected item does nothing; otherwise the spinner shows
                    // and stays visible until the next bind, and the listener gets the id and the
                    // adapter's quick-marked flag.
                    if (formHeadAdapter.getmListener() != null && !(mItem.getId().equals(formHeadAdapter.getSelectedItemID()))) {
                        spinKit.setVisibility(View.VISIBLE);
                        formHeadAdapter.getmListener().onFormHeadClicked(mItem.getId(), formHeadAdapter.getShowOnlyQuickMarked());
                    }
                });
            } else {
                // Items without an id are not clickable and never drawn as selected, and the null
                // listener clears any handler left from the previous item.
                itemView.setOnClickListener(null);
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.color_surface));
                itemView.getBackground().setAlpha(100);
            }
        }
    }

}
