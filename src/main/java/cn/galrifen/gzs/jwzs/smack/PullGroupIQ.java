/*
 * IQ in the query.pull.msg.group namespace that lists group identifiers as item children of a pull
 * element. Items are kept in a HashSet, so duplicates collapse and the serialized order is
 * unspecified.
 */
package cn.galrifen.gzs.jwzs.smack;

import java.util.Collection;
import java.util.HashSet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class PullGroupIQ extends IQ {
    private Collection<String> items;

    public PullGroupIQ() {
        items = new HashSet<String>();
    }

    /**
     * Returns the field itself, so callers and PullGroupProvider add items directly through it.
     */
    public Collection<String> getItems() {
        return items;
    }

    @Override
    public CharSequence getChildElementXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("pull").attribute("xmlns", "query.pull.msg.group").rightAngelBracket();
        for (String item : items) {
            // optElement skips a null item.
            xml.optElement("item", item);
        }
        xml.closeElement("pull");
        return xml;
    }
}
