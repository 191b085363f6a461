/*
 * Models a progress display with three values: progress, fill color and background color. Each
 * value comes either from its stored attribute or, when an expression is set for it, from that
 * expression evaluated against expressionRuntime for this element's UUID. The getters write each
 * result back into the stored field, so calculateAllExpressions refreshes all three cached values
 * at once. setDirty marks every expression that is present as dirty, together with the element
 * itself.
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.editsession.Expression;

import org.simpleframework.xml.Attribute;

public class ProgressField extends Field {

    @Attribute(name = "defaultValue", required = false)
    private String defaultValue;

    @Attribute(name = "progressColor", required = false)
    private String progressColor;

    @Attribute(name = "backgroundColor", required = false)
    private String backgroundColor;

    @Attribute(name = "progress.expression", required = false)
    private Expression progressExp;

    @Attribute(name = "fillColor.expression", required = false)
    private Expression fillColorExp;

    @Attribute(name = "backgroundColor.expression", required = false)
    private Expression backgroundColorExp;

    @Attribute(name = "progress", required = false)
    private String progress;

  @SuppressWarnings("CopyConstructorMissesField")
    public ProgressField(BaseElement baseElement) {
        super(baseElement);
        ProgressField base = (ProgressField) baseElement;

        this.defaultValue = base.defaultValue;
        this.progressColor = base.progressColor;
        this.backgroundColor = base.backgroundColor;
        // The copy holds the same Expression objects as its source, not new ones, so marking
        // either element dirty also marks the shared expressions.
        this.progressExp = base.getProgressExp();
        this.fillColorExp = base.getFillColorExp();
        this.backgroundColorExp = base.getBackgroundColorExp();
        this.type = "pf";
        // When the source has no progress, or its parent section is a copy, the new field starts
        // from defaultValue. The parent check runs first, so getParentSection is only reached when
        // a parent exists.
        if (base.progress == null || (base.getParent() != null && base.getParentSection().isCopy())) {
            this.progress = base.defaultValue;
        } else {
            this.progress = base.progress;
        }
    }

    public ProgressField() {
        this.type = "pf";
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    private Expression getProgressExp() {
        return progressExp;
    }

    private Expression getFillColorExp() {
        return fillColorExp;
    }

    private Expression getBackgroundColorExp() {
        return backgroundColorExp;
    }

    public String getProgress() {
        String currentProgress = progress;
        // An expression always wins, even when it evaluates to null. defaultValue is only used
        // when there is no expression, for example progress null and defaultValue "40" returns
        // "40".
        if (progressExp != null) {
            currentProgress = progressExp.evaluateString(expressionRuntime, null, getUuid());
        } else {
            if (currentProgress == null) {
                currentProgress = defaultValue;
            }
        }
        // The result is stored back, so progress holds whatever was last evaluated or defaulted.
        progress = currentProgress;
        return progress;
    }

    public String getProgressColor() {
        String currentFillColor = progressColor;
        // Unlike progress, the colors have no default fallback, so with no expression a null color
        // stays null.
        if (fillColorExp != null) {
            currentFillColor = fillColorExp.evaluateString(expressionRuntime, null, getUuid());
        }
        progressColor = currentFillColor;
        return progressColor;
    }

    public String getBackgroundColor() {
        String currentBackgroundColor = backgroundColor;
        if (backgroundColorExp != null) {
            currentBackgroundColor = backgroundColorExp.evaluateString(expressionRuntime, null, getUuid());
        }
        backgroundColor = currentBackgroundColor;
        return backgroundColor;
    }

    @Override
    public void setDirty() {
        super.setDirty();
        if (progressExp != null)
            progressExp.setDirty(true);
        if (fillColorExp != null)
            fillColorExp.setDirty(true);
        if (backgroundColorExp != null)
            backgroundColorExp.setDirty(true);
    }

    @Override
    public boolean hasExpression() {
        return progressExp != null || fillColorExp != null || backgroundColorExp != null || super.hasExpression();
    }

    /**
     * The three getters are called only for their side effect of storing the evaluated values.
     */
    @Override
    public void calculateAllExpressions() {
        super.calculateAllExpressions();
        getProgress();
        getProgressColor();
        getBackgroundColor();
    }

    /**
     * Never counts as filled out, whatever progress it shows.
     */
    @Override
    public boolean isFilledOut() {
        return false;
    }

    @Override
    public String getEditScriptIdentifier() {
        return "OPProgressField";
    }

    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_progressfield;
    }
}
