package com.zenrivo.easysquare.data.forms;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A catalog of choices loaded as a resource for a choice field, e.g.
 * {@code <choices><choice id="1" title="A"/></choices>}.
 */
@Root(name = "choices", strict = false)
public class ChoicesCatalog {

    @ElementList(entry = "choice", inline = true, required = false, type = Choice.class)
    private List<Choice> choices;

    /**
     * Never null.
     */
    public List<Choice> getChoices() {
        if (choices == null) {
            choices = new ArrayList<>();
        }
        return choices;
    }
}
