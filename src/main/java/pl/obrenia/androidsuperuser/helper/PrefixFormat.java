/*
 * Formats a count as a short string with a thousands-based suffix letter, such as 1.5K, with -1
 * shown as infinity.
 */
package pl.obrenia.androidsuperuser.helper;

import javax.annotation.Nonnull;

public class PrefixFormat {

    @Nonnull
    public static String withSuffix(long count) {
        String result;
        // -1 is rendered as the infinity sign, and every other value below 1000, including other
        // negatives, prints as a plain integer.
        if (count == -1) {
            result =  "\u221e";
        } else if(count < 1000) {
            result = "" + count;
        } else {
            // exp counts whole powers of 1000. 1500 gives log base 1000 of about 1.06, so exp is
            // 1, the value is 1.5 and the suffix is K, giving 1.5K; 2500000 gives 2.5M. exp - 1
            // indexes the letters K through E. String.format uses the default locale, so any
            // decimal comma is replaced with a dot.
            int exp = (int) (Math.log(count) / Math.log(1000));
            result = (String.format("%.1f%c", count / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1)))
                    .replace(',', '.');
        }
        return result;
    }

}
