/*
 * Checks, under Robolectric, how FormListFilter and FormHeadComparator treat the inbox box of the
 * tickets box list read from XML. setUp loads that list before each test. filter runs the filter
 * at once on the test thread, and sorted sorts a copy with any extra heads appended. Both pass
 * their result through titles, so each assertion compares plain title lists in result order.
 */
package com.zenrivo.easysquare.usecases.box;

import static org.junit.Assert.assertEquals;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.data.boxlist.Boxlist;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.viewmodel.BoxViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the form list's filter and sort rest on, on the stand-in server's ticket inbox. */
@RunWith(RobolectricTestRunner.class)
public class FormListRulesTest {

    /**
     * A new copy of the inbox's forms for each test, made in setUp; sorted copies it again before
     * sorting, so no sort changes the order another call starts from.
     */
    private ArrayList<FormHead> inbox;
    private FormHead template;

    @Before
    public void setUp() throws Exception {
        Boxlist boxlist = EasysquareApplication.getSerializer().read(Boxlist.class, new File("stubs/server/data/boxlists/tickets.xml"), false);
        inbox = new ArrayList<>(boxlist.getBoxWithId("inbox").getForms());
        template = boxlist.getBoxWithId("templates").getForms().get(0);
    }

    @SuppressWarnings("unchecked")
    private List<String> filter(String text) {
        // The anonymous subclass only exposes the protected performFiltering and calls it on the
        // test thread, so the result comes back at once instead of through publishResults;
        // FilterResults.values is a plain Object, hence the unchecked cast.
        var filter = new FormListFilter(new BoxViewModel("tickets", "inbox", false, true), inbox) {
            List<FormHead> run() {
                return (List<FormHead>) performFiltering(text).values;
            }
        };
        return titles(filter.run());
    }

    private static List<String> titles(List<FormHead> heads) {
        List<String> titles = new ArrayList<>();
        for (FormHead head : heads) {
            if (!head.isCategoryHeadline()) {
                titles.add(head.getTitle());
            }
        }
        return titles;
    }

    private List<String> sorted(String criterion, String value, FormHead... more) {
        List<FormHead> heads = new ArrayList<>(inbox);
        heads.addAll(Arrays.asList(more));
        // ArrayList.sort is stable, so heads the comparator ranks equal keep their inbox order;
        // the distance case relies on that.
        heads.sort(new FormHeadComparator(criterion, value, null));
        return titles(heads);
    }

    @Test
    public void filterKeepsHeadsHoldingEveryWordInAnyCase() {
        // Case is ignored and words are joined by and: kitchen radiator keeps nothing even though
        // kitchen alone matches Leaking tap. A null text keeps all three heads in inbox order.
        assertEquals(List.of("Leaking tap"), filter("KITCHEN Tap"));
        assertEquals(List.of(), filter("kitchen radiator"));
        assertEquals(List.of("Heating failure", "Leaking tap", "House rules"), filter(null));
    }

    @Test
    public void comparatorOrdersByFieldsAndCustomCriteria() {
        assertEquals(List.of("Heating failure", "House rules", "Leaking tap"), sorted(null, "titleVal"));
        // heads without a date come first
        assertEquals(List.of("New", "House rules", "Heating failure", "Leaking tap"), sorted(null, "dateVal", template));
        // custom criterion "priority": heads without criteria first, then by value
        assertEquals(List.of("House rules", "Heating failure", "Leaking tap"), sorted("priority", null));
        // distance without a known location keeps the order
        assertEquals(List.of("Heating failure", "Leaking tap", "House rules"), sorted(null, "distanceVal"));
    }
}
