/*
 * Derives a placeholder color from an id and builds layered avatar drawables from it. The circular
 * variants put a color disc under the superuser image, one of them with a border ring on top. The
 * square variant puts a color background under a user or group image. String.hashCode is
 * deterministic, so the same id always maps to the same color slot and a profile's placeholders
 * match everywhere.
 */
package pl.obrenia.androidsuperuser.helper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.app.ActivityCompat;

import java.io.File;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Named;

import pl.obrenia.androidsuperuser.R;

public class ProfileAvatarHelper {

    private final File internalAvatarsDir;
    /**
     * 24 color ints; getProfileColorFromId indexes into this array, so its length sets how many
     * distinct placeholder colors exist.
     */
    private static final int[] AVATAR_COLORS = new int[] {
            -20646, -211573, -12710, -2768823, -4730797, -7479673, -10557541,
            -9385320, -11999795, -10433593, -11617551, -9382152, -9457970, -7623432,
            -4087839, -1395714, -96034, -299860, -96120, -27995, -12616,
            -23686, -4022384, -2317168
    };

    @Inject
    public ProfileAvatarHelper(@Nonnull @Named("internalFolder") File internalAvatarsDir) {
        this.internalAvatarsDir = internalAvatarsDir;
    }

    /**
     * hashCode modulo 24 lies in -23..23, and Math.abs turns that into an index 0..23. Taking the
     * remainder before abs avoids Integer.MIN_VALUE, where abs would stay negative. A null id uses
     * index 0.
     */
    public static int getProfileColorFromId(String id) {
        int hashCode = id != null ? id.hashCode() : 0;
        int hashMod = Math.abs(hashCode % AVATAR_COLORS.length);
        return AVATAR_COLORS[hashMod];
    }

    @Nonnull
    public static LayerDrawable getSuperUserCircleAvatarPlaceholder(@Nonnull Context context, @Nullable String id) {
        int color = getProfileColorFromId(id);
        ShapeDrawable colorDrawable = new ShapeDrawable(new OvalShape());
        colorDrawable.getPaint().setColor(color);
        Drawable circleDrawable = ActivityCompat.getDrawable(context, R.drawable.avatar_border);
        Drawable userMoonImage = ActivityCompat.getDrawable(context, R.drawable.avatar_superuser_img);
        // Layers draw in array order, so the color disc is at the back, the superuser image is
        // over it and the border ring is on top.
        LayerDrawable layerDrawable = new LayerDrawable(
                new Drawable[] { colorDrawable, userMoonImage, circleDrawable });
        return layerDrawable;
    }

    @Nonnull
    public static LayerDrawable getAvatarCirclePlaceholder(@Nonnull Context context, @Nullable String id) {
        int color = getProfileColorFromId(id);
        ShapeDrawable colorDrawable = new ShapeDrawable(new OvalShape());
        colorDrawable.getPaint().setColor(color);
        Drawable userMoonImage = ActivityCompat.getDrawable(context, R.drawable.avatar_superuser_img);
        LayerDrawable layerDrawable = new LayerDrawable(
                new Drawable[] { colorDrawable, userMoonImage });
        return layerDrawable;
    }


    @Nonnull
    public static LayerDrawable getAvatarPlaceholder(@Nonnull Context context, @Nullable String id,
            boolean isGroup) {
        int color = getProfileColorFromId(id);
        // A ColorDrawable fills its whole bounds rather than an oval, so this placeholder is
        // square unless the view clips it.
        ColorDrawable colorDrawable = new ColorDrawable(color);
        Drawable userImage = ActivityCompat
                .getDrawable(context, isGroup ? R.drawable.avatar_group_img : R.drawable
                        .avatar_user_img);
        LayerDrawable layerDrawable = new LayerDrawable(
                new Drawable[] { colorDrawable, userImage });
        return layerDrawable;
    }
}
