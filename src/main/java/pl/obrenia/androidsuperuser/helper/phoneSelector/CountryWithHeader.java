/*
 * A list row: a letter header if isHeader, otherwise a country.
 */
package pl.obrenia.androidsuperuser.helper.phoneSelector;

public class CountryWithHeader {
    public boolean isHeader;
    public CountryModel country;
    public String header;
}
