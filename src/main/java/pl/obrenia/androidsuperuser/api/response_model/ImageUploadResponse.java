/*
 * Response model for an image upload: one asset record with its state, id, kind, URLs and avatar
 * URL, all set at construction and read through getters.
 */
package pl.obrenia.androidsuperuser.api.response_model;

public class ImageUploadResponse {
    private ImageData asset;

    public ImageUploadResponse(ImageData asset) {
        this.asset = asset;
    }

    public ImageData getAsset() {
        return asset;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing ImageUploadResponse.
     */
    public class ImageData {
        private final String state;
        private final String id;
        private final String kind;
        private final String publicUrl;
        private final String presignedUrl;
        /**
         * getUrls returns this array itself rather than a copy, so a caller that writes into it
         * changes the stored asset.
         */
        private final String[] urls;
        private final String avatarUrl;

        public ImageData(String state, String id, String kind, String publicUrl, String presignedUrl, String[] urls, String avatarUrl) {
            this.state = state;
            this.id = id;
            this.kind = kind;
            this.publicUrl = publicUrl;
            this.presignedUrl = presignedUrl;
            this.urls = urls;
            this.avatarUrl = avatarUrl;
        }

        public String getState() {
            return state;
        }

        public String getId() {
            return id;
        }

        public String getKind() {
            return kind;
        }

        public String getPublicUrl() {
            return publicUrl;
        }

        public String getPresignedUrl() {
            return presignedUrl;
        }

        public String[] getUrls() {
            return urls;
        }
    }
}
