/*
 * Acts as an account authenticator that refuses every request. Each operation that returns a
 * Bundle returns an error bundle with ERROR_CODE_UNSUPPORTED_OPERATION, and the token label is an
 * empty string. The service passed in serves as the Context for the base class.
 */
package app.telemetry

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.os.Bundle
import com.aldabex.mobile.fortersdk.services.FTRAccountAuthenticatorService

class RejectingAccountAuthenticator(context: FTRAccountAuthenticatorService) : AbstractAccountAuthenticator(context) {

    /**
     * Returning a result bundle directly hands the answer back to AccountManager at once, so the
     * response callback is never invoked.
     */
    override fun addAccount(response: AccountAuthenticatorResponse, accountType: String, authTokenType: String?, requiredFeatures: Array<String>?, options: Bundle?): Bundle? = errorBundle()
    override fun confirmCredentials(response: AccountAuthenticatorResponse, account: Account, options: Bundle?): Bundle? = errorBundle()
    override fun editProperties(response: AccountAuthenticatorResponse, accountType: String): Bundle? = errorBundle()
    override fun getAuthToken(response: AccountAuthenticatorResponse, account: Account, authTokenType: String, options: Bundle?): Bundle? = errorBundle()
    /**
     * Gives an empty label rather than null.
     */
    override fun getAuthTokenLabel(authTokenType: String): String? = ""
    override fun hasFeatures(response: AccountAuthenticatorResponse, account: Account, features: Array<String>): Bundle? = errorBundle()
    override fun updateCredentials(response: AccountAuthenticatorResponse, account: Account, authTokenType: String, options: Bundle?): Bundle? = errorBundle()

    companion object {
        // A fresh bundle for every call, reporting the operation as unsupported.
        @JvmStatic
        fun errorBundle(): Bundle = Bundle().apply { putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION) }
    }
}
