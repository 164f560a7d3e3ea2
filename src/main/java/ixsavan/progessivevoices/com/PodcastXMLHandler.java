package ixsavan.progessivevoices.com;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a podcast feed into a PodcastList: for each item its title, and as its link the url of its
 * enclosure (the episode's media file), or its link where it has no enclosure.
 */
public class PodcastXMLHandler extends DefaultHandler {

	/**
	 * The list of the latest document parsed to its end. A new handler clears it, so it stays null
	 * when the parse that follows does not finish.
	 */
	private static PodcastList podcastList = null;

	private PodcastList parsed = new PodcastList();
	private HashMap<String, String> item = null;
	private StringBuilder text = new StringBuilder();

	public PodcastXMLHandler() {
		podcastList = null;
	}

	public static PodcastList getPodcastList() {
		return podcastList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if ("item".equals(qName)) {
			item = new HashMap<String, String>();
		} else if ("enclosure".equals(qName) && item != null) {
			item.put("enclosure", attributes.getValue("url"));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (item == null || "enclosure".equals(qName)) {
			return;
		}
		if ("item".equals(qName)) {
			parsed.setTitle(item.getOrDefault("title", ""));
			parsed.setLink(item.getOrDefault("enclosure", item.getOrDefault("link", "")));
			item = null;
		} else {
			item.put(qName, text.toString().trim());
		}
	}

	@Override
	public void endDocument() {
		podcastList = parsed;
	}
}
