/*
 * Account model with no setters, created by build, by Gson through the private constructor, or as
 * a changed copy through buildUpdated. EMPTY is a shared sentinel, and isLoggedIn compares against
 * it by identity. Several fields accept both snake_case keys and alternate keys when parsed. The
 * remaining methods derive values from the stored fields: the contact email, the best photo, the
 * full name and whether the user is a realtor.
 */
package com.melrerex.rentals.datamanager.model;

import com.google.gson.annotations.SerializedName;

import util.StringUtils;

public class User {

    /**
     * Only this exact instance counts as logged out; a user built separately with all default
     * fields still reports isLoggedIn as true.
     */
    public static final User EMPTY = new User();

    /**
     * Gson reads user_id, or userid when that key appears instead, but writes only user_id.
     */
    @SerializedName(alternate = "userid", value = "user_id")
    private int    userId;
    @SerializedName("member_number")
    private String memberNumber;
    @SerializedName(alternate = "username", value = "user_name")
    private String login;
    @SerializedName("email")
    private String email;
    @SerializedName(alternate = "firstname", value = "first_name")
    private String firstName;
    @SerializedName(alternate = "lastname", value = "last_name")
    private String lastName;
    @SerializedName("screenname")
    private String screenName;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("photo")
    private String photoSmall;
    @SerializedName("photo_large")
    private String photoLarge;

    @SerializedName("office_id")
    private String  officeId;
    /**
     * Primitive fields default to 0 or false when their key is missing from the parsed JSON.
     */
    @SerializedName("office_number")
    private int     officeNumber;
    @SerializedName("office_name")
    private String  officeName;
    @SerializedName("mls_premium")
    private boolean mlsPremium;

    /**
     * Copies every argument without checks, so null strings pass straight through to the new user.
     */
    public static User build(int userId,
                             String memberNumber,
                             String login,
                             String email,
                             String firstName,
                             String lastName,
                             String screenName,
                             String phoneNumber,
                             String photoSmall,
                             String photoLarge,
                             String officeId,
                             int officeNumber,
                             String officeName,
                             boolean mlsPremium) {
        User user = new User();
        user.userId = userId;
        user.memberNumber = memberNumber;
        user.login = login;
        user.email = email;
        user.firstName = firstName;
        user.lastName = lastName;
        user.screenName = screenName;
        user.phoneNumber = phoneNumber;
        user.photoSmall = photoSmall;
        user.photoLarge = photoLarge;
        user.officeId = officeId;
        user.officeNumber = officeNumber;
        user.officeName = officeName;
        user.mlsPremium = mlsPremium;

        return user;
    }

    /**
     * Builds a copy of this user with the given names and phone number
     */
    public User buildUpdated(String firstName,
                             String lastName,
                             String screenName,
                             String phoneNumber) {
        // The four parameters hide the fields of the same name, so those four assignments take the
        // arguments and every other field is copied from this user. Renaming a parameter would
        // silently copy the old value instead. The original object is left unchanged.
        User user = new User();
        user.userId = userId;
        user.memberNumber = memberNumber;
        user.login = login;
        user.email = email;
        user.firstName = firstName;
        user.lastName = lastName;
        user.screenName = screenName;
        user.phoneNumber = phoneNumber;
        user.photoSmall = photoSmall;
        user.photoLarge = photoLarge;
        user.officeId = officeId;
        user.officeNumber = officeNumber;
        user.officeName = officeName;
        user.mlsPremium = mlsPremium;

        return user;
    }

    /**
     * Builds a copy of this user with the given photos
     */
    public User buildUpdated(String photoSmall,
                             String photoLarge) {
        // Same copy pattern, with only the two photo parameters hiding fields.
        User user = new User();
        user.userId = userId;
        user.memberNumber = memberNumber;
        user.login = login;
        user.email = email;
        user.firstName = firstName;
        user.lastName = lastName;
        user.screenName = screenName;
        user.phoneNumber = phoneNumber;
        user.photoSmall = photoSmall;
        user.photoLarge = photoLarge;
        user.officeId = officeId;
        user.officeNumber = officeNumber;
        user.officeName = officeName;
        user.mlsPremium = mlsPremium;

        return user;
    }

    /**
     * Gson can still call this private constructor by reflection, so parsed users skip build
     * entirely.
     */
    private User() {

    }

    public String email() {
        // A non-realtor with a null email gets the login back. A realtor with a null email gets
        // null. A non-null email, even an empty one, is returned as it is.
        return email == null && !isRealtor() ? login : email;
    }

    public String firstName() {
        return firstName;
    }

    /**
     * The large photo takes priority. If it fails the isNotEmpty check the small photo is tried,
     * and null is returned when neither passes.
     */
    public String getBestPhoto() {
        if (StringUtils.isNotEmpty(photoLarge())) {
            return photoLarge();
        }

        if (StringUtils.isNotEmpty(photoSmall())) {
            return photoSmall();
        }

        return null;
    }

    /**
     * For example, first name Ann and last name Lee give "Ann Lee", a last name alone gives "Lee",
     * and neither gives null.
     */
    public String getFullName() {
        String fullName = null;

        if (StringUtils.isNotEmpty(firstName()) && StringUtils.isNotEmpty(lastName())) {
            fullName = String.format("%s %s", firstName(), lastName());
        } else if (StringUtils.isNotEmpty(firstName())) {
            fullName = firstName();
        } else if (StringUtils.isNotEmpty(lastName())) {
            fullName = lastName();
        }

        return fullName;
    }

    public boolean isLoggedIn() {
        return this != EMPTY;
    }

    /**
     * Depends only on memberNumber, and this result also changes what email() returns.
     */
    public boolean isRealtor() {
        return StringUtils.isNotEmpty(memberNumber);
    }

    public String lastName() {
        return lastName;
    }

    public String login() {
        return login;
    }

    public String memberNumber() {
        return memberNumber;
    }

    public boolean mlsPremium() {
        return mlsPremium;
    }

    public String officeId() {
        return officeId;
    }

    public String officeName() {
        return officeName;
    }

    public int officeNumber() {
        return officeNumber;
    }

    public String phoneNumber() {
        return phoneNumber;
    }

    public String photoLarge() {
        return photoLarge;
    }

    public String photoSmall() {
        return photoSmall;
    }

    public String screenName() {
        return screenName;
    }

    public int userId() {
        return userId;
    }

}
