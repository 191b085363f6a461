/*
 * Adds attributes to output nodes while Simple XML serializes objects, then hands off to the
 * visitor-wrapping tree strategy. For a BaseElement, each meta data source becomes an attribute
 * with a "meta:" prefix. For a Head, the stored element name, meta string and attribute string are
 * turned back into the node's name and attributes.
 */
package com.zenrivo.easysquare.util.simplexml;

import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.Head;
import com.zenrivo.easysquare.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.strategy.TreeStrategy;
import org.simpleframework.xml.strategy.Type;
import org.simpleframework.xml.strategy.Visitor;
import org.simpleframework.xml.strategy.VisitorStrategy;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;

public class XMLStrategy extends VisitorStrategy {

    public XMLStrategy(Visitor visitor) {
        super(visitor, new TreeStrategy(null, "length"));
    }

    @Override
    public boolean write(Type type, Object value, NodeMap<OutputNode> node, Map elements) throws Exception {
        NodeMap<OutputNode> nodeAttributes = node.getNode().getAttributes();

        if (value instanceof BaseElement) {
            BaseElement baseValue = ((BaseElement) value);
            Map<String, String> metaAttributes = baseValue.getMetaDataSources();

            String metaToWrite = baseValue.getMetaString();
            // A non-empty combined meta string is cleared on the object being written, so writing
            // changes the element; the attributes below come from the meta data map, not from this
            // string.
            if (metaToWrite != null && !metaToWrite.isEmpty()) {
                baseValue.setMetaStringToNull();
            }

            for (String key : metaAttributes.keySet()) {
                // Example: key "foo" with value "bar" is written as the attribute meta:foo="bar".
                nodeAttributes.put("meta:" + key, metaAttributes.get(key));
            }
        } else if (value instanceof Head) {
            //Here we re-set the tag name of the head root, which was saved in "XMLVisitor::handleFormHead()", and write its attributes back.
            Head baseValue = ((Head) value);

            baseValue.restoreAndroidInternalValues();
            node.getNode().setName(((Head) value).getElementName());

            if (baseValue.getMetaString() != null) {
                HashMap<String, String> metaDsAttributes = Utils.nodeAttributesFromString(baseValue.getMetaString());
                for (String key : metaDsAttributes.keySet()) {
                    nodeAttributes.put("meta:" + key, metaDsAttributes.get(key));
                }
            }

            // These attributes are put without a prefix, using the parsed key names as they stand,
            // after the meta ones.
            if (baseValue.getAttributesString() != null) {
                HashMap<String, String> headAttributes = Utils.nodeAttributesFromString(baseValue.getAttributesString());
                for (String key : headAttributes.keySet()) {
                    nodeAttributes.put(key, headAttributes.get(key));
                }
            }

            //discard the internal values again
            baseValue.discardAndroidInternalValues();
        }

        // Runs after the attributes are added, so the visitor and the tree strategy see the
        // changed node; their result is returned unchanged.
        return super.write(type, value, node, elements);
    }

}
