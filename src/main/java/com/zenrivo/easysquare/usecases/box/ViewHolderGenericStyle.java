/*
 * Binds one FormHead into a recycled list card and wires its tap and favourite handling. The
 * constructor looks up every child view once, and bindData is then called for each item shown.
 * bindData fills the card section by section: head bar, image pager, date and favourite row,
 * status icons, title and subtitle, address and distance, icon boxes, key/value rows and abstract,
 * then the selection background. A holder is reused for other items, so most sections reset their
 * views first or set them in both branches. The box field gates the content sections, and the
 * adapter supplies shared state such as the selected item id, action flags, confirmations and the
 * click listener.
 */
package com.zenrivo.easysquare.usecases.box;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.actions.Confirmation;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.data.boxlist.HeadBarIcon;
import com.zenrivo.easysquare.data.boxlist.IconBox;
import com.zenrivo.easysquare.data.boxlist.Row;
import com.zenrivo.easysquare.database.ReadFormDataDAO;
import com.zenrivo.easysquare.usecases.common.DialogManager;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.util.ArrayList;

public class ViewHolderGenericStyle extends RecyclerView.ViewHolder {
    /**
     * Length limit handed to Utils.truncateString for the address line in the meta block.
     */
    private static final int META_VALUE_MAX_LENGTH = 50;
    /**
     * Length limit handed to Utils.truncateString for each row's key text.
     */
    private static final int ROWS_TITLE_MAX_LENGTH = 15;
    /**
     * Length limit handed to Utils.truncateString for each row's value text.
     */
    private static final int ROWS_VALUE_MAX_LENGTH = 34;

    /**
     * Shared adapter state read on every bind: selected item id, click listener, realm and service
     * id for the read lookup, the action bit flags, the confirmations, and date, distance and
     * favourite handling.
     */
    public FormHeadAdapter formHeadAdapter;
    /**
     * When null, bindData skips every content section and only sets the selection background and
     * click handling. Otherwise its quick-filter flag decides the favourite icon and its id goes
     * into the read lookup.
     */
    public Box box;
    private final TextView tvHeadline;
    private final TextView tvSubtitle;
    private final LinearLayout llIconBoxes;
    private final LinearLayout llGenericIconBoxesColumn1;
    private final LinearLayout llGenericIconBoxesColumn2;
    private final LinearLayout llGenericIconBoxesColumn3;

    private final IconTextView iconTextViewIconBox1;
    private final IconTextView iconTextViewIconBox2;
    private final IconTextView iconTextViewIconBox3;
    private final TextView textViewIconBox1;
    private final TextView textViewIconBox2;
    private final TextView textViewIconBox3;
    private final RelativeLayout rlMetaInformation;
    private final TextView tvAddress;
    private final TextView tvDistance;
    private final TextView tvAbstract;
    private final RelativeLayout rlDateAndQuickFilter;
    private final TextView tvDate;
    private final IconTextView iconTvFavourite;
    private final IconTextView iconTvReplied;
    private final IconTextView iconTvUnRead;
    private final TextView tvHeadBarText;
    private final RelativeLayout rlHeadBar;
    private final IconTextView iconTvHeadBarIcon_1;
    private final IconTextView iconTvHeadBarIcon_2;
    private final IconTextView iconTvHeadBarIcon_3;
    private final LinearLayout llHeadBarIcons;
    private final ViewPager2 viewpagerImages;
    private final CardView cardViewImageLabel;
    private final TextView tvTextImageLabel;
    private final TabLayout tabLayoutViewpagerImages;
    private final RelativeLayout relativeLayoutImages;
    /**
     * The mediator from the last bind with images. It is not final, so it can be detached before a
     * new one links the same tab layout and pager.
     */
    private TabLayoutMediator tabLayoutMediator;

    private final LinearLayout genericStyleRows;
    private final LinearLayout genericStyleRow1;
    private final TextView tvKeyRow1;
    private final TextView tvValueRow1;
    private final LinearLayout genericStyleRow2;
    private final TextView tvKeyRow2;
    private final TextView tvValueRow2;
    private final LinearLayout genericStyleRow3;
    private final TextView tvKeyRow3;
    private final TextView tvValueRow3;
    private final LinearLayout genericStyleRow4;
    private final TextView tvKeyRow4;
    private final TextView tvValueRow4;
    private final LinearLayout genericStyleRow5;
    private final TextView tvKeyRow5;
    private final TextView tvValueRow5;
    private final View genericStyleRow1Divider;
    private final View genericStyleRow2Divider;
    private final View genericStyleRow3Divider;
    private final View genericStyleRow4Divider;
    private final LinearLayout genericStyleRootLinearLayout;

    /**
     * Each id looked up here must exist in the layout inflated for itemView, or the later set
     * calls on that view fail with a null reference.
     */
    public ViewHolderGenericStyle(@NonNull View itemView, FormHeadAdapter formHeadAdapter, Box box) {
        super(itemView);

        this.formHeadAdapter = formHeadAdapter;
        this.box = box;
        /*Head*/
        tvHeadline = itemView.findViewById(R.id.textViewGenericStyle_Headline);
        tvSubtitle = itemView.findViewById(R.id.textViewGenericStyle_Subtitle);
        llIconBoxes = itemView.findViewById(R.id.linearLayoutGenericIconBoxes);
        llGenericIconBoxesColumn1 = itemView.findViewById(R.id.linearLayoutGenericIconBoxesColumn1);
        llGenericIconBoxesColumn2 = itemView.findViewById(R.id.linearLayoutGenericIconBoxesColumn2);
        llGenericIconBoxesColumn3 = itemView.findViewById(R.id.linearLayoutGenericIconBoxesColumn3);
        iconTextViewIconBox1 = itemView.findViewById(R.id.genericIconBoxIcon1);
        iconTextViewIconBox2 = itemView.findViewById(R.id.genericIconBoxIcon2);
        iconTextViewIconBox3 = itemView.findViewById(R.id.genericIconBoxIcon3);
        textViewIconBox1 = itemView.findViewById(R.id.genericIconBoxText1);
        textViewIconBox2 = itemView.findViewById(R.id.genericIconBoxText2);
        textViewIconBox3 = itemView.findViewById(R.id.genericIconBoxText3);
        rlMetaInformation = itemView.findViewById(R.id.relativeLayoutMetaInformation);
        tvAddress = itemView.findViewById(R.id.textViewGenericStyle_address);
        tvDistance = itemView.findViewById(R.id.textViewGenericStyle_distance);
        tvAbstract = itemView.findViewById(R.id.textViewGenericStyle_abstract);
        rlDateAndQuickFilter = itemView.findViewById(R.id.relativeLayoutDateAndQuickFilter);
        tvDate = itemView.findViewById(R.id.textViewGenericStyle_date);
        iconTvFavourite = itemView.findViewById(R.id.iconGenericStyle_favourite);
        iconTvReplied = itemView.findViewById(R.id.iconGenericStyle_replied);
        iconTvUnRead = itemView.findViewById(R.id.iconGenericStyle_unread);
        tvHeadBarText = itemView.findViewById(R.id.headBar_text);
        rlHeadBar = itemView.findViewById(R.id.relativeLayoutHeadBar);
        iconTvHeadBarIcon_1 = itemView.findViewById(R.id.headBarIcon1);
        iconTvHeadBarIcon_2 = itemView.findViewById(R.id.headBarIcon2);
        iconTvHeadBarIcon_3 = itemView.findViewById(R.id.headBarIcon3);
        llHeadBarIcons = itemView.findViewById(R.id.linearLayoutHeadBarIcons);
        viewpagerImages = itemView.findViewById(R.id.genericStyle_viewpager);
        cardViewImageLabel = itemView.findViewById(R.id.imageViewViewpager_cardView);
        tvTextImageLabel = itemView.findViewById(R.id.imageViewViewpager_cardView_textLabel);
        tabLayoutViewpagerImages = itemView.findViewById(R.id.tabLayoutViewpager_images);
        relativeLayoutImages = itemView.findViewById(R.id.relativeLayoutImages);

        /*Rows*/
        genericStyleRows = itemView.findViewById(R.id.genericStyleRows);
        genericStyleRow1 = itemView.findViewById(R.id.linearLayout_row1);
        tvKeyRow1 = itemView.findViewById(R.id.tvGenericStyleRow1_Key);
        tvValueRow1 = itemView.findViewById(R.id.tvGenericStyleRow1_Value);
        genericStyleRow2 = itemView.findViewById(R.id.linearLayout_row2);
        tvKeyRow2 = itemView.findViewById(R.id.tvGenericStyleRow2_Key);
        tvValueRow2 = itemView.findViewById(R.id.tvGenericStyleRow2_Value);
        genericStyleRow3 = itemView.findViewById(R.id.linearLayout_row3);
        tvKeyRow3 = itemView.findViewById(R.id.tvGenericStyleRow3_Key);
        tvValueRow3 = itemView.findViewById(R.id.tvGenericStyleRow3_Value);
        genericStyleRow4 = itemView.findViewById(R.id.linearLayout_row4);
        tvKeyRow4 = itemView.findViewById(R.id.tvGenericStyleRow4_Key);
        tvValueRow4 = itemView.findViewById(R.id.tvGenericStyleRow4_Value);
        genericStyleRow5 = itemView.findViewById(R.id.linearLayout_row5);
        tvKeyRow5 = itemView.findViewById(R.id.tvGenericStyleRow5_Key);
        tvValueRow5 = itemView.findViewById(R.id.tvGenericStyleRow5_Value);
        genericStyleRow1Divider = itemView.findViewById(R.id.genericStyleRow1Divider);
        genericStyleRow2Divider = itemView.findViewById(R.id.genericStyleRow2Divider);
        genericStyleRow3Divider = itemView.findViewById(R.id.genericStyleRow3Divider);
        genericStyleRow4Divider = itemView.findViewById(R.id.genericStyleRow4Divider);

        genericStyleRootLinearLayout = itemView.findViewById(R.id.genericStyleRootLinearLayout);
    }

    /**
     * Run for every item bound to this holder. The context is used for colour resources and the
     * confirmation dialog. mItem.getType() is compared with equals, so the type must be non-null.
     */
    public void bindData(FormHead mItem, Context context) {
        /* Handle the values for the different views for one box line */
        if (this.box != null) {
            itemView.getResources();

            // head bar
            if (mItem.getHeadBar() != null) {
                // All head bar views are reset first, because a recycled holder may still carry
                // states from an earlier item. Icons 2 and 3 and the text stay hidden until bound.
                rlHeadBar.setVisibility(View.VISIBLE);
                llHeadBarIcons.setVisibility(View.VISIBLE);
                iconTvHeadBarIcon_1.setVisibility(View.VISIBLE);
                iconTvHeadBarIcon_2.setVisibility(View.INVISIBLE);
                iconTvHeadBarIcon_3.setVisibility(View.INVISIBLE);
                tvHeadBarText.setVisibility(View.INVISIBLE);
                // Color.parseColor throws IllegalArgumentException for text it cannot read, so a
                // set head bar colour must be a colour string it accepts.
                if (mItem.getHeadBar().getHeadBarColor() != null) {
                    rlHeadBar.setBackgroundColor(Color.parseColor(mItem.getHeadBar().getHeadBarColor()));
                }

                if (mItem.getHeadBar().getHeadBarIconArrayList() != null) {

                    ArrayList<HeadBarIcon> headBarIconArrayList = mItem.getHeadBar().getHeadBarIconArrayList();
                    if (headBarIconArrayList.size() > 0) {
                        // The body reads the fixed positions 0, 1 and 2 and never the loop
                        // counter, so the first three entries fill the three icon slots and later
                        // entries are never shown. A null at one of those positions hides or keeps
                        // hidden its slot and leaves the loop.
                        for (int i = 0; i < headBarIconArrayList.size(); i++) {
                            // A null first entry hides icon 1, and icons 2 and 3 stay invisible
                            // from the reset above.
                            if (headBarIconArrayList.get(0) == null) {
                                iconTvHeadBarIcon_1.setVisibility(View.INVISIBLE);
                                break;
                            }
                            iconTvHeadBarIcon_1.setIcon(headBarIconArrayList.get(0).getIcon());
                            // Only icon 1 falls back to color_primary when its colour text is
                            // empty. Icons 2 and 3 pass their colour straight to Color.parseColor,
                            // so theirs must be non-empty and readable.
                            if (headBarIconArrayList.get(0).getColor().length() > 0) {
                                iconTvHeadBarIcon_1.setTextColor(Color.parseColor(headBarIconArrayList.get(0).getColor()));
                            } else {
                                iconTvHeadBarIcon_1.setTextColor(context.getResources().getColor(R.color.color_primary, null));
                            }
                            iconTvHeadBarIcon_1.setVisibility(View.VISIBLE);
                            if (headBarIconArrayList.size() >= 2) {
                                if (headBarIconArrayList.get(1) == null) {
                                    iconTvHeadBarIcon_2.setVisibility(View.INVISIBLE);
                                    break;
                                }
                                iconTvHeadBarIcon_2.setIcon(headBarIconArrayList.get(1).getIcon());
                                iconTvHeadBarIcon_2.setTextColor(Color.parseColor(headBarIconArrayList.get(1).getColor()));
                                iconTvHeadBarIcon_2.setVisibility(View.VISIBLE);
                            }
                            if (headBarIconArrayList.size() >= 3) {
                                // A null third entry ends the loop with icon 3 still invisible
                                // from the reset.
                                if (headBarIconArrayList.get(2) == null) {
                                    break;
                                }
                                iconTvHeadBarIcon_3.setIcon(headBarIconArrayList.get(2).getIcon());
                                iconTvHeadBarIcon_3.setTextColor(Color.parseColor(headBarIconArrayList.get(2).getColor()));
                                iconTvHeadBarIcon_3.setVisibility(View.VISIBLE);
                            }

                        }
                    } else {
                        // An empty icon list hides the whole icon strip but keeps its space.
                        llHeadBarIcons.setVisibility(View.INVISIBLE);
                    }
                } else {
                    llHeadBarIcons.setVisibility(View.INVISIBLE);
                }

                // This block runs when either the text or the icon list is set. If both are null
                // it is skipped, and the text stays invisible from the reset.
                if (mItem.getHeadBar().getHeadBarText() != null || mItem.getHeadBar().getHeadBarIconArrayList() != null) {
                    if (mItem.getHeadBar().getHeadBarText() != null) {
                        // Empty text stays invisible from the reset. Its colour is still applied
                        // below.
                        if (!mItem.getHeadBar().getHeadBarText().isEmpty()) {
                            tvHeadBarText.setText(mItem.getHeadBar().getHeadBarText());
                            tvHeadBarText.setVisibility(View.VISIBLE);
                        }
                        if (mItem.getHeadBar().getHeadBarTextColor() != null) {
                            tvHeadBarText.setTextColor(ColorStateList.valueOf(Utils.parseColor(context, mItem.getHeadBar().getHeadBarTextColor(), 0)));
                        }
                    } else {
                        // Reached when the icon list is set but the text is null.
                        tvHeadBarText.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // GONE, not INVISIBLE, so items without a head bar lose its space too.
                rlHeadBar.setVisibility(View.GONE);
            }


            // Both image views are shown first and hidden again below when the item has no images,
            // which undoes a hidden state left from an earlier item.
            relativeLayoutImages.setVisibility(View.VISIBLE);
            viewpagerImages.setVisibility(View.VISIBLE);
            if (mItem.getImages() != null) {
                // Add the text label as overlay over the images (if available)
                setTextToImageLabel(mItem.getImageLabel());
                if (mItem.getImages().size() > 0) {
                    // A new slide adapter is built on every bind. It gets the images, the list
                    // adapter, the label card and the item id.
                    viewpagerImages.setAdapter(new ImageSlideAdapter(mItem.getImages(), formHeadAdapter, cardViewImageLabel, mItem.getId()));
                    viewpagerImages.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

                    // The tab layout and pager are reused across binds. Detaching the earlier
                    // mediator removes its link to them, so only the new one fills the tabs from
                    // the new adapter.
                    if (tabLayoutMediator != null) {
                        tabLayoutMediator.detach();
                    }
                    // Tabs get no text. The configure callback only calls select on each tab as it
                    // is created.
                    TabLayoutMediator mediator = new TabLayoutMediator(tabLayoutViewpagerImages, viewpagerImages, (tab, position) -> tab.select());
                    mediator.attach();
                    tabLayoutMediator = mediator;

                    // One image gets no indicator tabs. Two or more show one tab per image.
                    if (mItem.getImages().size() == 1) {
                        // Set Tabs invisible if there is only one image
                        tabLayoutViewpagerImages.setVisibility(View.GONE);
                    } else {
                        tabLayoutViewpagerImages.setVisibility(View.VISIBLE);
                    }
                } else {
                    // set the viewpager gone if there are no images in the corresponding formhead
                    viewpagerImages.setVisibility(View.GONE);
                    relativeLayoutImages.setVisibility(View.GONE);
                }
            } else {
                // set the viewpager gone if there are no images in the corresponding formhead
                viewpagerImages.setVisibility(View.GONE);
                relativeLayoutImages.setVisibility(View.GONE);
            }

            // The date and favourite row is hidden only when the item has no date and the box has
            // no quick filter. Otherwise setValuesForDateAndQuickFilter decides each part on its
            // own.
            if (mItem.getDateString() == null && !box.hasQuickFilter()) {
                rlDateAndQuickFilter.setVisibility(View.GONE);
            } else {
                rlDateAndQuickFilter.setVisibility(View.VISIBLE);
                setValuesForDateAndQuickFilter(mItem, context);
            }

            // set unread or draft icon depending on type
            if (mItem.getType().equals("template")) {
                iconTvUnRead.setVisibility(View.VISIBLE);
                iconTvUnRead.setIcon("draft-empty");
            } else if (mItem.isUnRead() && new ReadFormDataDAO(formHeadAdapter.getRealm())
                    .getReadFormResults(formHeadAdapter.getServiceId(), box.getBoxid(), mItem.getId(), true).isEmpty()) {
                iconTvUnRead.setVisibility(View.VISIBLE);
                iconTvUnRead.setIcon("read-unread");
            } else {
                // INVISIBLE keeps the icon's space, so the other icons in the row do not shift.
                iconTvUnRead.setVisibility(View.INVISIBLE);
            }

            // set replied icon
            if (mItem.isReplied()) {
                iconTvReplied.setVisibility(View.VISIBLE);
            } else {
                iconTvReplied.setVisibility(View.INVISIBLE);
            }

            // title
            if (mItem.getTitle() != null) {
                if (!mItem.getTitle().isEmpty()) {
                    tvHeadline.setText(mItem.getTitle());
                    tvHeadline.setVisibility(View.VISIBLE);
                } else {
                    tvHeadline.setVisibility(View.GONE);
                }
            } else {
                tvHeadline.setVisibility(View.GONE);

            }

            // subtitle
            if (mItem.getSubtitle() != null) {
                if (!mItem.getSubtitle().isEmpty()) {
                    tvSubtitle.setText(mItem.getSubtitle());
                    tvSubtitle.setVisibility(View.VISIBLE);
                } else {
                    tvSubtitle.setVisibility(View.GONE);
                }
            } else {
                tvSubtitle.setVisibility(View.GONE);

            }

            // The meta block is shown by default and collapsed below when there is neither an
            // address nor a location.
            rlMetaInformation.setVisibility(View.VISIBLE);
            if ((mItem.hasActualAddress() && !String.valueOf(mItem.getAddress()).isEmpty())
                    || mItem.hasLocation()) {
                if (mItem.hasActualAddress() && !String.valueOf(mItem.getAddress()).isEmpty()) {
                    // The address is truncated to META_VALUE_MAX_LENGTH (50) before display.
                    tvAddress.setText(Utils.truncateString(String.valueOf(mItem.getAddress()), META_VALUE_MAX_LENGTH));
                    tvAddress.setVisibility(View.VISIBLE);
                    rlMetaInformation.setVisibility(View.VISIBLE);
                } else {
                    tvAddress.setVisibility(View.GONE);
                }

                if (mItem.hasLocation()) {
                    // The adapter builds the distance text from this item view and the item.
                    tvDistance.setText(formHeadAdapter.onBindViewDistanceGenericStyle(itemView, mItem));
                    tvDistance.setVisibility(View.VISIBLE);
                } else {
                    tvDistance.setVisibility(View.GONE);
                }
            } else {
                rlMetaInformation.setVisibility(View.GONE);
            }

            fillIconBoxes(mItem);

            // Non-null rows only make the section visible here. onBindViewForRows can still hide
            // it again when the last row is empty.
            if (mItem.getRows() != null) {
                genericStyleRows.setVisibility(View.VISIBLE);
                onBindViewForRows(mItem.getRows());
            } else {
                genericStyleRows.setVisibility(View.GONE);
            }

            // abstract
            if (mItem.getAbstract() != null) {
                if (!mItem.getAbstract().isEmpty()) {
                    tvAbstract.setText(mItem.getAbstract());
                    tvAbstract.setVisibility(View.VISIBLE);
                } else {
                    tvAbstract.setVisibility(View.GONE);
                }
            } else {
                tvAbstract.setVisibility(View.GONE);
            }
        }

        // This part runs even when box is null. The selected item gets color_primary with
        // background alpha 80, others color_surface with alpha 100, on Drawable's 0 to 255 scale,
        // so about 31% and 39% opacity. setBackgroundColor runs first, so getBackground returns a
        // drawable that exists.
        if (mItem.getId() != null) {
            genericStyleRootLinearLayout.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), !mItem.getId().equals(formHeadAdapter.getSelectedItemID()) ? R.color.color_surface : R.color.color_primary));
            genericStyleRootLinearLayout.getBackground().setAlpha(mItem.getId().equals(formHeadAdapter.getSelectedItemID()) ? 80 : 100);
            // A "readonly" item dims the whole card to half opacity. Other types are restored to
            // full opacity.
            genericStyleRootLinearLayout.setAlpha(mItem.getType().equals("readonly") ? 0.5f : 1.00f);
            itemView.setOnClickListener(view -> {
                // Taps on the item that is already selected do nothing. Other taps pass the id and
                // the adapter's quick-marked setting to the listener.
                if (formHeadAdapter.getmListener() != null && !mItem.getId().equals(formHeadAdapter.getSelectedItemID())) {
                    formHeadAdapter.getmListener().onFormHeadClicked(mItem.getId(), formHeadAdapter.getShowOnlyQuickMarked());
                }
            });
        } else {
            // Clearing the listener keeps a recycled holder from sending taps with an earlier
            // item's id.
            itemView.setOnClickListener(null);
            genericStyleRootLinearLayout.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.color_surface));
            genericStyleRootLinearLayout.getBackground().setAlpha(100);
        }


    }

    /**
     * Called only when the item has a date or the box has a quick filter, so both parts are
     * decided here.
     */
    private void setValuesForDateAndQuickFilter(FormHead mItem, Context context) {
        // set date
        if (mItem.getDateString() != null) {
            tvDate.setVisibility(View.VISIBLE);
            if (!mItem.getDateString().isEmpty()) {
                formHeadAdapter.onBindViewDate(tvDate, mItem.getDateString());
            } else {
                // onBindViewDate writes the date as the hint, so the hint must be cleared.
                tvDate.setHint("");
            }
        } else {
            // INVISIBLE keeps the date's space, so the favourite icon keeps its position when
            // there is no date.
            tvDate.setVisibility(View.INVISIBLE);
        }


        // show quick filter if available
        if (this.box.hasQuickFilter()) {

            iconTvFavourite.setVisibility(View.VISIBLE);
            // A null favourite state counts as not favourite.
            iconTvFavourite.setSelected(mItem.isFavouriteState() != null && mItem.isFavouriteState());
            iconTvFavourite.setIcon(iconTvFavourite.isSelected() ? AppConstants.FAVOURITE_ICON_FILLED : AppConstants.FAVOURITE_ICON_EMPTY);
            // action flag: 2 removes the favourite, 1 sets it
            int currentOption = iconTvFavourite.isSelected() ? 2 : 1;
            iconTvFavourite.setEnabled((formHeadAdapter.getActions() & currentOption) != 0);
            // set the click listener if the favourite icon is enabled
            if (iconTvFavourite.isEnabled()) {
                iconTvFavourite.setOnClickListener(view -> {
                    // The option is fixed when the listener is made at bind time. With a
                    // confirmation for that option, the change only runs from the dialog's click
                    // callback. Without one, it runs at once.
                    Confirmation confirmation = formHeadAdapter.getConfirmations().get(currentOption);
                    if (confirmation != null) {
                        DialogManager dialogManager = new DialogManager(context);
                        dialogManager.showConfirmationDialog(confirmation,
                                (dialog, which) -> formHeadAdapter.onItemFavouriteStateChanged(iconTvFavourite, mItem), null);
                    } else {
                        formHeadAdapter.onItemFavouriteStateChanged(iconTvFavourite, mItem);
                    }
                });
            }
            // Enabled icons use color_primary and disabled ones the locked font colour, so a
            // disabled favourite looks locked.
            iconTvFavourite.setTextColor(ContextCompat.getColor(context, (iconTvFavourite.isEnabled() ? R.color.color_primary : R.color.colorFormElementLockedFont)));

        } else {
            // GONE rather than INVISIBLE, so boxes without a quick filter leave no space for it.
            iconTvFavourite.setVisibility(View.GONE);
        }
    }


    /**
     * All columns are hidden and all texts cleared first, so a recycled holder shows nothing from
     * an earlier item. Only the first three icon boxes have a column. Entries from index 3 on
     * match no case and are skipped.
     */
    private void fillIconBoxes(FormHead mItem) {
        llIconBoxes.setVisibility(View.GONE);
        llGenericIconBoxesColumn1.setVisibility(View.GONE);
        llGenericIconBoxesColumn2.setVisibility(View.GONE);
        llGenericIconBoxesColumn3.setVisibility(View.GONE);
        textViewIconBox1.setText("");
        textViewIconBox2.setText("");
        textViewIconBox3.setText("");
        if (mItem.getIconBoxes() != null && !mItem.getIconBoxes().isEmpty()) {
            llIconBoxes.setVisibility(View.VISIBLE);
            for (int iconIndex = 0; iconIndex < mItem.getIconBoxes().size(); iconIndex++) {
                IconBox iconBox = mItem.getIconBoxes().get(iconIndex);
                String icon = iconBox.getIconName();
                String iconText = iconBox.getText();
                switch (iconIndex) {
                    case 0:
                        llGenericIconBoxesColumn1.setVisibility(View.VISIBLE);
                        iconTextViewIconBox1.setIcon(icon);
                        // Null or empty box text leaves the text cleared above, and only the icon
                        // shows. Columns 2 and 3 follow the same rule.
                        if (iconText != null && iconText.length() > 0) {
                            textViewIconBox1.setText(iconText);
                        }
                        break;
                    case 1:
                        llGenericIconBoxesColumn2.setVisibility(View.VISIBLE);
                        iconTextViewIconBox2.setIcon(icon);
                        if (iconText != null && iconText.length() > 0) {
                            textViewIconBox2.setText(iconText);
                        }
                        break;
                    case 2:
                        llGenericIconBoxesColumn3.setVisibility(View.VISIBLE);
                        iconTextViewIconBox3.setIcon(icon);
                        if (iconText != null && iconText.length() > 0) {
                            textViewIconBox3.setText(iconText);
                        }
                        break;
                }
            }
        }
    }

    /**
     * An empty list leaves hasBigEmptyRow false, so the section stays visible with every row
     * hidden by the reset. Only the first five rows have slots. Example: rows [complete, title and
     * text empty] hide the whole section, even though the first row has content.
     */
    public void onBindViewForRows(ArrayList<Row> rowsArrayList) {
        resetVisibilityForRows();
        boolean hasBigEmptyRow = false;
        // only the last row decides whether the rows are hidden
        for (Row row : rowsArrayList) {
            hasBigEmptyRow = TextUtils.isEmpty(row.getTitle()) && TextUtils.isEmpty(row.getText());
        }
        if (!hasBigEmptyRow) {
            for (int rowIndex = 0; rowIndex < rowsArrayList.size(); rowIndex++) {
                Row currentRow = rowsArrayList.get(rowIndex);
                switch (rowIndex) {
                    case 0:
                        // A row is shown only when both its title and its text are non-empty.
                        if (!TextUtils.isEmpty(currentRow.getTitle()) && !TextUtils.isEmpty(currentRow.getText())) {

                            genericStyleRow1.setVisibility(View.VISIBLE);
                            tvKeyRow1.setText(Utils.truncateString(currentRow.getTitle(), ROWS_TITLE_MAX_LENGTH));
                            tvValueRow1.setText(Utils.truncateString(currentRow.getText(), ROWS_VALUE_MAX_LENGTH));
                            genericStyleRow1Divider.setVisibility(View.VISIBLE);
                        } else {
                            // An incomplete first row hides rows 2 to 5, but the loop goes on, so
                            // a later complete row is still shown by its own case. Example: rows
                            // [incomplete, complete] end with row 2 visible.
                            genericStyleRow2Divider.setVisibility(View.GONE);
                            genericStyleRow3Divider.setVisibility(View.GONE);
                            genericStyleRow4Divider.setVisibility(View.GONE);
                            genericStyleRow2.setVisibility(View.GONE);
                            genericStyleRow3.setVisibility(View.GONE);
                            genericStyleRow4.setVisibility(View.GONE);
                            genericStyleRow5.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(currentRow.getTitle()) && !TextUtils.isEmpty(currentRow.getText())) {
                            genericStyleRow2.setVisibility(View.VISIBLE);
                            tvKeyRow2.setText(Utils.truncateString(currentRow.getTitle(), ROWS_TITLE_MAX_LENGTH));
                            tvValueRow2.setText(Utils.truncateString(currentRow.getText(), ROWS_VALUE_MAX_LENGTH));
                            genericStyleRow2Divider.setVisibility(View.VISIBLE);
                        } else {
                            // An incomplete second row hides divider 1, which case 0 may have
                            // shown, so row 1 has no divider when row 2 is missing.
                            genericStyleRow1Divider.setVisibility(View.GONE);
                            genericStyleRow3Divider.setVisibility(View.GONE);
                            genericStyleRow4Divider.setVisibility(View.GONE);
                            genericStyleRow3.setVisibility(View.GONE);
                            genericStyleRow4.setVisibility(View.GONE);
                            genericStyleRow5.setVisibility(View.GONE);
                        }
                        break;

                    case 2:
                        if (!TextUtils.isEmpty(currentRow.getTitle()) && !TextUtils.isEmpty(currentRow.getText())) {
                            genericStyleRow3.setVisibility(View.VISIBLE);
                            tvKeyRow3.setText(Utils.truncateString(currentRow.getTitle(), ROWS_TITLE_MAX_LENGTH));
                            tvValueRow3.setText(Utils.truncateString(currentRow.getText(), ROWS_VALUE_MAX_LENGTH));
                            genericStyleRow3Divider.setVisibility(View.VISIBLE);
                        } else {
                            // An incomplete third row hides divider 2, set by row 2, and the rows
                            // and divider below it. Divider 3 is left as the reset set it.
                            genericStyleRow2Divider.setVisibility(View.GONE);
                            genericStyleRow4Divider.setVisibility(View.GONE);
                            genericStyleRow4.setVisibility(View.GONE);
                            genericStyleRow5.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(currentRow.getTitle()) && !TextUtils.isEmpty(currentRow.getText())) {
                            genericStyleRow4.setVisibility(View.VISIBLE);
                            tvKeyRow4.setText(Utils.truncateString(currentRow.getTitle(), ROWS_TITLE_MAX_LENGTH));
                            tvValueRow4.setText(Utils.truncateString(currentRow.getText(), ROWS_VALUE_MAX_LENGTH));
                            genericStyleRow4Divider.setVisibility(View.VISIBLE);
                        } else {
                            // An incomplete fourth row hides divider 3, set by row 3, and row 5.
                            genericStyleRow3Divider.setVisibility(View.GONE);
                            genericStyleRow5.setVisibility(View.GONE);
                        }
                        break;
                    case 4:
                        // Row 5 has no divider of its own. When it is incomplete nothing is
                        // hidden, so divider 4 keeps whatever case 3 set.
                        if (!TextUtils.isEmpty(currentRow.getTitle()) && !TextUtils.isEmpty(currentRow.getText())) {
                            genericStyleRow5.setVisibility(View.VISIBLE);
                            tvKeyRow5.setText(Utils.truncateString(currentRow.getTitle(), ROWS_TITLE_MAX_LENGTH));
                            tvValueRow5.setText(Utils.truncateString(currentRow.getText(), ROWS_VALUE_MAX_LENGTH));
                        }
                        break;
                }
            }
        } else {
            // This overrides the VISIBLE that bindData set on the section just before this call.
            genericStyleRows.setVisibility(View.GONE);
        }
    }

    /**
     * Maps both null and empty text to null, so a caller has only one case to test. Non-empty text
     * is returned unchanged.
     */
    public String checkTextIsNullOrEmpty(String text) {
        if (text != null && !text.isEmpty()) {
            return text;
        } else {
            return null;
        }
    }


    /**
     * The label is shown only for non-empty text. Null and empty text both collapse it with GONE.
     */
    public void setTextToImageLabel(String imageLabel) {
        tvTextImageLabel.setVisibility(View.VISIBLE);
        if (imageLabel != null) {
            if (imageLabel.length() > 0) {
                tvTextImageLabel.setText(imageLabel);
            } else {
                tvTextImageLabel.setVisibility(View.GONE);
            }
        } else {
            tvTextImageLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all five rows and all four dividers. onBindViewForRows calls this first, so each bind
     * starts from an empty section, and only complete rows are shown again.
     */
    public void resetVisibilityForRows() {
        genericStyleRow1.setVisibility(View.GONE);
        genericStyleRow2.setVisibility(View.GONE);
        genericStyleRow3.setVisibility(View.GONE);
        genericStyleRow4.setVisibility(View.GONE);
        genericStyleRow5.setVisibility(View.GONE);
        genericStyleRow1Divider.setVisibility(View.GONE);
        genericStyleRow2Divider.setVisibility(View.GONE);
        genericStyleRow3Divider.setVisibility(View.GONE);
        genericStyleRow4Divider.setVisibility(View.GONE);
    }


}
