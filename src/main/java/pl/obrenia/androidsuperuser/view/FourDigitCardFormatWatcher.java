package pl.obrenia.androidsuperuser.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a card number in groups of four digits, for example "4242424242" becomes
 * "4242 4242 42". Anything but digits is dropped.
 */
public class FourDigitCardFormatWatcher implements TextWatcher {

    private boolean formatting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        final StringBuilder formatted = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (Character.isDigit(c)) {
                if (digits > 0 && digits % 4 == 0) {
                    formatted.append(' ');
                }
                formatted.append(c);
                digits++;
            }
        }
        if (!formatted.toString().contentEquals(s)) {
            // replace() calls this watcher again; the flag stops that nested call.
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
    }
}
