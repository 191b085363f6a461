/*
 * Builds one row of the item list from a form head. Each bind detaches every child and re-adds
 * them to the item view in a fixed order: images, then the title row, subtitle row, address row,
 * table row and abstract row, then the spinner and the separator. Visibility is then decided field
 * by field, and a row collapses to GONE when nothing in it shows. The favourite icon toggles
 * through the adapter, after an optional confirmation dialog, when the adapter's action bitmask
 * allows it. Selection sets the background tint and the click behaviour, and a click shows the
 * spinner before notifying the adapter's listener.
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

/**
 * This class represents a single item inside the item list.
 */
public class ViewHolderStyle1 extends ViewHolderAbstract {


    public ViewHolderStyle1(View itemView, FormHeadAdapter formHeadAdapter, Box mBox) {
        super(itemView);
        this.formHeadAdapter=formHeadAdapter;
        this.box =mBox;
    }


    /**
     * Binds an item to a view holder.
     *
     * @param mItem The form head to show.
     * @param context Context used for colors and dialogs.
     */

    @Override

    public void bindData(FormHead mItem, Context context) {
        // Without a box the holder keeps whatever the previous bind left in it.
        if(box==null){
            return;
        }
        Resources res=itemView.getResources();
        // Children are detached before being re-added, because addView throws
        // IllegalStateException for a view that already has a parent, and a recycled holder still
        // holds the previous layout.
        ll1.removeAllViews();
        ll2.removeAllViews();
        ll3.removeAllViews();
        ll4.removeAllViews();
        ll5.removeAllViews();

        ((ViewGroup)itemView).removeAllViews();


        ((ViewGroup)itemView).addView(ll4Image1);
        ((ViewGroup)itemView).addView(ll4Image2);

        ll1.addView(ll1IconUnRead);
        ll1.addView(ll1IconReplied);
        ll1.addView(ll1TxtTitle);
        ll1.addView(ll1TxtDate);
        ll1.addView(ll1IconFavourite);
        ((ViewGroup)itemView).addView(ll1);

        //Templates get the draft icon; other items show the unread icon if they are
        //unread and not locally stored as read
        if(mItem.getType().equals("template")){
            ll1IconUnRead.setVisibility(View.VISIBLE) ;
            ll1IconUnRead.setIcon("draft-empty");
        }else if (mItem.isUnRead() && new ReadFormDataDAO(formHeadAdapter.getRealm()).getReadFormResults(formHeadAdapter.getServiceId(), box.getBoxid(), mItem.getId(),true).isEmpty()) {
            ll1IconUnRead.setVisibility(View.VISIBLE);
            ll1IconUnRead.setIcon("read-unread");
        }else{
            ll1IconUnRead.setVisibility(View.INVISIBLE);
        }

        ll1IconReplied.setVisibility(mItem.isReplied()?View.VISIBLE :View.INVISIBLE);
        if(box.hasQuickFilter()) {
            ll1IconFavourite.setVisibility( box.hasQuickFilter() ? View.VISIBLE : View.INVISIBLE);

            ll1IconFavourite.setSelected(mItem.isFavouriteState()!=null && mItem.isFavouriteState());
            ll1IconFavourite.setIcon(ll1IconFavourite.isSelected()? AppConstants.FAVOURITE_ICON_FILLED: AppConstants.FAVOURITE_ICON_EMPTY);

            // Bit flags select the action. Bit 1 applies while the icon is unselected and bit 2
            // while it is selected. The icon is enabled only if the adapter's actions mask has
            // that bit: actions 1 enables marking only, actions 3 enables both.
            int actionCompleteFlag=1;
            if(ll1IconFavourite.isSelected()){
                actionCompleteFlag=2;
            }

            ll1IconFavourite.setEnabled((formHeadAdapter.getActions() & actionCompleteFlag) != 0);
            if(ll1IconFavourite.isEnabled()){

                // The lambda needs an effectively final copy of the flag.
                int finalActionCompleteFlag = actionCompleteFlag;
                ll1IconFavourite.setOnClickListener((v)->{
                    // Confirmations are looked up by the same flag. If one exists, the toggle runs
                    // from the dialog callback; otherwise it runs at once.
                    Confirmation confirmation=formHeadAdapter.getConfirmations().get(finalActionCompleteFlag);
                    if(confirmation!=null){
                        DialogManager dialogManager=new DialogManager(context);
                        dialogManager.showConfirmationDialog(confirmation,(d,b)->{
                            formHeadAdapter.onItemFavouriteStateChanged(ll1IconFavourite, mItem);
                        },null);
                    }else{
                        formHeadAdapter.onItemFavouriteStateChanged(ll1IconFavourite, mItem);
                    }
                });
            }

            ll1IconFavourite.setTextColor(ContextCompat.getColor(context,ll1IconFavourite.isEnabled()?
                    R.color.color_primary:R.color.colorFormElementLockedFont));

        }else {
            ll1IconFavourite.setVisibility(View.INVISIBLE);
        }

        LinearLayout.LayoutParams paramsTitle = (LinearLayout.LayoutParams)ll1TxtTitle.getLayoutParams();
        LinearLayout.LayoutParams paramsDate = (LinearLayout.LayoutParams)ll1TxtDate.getLayoutParams();

        // Combined weight of title and date, for example 3 + 1 = 4. Whichever of the two is shown
        // alone gets the whole width of the row.
        float weightMax=(res.getInteger(R.integer.weight_formheadtitle)+ res.getInteger(R.integer.weight_formheaddate));
        if(mItem.getDateString()!=null && !mItem.getDateString().isEmpty()) {
            paramsTitle.weight = res.getInteger(R.integer.weight_formheadtitle);
            ll1TxtTitle.setLayoutParams(paramsTitle);
            ll1TxtTitle.requestLayout();

            ll1TxtDate.setVisibility(View.VISIBLE);
            paramsDate.weight = res.getInteger(R.integer.weight_formheaddate);
            ll1TxtDate.setLayoutParams(paramsDate);
            formHeadAdapter.onBindViewDate(ll1TxtDate, mItem.getDateString());
        }else{
            ll1TxtDate.setVisibility(View.GONE);
            paramsTitle.weight = weightMax;
            ll1TxtTitle.setLayoutParams(paramsTitle);
            ll1TxtTitle.requestLayout();

        }

        if(mItem.getTitle()!=null && !mItem.getTitle().isEmpty()) {
            ll1TxtTitle.setVisibility(View.VISIBLE);
            ll1TxtTitle.setText(mItem.getTitle().trim());

        }else{
            // With no title but a date, the date takes the full weight and the title is removed
            // from layout.
            if(ll1TxtDate.getVisibility()==View.VISIBLE){
                paramsDate.weight = weightMax;
                ll1TxtTitle.setVisibility(View.GONE);
                ll1TxtDate.setLayoutParams(paramsDate);
                ll1TxtTitle.requestLayout();
            }else{

                ll1TxtTitle.setVisibility(View.INVISIBLE);
            }
        }


        // The first row is hidden only when neither the unread nor the replied icon shows and
        // neither title nor date shows. The favourite icon is not checked here.
        if((ll1IconUnRead.getVisibility()==View.INVISIBLE && ll1IconReplied.getVisibility()==View.INVISIBLE) && ((ll1TxtTitle.getVisibility()==View.GONE && ll1TxtDate.getVisibility()==View.INVISIBLE) ||
                (ll1TxtTitle.getVisibility()==View.INVISIBLE && ll1TxtDate.getVisibility()==View.GONE) )){
            ll1.setVisibility(View.GONE);
        }else{
            ll1.setVisibility(View.VISIBLE);
        }

        ll2.addView(ll2Spacer);
        ll2.addView(ll2SubTitle);
        ll2.addView(ll2Distance);
        ((ViewGroup)itemView).addView(ll2);

        // set subtitle visible
        if(mItem.getSubtitle()!=null && !mItem.getSubtitle().isEmpty()) {
            ll2SubTitle.setVisibility(View.VISIBLE);
            ll2SubTitle.setText(mItem.getSubtitle().trim());
        }else{
            ll2SubTitle.setVisibility(View.INVISIBLE);
        }

        String distance=null;
        if (formHeadAdapter.getLocation()!= null) {
            // Distance is computed only when the adapter has a location.
            distance=formHeadAdapter.onBindViewDistance(this, mItem);
        }

        if (distance != null  && !distance.isEmpty()) {

            ll2Distance.setVisibility(View.VISIBLE);
            ll2Distance.setHint(distance);
        }else{
            ll2Distance.setVisibility(View.INVISIBLE);
        }

        if(ll2SubTitle.getVisibility()==View.INVISIBLE  && ll2Distance.getVisibility()==View.INVISIBLE){
            ll2.setVisibility(View.GONE);
        }else{
            ll2.setVisibility(View.VISIBLE);
        }


        ll3.addView(ll3Spacer);
        ll3.addView(ll3Address);
        ((ViewGroup)itemView).addView(ll3);

        // The address row is filled only for boxes that are not style 1 and items with an actual
        // address. The row itself is never hidden, only its text.
        if( (!box.isStyle1() && mItem.hasActualAddress()) && (! String.valueOf(mItem.getAddress()).isEmpty() )){
            ll3Address.setVisibility(View.VISIBLE);
            ll3Address.setHint(String.valueOf(mItem.getAddress()).trim());
        }else{
            ll3Address.setVisibility(View.INVISIBLE);
        }

        ll4.addView(ll4Spacer);
        ll4.addView(ll4Table);
        ((ViewGroup)itemView).addView(ll4);


        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ll4Table.getLayoutParams();
        params.weight = res.getInteger(R.integer.weight_formheadtable);
        // Image weights: with no image, both slots are GONE. With one image, the table also takes
        // the second image's weight, e.g. table 6 + image 2 = 8. With two images, both show and
        // the table keeps its own weight. getImages() must not be null.
        if(!mItem.getImages().isEmpty()) {
            ll4Image1.setVisibility(View.VISIBLE);
            ImageUtils.loadImageToImageView(mItem.getImages().get(0),ll4Image1,formHeadAdapter.getServiceId());
            if(mItem.getImages().size()>1){
                ImageUtils.loadImageToImageView(mItem.getImages().get(1), ll4Image2, formHeadAdapter.getServiceId());
                ll4Image2.setVisibility(View.VISIBLE);
            }else{
                params.weight = res.getInteger(R.integer.weight_formheadtable)+ res.getInteger(R.integer.weight_formheadimage);
                ll4Image2.setVisibility(View.GONE);
            }
        }else{
            ll4Image1.setVisibility(View.GONE);
            ll4Image2.setVisibility(View.GONE);
        }
        ll4Table.setLayoutParams(params);



        // A null row list hides the table. A non-null list rebuilds it, skipping rows whose title
        // and text are both null or empty.
        if (mItem.getRows() != null) {
            ll4Table.setVisibility(View.VISIBLE);
            // Clears table rows added for the previous item bound to this holder.
            ll4Table.removeAllViews();

            for (Row row : mItem.getRows()) {
                if ((row.getText()!=null && !row.getText().isEmpty()) || (row.getTitle()!=null && !row.getTitle().isEmpty()) ) {

                    TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    TableRow tableRow = new TableRow(ll4Table.getContext());

                    tableRow.setLayoutParams(tableRowParams);
                    // The title cell is built with 4f and the text cell with 6f; each value is
                    // trimmed, or null if it was null.
                    tableRow.addView(formHeadAdapter.onBindViewRowTable(this, row.getTitle()!=null ? row.getTitle().trim():null, 4f));
                    tableRow.addView(formHeadAdapter.onBindViewRowTable(this, row.getText()!=null ? row.getText().trim():null, 6f));
                    ll4Table.addView(tableRow);

                }
            }

        } else {
            ll4Table.setVisibility(View.GONE);
        }

        ll5.addView(ll5Spacer);
        ll5.addView(ll5Abstract);
        ((ViewGroup)itemView).addView(ll5);


        String abstractString =mItem.getAbstract();
        if (abstractString != null  && !abstractString.isEmpty())  {
            ll5Abstract.setVisibility(View.VISIBLE);
            ll5Abstract.setHint(abstractString);

        }else{
            ll5Abstract.setVisibility(View.INVISIBLE);
        }

        // The abstract row collapses whenever the abstract is absent.
        if(ll5Abstract.getVisibility()==View.INVISIBLE){
            ll5.setVisibility(View.GONE);
        }else{
            ll5.setVisibility(View.VISIBLE);
        }

        // The spinner is reset on every bind and shown again only by a click below.
        spinKit.setVisibility(View.INVISIBLE);

        ((ViewGroup)itemView).addView(spinKit);
        ((ViewGroup)itemView).addView(separator);


        //Set click listener in case the item isn't selected already
        if(mItem.getId()!=null) {
            // The selected item gets the primary colour at background alpha 80 of 255; other items
            // get the surface colour at alpha 100. Items of type "readonly" are drawn at half
            // opacity.
            itemView.setBackgroundColor(
                    ContextCompat.getColor(itemView.getContext(), mItem.getId().equals(formHeadAdapter.getSelectedItemID()) ? R.color.color_primary : R.color.color_surface)
            );
            itemView.getBackground().setAlpha(mItem.getId().equals(formHeadAdapter.getSelectedItemID()) ? 80 : 100);
            itemView.setAlpha(mItem.getType().equals("readonly") ? 0.5f : 1f);

            // set onClick listener
            itemView.setOnClickListener((v) -> {
                if (formHeadAdapter.getmListener() != null) {
                    // Notify the listener that an item has been selected.

                    if (!mItem.getId().equals(formHeadAdapter.getSelectedItemID())) {
                        // The spinner stays visible until the row is bound again.
                        spinKit.setVisibility(View.VISIBLE);
                        formHeadAdapter.getmListener().onFormHeadClicked(mItem.getId(),formHeadAdapter.getShowOnlyQuickMarked());
                    }

                }
            });
        } else {
            // Items without an id get no click handling. Setting the listener to null also clears
            // the one left by the previous item.
            itemView.setOnClickListener(null);
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.color_surface));
            itemView.getBackground().setAlpha(100);
        }
    }
}
