/*
 * Parses a countries XML resource into CountryModel objects with a pull parser. Each country
 * element starts a new model, and the mcc and shortcode elements after it are added to that latest
 * model, so they must come after their country. Attributes are read by position, not by name, so
 * their order in the XML decides the fields. Any parse failure becomes a RuntimeException, and the
 * parser is closed in every case.
 */
package pl.obrenia.androidsuperuser.helper.phoneSelector;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class XmlUtil {

    /**
     * Scans a resource for countries
     * @param context Context to use
     * @param resource resource id
     * @return List of loaded countries
     */
    public static List<CountryModel> loadCountries(Context context, int resource) {
        List<CountryModel> countries = new ArrayList<CountryModel>();
        XmlResourceParser parser = context.getResources().getXml(resource);
        try {
            assert parser != null;
            CountryModel model = null;
            // Steps past START_DOCUMENT so the loop starts on the first real event.
            parser.next();
            while (XmlPullParser.END_DOCUMENT != parser.getEventType()) {
                int eventType = parser.getEventType();
                String tagName = parser.getName();
                if (null == tagName) {
                    tagName = "";
                }
                int depth = parser.getDepth();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagName.equalsIgnoreCase("country")) {
                            // The attribute order must be name, dialling code, trunk prefix,
                            // international prefix, country code.
                            String name = parser.getAttributeValue(0);
                            String dcode = parser.getAttributeValue(1);
                            String trunkprefix = parser.getAttributeValue(2);
                            String intlprefix = parser.getAttributeValue(3);
                            String countryPrefix = parser.getAttributeValue(4);
                            model = new CountryModel(name, dcode, trunkprefix, intlprefix, new Vector<String>(),
                                    new Vector<CountryModel.ShortCode>(), countryPrefix);
                            countries.add(model);
                        } else if (tagName.equalsIgnoreCase("mcc")) {
                            String mcc = parser.getAttributeValue(0);
                            assert model != null;
                            model.mccs.add(mcc);
                        } else if (tagName.equalsIgnoreCase("shortcode")) {
                            // A missing minimum length gives 0 and a missing maximum gives 6.
                            int minlen = parser.getAttributeIntValue(0, 0);
                            int maxlen = parser.getAttributeIntValue(1, 6);
                            String sc_prefix = parser.getAttributeValue(2);
                            assert model != null;
                            model.shortcodes.add(new CountryModel.ShortCode(minlen, maxlen, sc_prefix));
                        }
                        break;
                }
                // At the root element's end tag only END_DOCUMENT follows, which nextTag would
                // reject, so next() is used to end the loop; elsewhere nextTag skips the
                // whitespace between elements.
                if (1 == depth && XmlPullParser.END_TAG == eventType) {
                    parser.next();
                } else {
                    parser.nextTag();
                }
            }
        } catch (Exception e) {
            // Callers get an unchecked exception whose message names this class.
            throw new RuntimeException(XmlUtil.class.getName()
                    + ": Error load countries");
        } finally {
            parser.close();
        }
        return countries;
    }
}
