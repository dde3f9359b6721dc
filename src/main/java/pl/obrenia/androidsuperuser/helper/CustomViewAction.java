/*
 * Helpers that show errors and messages in views. Most are RxJava Action1 consumers of strings, so
 * a stream of errors, messages or image URIs can be subscribed directly to a text field, a
 * snackbar or an image view. Each action keeps the target view given at construction and touches
 * it only when call runs.
 */
package pl.obrenia.androidsuperuser.helper;

import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.view.MyTextInputLayout;

import rx.functions.Action1;

public class CustomViewAction {

    @SuppressWarnings("WeakerAccess")
    public static void showErrorSnackbar(@Nonnull String message, @Nonnull View viewIdResource) {
        // Shows a short snackbar restyled after it is created: its root view gets the error
        // background, and the design library's snackbar_text view gets the accent text color
        // before show.
        Snackbar snack = Snackbar.make(viewIdResource, message, Snackbar.LENGTH_SHORT);
        View view = snack.getView();
        view.setBackgroundColor(view.getResources().getColor(R.color.error_snackbar));
        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
        tv.setTextColor(view.getResources().getColor(R.color.accent));
        snack.show();
    }

    public static class LoadImageAction implements Action1<String> {

        private final ImageView imageView;
        private final int width;
        private final int height;
        @Nonnull
        private final Picasso picasso;

        /**
         * width and height are the pixel size Picasso resizes to before it center-crops.
         */
        public LoadImageAction(ImageView imageView, int width, int height, @Nonnull Picasso picasso) {
            this.imageView = imageView;
            this.width = width;
            this.height = height;
            this.picasso = picasso;
        }

        @Override
        public void call(String uriString) {
            // centerCrop fills the whole resize box and trims whatever overflows, so the image is
            // never letterboxed.
            picasso.load(Uri.parse(uriString)).resize(width, height).centerCrop().into(imageView);
        }
    }

    public static class SetErrorAction implements Action1<String> {

        @Nonnull
        private final MyTextInputLayout textInputLayout;

        public SetErrorAction(@Nonnull MyTextInputLayout textInputLayout) {
            this.textInputLayout = textInputLayout;

        }

        @Override
        public void call(String error) {
            textInputLayout.setError(error);
        }
    }

    public static class TextViewErrorAction implements Action1<String> {

        @Nonnull
        private EditText editText;

        public TextViewErrorAction(@Nonnull EditText editText) {
            this.editText = editText;
        }

        @Override
        public void call(String errorMessage) {
            editText.setError(errorMessage);
        }
    }

    public static class SnackBarErrorMessageAction implements Action1<String> {

        @Nonnull
        private View containerView;

        public SnackBarErrorMessageAction(@Nonnull View containerView) {
            this.containerView = containerView;
        }

        @Override
        public void call(String errorMessage) {
            // Goes through showErrorSnackbar, so every message gets the error styling.
            showErrorSnackbar(errorMessage, containerView);
        }
    }

    public static class SnackBarMessageAction implements Action1<String> {

        @Nonnull
        private View loginContainer;

        public SnackBarMessageAction(@Nonnull View loginContainer) {
            this.loginContainer = loginContainer;
        }

        @Override
        public void call(String messageOk) {
            // A plain snackbar with default styling, unlike SnackBarErrorMessageAction.
            Snackbar.make(loginContainer, messageOk, Snackbar.LENGTH_SHORT).show();
        }
    }
}
