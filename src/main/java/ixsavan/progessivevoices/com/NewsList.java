/*
 * Every set call appends rather than replaces, and the getters return the lists themselves, so a
 * reader sees later additions and can change them.
 */
package ixsavan.progessivevoices.com;

import java.util.ArrayList;

/**
 * Holds the news items as two parallel lists. Entry i of each list belongs to the same item.
 */
public class NewsList {

	private ArrayList<String> title = new ArrayList<String>();
	private ArrayList<String> link = new ArrayList<String>();

	public ArrayList<String> getTitle(){
		return title;
	}

	public void setTitle(String strtitle) {
		this.title.add(strtitle);
	}

	public ArrayList<String> getLink(){
		return link;
	}

	public void setLink(String strlink) {
		this.link.add(strlink);
	}
}
