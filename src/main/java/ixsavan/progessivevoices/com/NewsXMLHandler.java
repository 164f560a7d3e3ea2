/*
 * Like the ads handler, it fills a fresh list per instance and publishes it to the static field
 * only at document end.
 */
package ixsavan.progessivevoices.com;

import java.util.HashMap;

/**
 * Reads an RSS feed into a NewsList: the title and link of each item.
 */
public class NewsXMLHandler extends RecordXMLHandler {

	/**
	 * The list of the latest document parsed to its end. A new handler clears it, so it stays null
	 * when the parse that follows does not finish.
	 */
	private static NewsList newsList = null;

	private NewsList parsed = new NewsList();

	public NewsXMLHandler() {
		super("item");
		newsList = null;
	}

	public static NewsList getNewsList() {
		return newsList;
	}

	@Override
	protected void endRecord(HashMap<String, String> item) {
		// A missing title or link adds "", so both lists keep one entry per item.
		parsed.setTitle(item.getOrDefault("title", ""));
		parsed.setLink(item.getOrDefault("link", ""));
	}

	@Override
	public void endDocument() {
		newsList = parsed;
	}
}
