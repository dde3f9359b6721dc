/*
 * Holds the single suAccountPayment integer of a bootstrap response and returns it unchanged.
 */
package pl.obrenia.androidsuperuser.api.model;

public class BootstrapResponse {
    private final int suAccountPayment;

    public BootstrapResponse(int suAccountPayment) {
        this.suAccountPayment = suAccountPayment;
    }

    public int getSuAccountPayment() {
        return suAccountPayment;
    }
}
