/*
 * Checks the model rules the form jobs rest on directly, without going through views: how number
 * text is parsed and evaluated under a German locale, how a local time is converted to UTC, when a
 * section counts as filled out, and how single and multiple choice fields toggle. session reads
 * F-1001 from the server data files with the app's serializer and wraps it in a FormEditSession,
 * and field picks the first element with a refname from that session. Tests that change the
 * default locale or time zone restore it in finally, so later tests see the old default.
 */
package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.data.forms.ChoiceField;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.NumberField;
import com.zenrivo.easysquare.data.forms.TextField;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.editsession.FormEditSession;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;

import org.junit.Test;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

/** The rules the form jobs rest on: number text, dates, choice selection, edit-script resume. */
public class FormFieldRulesTest extends FormJobsBase {

    private static FormEditSession session(boolean resume) throws Exception {
        Form form = EasysquareApplication.getSerializer().read(Form.class, new File("stubs/server/data/forms/F-1001.xml"));
        // resume is passed through to withForm unchanged; every test here passes false.
        return FormEditSession.withForm(form, "tickets", resume);
    }

    private static <T> T field(FormEditSession s, String refName) {
        // The cast is unchecked: the caller's variable type decides T, and get(0) throws if no
        // element has the refname.
        @SuppressWarnings("unchecked") T f = (T) s.findFormElementByRefName(refName, true, null, false).get(0);
        return f;
    }

    @Test
    public void numberTextOfAGermanDeviceIsReadAndEvaluated() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            NumberField n = field(session(false), "count");
            // Under the German locale the dot groups thousands and the comma marks decimals, so
            // "1.234,5" reads as 1234.5.
            assertEquals(1234.5, n.getNumberFromText("1.234,5"), 0.0);
            // The × is swapped for * before parsing, and the expression 2*(3+4) evaluates to 14.
            assertEquals(14.0, n.getNumberFromText("2×(3+4)".replace('×', '*')), 0.0);
            // Empty text counts as 0, while an incomplete expression such as "3+" yields null.
            assertEquals(0.0, n.getNumberFromText(""), 0.0);
            assertNull(n.getNumberFromText("3+"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void pickedLocalTimeIsStoredAsUtcAndReadBack() {
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // The month argument here is 1-based, so 5 means May; Berlin is UTC+2 in May, so 10:15
            // local becomes 08:15Z, and reading the string back gives local hour 10 again.
            String iso = EasysquareDateFormatter.convertDateTimeToISOString(2024, 5, 1, 10, 15, 0);
            assertEquals("2024-05-01T08:15:00Z", iso);
            assertEquals(10, EasysquareDateFormatter.getDateFromString(iso).getHour());
            // Neither the zero-date string nor a non-ISO date string yields a date; both read back
            // as null.
            assertNull(EasysquareDateFormatter.getDateFromString("0000-00-00T00:00:00Z"));
            assertNull(EasysquareDateFormatter.getDateFromString("01.05.2024"));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void sectionIsFilledOutByALaterFieldAfterOneNotCountedForTheSheet() throws Exception {
        // The first field is counted for the section but not for the sheet; the later field
        // counted always still makes the section and the sheet filled out.
        Form form = oneSectionForm("<textfield id='t1' title='Note' considerFilledout='notForSheet'>seen</textfield>"
                + "<textfield id='t2' title='Room' considerFilledout='always'>Kitchen</textfield>");
        assertTrue(form.getSheet().getSections().get(0).isFilledOut());
        assertTrue(form.getSheet().isFilledOut());
    }

    @Test
    public void singleChoiceReplacesTheSelectionAndMultiChoiceToggles() throws Exception {
        FormEditSession s = session(false);
        ChoiceField room = field(s, "room");
        // Index 1 of the room field's list is Bathroom; selecting it replaces whatever was
        // selected before, leaving one choice.
        room.toggleChoice(room.getChoiceList().get(1));
        assertEquals(1, room.getSelectedChoices().size());
        assertEquals("Bathroom", room.getSelectedChoices().get(0).getTitle());
        ChoiceField times = field(s, "times");
        times.toggleChoice(times.getChoiceList().get(0));
        // The times field is multiple choice: toggling entry 0 adds it, giving three selected in
        // total.
        assertEquals(3, times.getSelectedChoices().size());
        times.toggleChoice(times.getChoiceList().get(1));
        // Toggling entry 1 a second time takes it out again, so the count drops to two.
        assertEquals(2, times.getSelectedChoices().size());
        assertFalse(times.isChoiceSelected(times.getChoiceList().get(1)));
    }

}
