/*
 * Form field holding a name and an e-mail address as two optional XML attributes. The getters turn
 * a missing value into an empty string. Edit scripts replace both values at once, and the field
 * counts as filled out when either value is non-empty.
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.editscript.Edit;
import com.zenrivo.easysquare.data.editscript.EditChangeFieldContent;

import org.simpleframework.xml.Attribute;

// field for input of name and e-mail address in one form element
public class ContactField extends Field {

    @Attribute(name = "name", required = false)
    private String name;

    @Attribute(name = "email", required = false)
    private String email;

    /** Empty constructor */
    public ContactField() {
        type = "ctf";
    }

    /** Constructs object based on another object of the same type */
    public ContactField(BaseElement baseOrReferenceElement) {
        // type is assigned after the copy, so the copy always carries "ctf".
        super(baseOrReferenceElement);
        ContactField referenceElement = (ContactField)baseOrReferenceElement;
        name = referenceElement.name;
        email = referenceElement.email;
        type = "ctf";
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void clearData() {
        name = null;
        email = null;
    }


    @Override
    public boolean isFilledOut() {
        // && binds tighter than ||, so either a non-empty name or a non-empty email is enough.
        return name != null && (!name.isEmpty()) || email != null && (!email.isEmpty());
    }


    @Override
    public void setValueFromEditScript(final Edit edit, final EditChangeFieldContent editChangeFieldContent) {
        // The root array must hold exactly two changes, name first and email second. Any other
        // count clears both values.
        if (editChangeFieldContent.getNewValue().getRootArray().getChanges().size() == 2) {
            name = (String) editChangeFieldContent.getNewValue().getRootArray().getChanges().get(0);
            email = (String) editChangeFieldContent.getNewValue().getRootArray().getChanges().get(1);
        } else {
            name = null;
            email = null;
        }
    }


    @Override
    public String getEditScriptIdentifier() {
        return "OPContactField";
    }

    @Override
    public boolean isSupportedByEditScript() {
        return true;
    }

    @Override
    public String getFieldIcon() {
        return "account-b";
    }

    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_contactfield;
    }
}
