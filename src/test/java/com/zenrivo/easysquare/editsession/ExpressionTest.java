/*
 * Reads a small order form with the app's serializer, opens an edit session for it, and checks how
 * field expressions resolve through ModelExpressionRuntime. Fields are reached by index in the
 * first section: quantity 0, price 1, total 2, discount 3, approved 4, broken 5. FORM's order and
 * these indexes must therefore change together. After changing a value, the tests mark the sheet
 * dirty before reading a computed property again.
 */
package com.zenrivo.easysquare.editsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.data.forms.CheckBoxField;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.NumberField;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.data.forms.TextField;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.jni.nrexpressionlib.Interpreter;
import com.zenrivo.jni.nrexpressionlib.value.ListValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * Form expressions evaluated through Expression and ModelExpressionRuntime on a form read the way
 * the app reads forms.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionTest {

    /**
     * Total is quantity times price, 3 × 2.5 = 7.5 at the start; the second section holds two
     * fields sharing the refname amount for the list path test.
     */
    private static final String FORM = "<form id='f1'><sheet id='s1' title='Order'><section id='sec1' title='Items'>"
            + "<numberfield id='n1' refname='quantity' title='Quantity'>3</numberfield>"
            + "<numberfield id='n2' refname='price' title='Price'>2.5</numberfield>"
            + "<numberfield id='n3' refname='total' title='Total' number.expression='{quantity} * {price}'/>"
            + "<textfield id='t1' refname='discount' title='Discount' visibility.expression='{total} &gt;= 10'/>"
            + "<checkboxfield id='c1' refname='approved' title='Approved'"
            + " valid.expression='{approved}.checked || {total} &lt; 20'/>"
            + "<textfield id='t2' refname='broken' title='Fallback' title.expression='{quantity} * * 2'/>"
            + "</section><section id='sec2' refname='items' title='Lines'>"
            + "<numberfield id='a1' refname='amount' title='Amount'>1</numberfield>"
            + "<numberfield id='a2' refname='amount' title='Amount'>2</numberfield>"
            + "</section></sheet></form>";

    private Form form;
    private Section section;

    @Before
    public void setUp() throws Exception {
        // an edit session keeps its edit script under the current account (set once: replacing it
        // starts a background clean-up)
        if (ESQAccountManager.getInstance().getCurrentAccount() == null) {
            // Only set when no account exists yet, so repeated setUp calls do not replace it.
            ESQAccountManager.getInstance().setCurrentAccount(new ESQAccount("tester@example.org", null));
        }
        form = EasysquareApplication.getSerializer().read(Form.class, FORM);
        // The returned session is not kept; the tests work on form and section directly.
        EditSessionProvider.getInstance().createFormEditSession(form, "service", false);
        section = form.getSheet().getSections().get(0);
    }

    /**
     * Index 0 is quantity; marking the sheet dirty makes the expressions depending on it count as
     * changed.
     */
    private void setQuantity(double quantity) {
        ((NumberField) section.getSubElementAt(0)).setNumber(quantity);
        form.getSheet().setDirty();
    }

    @Test
    public void computedNumberAndVisibility() {
        NumberField total = (NumberField) section.getSubElementAt(2);
        TextField discount = (TextField) section.getSubElementAt(3);
        // 3 × 2.5 = 7.5, which is below 10, so discount starts hidden.
        assertEquals(7.5, total.getNumber(), 1e-9);
        assertFalse(discount.isVisible());

        setQuantity(4);
        // 4 × 2.5 = 10, and 10 >= 10 makes discount visible.
        assertEquals(10.0, total.getNumber(), 1e-9);
        assertTrue(discount.isVisible());
    }

    @Test
    public void validationRule() {
        CheckBoxField approved = (CheckBoxField) section.getSubElementAt(4);
        // Unchecked, but total 7.5 < 20, so the rule holds.
        assertTrue(approved.isValid());

        setQuantity(10);
        // 10 × 2.5 = 25 is not below 20 and the box is unchecked, so the rule fails.
        assertFalse(approved.isValid());

        approved.setChecked(true);
        form.getSheet().setDirty();
        // Checking the box satisfies the first part of the or, whatever the total is.
        assertTrue(approved.isValid());
    }

    @Test
    public void malformedExpressionKeepsDefault() {
        TextField broken = (TextField) section.getSubElementAt(5);
        // The title expression cannot be parsed, so the title stays the static Fallback.
        assertEquals("Fallback", broken.getTitle());
        // An unbalanced parenthesis gives null instead of throwing.
        assertNull(Interpreter.evaluateExpression("({quantity} + 1", ModelExpressionRuntime.getInstance(), broken.getUuid()));
        assertNull(new Expression("2 +").evaluateNumber(ModelExpressionRuntime.getInstance(), null, broken.getUuid()));
    }

    @Test
    public void textAndNumberFunctions() {
        ModelExpressionRuntime runtime = ModelExpressionRuntime.getInstance();
        String uuid = section.getUuid();
        // REPLACE leaves a value without the target as it is and reads a bracketed target as a character class
        assertEquals("Room 12", new Expression("REPLACE('Room 12', 'x', 'y')").evaluateString(runtime, null, uuid));
        assertEquals("R--m", new Expression("REPLACE('Room', '[o]', '-')").evaluateString(runtime, null, uuid));
        // The default locale is saved and restored in finally, so tests run later do not inherit
        // GERMANY.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Under the German locale the dot groups thousands and the comma marks decimals, so
            // 1.234,5 reads as 1234.5.
            assertEquals(1234.5, new Expression("NUMBER('1.234,5')").evaluateNumber(runtime, null, uuid), 1e-9);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void pathWithAMultiStepGivesEveryMatch() {
        // The path matches both amount fields of the items section, so a list of two values comes
        // back; the message shows the value if it is not a list.
        Object amounts = Interpreter.evaluateExpression("{items/amount[]}", ModelExpressionRuntime.getInstance(), section.getUuid());
        assertTrue(String.valueOf(amounts), amounts instanceof ListValue);
        assertEquals(2, ((ListValue<?>) amounts).sequence().size());
    }
}
