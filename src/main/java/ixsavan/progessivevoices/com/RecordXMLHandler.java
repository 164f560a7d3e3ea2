/*
 * A subclass names its record element; text is gathered per element, stored under the element name
 * when it ends, and the map is passed on when the record element itself closes.
 */
package ixsavan.progessivevoices.com;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the feed handlers. Collects the text of each element inside a record (an RSS item, an
 * ad), joined across characters() calls, and hands every complete record to endRecord. Elements
 * outside the records, such as an RSS channel's own title and link, are not kept.
 */
public abstract class RecordXMLHandler extends DefaultHandler {

	private final String recordname;
	protected HashMap<String, String> record = null;
	private StringBuilder text = new StringBuilder();

	protected RecordXMLHandler(String recordname) {
		this.recordname = recordname;
	}

	/**
	 * Called at the end of each record with the text of its elements by name; an element that is
	 * missing or empty has no entry.
	 */
	protected abstract void endRecord(HashMap<String, String> record);

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if (recordname.equals(qName)) {
			record = new HashMap<String, String>();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one text run, such as at an entity like &amp;, across several calls;
		// appending joins them.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (record == null) {
			return;
		}
		String value = text.toString().trim();
		if (recordname.equals(qName)) {
			endRecord(record);
			record = null;
		} else if (!value.isEmpty()) {
			// Empty or whitespace-only text is not stored, and a repeated element name keeps its
			// last value.
			record.put(qName, value);
		}
	}
}
