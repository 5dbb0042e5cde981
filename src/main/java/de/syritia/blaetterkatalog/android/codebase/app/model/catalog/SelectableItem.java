/*
 * Base for items with a name and a selected flag, such as Country. Identity rests on the name
 * alone, so items that differ only in selection are equal and hash alike.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model.catalog;

public abstract class SelectableItem {

	private String  mName;
	private boolean mSelected;

	public String getName() {

		return mName;
	}

	public boolean isSelected() {

		return mSelected;
	}

	@Override
	public boolean equals(Object o) {

		if (this == o) return true;
		if (!(o instanceof SelectableItem)) return false;

		SelectableItem that = (SelectableItem) o;

		// Two null names count as equal. Because the check is instanceof SelectableItem, instances
		// of different subclasses with the same name are equal too.
		if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;

		return true;
	}

	@Override
	public int hashCode() {

		int result = 0;
		result = mName != null ? mName.hashCode() : 0;
		return result;
	}

	@Override
	public String toString() {

		// Ends with '}' but opens none; subclasses like Country supply the opening prefix.
		return "mName='" + mName + '\'' + ", mSelected=" + mSelected + '}';
	}

	public void setName(String name) {

		this.mName = name;
	}

	public void setSelected(boolean selected) {

		this.mSelected = selected;
	}
}
