package com.zenrivo.easysquare.data.boxlist;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

/**
 * A sort criterion. From the server it is a head's own value for a named criterion; built from a
 * caption it carries the sort key (e.g. "titleVal") as value. The sort screen picks a criterion by
 * its title and the comparator looks it up by id, so id and title stand in for each other when one
 * is missing. Equality is by id and title only, so the same criterion coming with many heads is
 * offered once, and changing the position does not move it in a hash set.
 */
public class SortCriterion implements Serializable {

    private static final long serialVersionUID = 9035514L;

    /**
     * Position of a criterion without an explicit one; such criteria sort after positioned ones.
     */
    private static final int NO_POSITION = 1000;

    @Attribute(name = "id", required = false)
    private String criterion;

    @Attribute(name = "title", required = false)
    private String title;

    @Attribute(name = "position", required = false)
    private Integer position;

    @Text(required = false)
    private String value;

    public SortCriterion() {
    }

    public SortCriterion(String value, String title, Integer position) {
        this.value = value;
        this.title = title;
        this.position = position;
    }

    public String getCriterion() {
        return criterion != null ? criterion : title;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title != null ? title : criterion;
    }

    /**
     * Never null; a missing position gives 1000.
     */
    public Integer getPosition() {
        return position != null ? position : NO_POSITION;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SortCriterion that = (SortCriterion) o;
        return Objects.equals(getCriterion(), that.getCriterion()) && Objects.equals(getTitle(), that.getTitle());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getCriterion(), getTitle());
    }
}
