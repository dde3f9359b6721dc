/*
 * Request body that nests a single avatar id inside a superuser wrapper object, set once at
 * construction.
 */
package pl.obrenia.androidsuperuser.api.request_model;

public class UpdateAvatarRequest {
    private SuperUserAvatarData superuser;

    public UpdateAvatarRequest(String avatarId) {
        superuser = new SuperUserAvatarData(avatarId);
    }

    public class SuperUserAvatarData {
        private final String avatarId;

        public SuperUserAvatarData(String avatarId) {
            this.avatarId = avatarId;
        }

    }
}
