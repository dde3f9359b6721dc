/*
 * Holds one country's data from the countries resource: name, dialling code, trunk and
 * international prefixes, the country code used for locale lookups, its mcc strings and its
 * short-code rules. Two models are equal when both dialling code and name match. toString gives
 * the name for display.
 */
package pl.obrenia.androidsuperuser.helper.phoneSelector;

import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.Vector;

public class CountryModel implements Serializable {

	public String name;
	public String diallingcode;
	public String trunkprefix;
	public String intlprefix;
	public String countryPrefix;
	public Vector<String> mccs;
	public Vector<ShortCode> shortcodes;
	public int position;

	public CountryModel() {
	}

	public CountryModel(String name, String diallingcode,
						String trunkprefix, String intlprefix,
						Vector<String> mccs, Vector<ShortCode> shortcodes, String countryPrefix) {
		this.name = name;
		this.diallingcode = diallingcode;
		this.trunkprefix = trunkprefix;
		this.intlprefix = intlprefix;
		this.mccs = mccs;
		this.shortcodes = shortcodes;
		this.countryPrefix = countryPrefix;
	}

	@Override
	public String toString() {
		return this.name;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields that equals compares, so equal models share a hash; both fields
		// must be non-null here.
		return diallingcode.hashCode() + 465 + name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof CountryModel))
			return false;
		CountryModel other = (CountryModel) obj;
		return ( Objects.equal(diallingcode, other.diallingcode)
				&& Objects.equal(name, other.name));
	}

	/**
	 * Helper object for Country short codes
	 *
	 */
	public static class ShortCode implements Serializable {
		/**
		 * XmlUtil sets 0 and 6 when the length attributes are absent.
		 */
		public int minLen;
		public int maxLen;
		public String prefix;

		public ShortCode(int minlen, int maxlen, String prefix) {
			this.minLen = minlen;
			this.maxLen = maxlen;
			this.prefix = prefix;
		}
	}
}
