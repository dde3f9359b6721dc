/*
 * Request body that nests a single cover id under a superuser wrapper object, set once at
 * construction.
 */
package pl.obrenia.androidsuperuser.api.request_model;

public class UpdateCoverRequest {
    private SuperUserCoverData superuser;

    public UpdateCoverRequest(String coverId) {
        superuser = new SuperUserCoverData(coverId);
    }

    public class SuperUserCoverData {
        private final String coverId;

        public SuperUserCoverData(String coverId) {
            this.coverId = coverId;
        }

    }
}
