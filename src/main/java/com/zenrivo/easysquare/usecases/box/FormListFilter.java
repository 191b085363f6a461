/*
 * Narrows a list of form heads by a space-separated query and hands the result to the view model.
 * The constructor copies the given list. performFiltering builds a new result list for each
 * constraint, and publishResults passes that list to BoxViewModel.publishFilterResult.
 * android.widget.Filter runs the first on a worker thread and the second on the UI thread.
 */
package com.zenrivo.easysquare.usecases.box;

import android.widget.Filter;

import androidx.annotation.NonNull;

import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.viewmodel.BoxViewModel;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class FormListFilter extends Filter {

    /**
     * The filter's own copy of the heads given to the constructor, so later changes to the
     * caller's list do not reach it.
     */
    private ArrayList<FormHead> forms = new ArrayList<>();
    private BoxViewModel model;

    public FormListFilter(BoxViewModel model, @NonNull ArrayList<FormHead> forms) {
        this.model = model;
        this.forms.addAll(forms);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // A fresh list is built on every run, so a list handed out by an earlier run is never
        // changed and results never pile up from an earlier constraint.
        ArrayList<FormHead> filteredList = new ArrayList<>();
        // A null constraint keeps every head. An empty or all-space string goes to the loop below,
        // finds no tokens and also keeps every head.
        if (constraint == null) {
            filterResults.count = forms.size();
            filterResults.values = filteredList;
            filteredList.addAll(forms);
        } else {
            next:
            for (FormHead formHead : forms) {
                // Category headlines and banner heads skip the token test and are always kept, so
                // the section structure stays visible under any query.
                if (!formHead.isCategoryHeadline() && !formHead.isBannerFormHead()) {
                    // A head is kept only if every token is in its filter string. For example,
                    // "red box" keeps a head whose filter string holds both "red" and "box", in
                    // any order. Tokens are lowercased; the filter string is used as returned.
                    StringTokenizer tokens = new StringTokenizer(constraint.toString(), " ");
                    while (tokens.hasMoreTokens()) {
                        String token = tokens.nextToken().toLowerCase();
                        // The labelled continue drops this head at the first missing token and
                        // resumes the outer loop with the next head.
                        if (!formHead.getFilterString().contains(token))
                            continue next;
                    }
                    filteredList.add(formHead);
                } else {
                    filteredList.add(formHead);
                }
            }
            filterResults.count = filteredList.size();
            filterResults.values = filteredList;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Publishes filterResults.values, the list this filtering run built.
        @SuppressWarnings("unchecked")
        ArrayList<FormHead> result = (ArrayList<FormHead>) filterResults.values;
        model.publishFilterResult(result);
    }

}
