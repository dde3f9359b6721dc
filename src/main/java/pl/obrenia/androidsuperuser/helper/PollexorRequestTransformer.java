/*
 * Picasso request transformer that rewrites sized http and https image requests into Thumbor URLs,
 * so resizing, format and quality are applied by the image server. Target dimensions are rounded
 * to a power of two, with a floor of mMinimalImageSize. When rounding leaves both sides unchanged,
 * Picasso's own resize and crop are dropped. Resource requests, other schemes and unsized requests
 * pass through untouched.
 */
package pl.obrenia.androidsuperuser.helper;

import android.net.Uri;
import android.os.Build;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.pollexor.Thumbor;
import com.squareup.pollexor.ThumborUrlBuilder;

public class PollexorRequestTransformer implements Picasso.RequestTransformer {

	private Thumbor mThumbor;

	/**
	 * Lower bound for each rounded dimension; it is 8 unless setMinimalImageSize changes it, and
	 * it is never applied to a 0 dimension.
	 */
	private int mMinimalImageSize = 8;

	/**
	 * The secret key is passed to Thumbor only when it is non-null; a null key builds the Thumbor
	 * instance from the address alone.
	 */
	public PollexorRequestTransformer(String address, String secretKey) {
		if (secretKey == null)
			mThumbor = Thumbor.create(address);
		else
			mThumbor = Thumbor.create(address, secretKey);
	}

	public PollexorRequestTransformer(String address) {
		this(address, null);
	}

	public void setMinimalImageSize(int size) {
		mMinimalImageSize = size;
	}

	@Override public Request transformRequest (Request request) {

		// A non-zero resourceId means a drawable resource request, which has no URL to rewrite.
		if (request.resourceId == 0) {
			Uri uri = request.uri;
			String scheme = uri.getScheme();

			if ("https".equals(scheme) || "http".equals(scheme)) {
				if (request.hasSize()) {
					Request.Builder newRequest = request.buildUpon();

					ThumborUrlBuilder builder = mThumbor.buildImage(uri.toString());


					// Zero means Picasso left that side unconstrained, so it stays 0 instead of
					// being rounded and raised to the minimum. The height also goes through
					// calculateWidth, which rounds any dimension the same way.
					int width = request.targetWidth == 0 ? 0 : calculateWidth(request.targetWidth);
					int height = request.targetHeight == 0 ? 0 : calculateWidth(request.targetHeight);

					builder.resize(width, height);

					// Only when both rounded sides equal the targets, for example 256 by 0, is the
					// server's output already the requested size, so local resize, centerInside
					// and centerCrop are cleared. For a target of 300 the server returns 256 and
					// Picasso still resizes locally.
					if (width == request.targetWidth && request.targetHeight == height) {
						newRequest.clearResize();

						// don't crop if we don't need to
						if (request.centerInside)
							newRequest.clearCenterInside();
						if (request.centerCrop)
							newRequest.clearCenterCrop();
					}

					// centerInside maps to Thumbor fit-in, so the image is fitted within the box
					// instead of cropped.
					if (request.centerInside)
						builder.fitIn();

					// Ice Cream Sandwich and later request WebP at quality 90. Older versions get
					// no format filter, only quality 30.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						builder.filter(
								ThumborUrlBuilder.format(ThumborUrlBuilder.ImageFormat.WEBP),
								ThumborUrlBuilder.quality(90));
					} else {
						builder.filter(
								ThumborUrlBuilder.quality(30));
					}

					newRequest.setUri(Uri.parse(builder.toUrl()));
					request = newRequest.build();
				}
			}
		}

		return request;
	}

	/**
	 * Rounds log2 of the input to the nearest integer, giving the nearest power of two. 300 has
	 * log2 of about 8.23, which rounds to 8 and gives 256. 400 has about 8.64, which gives 512. 3
	 * gives 4, which the minimum then lifts to 8.
	 */
	protected int calculateWidth(int initialWidth) {
		double nextPower2 = Math.pow(2, Math.round(Math.log(initialWidth) / Math.log(2)));
		return Math.max((int) nextPower2, mMinimalImageSize);
	}
}
