/*
 * A plain holder filled through setters, one for each country the server lists. The ISO code
 * drives both flag lookups: getFlagFileName returns it as the local file name, and getImageUrl
 * appends it to the server's flag path. getDialCode and getAreaCode return the same field.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A country the app serves, from the server's "countries" list (see CountryLoader): its phone
 * code, name, ISO code and the masks of its phone numbers.
 */
public class Country {

	/** The address of the flags on the server; the ISO code is appended */
	private static final String FLAG_URL = "http://ws.example:80/AppWS/images/flag/";

	/** The international dialling code, e.g. "55" */
	private String areaCode;
	private String name;
	/** e.g. "BR" */
	private String isoCode;
	/** Phone number masks, '#' for each digit, e.g. "(##) ####-####" */
	private ArrayList<String> masks;
	/**
	 * Set through setMinLength and 0 until then.
	 */
	private int minLength;
	private int maxLength;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	/**
	 * @return the code dialled before the country's numbers, which is the area code, e.g. "55"
	 */
	public String getDialCode() {
		return areaCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsoCode() {
		return isoCode;
	}

	public void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}

	/**
	 * @return the name of the flag's file among the app's files, for ImageUtils.loadBitmap:
	 *         CountryLoader.downloadFlags saves each flag under the ISO code
	 */
	public String getFlagFileName() {
		return isoCode;
	}

	/**
	 * @return the address of the flag on the server, for the image loader
	 */
	public String getImageUrl() {
		// No separator or extension is added, so ISO code "BR" gives the flag path followed
		// directly by BR.
		return FLAG_URL + isoCode;
	}

	/**
	 * Returns the stored list itself, the same reference setMasks kept, so a caller's changes to
	 * it show in the country.
	 */
	public ArrayList<String> getPatterns() {
		return masks;
	}

	public void setMasks(ArrayList<String> masks) {
		this.masks = masks;
	}

	/**
	 * @return the fewest characters a phone number of the country has
	 */
	public int getPhoneMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
