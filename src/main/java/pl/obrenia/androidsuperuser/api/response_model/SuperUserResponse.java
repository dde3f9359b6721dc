/*
 * Response wrapping one superuser record, set at construction and returned unchanged by its
 * getter.
 */
package pl.obrenia.androidsuperuser.api.response_model;

public class SuperUserResponse {
    private final SuperUserData superuser;

    public SuperUserResponse(SuperUserData superuser) {
        this.superuser = superuser;
    }

    public SuperUserData getSuperuser() {
        return superuser;
    }
}
