package com.zenrivo.easysquare.util.simplexml;

import com.zenrivo.easysquare.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.strategy.Type;
import org.simpleframework.xml.strategy.Visitor;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Before reading, the attributes with the "meta" prefix are collected into one String under the "meta" attribute,
 * so they can be stored as a simple String in the objects. Before writing, this string is re-inserted.
 */
public class XMLVisitor implements Visitor {
    /**
     * Meta attributes are collapsed first, so the form head step only sees the single "meta"
     * attribute and leaves it in place.
     */
    @Override
    public void read(Type type, NodeMap<InputNode> node) throws Exception {
        handleMetaAttributes(node);
        handleFormHead(node);
    }

    @Override
    public void write(Type type, NodeMap<OutputNode> node) {
    }

    /**
     * Collects all attributes with the "meta" prefix into one String, puts it under the "meta" attribute
     * and removes the raw attributes.
     * @param node the current node.
     */
    private void handleMetaAttributes(NodeMap<InputNode> node) throws Exception {
        List<InputNode> nodeAttributes = new ArrayList<>();
        ArrayList<String> nodesToRemove = new ArrayList<>();
        for (String key : node.getNode().getAttributes()) {
            InputNode attribute = node.getNode().getAttribute(key);
            // Matches on the namespace prefix, so "meta:foo" qualifies but the plain "meta"
            // attribute added below does not.
            if ("meta".equals(attribute.getPrefix())) {
                nodeAttributes.add(attribute);
                nodesToRemove.add(key);
            }
        }
        // With no meta attributes, no "meta" attribute is added at all.
        if(nodeAttributes.size() > 0) {
            String gottenString = Utils.nodeAttributesToString(nodeAttributes);
            node.put("meta", gottenString); //insert the foo:var=bar, foo2:cat=dog",...
            // Removal waits until the loop over the attribute map is over, so the map is never
            // changed while it is being iterated.
            for (String k : nodesToRemove){
                node.getNode().getAttributes().remove(k); //remove the raw attributes in the meta block, so only the resulting string is saved in one attribute.
            }
        }
    }

    /**
     * For a child of form > head, the attributes (except internal ones and "meta") are stored as one String
     * in the "android_internal:formhead_attr" attribute, and the node name in "android_internal:formhead_name".
     * @param node the current node.
     */
    private void handleFormHead(NodeMap<InputNode> node) throws Exception {
        //Form > Head > ...
        if(node.getNode().getParent() != null && node.getNode().getParent().getName().equalsIgnoreCase("head") && node.getNode().getParent().getParent() != null && node.getNode().getParent().getParent().getName().equalsIgnoreCase("form")){
            // Only a direct child of a head element whose parent is form qualifies; names are
            // compared case-insensitively.
            InputNode headNode = node.getNode();
            List<InputNode> nodeAttributes = new ArrayList<>();
            ArrayList<String> nodesToRemove = new ArrayList<>();
            for (String key : node.getNode().getAttributes()) {
                InputNode attribute = node.getNode().getAttribute(key);
                // Attributes starting with "android_internal" and the collected "meta" string stay
                // on the node, so this step never folds its own output.
                if(!attribute.getName().startsWith("android_internal") && !attribute.getName().equals("meta")) {
                    nodeAttributes.add(attribute);
                    nodesToRemove.add(key);
                }
            }
            for (String k : nodesToRemove){
                node.getNode().getAttributes().remove(k); //remove the raw attributes in the formhead block, so only the resulting string is saved in one attribute.
            }
            if(headNode.getName() != null){
                // The tag name is kept so XMLStrategy can set it back on the node when writing.
                node.put("android_internal:formhead_name", headNode.getName());
            }
            // Unlike the name, the attribute string is only added when there is at least one
            // attribute to collect.
            if(nodeAttributes.size() > 0) {
                String gottenString = Utils.nodeAttributesToString(nodeAttributes);
                node.put("android_internal:formhead_attr", gottenString); //insert the foo:var=bar, foo2:cat=dog",...
            }
        }
    }
}
