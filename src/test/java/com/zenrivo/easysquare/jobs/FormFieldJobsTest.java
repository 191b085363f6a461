/*
 * Drives single form fields through their views on an opened form, the way a user would, and
 * checks the value that lands in the form's model afterwards. Each test opens a form through the
 * base class, finds the field's view by refname with fieldView, and acts on it by typing, pressing
 * keyboard keys, using dialogs, tapping or clicking spans. It then lets the main looper run with
 * idle and reads the model back with element. clickText searches a view tree for a TextView with
 * exactly the given text and clicks the nearest ancestor, itself included, that has a click
 * listener.
 */
package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.NumberFieldKeyboard;
import com.zenrivo.easysquare.controller.checkboxfieldcontroller.CheckBoxFieldViewGroup;
import com.zenrivo.easysquare.controller.choicefieldcontroller.choicestandard.ChoiceFieldViewGroup;
import com.zenrivo.easysquare.controller.datefieldcontroller.DateFieldViewGroup;
import com.zenrivo.easysquare.controller.notefieldcontroller.NoteFieldViewGroup;
import com.zenrivo.easysquare.controller.signaturefieldcontroller.SignatureActivity;
import com.zenrivo.easysquare.data.forms.CheckBoxField;
import com.zenrivo.easysquare.data.forms.ChoiceField;
import com.zenrivo.easysquare.data.forms.DateField;
import com.zenrivo.easysquare.data.forms.NumberField;
import com.zenrivo.easysquare.data.forms.SignatureField;
import com.zenrivo.easysquare.data.forms.TextField;
import com.zenrivo.easysquare.usecases.box.FormActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Fill the fields of a form as a user does. */
public class FormFieldJobsTest extends FormJobsBase {

    @Test
    public void textFieldTakesTheTrimmedTextOnLeaving() throws Exception {
        FormActivity activity = openForm("F-1001");
        EditText email = fieldView(activity, "email", EditText.class);
        // Only the variation bits are compared: masking with TYPE_MASK_VARIATION drops the class
        // and flag bits, so the check holds whatever input class or flags the field also sets.
        assertEquals(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.getInputType() & InputType.TYPE_MASK_VARIATION);
        // The text has two leading spaces and one trailing space, and the assertion below expects
        // the model to hold it without them.
        FormOpenJobsTest.type(activity, "email", "  x@example.org ");
        assertEquals("x@example.org", ((TextField) element(activity, "email")).getText());
        // Any change to a field is expected to mark the current form of the session as edited.
        assertTrue(activity.formViewModel.getFormEditSession().isCurrentFormEdited());
    }

    @Test
    public void numberKeyboardEvaluatesTheTypedSum() throws Exception {
        FormActivity activity = openForm("F-1001");
        EditText count = fieldView(activity, "count", EditText.class);
        // Focus comes first: the custom keyboard is expected to be visible once the number field
        // has focus.
        count.requestFocus();
        // Emptied so the key presses below build the text from nothing rather than appending to a
        // preset value.
        count.setText("");
        NumberFieldKeyboard keyboard = activity.findViewById(R.id.custom_keyboard);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // The keys are clicked as buttons on the keyboard view, so the field's text grows to the
        // expression 3+4 instead of being set directly.
        for (int key : new int[]{R.id.button_3, R.id.button_plus, R.id.button_4}) {
            keyboard.findViewById(key).performClick();
        }
        assertEquals("3+4", count.getText().toString());
        // Leaving the field is what turns the expression into a number: after clearFocus and idle
        // the model holds 7.0 (3 + 4) and the keyboard is hidden again.
        count.clearFocus();
        idle();
        assertEquals(7.0, ((NumberField) element(activity, "count")).getNumber(), 0.0);
        assertEquals(View.GONE, keyboard.getVisibility());
    }

    @Test
    public void numberAboveMaxValueMarksTheFieldInvalid() throws Exception {
        FormActivity activity = openForm("F-1001");
        EditText count = fieldView(activity, "count", EditText.class);
        count.requestFocus();
        // 12 lies above the field's maximum; the value is still stored as 12.0 but isValid turns
        // false, so an out-of-range number is kept and flagged rather than clamped or dropped.
        count.setText("12");
        count.clearFocus();
        idle();
        NumberField field = (NumberField) element(activity, "count");
        assertEquals(12.0, field.getNumber(), 0.0);
        assertFalse(field.isValid());
    }

    @Test
    public void scannedCodeBecomesTheValue() throws Exception {
        FormActivity activity = openBox("meter", "open");
        tapRow(activity, "M-2024");
        // Waits only until the form's list exists, not until its rows are bound.
        waitFor(() -> activity.findViewById(R.id.rv_form) != null);
        // The camera permission is granted before the field gets focus, since focusing it is
        // expected to bring up the scanner fragment.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        EditText meter = fieldView(activity, "meter", EditText.class);
        meter.requestFocus();
        idle();
        // Every fragment of the activity is checked, so if several scanners were attached the last
        // one listed would be kept.
        com.zenrivo.easysquare.controller.common.QRCaptureFragment scanner = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zenrivo.easysquare.controller.common.QRCaptureFragment) {
                scanner = (com.zenrivo.easysquare.controller.common.QRCaptureFragment) f;
            }
        }
        assertNotNull("scanner not shown", scanner);
        // the camera's part: the scanner hands its first code to the field
        ((com.zenrivo.easysquare.controller.common.QRCaptureFragment.QRCodeListener)
                fieldView(activity, "meter", com.zenrivo.easysquare.controller.textfieldcontroller.TextFieldViewGroup.class))
                .onQRAccept("4712");
        // Lets the posted work from the scan reach both the model and the text view.
        idle();
        assertEquals("4712", ((TextField) element(activity, "meter")).getText());
        // The scanned code must show in the EditText as well as in the model.
        assertEquals("4712", meter.getText().toString());
    }

    @Test
    public void pickedDateIsStoredAsIsoString() throws Exception {
        FormActivity activity = openForm("F-1001");
        tap(fieldView(activity, "seen", DateFieldViewGroup.class));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((DatePicker) dialog.findViewById(R.id.datetime_picker_date)).updateDate(2024, 4, 1);
        // DatePicker months are zero-based, so updateDate(2024, 4, 1) picks 1 May 2024, and the
        // stored string must start with 2024-05-01T.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the date prefix is checked, because the time part of the stored string is not fixed
        // by this test.
        assertTrue(((DateField) element(activity, "seen")).getDate(), ((DateField) element(activity, "seen")).getDate().startsWith("2024-05-01T"));
    }

    @Test
    public void quarterHourPickerStoresTheChosenTime() throws Exception {
        FormActivity activity = openForm("F-1001");
        tap(fieldView(activity, "visit", DateFieldViewGroup.class));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker time = dialog.findViewById(R.id.datetime_picker_time);
        time.setHour(10);
        // The minute spinner is looked up by the platform's own id "minute"; its displayed values
        // are expected to run in quarter hours, with index 3 showing 45.
        NumberPicker minutes = time.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
        assertEquals("45", minutes.getDisplayedValues()[3]);
        // The value is an index into the displayed values, so 3 selects 45 minutes, not 3 minutes.
        minutes.setValue(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // getLocaleDateTime gives the time back as chosen in the dialog, 10:45, whatever form the
        // stored string takes.
        org.threeten.bp.LocalDateTime visit = ((DateField) element(activity, "visit")).getLocaleDateTime();
        assertEquals("10:45", String.format("%d:%02d", visit.getHour(), visit.getMinute()));
    }

    @Test
    public void clearedDateBecomesTheZeroDate() throws Exception {
        FormActivity activity = openForm("F-1001");
        tap(fieldView(activity, "seen", DateFieldViewGroup.class));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // The neutral button clears the date, and the cleared value is stored as this zero-date
        // string rather than as null or an empty string.
        assertEquals("0000-00-00T00:00:00Z", ((DateField) element(activity, "seen")).getDate());
    }

    @Test
    public void inlineChoiceSwitchesTheSingleSelection() throws Exception {
        FormActivity activity = openForm("F-1001");
        ChoiceFieldViewGroup room = fieldView(activity, "room", ChoiceFieldViewGroup.class);
        // clickText returns true only when a TextView with exactly "Bathroom" was found and some
        // clickable view at or above it was clicked.
        assertTrue(clickText(room, "Bathroom"));
        ChoiceField field = (ChoiceField) element(activity, "room");
        // Single choice: after the tap, exactly one entry is selected, and it is the tapped one.
        assertEquals(1, field.getSelectedChoices().size());
        assertEquals("Bathroom", field.getSelectedChoices().get(0).getTitle());
    }

    @Test
    public void checkboxTapTicksIt() throws Exception {
        FormActivity activity = openForm("F-1001");
        // tap dispatches real down and up touch events, so the field's touch handling is
        // exercised, not only a click listener.
        tap(fieldView(activity, "urgent", CheckBoxFieldViewGroup.class));
        assertTrue(((CheckBoxField) element(activity, "urgent")).isChecked());
        assertTrue(activity.formViewModel.getFormEditSession().isCurrentFormEdited());
    }

    @Test
    public void noteShowsMarkdownAndItsLinkNavigates() throws Exception {
        FormActivity activity = openForm("F-1001");
        NoteFieldViewGroup note = fieldView(activity, "NoteField", NoteFieldViewGroup.class);
        TextView text = (TextView) find(note.findViewById(R.id.note_list), TextView.class);
        // The markdown is rendered, so the view holds plain text with no markup characters left.
        assertEquals("We will call you back. House rules", text.getText().toString());
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one ClickableSpan is expected, the one for the link text.
        assertEquals(1, links.length);
        links[0].onClick(text);
        idle();
        // Only checks that the link started some activity, not which one.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signatureIsDrawnAndSaved() throws Exception {
        // F-1002 is the form that holds the signature field.
        FormActivity activity = openForm("F-1002");
        SignatureActivity pad = sign(activity);
        // Saving the drawn stroke finishes the pad activity.
        assertTrue(pad.isFinishing());
        SignatureField field = (SignatureField) element(activity, "Signature");
        assertEquals(1, field.getImages().size());
        // A single image is stored, and its local file must be non-empty, which proves the drawing
        // was written out.
        assertTrue(new java.io.File(field.getImages().get(0).getLocalDirtyFilePath()).length() > 0);
    }

    /** Clicks the clickable row holding the text. */
    private static boolean clickText(View root, String text) {
        // The whole text of the TextView must equal the given text; a partial match does not
        // count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // Walks upward from the TextView; getParent returns a non-View at the top of the
            // hierarchy, which ends the loop.
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    // The first view with a click listener on the way up is clicked, and that may
                    // be the TextView itself.
                    v.performClick();
                    idle();
                    return true;
                }
            }
        }
        // Depth-first in child order, so the first matching TextView that has a clickable ancestor
        // wins.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Also reached when a TextView matches but nothing at or above it has a listener; the
        // search then goes on with its later siblings.
        return false;
    }
}
