/*
 * Turns each parsed ad record into one entry of every AdList list, and publishes the whole list
 * through the static getter only once the document ends, so readers see either a complete list or
 * null.
 */
package ixsavan.progessivevoices.com;

import java.util.HashMap;

/**
 * Reads the ads feed, <ads><ad><number/><copy/><image/><url/><redirect/></ad></ads>, into an AdList.
 * Each ad adds one value to every list, an empty one for a missing element, so the lists stay
 * aligned.
 */
public class AdsXMLHandler extends RecordXMLHandler {

	/**
	 * The list of the latest document parsed to its end. A new handler clears it, so it stays null
	 * when the parse that follows does not finish.
	 */
	private static AdList adList = null;

	private AdList parsed = new AdList();

	public AdsXMLHandler() {
		super("ad");
		adList = null;
	}

	public static AdList getAdList() {
		return adList;
	}

	@Override
	protected void endRecord(HashMap<String, String> ad) {
		// An ad without a redirect adds "" here, so three ads where ad 2 has none give redirects
		// 0, "", 0.
		parsed.setNumber(ad.getOrDefault("number", ""));
		parsed.setCopy(ad.getOrDefault("copy", ""));
		parsed.setImage(ad.getOrDefault("image", ""));
		parsed.setUrl(ad.getOrDefault("url", ""));
		parsed.setRedirect(ad.getOrDefault("redirect", ""));
	}

	@Override
	public void endDocument() {
		adList = parsed;
	}
}
