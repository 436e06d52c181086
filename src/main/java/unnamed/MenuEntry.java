/*
 * Unchanging value for one side-menu entry: resource ids for its name and icon, and the id that
 * MenuAdapter compares with its selected index.
 */
package unnamed;

/**
 * An entry of the side menu: its name, its icon and the id that tells which screen it opens.
 */
public class MenuEntry {

	private final int nameId;
	private final int iconId;
	private final int id;

	/**
	 * @param nameId the string resource of its name
	 * @param iconId the drawable resource (a selector) of its icon
	 * @param id its place in the menu, 0 for the first entry
	 */
	public MenuEntry(int nameId, int iconId, int id) {
		this.nameId = nameId;
		this.iconId = iconId;
		this.id = id;
	}

	public int getNameId() {
		return nameId;
	}

	public int getIconId() {
		return iconId;
	}

	public int getId() {
		return id;
	}
}
