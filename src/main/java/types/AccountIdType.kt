/*
 * Enumerates the account-id kinds, with OTHER covering any source without its own constant.
 */
package types

/** The kinds of account id the app registers with the SDK. */
enum class AccountIdType {
    MERCHANT_ACCOUNT_ID,
    FACEBOOK_ID,
    GOOGLE_ID,
    TWITTER_ID,
    OTHER,
}
