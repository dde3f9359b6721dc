/*
 * Loads the country list once from an XML resource and keeps it sorted by name. It answers lookups
 * by country code or by dialling code. getCountriesWithHeader builds an alphabetical list, caches
 * it, and puts a one-letter header row before each run of names that share a first character.
 * getCountries reuses that cache and filters it by name prefix.
 */
package pl.obrenia.androidsuperuser.helper.phoneSelector;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ForApplication;

public class CountryHelper {

	private final List<CountryModel> mCountries;
	private List<CountryWithHeader> mCountriesWithHeader;

	@Inject
	public CountryHelper(@ForApplication Context context) {
		mCountries = XmlUtil.loadCountries(context, R.xml.countries);
		// Sorting here lets getCountriesWithHeader group names by first letter in a single pass;
		// compareTo is case-sensitive, so a lowercase name sorts after the uppercase ones.
		Collections.sort(mCountries, new Comparator<CountryModel>() {
			@Override
			public int compare(CountryModel lhs, CountryModel rhs) {
				return lhs.name.compareTo(rhs.name);
			}
		});
	}

	public CountryModel getCountryFromLocale(Locale loc) {
		return getCountryFromCountryCode(loc.getCountry());
	}

	/**
	 * Matches countryPrefix exactly and case-sensitively; null or empty input, or no match, gives
	 * null.
	 */
	public CountryModel getCountryFromCountryCode(String countryCode) {
		if (!TextUtils.isEmpty(countryCode)) {
			for (CountryModel country : mCountries) {
				if (countryCode.equals(country.countryPrefix)) {
					return country;
				}
			}
		}
		return null;
	}

	public CountryModel getCountryFromDiallingCode(String countryCode) {
		if (TextUtils.isEmpty(countryCode)) {
			return null;
		}
		// Dialling code "1" is resolved through the US locale, i.e. the entry whose countryPrefix
		// is "US", rather than the first list entry with that code.
		if (countryCode.equals("1")) {
			return getCountryFromLocale(Locale.US);
		}
		for (CountryModel country : mCountries) {
			if (countryCode.equals(country.diallingcode)) {
				return country;
			}
		}
		return null;
	}

	public List<CountryWithHeader> getCountriesWithHeader() {
		if (mCountriesWithHeader != null) {
			return mCountriesWithHeader;
		}
		mCountriesWithHeader = Lists.newArrayList();
		char lastHeader = 0;
		for (CountryModel country : mCountries) {
			char currentHeader = country.name.charAt(0);
			// Example: names Albania, Algeria, Belgium give the rows A, Albania, Algeria, B,
			// Belgium.
			if (lastHeader == 0 || lastHeader != currentHeader) {
				CountryWithHeader headerItem = new CountryWithHeader();
				headerItem.isHeader = true;
				headerItem.header = String.valueOf(currentHeader);
				mCountriesWithHeader.add(headerItem);
				lastHeader = currentHeader;
			}
			CountryWithHeader item = new CountryWithHeader();
			item.isHeader = false;
			item.country = country;
			mCountriesWithHeader.add(item);
		}
		return mCountriesWithHeader;
	}

	public List<CountryWithHeader> getCountries(String filter) {
		if (mCountriesWithHeader == null) {
			getCountriesWithHeader();
		}
		List<CountryWithHeader> out;
		if (TextUtils.isEmpty(filter)) {
			// This is the cached list itself, so a caller that changes it changes later results.
			out = mCountriesWithHeader;
		} else {
			// The prefix match ignores case and drops header rows, so "po" keeps Poland and
			// Portugal and no letter rows.
			filter = filter.toLowerCase();
			out = Lists.newArrayList();
			for (CountryWithHeader item : mCountriesWithHeader) {
				if (!item.isHeader && item.country.name.toLowerCase().startsWith(filter)) {
					out.add(item);
				}
			}
		}
		return out;
	}
}
