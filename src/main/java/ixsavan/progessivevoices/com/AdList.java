/*
 * Stores advertisement records as five parallel string lists: number, copy, image, url and
 * redirect. Each setter appends to its list rather than replacing a value, and each getter returns
 * the list field itself. Callers read one ad by using the same index in every list, so the lists
 * stay aligned only if each setter is called once per ad, in the same order.
 */
package ixsavan.progessivevoices.com;

import java.util.ArrayList;

public class AdList {

	private ArrayList<String> adnumber = new ArrayList<String>();
	private ArrayList<String> adcopy = new ArrayList<String>();
	private ArrayList<String> adimage = new ArrayList<String>();
	private ArrayList<String> adurl = new ArrayList<String>();
	private ArrayList<String> adredirect = new ArrayList<String>();
	
	public ArrayList<String> getNumber(){
		return adnumber;
	}
	
	/**
	 * Appends a value. Calling it an extra time shifts this list against the others.
	 */
	public void setNumber(String strnumber) {
		this.adnumber.add(strnumber);
	}
	
	public ArrayList<String> getCopy(){
		return adcopy;
	}
	
	public void setCopy(String strcopy) {
		this.adcopy.add(strcopy);
	}
	
	public ArrayList<String> getImage(){
		return adimage;
	}
	
	public void setImage(String strimage) {
		this.adimage.add(strimage);
	}
	
	public ArrayList<String> getUrl(){
		return adurl;
	}
	
	public void setUrl(String strurl) {
		this.adurl.add(strurl);
	}
	
	public ArrayList<String> getRedirect(){
		return adredirect;
	}
	
	public void setRedirect(String strredirect) {
		this.adredirect.add(strredirect);
	}
}
