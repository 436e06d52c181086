/*
 * Reformats an editable text after each change. It strips everything but digits, picks a mask by
 * the number of digits and writes the result back, with a flag that stops its own rewrite from
 * being formatted again. The other two TextWatcher callbacks do nothing, because all the work
 * happens once the edit is complete.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

/**
 * Formats a phone number field with the masks of the chosen country while the user types. In a
 * mask every '#' stands for one digit and any other character is copied as it is, so with the
 * mask "(##) ####-####" the digits 1198765432 show as "(11) 9876-5432".
 */
public class PhoneMaskWatcher implements TextWatcher {

	/**
	 * The masks, shortest first (SignupActivity sorts them with StringLengthComparator).
	 */
	private final List<String> masks;

	/**
	 * Set while this watcher rewrites the text, so its own change is not formatted again.
	 */
	private boolean formatting = false;

	public PhoneMaskWatcher(List<String> masks) {
		this.masks = masks;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Keeps only the digits of the text and lays them out again on the first mask with room for
	 * all of them. Digits beyond the longest mask are dropped.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (formatting) {
			return;
		}
		// Example with masks "####-####" and "(##) ####-####": 5 digits pick the first mask; 9
		// digits pick the second, because the first has only 8 places.
		final String digits = s.toString().replaceAll("[^0-9]", "");
		final String formatted = applyMask(chooseMask(digits.length()), digits);

		// Text is written back only when it differs, so a pass over text that is already formatted
		// changes nothing.
		if (!formatted.equals(s.toString())) {
			formatting = true;
			// replace calls the watchers again right away; the flag makes that nested call return
			// at once.
			s.replace(0, s.length(), formatted);
			formatting = false;
		}
	}

	/**
	 * @return the shortest mask with at least the given number of digit places, or the longest
	 *         mask when none has enough
	 */
	private String chooseMask(int digitCount) {
		// An empty mask list leaves null, and applyMask then returns the bare digits.
		String chosen = null;
		for (String mask : masks) {
			chosen = mask;
			if (countPlaces(mask) >= digitCount) {
				break;
			}
		}
		return chosen;
	}

	private static int countPlaces(String mask) {
		int places = 0;
		for (int i = 0; i < mask.length(); i++) {
			if (mask.charAt(i) == '#') {
				places++;
			}
		}
		return places;
	}

	/**
	 * Fills the digit places of the mask in order. The text ends with the last digit, so the
	 * literal characters after it are not added and deleting a digit is never blocked by them. For
	 * example "(##) ####-####" with 119876 gives "(11) 9876".
	 */
	private static String applyMask(String mask, String digits) {
		if (mask == null) {
			return digits;
		}
		final StringBuilder text = new StringBuilder();
		int next = 0;
		for (int i = 0; i < mask.length() && next < digits.length(); i++) {
			if (mask.charAt(i) == '#') {
				// Digits beyond the mask's last place are never appended, which is how extra
				// digits are dropped.
				text.append(digits.charAt(next++));
			} else {
				text.append(mask.charAt(i));
			}
		}
		return text.toString();
	}
}
