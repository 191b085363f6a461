/*
 * Parses a box list and a form from inline XML with the application's Simple XML serializer and
 * checks a sample of their values. Each is then stored through BoxListData or FormData as a string
 * and read back. assertActions and assertFields run on both the parsed and the restored object, so
 * the round trip must keep the exact subclass of every action type and field, not only their data.
 * Both documents embed the same ACTIONS block, so one helper checks the actions of both.
 */
package com.zenrivo.easysquare.data;

import android.app.Application;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.actions.CloseFormActionType;
import com.zenrivo.easysquare.data.actions.MailActionType;
import com.zenrivo.easysquare.data.actions.ServerActionType;
import com.zenrivo.easysquare.data.actions.SummaryActionType;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.Boxlist;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.data.boxlist.SortCriterion;
import com.zenrivo.easysquare.data.forms.ChoiceField;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.data.forms.SeparatorField;
import com.zenrivo.easysquare.data.forms.TextField;
import com.zenrivo.easysquare.database.data.BoxListData;
import com.zenrivo.easysquare.database.data.FormData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simpleframework.xml.Serializer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A box list and a form document parse with the app's serializer and keep their concrete field,
 * action and sort caption classes through the Gson round trip of BoxListData and FormData.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentParsingTest {

    /**
     * Four actions in the order server, close, mail, summary; assertActions checks them by index,
     * so this order and count must stay in step with it.
     */
    private static final String ACTIONS = "<actions>"
            + "<action id=\"send\" requiresValidForm=\"true\"><confirmation visibility=\"true\"><title>Send?</title></confirmation>"
            + "<serverAction command=\"send\" waitForResponse=\"true\"/></action>"
            + "<action id=\"close\"><closeFormAction command=\"close\" save=\"false\"/></action>"
            + "<action id=\"mail\"><mailAction recipient=\"office@example.org\"/></action>"
            + "<action id=\"sum\"><summaryAction configuration=\"long\"/></action>"
            + "</actions>";

    /**
     * One section with one box; the head's sort criterion Priority has the text 3, and the
     * captions give Title a position but not Date.
     */
    private static final String BOXLIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<boxlist serviceTitle=\"Repairs\" version=\"1.0\"><query resourceId=\"LOG-1\" sendType=\"log\"/>"
            + "<section title=\"Requests\"><box boxid=\"inbox\" title=\"Inbox\" type=\"inbox\" style=\"generic\">"
            + ACTIONS
            + "<head type=\"standard\" unread=\"true\"><id>F-1</id><title>Leaking tap</title><date>2024-03-01T09:30:00Z</date>"
            + "<category id=\"a\">Water</category><details><row title=\"Room\">Kitchen</row></details>"
            + "<iconBoxes><iconBox icon=\"sap-icon://wrench\">2</iconBox></iconBoxes>"
            + "<address street=\"Main St 1\" postcode=\"12345\" city=\"Town\" lat=\"52.5\" lon=\"13.4\"/>"
            + "<sortCriteria><criterion title=\"Priority\" position=\"1\">3</criterion></sortCriteria>"
            + "<headBar color=\"#005A9C\" text=\"Urgent\"><icon name=\"sap-icon://alert\" color=\"#FF0000\"/></headBar></head>"
            + "<sortCriteriaCaptions><title position=\"2\">Title</title><date>Date</date></sortCriteriaCaptions>"
            + "</box></section></boxlist>";

    /**
     * The sheet's first section holds exactly the five kinds assertFields expects, in its order,
     * with the nested section last.
     */
    private static final String FORM = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<form xmlns=\"http://www.zenrivo.com/OPPC/XMLForms\" id=\"F-1\" resourceId=\"F-1\" version=\"1\">"
            + "<client editorName=\"app\" deviceName=\"Android\"/>"
            + "<history><save oldId=\"F-0\" newId=\"F-1\" userName=\"anna\" timestamp=\"2024-03-01T09:30:00Z\"/></history>"
            + ACTIONS
            + "<sheet id=\"sheet1\" title=\"Repair\"><section id=\"sec1\" title=\"Details\">"
            + "<textfield id=\"t1\" title=\"Description\">Tap drips</textfield>"
            + "<choicefield id=\"c1\" title=\"Room\"><choice id=\"ch1\" title=\"Kitchen\" selected=\"true\"/></choicefield>"
            + "<imagefield id=\"i1\" title=\"Photos\"><sourcefield source=\"i0\"/></imagefield>"
            + "<separator id=\"sep1\" lines=\"1\"/>"
            + "<section id=\"sec1a\" title=\"Nested\"><textfield id=\"t2\" title=\"Note\"/></section>"
            + "</section></sheet></form>";

    @Test
    public void boxlistParsesAndSurvivesGson() throws Exception {
        Serializer serializer = EasysquareApplication.getSerializer();
        // The third argument turns strict mode off, so elements and attributes the classes do not
        // map are skipped instead of failing the read.
        Boxlist parsed = serializer.read(Boxlist.class, BOXLIST, false);
        Box box = parsed.getSections().get(0).getBoxes().get(0);
        assertEquals("Requests", parsed.getSections().get(0).getTitle());
        assertEquals("log", parsed.getQueries().get(0).getSendType().name());
        FormHead head = box.getForms().get(1); // after the "Water" category headline
        // The expected text shows how the address is joined: street, a comma, then postcode and
        // city separated by a space.
        assertEquals("Main St 1, 12345 Town", head.getAddress().toString());
        assertEquals("Kitchen", head.getRows().get(0).getText());
        assertEquals("Priority", head.getSortCriteria().get(0).getCriterion());
        assertEquals("#FF0000", head.getHeadBar().getHeadBarIconArrayList().get(0).getColor());
        assertActions(box.getActions());

        // Two separate BoxListData objects, so the restored box list can only come from the
        // string, not from the object handed to setBoxList.
        BoxListData data = new BoxListData();
        data.setBoxList(parsed);
        BoxListData stored = new BoxListData();
        stored.setBoxListAsString(data.getBoxListAsString());
        Box restored = stored.getBoxList().getSections().get(0).getBoxes().get(0);
        assertActions(restored.getActions());
        // Beyond the actions, the whole box must equal the parsed one after the round trip.
        assertEquals(box, restored);
        // The caption kinds come back as their own classes: Title and Date become their sort keys.
        List<String> sortValues = new ArrayList<>();
        for (SortCriterion criterion : restored.getAvailableSortCriteria()) {
            sortValues.add(criterion.getValue());
        }
        // The head's Priority value 3 comes first, then the two caption sort keys in caption
        // order.
        assertEquals(List.of("3", "titleVal", "dateVal"), sortValues);
    }

    @Test
    public void formParsesAndSurvivesGson() throws Exception {
        // This overload reads strictly, so every element and attribute in FORM must be mapped by
        // the form classes.
        Form parsed = EasysquareApplication.getSerializer().read(Form.class, FORM);
        assertActions(parsed.getActions());
        assertFields(parsed);
        // The previous id comes from the oldId of the save entry in history.
        assertEquals("F-0", parsed.getPreviousId());

        FormData data = new FormData();
        data.setForm(parsed);
        FormData stored = new FormData();
        // As with the box list, a fresh FormData gets only the string, so the form is rebuilt from
        // it alone.
        stored.setFormAsString(data.getFormAsString());
        Form restored = stored.getForm();
        assertActions(restored.getActions());
        assertFields(restored);
        // deviceName is read as a field of the client, set from the client element's attribute.
        assertEquals("Android", restored.getClient().deviceName);
    }

    /**
     * Checks by position; a wrong type at index 2 or 3 fails with a ClassCastException rather than
     * an assertion message.
     */
    private static void assertActions(List<Action> actions) {
        assertEquals(4, actions.size());
        assertTrue(actions.get(0).getType() instanceof ServerActionType);
        // The first action's confirmation with visibility true and requiresValidForm true must
        // both come through.
        assertTrue(actions.get(0).isConfirmationRequired() && actions.get(0).isRequiresValidForm());
        assertTrue(actions.get(1).getType() instanceof CloseFormActionType);
        assertEquals("office@example.org", ((MailActionType) actions.get(2).getType()).getRecipient());
        // The attribute value long maps to the LONG configuration option.
        assertEquals(SummaryActionType.SummaryActionConfigurationOption.LONG,
                ((SummaryActionType) actions.get(3).getType()).getConfiguration());
    }

    /**
     * getClass compares exact classes, so a subclass or a generic field class in any position
     * fails the list comparison.
     */
    private static void assertFields(Form form) {
        List<Class<?>> kinds = new ArrayList<>();
        for (Field field : form.getSheet().getSections().get(0).getSubElements()) {
            kinds.add(field.getClass());
        }
        assertEquals(List.of(TextField.class, ChoiceField.class, ImageField.class, SeparatorField.class, Section.class), kinds);
        // Index 4 is the nested section, last in FORM's first section.
        Section nested = (Section) form.getSheet().getSections().get(0).getSubElements().get(4);
        assertTrue(nested.getSubElements().get(0) instanceof TextField);
    }
}
