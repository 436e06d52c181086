/*
 * Holds the signed-up user's fields, which ProfileRecord fills from the database and the setters
 * fill during sign-up; toJson turns them into the server's user object. Activation is an int flag
 * that getActivationStatus and getAddressCount read and that setActivated or the Runnable from
 * getCallback set. The fields are protected so that the subclass reading the cursor can assign
 * them directly.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;

import com.zenrozo.ntaxi.teprio.util.SideMenu;

/**
 * The user of this device, as signed up: name, mobile number, country and the activation data.
 * It is stored as the one row of the "profiles" table (see {@link ProfileRecord}).
 */
public class UserProfile {

	protected long id;
	protected String firstName;
	protected String lastName;
	protected String mobile;
	protected String isoCode;
	protected String email;
	/**
	 * 0 before activation and 1 after; getAddressCount treats any positive value as activated.
	 */
	protected int activationStatus;
	protected String activationCode;

	/**
	 * Sends the user to the account screens (sign-up, activation or profile, whichever applies)
	 * when something needs a signed-up user.
	 */
	public static void ensureProfile(Activity activity, SideMenu menu) {
		menu.openAccountScreen();
	}

	/**
	 * @return the row id in "profiles", 0 while the profile is not stored. Callers use it as the
	 *         key of the stored row and test it to know that the save worked.
	 */
	public int getRowId() {
		// The long id is cast to int for callers that key rows by an int.
		return (int) id;
	}

	/**
	 * @param status 1 once the server accepted the activation code, 0 before
	 */
	public void setActivated(int status) {
		activationStatus = status;
	}

	/**
	 * @return 1 once the profile is activated, 0 before
	 */
	public int getActivationStatus() {
		return activationStatus;
	}

	/**
	 * @return how many addresses the user can be reached at for an order: the activated mobile
	 *         number, so 1 once activated and 0 before
	 */
	public int getAddressCount() {
		// For example, a status of 1 gives 1 and a status of 0 gives 0.
		return activationStatus > 0 ? 1 : 0;
	}

	/**
	 * @return what to run once the activation data is written to "profiles": it marks this
	 *         profile activated
	 */
	public Runnable getCallback() {
		// The runnable holds a reference to this profile, so running it later changes the same
		// instance the caller kept.
		return new Runnable() {
			@Override
			public void run() {
				setActivated(1);
			}
		};
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * @return the mobile number
	 */
	public String getPhone() {
		return mobile;
	}

	/**
	 * @return ISO code of the user's country, e.g. "BR"
	 */
	public String getCountryCode() {
		return isoCode;
	}

	public void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getActivationCode() {
		return activationCode;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	/**
	 * @return the user as the server's "customeruser": firstname, lastname, mobile, isocode,
	 *         email, activationcode (absent values left out)
	 */
	public JSONObject toJson() throws JSONException {
		// Only the six text fields are written; the id and the activation status are not sent.
		JSONObject json = new JSONObject();
		json.putOpt("firstname", firstName);
		json.putOpt("lastname", lastName);
		json.putOpt("mobile", mobile);
		json.putOpt("isocode", isoCode);
		json.putOpt("email", email);
		json.putOpt("activationcode", activationCode);
		return json;
	}
}
