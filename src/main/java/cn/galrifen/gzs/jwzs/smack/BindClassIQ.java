/*
 * Builds the custom IQ whose bindclass child element carries a set of class-binding entries.
 * Callers either call addEntry once per name/value pair, which also marks the IQ as a SET request,
 * or pass a parsed collection to setEntries, as BindClassProvider does. getChildElementXML
 * delegates to toXml, which wraps the serialized entries and any packet extensions in the
 * namespaced element. After a response has been parsed, getEntryMap regroups the same entries by
 * name for lookup.
 */
package cn.galrifen.gzs.jwzs.smack;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * Namespace "galrifen.jwzs.bind.class". Each entry is sent as a <name class="..."
 * ask="...">value</name> child.
 */
public class BindClassIQ extends IQ {
    /**
     * Null until the first addEntry or setEntries call. Every reader checks for null and treats it
     * as empty, so an IQ with no entries serializes as an empty bindclass element.
     */
    private Collection<BindEntry> entries;

    private String buildEntriesXml() {
        XmlStringBuilder buffer = new XmlStringBuilder();
        if (entries != null) {
            for (BindEntry entry : entries) {
                // The ask attribute comes from the entry's BindType, so an entry built by addEntry
                // gets ask="bind". A null type leaves the attribute out.
                buffer.halfOpenElement("name").attribute("class", entry.getName()).optAttribute("ask", entry.getType()).rightAngelBracket()
                        .append(entry.getValue())
                        .closeElement("name");
            }
        }
        return buffer.toString();
    }

    public String toXml() {
        // Extensions are written after the entries and inside bindclass, so they travel within the
        // child element.
        return "<" + "bindclass xmlns=\"galrifen.jwzs.bind.class\">"
                + buildEntriesXml()
                + getExtensionsXML()
                + "</bindclass>";
    }

    public void addEntry(String name, String value) {
        setType(Type.SET);
        BindEntry bindEntry = new BindEntry();
        bindEntry.setType(BindType.bind);
        bindEntry.setName(name);
        bindEntry.setValue(value);
        if (entries == null) {
            // BindEntry does not override equals or hashCode, so this set keeps every added entry,
            // even two with the same name and value.
            entries = new HashSet<BindEntry>();
        }
        entries.add(bindEntry);
    }

    public void setEntries(Collection<BindEntry> entries) {
        this.entries = entries;
    }

    /**
     * Groups values by class name. For example, entries (a,1), (a,2) and (b,3) give {a=[1,2],
     * b=[3]}. The inner collection is a HashSet, so a value repeated under one name is kept once.
     */
    public Map<String, Collection<String>> getEntryMap() {
        Map<String, Collection<String>> result = new HashMap<String, Collection<String>>();
        if (entries != null) {
            for (BindEntry entry : entries) {
                String name = entry.getName();
                String value = entry.getValue();
                if (result.containsKey(name)) {
                    result.get(name).add(value);
                } else {
                    Collection<String> nv = new HashSet<String>();
                    nv.add(value);
                    result.put(name, nv);
                }
            }
        }
        return result;
    }

    @Override
    public CharSequence getChildElementXML() {
        return toXml();
    }
}
