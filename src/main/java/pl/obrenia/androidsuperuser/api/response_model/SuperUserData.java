/*
 * Superuser profile read from responses, holding identity, contact details, account flags,
 * credits, role, image URLs and follower count, all fixed at construction. A copy constructor
 * swaps in a new credits value and keeps every other field. Derived methods work out ownership
 * from the role, and how many blasts the credits pay for, where a blast's price equals the
 * follower count.
 */
package pl.obrenia.androidsuperuser.api.response_model;

import pl.obrenia.androidsuperuser.presenter.after_login.BaseCustomView;

public class SuperUserData extends BaseCustomView {
    /**
     * Role value that makes isOwner return true; the comparison is exact and case-sensitive.
     */
    private static final String OWNER = "owner";

    private final String id;
    private final String location;
    private final String name;
    private final String website;
    private final String bio;
    private final String email;
    private final String phone;
    /**
     * Boxed so it can hold null, but isActive and getPaidAccount unbox it to boolean, so they
     * throw NullPointerException when the value is null.
     */
    private final Boolean active;
    /**
     * Kept as text and parsed as a decimal integer only in blastsAvailable.
     */
    private final String credits;
    private final String accountType;
    private final Boolean paidAccount;
    private final String authToken;
    private final String role;
    private final String avatarUrl;
    private final String coverUrl;
    private final int followersCount;
    private final String referral;

    public SuperUserData(String id,
                         String location,
                         String name,
                         String website,
                         String bio,
                         String email,
                         String phone,
                         Boolean active,
                         String credits,
                         String accountType,
                         Boolean paidAccount,
                         String authToken,
                         String role,
                         String avatarUrl,
                         String coverUrl,
                         int followersCount,
                         String referral) {
        this.id = id;
        this.location = location;
        this.name = name;
        this.website = website;
        this.bio = bio;
        this.email = email;
        this.phone = phone;
        this.active = active;
        this.credits = credits;
        this.accountType = accountType;
        this.paidAccount = paidAccount;
        this.authToken = authToken;
        this.role = role;
        this.avatarUrl = avatarUrl;
        this.coverUrl = coverUrl;
        this.followersCount = followersCount;
        this.referral = referral;
    }

    /**
     * Copies every field but credits from the given record, so only the credit balance differs; a
     * null record throws NullPointerException.
     */
    public SuperUserData(String credits, SuperUserData superuser) {
        this.credits = credits;
        this.id = superuser.id;
        this.location = superuser.location;
        this.name = superuser.name;
        this.website = superuser.website;
        this.bio = superuser.bio;
        this.email = superuser.email;
        this.phone = superuser.phone;
        this.active = superuser.active;
        this.accountType = superuser.accountType;
        this.paidAccount = superuser.paidAccount;
        this.authToken = superuser.authToken;
        this.role = superuser.role;
        this.avatarUrl = superuser.avatarUrl;
        this.coverUrl = superuser.coverUrl;
        this.followersCount = superuser.followersCount;
        this.referral = superuser.referral;
    }

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getWebsite() {
        return website;
    }

    public String getBio() {
        return bio;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isActive() {
        return active;
    }

    public String getCredits() {
        return credits;
    }

    public String getAccountType() {
        return accountType;
    }

    public boolean getPaidAccount() {
        return paidAccount;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getRole() {
        return role;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Calling equals on the constant keeps this null-safe: a null role gives false.
     */
    public boolean isOwner() {
        return OWNER.equals(role);
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public String getReferral() {
        return referral;
    }

    public int blastPrice() {
        return followersCount;
    }

    /**
     * Divides the parsed credits by blastPrice using integer division, and treats a price of zero
     * as one so no division by zero occurs. For example, credits "250" with 100 followers gives 2,
     * and with 0 followers gives 250. Credits that are null or not an integer throw
     * NumberFormatException.
     */
    public int blastsAvailable() {
        return Integer.parseInt(credits) / (blastPrice() == 0 ? 1 : blastPrice());
    }
}
