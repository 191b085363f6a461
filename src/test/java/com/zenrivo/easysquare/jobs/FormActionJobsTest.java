package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.server.StubServer;
import com.zenrivo.easysquare.usecases.box.FormActivity;

import org.junit.Test;

/** J64–J69: the actions of an opened form, run as the form's buttons and action menu run them. */
public class FormActionJobsTest extends ActionJobsBase {

    /** Taps the button field with that id. */
    static void tapButton(FormActivity activity, String id) {
        for (Section section : activity.formViewModel.getFormEditSession().getParentForm().getSheet().getSections()) {
            for (Field field : section.getSubElements()) {
                if (id.equals(field.getId())) {
                    View row = activity.findViewById(R.id.rv_form).findViewWithTag(field.getUuid());
                    row.findViewById(R.id.field_btn).performClick();
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no button " + id);
    }

    @Test
    public void j64_sendButtonSavesTheFormAndSendsTheServerAction() throws Exception {
        FormActivity activity = openForm("F-1001");
        tapButton(activity, "b1"); // oppc://action?id=submit
        waitFor(() -> request("name", "submit") != null);
        StubServer.Request action = request("name", "submit");
        assertNotNull("no submit action sent", action);
        assertNotNull("form not saved first", request("resourceType", "Form"));
    }
}
