package ixsavan.progessivevoices.com;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the ads feed, <ads><ad><number/><copy/><image/><url/><redirect/></ad></ads>, into an AdList.
 * Each ad adds one value to every list, an empty one for a missing element, so the lists stay
 * aligned.
 */
public class AdsXMLHandler extends DefaultHandler {

	/**
	 * The list of the latest document parsed to its end. A new handler clears it, so it stays null
	 * when the parse that follows does not finish.
	 */
	private static AdList adList = null;

	private AdList parsed = new AdList();
	private HashMap<String, String> ad = null;
	private StringBuilder text = new StringBuilder();

	public AdsXMLHandler() {
		adList = null;
	}

	public static AdList getAdList() {
		return adList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if ("ad".equals(qName)) {
			ad = new HashMap<String, String>();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (ad == null) {
			return;
		}
		if ("ad".equals(qName)) {
			parsed.setNumber(ad.getOrDefault("number", ""));
			parsed.setCopy(ad.getOrDefault("copy", ""));
			parsed.setImage(ad.getOrDefault("image", ""));
			parsed.setUrl(ad.getOrDefault("url", ""));
			parsed.setRedirect(ad.getOrDefault("redirect", ""));
			ad = null;
		} else {
			ad.put(qName, text.toString().trim());
		}
	}

	@Override
	public void endDocument() {
		adList = parsed;
	}
}
