package com.zenrivo.easysquare.data.actions;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Shows the form summary. The configuration is written lowercase in XML ("short", "long"), read
 * through the UpperCaseTransformer, and defaults to SHORT, as for the signature field.
 */
public class SummaryActionType extends ActionType implements Serializable {

    private static final long serialVersionUID = 8821046L;

    @Attribute(name = "configuration", required = false)
    private SummaryActionConfigurationOption configuration;

    public SummaryActionType() {
        super();
        setType("suat");
    }

    public SummaryActionConfigurationOption getConfiguration() {
        return configuration == null ? SummaryActionConfigurationOption.SHORT : configuration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(configuration, ((SummaryActionType) o).configuration);
    }

    @Override
    public int hashCode() {
        return configuration != null ? configuration.hashCode() : 0;
    }

    public enum SummaryActionConfigurationOption {
        SHORT, LONG
    }
}
