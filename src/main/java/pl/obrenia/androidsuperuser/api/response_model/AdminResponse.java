/*
 * Response holding an immutable list of ContactType users, filled at construction and returned as
 * is by its getter.
 */
package pl.obrenia.androidsuperuser.api.response_model;

import com.qualarel.garririx.dao.api.model.kc.ContactType;
import com.google.common.collect.ImmutableList;

public class AdminResponse {
    private final ImmutableList<ContactType> users;

    public AdminResponse(ImmutableList<ContactType> users) {
        this.users = users;
    }

    public ImmutableList<ContactType> getUsers() {
        return users;
    }
}
