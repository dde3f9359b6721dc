/*
 * Wires the account form's views into a NewAccountActivity instance. For each field, the code
 * looks the view up by resource id in `source`, casts it to the field's declared type and assigns
 * it. `unbind` then clears every one of those fields again. The string passed with each lookup
 * names the target field. ButterKnife uses it to describe a view that is missing or has the wrong
 * type, so each string must stay paired with the field it describes.
 */
package pl.obrenia.androidsuperuser.presenter.new_account;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

/**
 * The bound type is any NewAccountActivity or subclass, so every field below must be visible from
 * this package.
 */
public class NewAccountActivity$$ViewBinder<T extends NewAccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * `bind` runs each find-and-cast pair in turn. Because each lookup is a required lookup, one
   * missing id stops binding partway, leaving the earlier fields set and the later ones untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` looks the id up in `source` and fails instead of returning null when the
    // layout has no such view. The third argument only appears in that failure message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // `castView` converts the found view to the type of the field it is assigned to. For example,
    // `toolbar` receives a Toolbar, and a layout holding a different widget under that id fails
    // here rather than later.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.enter_page, "field 'enterPage'");
    target.enterPage = finder.castView(view, R.id.enter_page, "field 'enterPage'");
    view = finder.findRequiredView(source, R.id.type, "field 'accountType'");
    target.accountType = finder.castView(view, R.id.type, "field 'accountType'");
    view = finder.findRequiredView(source, R.id.enter_location, "field 'enterLocation'");
    target.enterLocation = finder.castView(view, R.id.enter_location, "field 'enterLocation'");
    view = finder.findRequiredView(source, R.id.enter_website, "field 'enterWebsite'");
    target.enterWebsite = finder.castView(view, R.id.enter_website, "field 'enterWebsite'");
    view = finder.findRequiredView(source, R.id.enter_short_bio, "field 'enterShorBio'");
    target.enterShorBio = finder.castView(view, R.id.enter_short_bio, "field 'enterShorBio'");
    view = finder.findRequiredView(source, R.id.enter_email, "field 'enterEmail'");
    target.enterEmail = finder.castView(view, R.id.enter_email, "field 'enterEmail'");
    view = finder.findRequiredView(source, R.id.enter_phone_number, "field 'enterPhoneNumber'");
    target.enterPhoneNumber = finder.castView(view, R.id.enter_phone_number, "field 'enterPhoneNumber'");
    view = finder.findRequiredView(source, R.id.pay_to_complete_button, "field 'payToCompleteButton'");
    target.payToCompleteButton = finder.castView(view, R.id.pay_to_complete_button, "field 'payToCompleteButton'");
    view = finder.findRequiredView(source, R.id.apply_coupon_button, "field 'applyCouponButton'");
    target.applyCouponButton = finder.castView(view, R.id.apply_coupon_button, "field 'applyCouponButton'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.enter_referral, "field 'referralCode'");
    target.referralCode = finder.castView(view, R.id.enter_referral, "field 'referralCode'");
    view = finder.findRequiredView(source, R.id.referral_counter, "field 'referralCharacterCounter'");
    target.referralCharacterCounter = finder.castView(view, R.id.referral_counter, "field 'referralCharacterCounter'");
    view = finder.findRequiredView(source, R.id.short_bio_counter, "field 'characterCounter'");
    target.characterCounter = finder.castView(view, R.id.short_bio_counter, "field 'characterCounter'");
    view = finder.findRequiredView(source, R.id.container, "field 'viewContaienr'");
    target.viewContaienr = finder.castView(view, R.id.container, "field 'viewContaienr'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progresContainer'");
    target.progresContainer = finder.castView(view, R.id.progress_container, "field 'progresContainer'");
    view = finder.findRequiredView(source, R.id.page_title_input, "field 'pageTitleInput'");
    target.pageTitleInput = finder.castView(view, R.id.page_title_input, "field 'pageTitleInput'");
    view = finder.findRequiredView(source, R.id.location_text_input, "field 'locationTextInput'");
    target.locationTextInput = finder.castView(view, R.id.location_text_input, "field 'locationTextInput'");
    view = finder.findRequiredView(source, R.id.website_text_input, "field 'websiteTextInput'");
    target.websiteTextInput = finder.castView(view, R.id.website_text_input, "field 'websiteTextInput'");
    view = finder.findRequiredView(source, R.id.short_bio_text_input, "field 'shortBioTextInput'");
    target.shortBioTextInput = finder.castView(view, R.id.short_bio_text_input, "field 'shortBioTextInput'");
    view = finder.findRequiredView(source, R.id.email_text_input, "field 'emailTextInput'");
    target.emailTextInput = finder.castView(view, R.id.email_text_input, "field 'emailTextInput'");
    view = finder.findRequiredView(source, R.id.contact_phone_text_input, "field 'contactPhoneTextInput'");
    target.contactPhoneTextInput = finder.castView(view, R.id.contact_phone_text_input, "field 'contactPhoneTextInput'");
    view = finder.findRequiredView(source, R.id.referral_text_input, "field 'referralCodeTextInput'");
    target.referralCodeTextInput = finder.castView(view, R.id.referral_text_input, "field 'referralCodeTextInput'");
    // The footer and the button progress bar are declared as plain View fields, so the found view
    // is assigned directly with no cast step.
    view = finder.findRequiredView(source, R.id.contact_footer, "field 'newAccountFooter'");
    target.newAccountFooter = view;
    view = finder.findRequiredView(source, R.id.button_progress_bar, "field 'buttonProgressBar'");
    target.buttonProgressBar = view;
  }

  /**
   * `unbind` sets all the fields written by `bind` back to null, so no view reference is kept
   * through the target. Any use of these fields after this call sees null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.enterPage = null;
    target.accountType = null;
    target.enterLocation = null;
    target.enterWebsite = null;
    target.enterShorBio = null;
    target.enterEmail = null;
    target.enterPhoneNumber = null;
    target.payToCompleteButton = null;
    target.applyCouponButton = null;
    target.avatar = null;
    target.cover = null;
    target.referralCode = null;
    target.referralCharacterCounter = null;
    target.characterCounter = null;
    target.viewContaienr = null;
    target.progresContainer = null;
    target.pageTitleInput = null;
    target.locationTextInput = null;
    target.websiteTextInput = null;
    target.shortBioTextInput = null;
    target.emailTextInput = null;
    target.contactPhoneTextInput = null;
    target.referralCodeTextInput = null;
    target.newAccountFooter = null;
    target.buttonProgressBar = null;
  }
}
