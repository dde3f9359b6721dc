/*
 * A request model that nests the new post text one level down, inside an inner EditBodyRequest
 * held in the field post, giving the shape post, then body.
 */
package pl.obrenia.androidsuperuser.api.model;

import android.support.annotation.NonNull;

public class EditPostRequest {
    @NonNull
    private final EditBodyRequest post;

    public EditPostRequest(@NonNull String body) {
        this.post = new EditBodyRequest(body);
    }

    public class EditBodyRequest {
        @NonNull private final String body;

        public EditBodyRequest(@NonNull String body) {
            this.body = body;
        }
    }
}
