/*
 * Picasso transformation base; subclasses that keep this key share one cache key.
 */
package pl.obrenia.androidsuperuser.view;

import com.squareup.picasso.Transformation;

public abstract class OverlayTransform implements Transformation {

    @Override
    public String key() {
        return "overlay";
    }

}
