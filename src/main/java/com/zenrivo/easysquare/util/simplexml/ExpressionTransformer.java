package com.zenrivo.easysquare.util.simplexml;

import com.zenrivo.easysquare.editsession.Expression;

import org.simpleframework.xml.transform.Transform;

/** Only those 2 methods are necessary which get a single string: */
public class ExpressionTransformer implements Transform<Expression> {
    @Override
    public Expression read(String valueString) {
        // The raw attribute text becomes the expression source; write returns that source, so the
        // text survives a round trip.
        return new Expression(valueString);
    }

    @Override
    public String write(Expression value) {
        return value.getExpressionSource();
    }
}
