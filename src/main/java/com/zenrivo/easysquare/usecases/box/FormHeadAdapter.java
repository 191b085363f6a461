/*
 * Shows a box's form heads in a RecyclerView, either every head or only favourites plus category
 * headlines. setFormList fills formHeads, and sortData sorts formHeads in place with
 * FormHeadComparator. updateLists or sortData then split formHeads into allForms and markedForms,
 * and rearrangeHeads groups each list under its category headlines. getItemCount, getItemViewType
 * and onBindViewHolder all read the list that showOnlyQuickMarked selects, and the view holders
 * call back into the formatting helpers and getters. setData must run before the first layout,
 * because getItemViewType reads box.
 */
package com.zenrivo.easysquare.usecases.box;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.actions.Confirmation;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.database.ReadFormDataDAO;
import com.zenrivo.easysquare.database.data.ReadFormData;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.util.widget.IconTextView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class FormHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Bit flags that setData ORs into actions, so a box with both actions gives 3; confirmations
     * uses the same values as keys.
     */
    private static final int MARKQUICK = 1;
    private static final int UNMARKQUICK = 2;
    private final int FAVORITE_STATE = 1;
    private final int FAVORITE_STATE_SHIFT = 1;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; an unmatched id falls to the default layout.
     */
    private final int TYPE_DEFAULT_STYLE = 0;
    private final int TYPE_STYLE_1 = 1;
    private final int TYPE_GENERIC_STYLE = 2;
    private final int TYPE_SHORT_STYLE = 3;
    private final int TYPE_HEADLINE_STYLE = 4;
    private final int TYPE_BANNER_STYLE = 5;

    /**
     * Value part of the current sort; onBindViewDistance shows a distance only while this is
     * distanceVal.
     */
    private String sortCriterionValue = null;
    /**
     * Last arguments given to sortData(String, String), replayed by sortData().
     */
    private String lastSortCriteria = null;
    private String lastSortCriteriaValue = null;
    /**
     * Read on every sort; when false the comparator is reversed as a whole, including where it
     * places missing values.
     */
    boolean isSortOrderAsc = true;

    /**
     * Source list that setFormList fills and sortData sorts in place; allForms and markedForms are
     * rebuilt from it.
     */
    private List<FormHead> formHeads = new ArrayList<>();
    private List<FormHead> allForms = new ArrayList<>();
    /**
     * Favourites and category headlines, grouped the same way as allForms; shown instead of
     * allForms while showOnlyQuickMarked is set.
     */
    private List<FormHead> markedForms = new ArrayList<>();
    public HashMap<String, Integer> formsIndexList = new HashMap<>();

    private MaterialTextView formListCount;
    private LinearLayout llEmptyBox;
    private FormListFragment.OnListFragmentInteractionListener mListener;
    private Realm realm;
    private RealmResults<ReadFormData> results;

    private int actions = 0;
    private final SparseArray<Confirmation> confirmations = new SparseArray<>();
    private Context context;
    private Location location;
    public String selectedItemID = null;
    private String serviceID;
    private Box box;

    private boolean showOnlyQuickMarked;


    /**
     * The default Realm opened here is closed in onDetachedFromRecyclerView, and setData queries
     * through it.
     */
    FormHeadAdapter(Context context, FormListFragment.OnListFragmentInteractionListener listener, MaterialTextView formListCount, LinearLayout llEmptyBox) {
        this.context = context;
        this.formListCount = formListCount;
        this.llEmptyBox = llEmptyBox;
        mListener = listener;
        realm = Realm.getDefaultInstance();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder receives the box held at creation time, so a later setData with a different
        // box does not reach holders already created.
        switch (viewType) {
            case TYPE_STYLE_1:
                View viewBoxStyle1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_formhead_style1, parent, false);
                return new ViewHolderStyle1(viewBoxStyle1, this, box);
            case TYPE_GENERIC_STYLE:
                View viewBoxGeneric = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_formhead_generic_style, parent, false);
                return new ViewHolderGenericStyle(viewBoxGeneric, this, box);
            case TYPE_SHORT_STYLE:
                View viewBoxShort = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_formhead_short_style, parent, false);
                return new ViewHolderShortStyle(viewBoxShort, this, box);
            case TYPE_HEADLINE_STYLE:
                View viewBoxHeadLine = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_formhead_headline_style, parent, false);
                return new ViewHolderHeadlineStyle(viewBoxHeadLine, this, box);
            case TYPE_BANNER_STYLE:
                View viewBoxBanner = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_formhead_banner_style, parent, false);
                return new ViewHolderBannerStyle(viewBoxBanner, this, box);
            default:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_formhead, parent, false);
                return new ViewHolderOldStyle(view, this, box);
        }

    }

    /**
     * Closes the Realm opened in the constructor; getRealm keeps returning that same, now closed,
     * instance.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (realm != null)
            realm.close();
    }

    @Override
    public int getItemViewType(int position) {
        // Headlines take the headline layout in every box style; otherwise the box style decides,
        // and a short-style box whose viewType is headlines gets the banner layout only at
        // position 0.
        FormHead head = (showOnlyQuickMarked ? markedForms : allForms).get(position);
        if (head.isCategoryHeadline()) {
            return TYPE_HEADLINE_STYLE;
        }
        if (box.isStyle1()) {
            return TYPE_STYLE_1;
        } else if (box.isGenericStyle()) {
            return TYPE_GENERIC_STYLE;
        } else if (box.isShortStyle()) {
            if (box.getViewType() != null && box.getViewType().equals("headlines") && position==0)
                return TYPE_BANNER_STYLE;
            else
            return TYPE_SHORT_STYLE;
        } else {
            return TYPE_DEFAULT_STYLE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
                                 int position) {

        FormHead head = (showOnlyQuickMarked ? markedForms : allForms).get(position);

        // The holder was created for the same getItemViewType value, so each cast matches the
        // class that onCreateViewHolder built for that type.
        if (getItemViewType(position) == TYPE_STYLE_1) {
            ((ViewHolderStyle1) holder).bindData(head, context);
        } else if (getItemViewType(position) == TYPE_GENERIC_STYLE) {
            ((ViewHolderGenericStyle) holder).bindData(head, context);
        } else if (getItemViewType(position) == TYPE_SHORT_STYLE) {
            ((ViewHolderShortStyle) holder).bindData(head, context);
        } else if (getItemViewType(position) == TYPE_HEADLINE_STYLE) {
            ((ViewHolderHeadlineStyle) holder).bindData(head, context);
        } else if (getItemViewType(position)==TYPE_BANNER_STYLE) {
            ((ViewHolderBannerStyle) holder).bindData(head, context);
        }else {
            ((ViewHolderOldStyle) holder).bindData(head, context);
        }
    }


    /**
     * Zero width plus a weight makes TableRow split its width among cells in proportion to their
     * weights; for example, weights 1 and 2 give one third and two thirds. The value is set as a
     * hint, kept to one line and ellipsized at the end.
     */
    public TextView onBindViewRowTable(@NonNull final RecyclerView.ViewHolder holder, String value, float weight) {
        TableRow.LayoutParams param = new TableRow.LayoutParams(
                0,
                TableRow.LayoutParams.WRAP_CONTENT,
                weight
        );
        TextView tv = new TextView(holder.itemView.getContext());
        tv.setLayoutParams(param);
        tv.setHint(value);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setLines(1);
        return tv;

    }

    public String onBindViewDistance(@NonNull final RecyclerView.ViewHolder holder, final FormHead item) {
        // Returns null unless sorting is by distance and both the user and the item have a
        // location.
        if (location == null || !item.hasLocation() || sortCriterionValue == null || !sortCriterionValue.equals("distanceVal")) {
            return null;
        }
        // The distance is divided by 1000 and printed with at most two decimals in the default
        // locale, e.g. 1234.5 becomes 1.23.
        DecimalFormat format = new DecimalFormat("###.##");
        String distance = format.format(item.getDistanceToPoint(location) / 1000.0f);

        return holder.itemView.getContext().getString(R.string.box_textdistance, distance);

    }


    /**
     * Same computation as onBindViewDistance without the sort check, so this layout shows a
     * distance whenever both locations are known.
     */
    public String onBindViewDistanceGenericStyle(View itemView, final FormHead item) {
        String distance = null;
        if (location != null && item.hasLocation()) {
            DecimalFormat format = new DecimalFormat("###.##");
            distance = format.format(item.getDistanceToPoint(location) / 1000.0f);
            distance = itemView.getContext().getString(R.string.box_textdistance, distance);
        }
        return distance;
    }

    /**
     * A null string leaves the hint untouched, so a recycled view keeps its previous hint.
     */
    public void onBindViewDate(TextView boxDateText, String dateString) {
        if (dateString != null) {
            // A string without a trailing Z gets one, so it is read as UTC and then shown in the
            // device zone; Instant.parse throws on any other malformed string.
            if (!dateString.endsWith("Z")) {
                dateString += "Z";
            }
            Instant instant = Instant.parse(dateString);
            ZonedDateTime date = instant.atZone(ZoneId.systemDefault());
            // An exact local midnight is read as a date without a time: today shows the today
            // string, other days d.M.yyyy. Any other time shows H:mm for today and d.M.yyyy H:mm
            // otherwise, so 09:05 local time on another day gives the date followed by 9:05.
            if (LocalTime.MIDNIGHT.toString().equals(date.format(DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())))) {
                if (date.toLocalDate().equals(LocalDate.now(ZoneId.systemDefault()))) {
                    boxDateText.setHint(R.string.date_texttoday);
                } else {
                    boxDateText.setHint(date.toLocalDateTime().format(DateTimeFormatter.ofPattern("d.M.yyyy", Locale.getDefault())));
                }
            } else {
                if (date.toLocalDate().equals(LocalDate.now(ZoneId.systemDefault()))) {
                    boxDateText.setHint(date.toLocalTime().format(DateTimeFormatter.ofPattern("H:mm", Locale.getDefault())));
                } else {
                    boxDateText.setHint(date.toLocalDateTime().format(DateTimeFormatter.ofPattern("d.M.yyyy H:mm", Locale.getDefault())));
                }
            }
        }
    }

    /**
     * Toggles the icon first and then copies its state to the item, so the new favourite state is
     * already set when updateLists below rebuilds the lists from formHeads.
     */
    public void onItemFavouriteStateChanged(IconTextView favouriteIcon, final FormHead item) {
        favouriteIcon.setSelected(!favouriteIcon.isSelected());
        item.setFavoriteState(favouriteIcon.isSelected());
        favouriteIcon.setIcon(
                favouriteIcon.isSelected() ?
                        AppConstants.FAVOURITE_ICON_FILLED :
                        AppConstants.FAVOURITE_ICON_EMPTY);

        if (favouriteIcon.isSelected()) {
            markedForms.add(item);

        } else {
            // Before removal, stored indexes at or after the item's position in markedForms are
            // shifted down by one; an index of 0 is left as it is.
            int index = markedForms.indexOf(item);
            Iterator<String> iterator = formsIndexList.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Integer itemIndex = formsIndexList.get(key);
                if (itemIndex != null && itemIndex >= index) {
                    if (itemIndex >= 1) {
                        formsIndexList.put(key, itemIndex - 1);
                    }
                }
            }

            markedForms.remove(item);
            // Only the marked view shows markedForms, so the removal animation applies only there.
            if (showOnlyQuickMarked) {
                notifyItemRemoved(index);
            }
        }

        // Keeps favourites in allForms order; updateLists then rebuilds both lists and
        // formsIndexList from formHeads before the full refresh and the listener call with the new
        // state.
        Collections.sort(markedForms, (head, head1) -> allForms.indexOf(head) - allForms.indexOf(head1));
        updateLists();
        notifyDataSetChanged();
        mListener.onFormHeadFavouriteChange(item.getId(), item.isFavouriteState(), serviceID);
    }

    /**
     * Replays the last criteria passed to the two-argument overload; before any such call both are
     * null and nothing gets sorted.
     */
    public void sortData() {
        sortData(lastSortCriteria, lastSortCriteriaValue);
    }

    void sortData(String sortCriterion, String sortCriterionValue) {
        lastSortCriteria = sortCriterion;
        lastSortCriteriaValue = sortCriterionValue;
        // A null criterion becomes -1, which skips sorting and only rebuilds the lists;
        // lastSortCriteria was already stored as null.
        if (sortCriterion == null) {
            sortCriterion = "-1";
        }

        this.sortCriterionValue = sortCriterionValue;
        if (!"-1".equals(sortCriterion)) {
            // Collections.sort is stable, so heads that compare equal keep their previous order;
            // formHeads stays sorted for later updateLists calls.
            Comparator<FormHead> comparator = new FormHeadComparator(sortCriterion, this.sortCriterionValue, location);
            if (!isSortOrderAsc)
                comparator = Collections.reverseOrder(comparator); // descending sort
            Collections.sort(formHeads, comparator);
        }
        allForms.clear();
        markedForms.clear();
        // Rebuilds both lists the way updateLists does but leaves formsIndexList unchanged.
        for (FormHead head : formHeads) {
            if (head.isFavouriteState() != null && head.isFavouriteState()) {
                markedForms.add(head);
            } else if (head.isCategoryHeadline()) {
                markedForms.add(head);
            }
            allForms.add(head);
        }
        Collections.sort(markedForms, (head, head1) -> allForms.indexOf(head) - allForms.indexOf(head1));
        rearrangeLists();
        notifyDataSetChanged();
    }


    /**
     * Both fields get new grouped lists, so a list returned earlier by getItems no longer tracks
     * the adapter.
     */
    public void rearrangeLists() {
        markedForms = rearrangeHeads(markedForms);
        allForms = rearrangeHeads(allForms);
    }

    /**
     * Returns a new list; without any headline or banner it is a plain copy in the same order.
     * Otherwise it holds the banner (the last one found if there are several), then each headline
     * in case-insensitive category-id order followed by its forms in incoming order, then the
     * blank headline and the uncategorised forms. E.g. headlines B, a and a blank one, with form x
     * in a, y in B and z uncategorised, give a, x, B, y, blank, z.
     */
    public List<FormHead> rearrangeHeads(List<FormHead> list) {
        List<FormHead> lists = new ArrayList<>();
        boolean isHaveCategory = false;
        for (FormHead form : list) {
            if (form.isCategoryHeadline() || form.isBannerFormHead()) {
                isHaveCategory = true;
                break;
            }
        }

        if (isHaveCategory) {
            List<FormHead> headlineFormList = new ArrayList<>();
            List<FormHead> nonHeadlineFormList = new ArrayList<>();
            FormHead bannerForm = null;
            for (FormHead form : list) {
                if (form.isCategoryHeadline()) {
                    headlineFormList.add(form);
                } else if (form.isBannerFormHead()) {
                    bannerForm = form;
                } else {
                    nonHeadlineFormList.add(form);
                }
            }

            Collections.sort(headlineFormList, new Comparator<FormHead>() {
                @Override
                public int compare(FormHead lhs, FormHead rhs) {
                    return lhs.getCategory().getId().compareToIgnoreCase(rhs.getCategory().getId());
                }

            });
            if (bannerForm != null)
                lists.add(bannerForm);

            for (FormHead headLineForm : headlineFormList) {
                // A headline whose category id is a single space is held back for the end; forms
                // carrying that id are left out of the result.
                if (!headLineForm.getCategory().getId().equals(" ")) {
                    lists.add(headLineForm);
                    boolean isHaveForm = false;
                    for (FormHead form : nonHeadlineFormList) {
                        if (form.getCategory() != null && form.getCategory().getId().equals(headLineForm.getCategory().getId())) {
                            lists.add(form);
                            isHaveForm = true;
                        }
                    }
                    // A headline with no matching forms is taken out again, so empty categories do
                    // not appear.
                    if (!isHaveForm) {
                        lists.remove(lists.size() - 1);
                    }
                }

            }

            // Only the first sorted headline is checked for the single-space id; a space sorts
            // before letters and digits.
            if (headlineFormList.size() > 0 && headlineFormList.get(0).getCategory().getId().equals(" ")) {
                lists.add((headlineFormList.get(0)));
            }

            // Forms with a null category or an empty id close the list; any other form whose
            // category id matches no headline is not in the result.
            for (FormHead form : nonHeadlineFormList) {

                if (form.getCategory() == null || form.getCategory().getId().isEmpty()) {
                    lists.add(form);
                }

            }


        } else {
            lists.addAll(list);
        }
        return lists;
    }

    public void setLocation(Location userLocation) {
        this.location = userLocation;
    }

    /**
     * Replaces the source and rebuilds the lists without sorting and without notifying the
     * RecyclerView; sortData does both.
     */
    public void setFormList(ArrayList<FormHead> list) {
        formHeads.clear();
        formHeads.addAll(list);
        updateLists();
    }

    /**
     * actions is never reset here, so repeated calls only add bits; an action id other than the
     * two known ones adds 0 but still stores its confirmation under key 0.
     */
    public void setData(Box box, String serviceID, boolean showOnlyQuickMarked) {
        this.showOnlyQuickMarked = showOnlyQuickMarked;
        this.box = box;
        this.serviceID = serviceID;
        if (box != null) {
            for (Action box_action : box.getActions()) {
                if (box_action.getId() == null)
                    continue;
                int action = 0;
                if (box_action.getId().equals("$BS_UNMARKQUICK")) {
                    action = UNMARKQUICK;
                } else if (box_action.getId().equals("$BS_MARKQUICK")) {
                    action = MARKQUICK;
                }
                actions = actions | action;
                if (box_action.getConfirmation() != null) {
                    confirmations.put(action, box_action.getConfirmation());
                }
            }
            // results is loaded only when both a service id and a box id exist, and it uses the
            // constructor's Realm.
            if (serviceID != null && box.getBoxid() != null) {
                results = new ReadFormDataDAO(realm)
                        .getReadFormResults(serviceID, box.getBoxid(), false);
            }
        }

    }

    private void updateLists() {
        allForms.clear();
        markedForms.clear();
        formsIndexList.clear();
        for (FormHead head : formHeads) {
            if (head.isFavouriteState() != null && head.isFavouriteState()) {
                markedForms.add(head);
            } else if (head.isCategoryHeadline()) {
                markedForms.add(head);
            }
            allForms.add(head);
            // The index is taken right after the add, so it reflects formHeads order before
            // rearrangeLists regroups the lists. In the marked view, a head that was not added
            // there maps to -1, and a duplicate id keeps the last value.
            formsIndexList.put(head.getId(), (showOnlyQuickMarked ? markedForms : allForms).indexOf(head));
        }
        rearrangeLists();
    }

    /**
     * Switches the displayed list and rebuilds it, without notifying the RecyclerView.
     */
    void showQuickMarked(boolean value) {
        showOnlyQuickMarked = value;
        updateLists();

    }

    @Override
    public int getItemCount() {
        // The returned count includes headlines and the banner, while the displayed count excludes
        // them: two headlines with five forms return 7 but show 5. Every call also refreshes the
        // count text and the empty view.
        int itemCount = (showOnlyQuickMarked ? markedForms : allForms).size();
        int formCount =0;
        if (showOnlyQuickMarked) {
            for (FormHead form : markedForms)
                if (!(form.isCategoryHeadline() || form.isBannerFormHead()))
                    formCount++;
        } else {
            for (FormHead form : allForms)
                if (!(form.isCategoryHeadline() || form.isBannerFormHead()))
                    formCount++;
        }
        updateCountViewElements(formCount);
        return itemCount;
    }

    /**
     * Filtered boxes use the search plurals and the marked view uses the favourite ones; nothing
     * is updated while box is null.
     */
    private void updateCountViewElements(int itemCount) {
        if (box != null) {
            String text;
            if (box.isFiltered())
                text = formListCount.getResources().getQuantityString(showOnlyQuickMarked ? R.plurals.box_countsearchfavourite : R.plurals.box_countsearch, itemCount, itemCount);
            else
                text = formListCount.getResources().getQuantityString(showOnlyQuickMarked ? R.plurals.box_countfavourite : R.plurals.box_countall, itemCount, itemCount);
            formListCount.setText(text);
            llEmptyBox.setVisibility(itemCount == 0 ? View.VISIBLE : View.GONE);
        }
    }

    FormHead getItem(int position) {
        if (showOnlyQuickMarked && !markedForms.isEmpty() || !allForms.isEmpty())
            return (showOnlyQuickMarked ? markedForms : allForms).get(position);
        return null;
    }


    public boolean needsReadConfirmation(String formId) {
        // Searches allForms even in the marked view; an unknown id gives false.
        for (FormHead head : allForms) {
            if (head.getId().equals(formId))
                return head.isReadconfirm();
        }
        return false;
    }

    /**
     * Returns the displayed list itself, not a copy, and the next rebuild replaces it.
     */
    public List<FormHead> getItems() {
        return showOnlyQuickMarked ? markedForms : allForms;
    }

    /**
     * Swaps in new count views and calls getItemCount only to refresh them at once.
     */
    void updateViews(MaterialTextView formListCount, LinearLayout llEmptyBox) {
        this.formListCount = formListCount;
        this.llEmptyBox = llEmptyBox;
        getItemCount();
    }

    public Realm getRealm() {
        return realm;
    }

    public String getServiceId() {
        return serviceID;
    }

    public int getActions() {
        return actions;
    }

    public Context getContext() {
        return context;
    }

    public SparseArray<Confirmation> getConfirmations() {
        return confirmations;
    }

    public Location getLocation() {
        return location;
    }

    public String getSelectedItemID() {
        return selectedItemID;
    }

    public FormListFragment.OnListFragmentInteractionListener getmListener() {
        return mListener;
    }

    public boolean getShowOnlyQuickMarked() {
        return showOnlyQuickMarked;
    }
}
