/*
 * Each call returns a new RejectingAccountAuthenticator built on the same service, so no instance
 * is shared.
 */
package app.telemetry

import com.aldabex.mobile.fortersdk.services.FTRAccountAuthenticatorService

class AuthenticatorBinderProvider(private val service: FTRAccountAuthenticatorService) : () -> RejectingAccountAuthenticator {

    override fun invoke(): RejectingAccountAuthenticator {
        return RejectingAccountAuthenticator(service)
    }
}
