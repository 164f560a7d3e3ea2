/*
 * Stores an enclosure's url attribute in the current item when its start tag arrives, on top of
 * the base handler's text collection.
 */
package ixsavan.progessivevoices.com;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Reads a podcast feed into a PodcastList: for each item its title, and as its link the url of its
 * enclosure (the episode's media file), or its link where it has no enclosure.
 */
public class PodcastXMLHandler extends RecordXMLHandler {

	/**
	 * The list of the latest document parsed to its end. A new handler clears it, so it stays null
	 * when the parse that follows does not finish.
	 */
	private static PodcastList podcastList = null;

	private PodcastList parsed = new PodcastList();

	public PodcastXMLHandler() {
		super("item");
		podcastList = null;
	}

	public static PodcastList getPodcastList() {
		return podcastList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// The base call runs first, so the item's record already exists; an enclosure outside any
		// item finds record null. The empty element's end leaves this url alone, since empty text
		// is never stored.
		super.startElement(uri, localName, qName, attributes);
		if (record != null && "enclosure".equals(qName) && attributes.getValue("url") != null) {
			record.put("enclosure", attributes.getValue("url"));
		}
	}

	@Override
	protected void endRecord(HashMap<String, String> item) {
		parsed.setTitle(item.getOrDefault("title", ""));
		// With both an enclosure url week.mp3 and a link week.html, week.mp3 is kept; an item with
		// only notes.html keeps that.
		parsed.setLink(item.getOrDefault("enclosure", item.getOrDefault("link", "")));
	}

	@Override
	public void endDocument() {
		podcastList = parsed;
	}
}
