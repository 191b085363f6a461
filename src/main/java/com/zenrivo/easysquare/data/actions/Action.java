package com.zenrivo.easysquare.data.actions;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;

/**
 * An action of a form or box. Which kind of action it is comes from the one child element that
 * holds its type; the element name selects the ActionType subclass.
 */
public class Action implements Serializable {

    private static final long serialVersionUID = 1180355L;

    @Attribute(name = "id", required = false)
    private String id;

    @Attribute(name = "requiresValidForm", required = false)
    private Boolean requiresValidForm;

    /**
     * Written lowercase in XML and read through the UpperCaseTransformer. Not read by the app.
     */
    @Attribute(name = "style", required = false)
    private ActionStyleType style;

    /**
     * Title and icon of the action's entry in the form's quick-action menu; an action without a
     * title has no entry there.
     */
    @Attribute(name = "title", required = false)
    private String title;

    @Attribute(name = "icon", required = false)
    private String icon;

    @Element(name = "confirmation", required = false)
    private Confirmation confirmation;

    @ElementUnion({
            @Element(name = "serverAction", type = ServerActionType.class, required = false),
            @Element(name = "closeFormAction", type = CloseFormActionType.class, required = false),
            @Element(name = "mailAction", type = MailActionType.class, required = false),
            @Element(name = "openMapAction", type = OpenMapActionType.class, required = false),
            @Element(name = "openURLAction", type = OpenURLActionType.class, required = false),
            @Element(name = "summaryAction", type = SummaryActionType.class, required = false)
    })
    private ActionType type;

    public Action() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public ActionType getType() {
        return type;
    }

    public void setType(ActionType type) {
        this.type = type;
    }

    /**
     * A missing attribute means the action runs whatever state the form is in.
     */
    public boolean isRequiresValidForm() {
        return requiresValidForm != null && requiresValidForm;
    }

    public Confirmation getConfirmation() {
        return confirmation;
    }

    public boolean isConfirmationRequired() {
        return confirmation != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Action action = (Action) o;
        return Objects.equals(id, action.id) &&
                Objects.equals(requiresValidForm, action.requiresValidForm) &&
                style == action.style &&
                Objects.equals(confirmation, action.confirmation) &&
                Objects.equals(type, action.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, requiresValidForm, style, confirmation, type);
    }

    public enum ActionStyleType {
        DEFAULT, CANCEL, DESTRUCTIVE
    }
}
