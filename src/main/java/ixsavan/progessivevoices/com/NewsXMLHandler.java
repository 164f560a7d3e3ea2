package ixsavan.progessivevoices.com;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an RSS feed into a NewsList: the title and link of each item. The channel's own title and
 * link are not items.
 */
public class NewsXMLHandler extends DefaultHandler {

	/**
	 * The list of the latest document parsed to its end. A new handler clears it, so it stays null
	 * when the parse that follows does not finish.
	 */
	private static NewsList newsList = null;

	private NewsList parsed = new NewsList();
	private HashMap<String, String> item = null;
	private StringBuilder text = new StringBuilder();

	public NewsXMLHandler() {
		newsList = null;
	}

	public static NewsList getNewsList() {
		return newsList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if ("item".equals(qName)) {
			item = new HashMap<String, String>();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (item == null) {
			return;
		}
		if ("item".equals(qName)) {
			parsed.setTitle(item.getOrDefault("title", ""));
			parsed.setLink(item.getOrDefault("link", ""));
			item = null;
		} else {
			item.put(qName, text.toString().trim());
		}
	}

	@Override
	public void endDocument() {
		newsList = parsed;
	}
}
