/*
 * Request body holding a single contact id field.
 */
package pl.obrenia.androidsuperuser.api.request_model;

public class AddAdminRequest {
    private final String contact_id;

    public AddAdminRequest(String contact_id) {
        this.contact_id = contact_id;
    }
}
