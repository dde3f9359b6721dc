/*
 * Response wrapping an immutable list of superuser records, set at construction and returned as
 * the same list by its getter.
 */
package pl.obrenia.androidsuperuser.api.response_model;

import com.google.common.collect.ImmutableList;

public class SuperUsersListResponse {
    private final ImmutableList<SuperUserData> superusers;

    public SuperUsersListResponse(ImmutableList<SuperUserData> superusers) {
        this.superusers = superusers;
    }

    public ImmutableList<SuperUserData> getSuperusers() {
        return superusers;
    }
}
