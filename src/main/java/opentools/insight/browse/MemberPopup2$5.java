package opentools.insight.browse;

import java.util.Comparator;

class MemberPopup2$5 implements Comparator {
	/**
	 * Orders by display name, case-sensitive. The same object compares equal without computing
	 * names, and otherwise both names must be non-null.
	 */
	public int compare(Object object, Object object1) {
		if (object == object1) {
			return 0;
		}
		String s = this.popup.displayName(object);
		String s1 = this.popup.displayName(object1);
		return s.compareTo(s1);
	}
	private final MemberPopup2 popup;
	MemberPopup2$5(MemberPopup2 popup) {
		this.popup = popup;
	}
}
