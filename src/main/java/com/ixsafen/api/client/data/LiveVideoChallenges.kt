/*
 * Models a payload of an id plus live-video challenges, whose subclass kotlinx.serialization picks
 * by serial name, "recite" or "movement". Each subclass narrows the query to its own type.
 */
package com.ixsafen.api.client.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class LiveVideoChallenges(
    @SerialName("data") val data: LiveVideoChallengesData? = null
) {
    @Serializable
    data class LiveVideoChallengesData(
        @SerialName("id") val id: String? = null,
        @SerialName("challenge") val challenge: List<LiveVideoChallenge>? = null
    )

    @Serializable
    sealed class LiveVideoChallenge {
        /**
         * Transient in both subclasses, so it is never read from the payload; it always comes from
         * the subclass default.
         */
        abstract val type: String
        /**
         * A list of integers for recite and a string for movement.
         */
        abstract val query: Any

        @Serializable
        @SerialName("recite")
        data class ReciteQuery(
            @SerialName("query") override val query: List<Int>,
            @Transient override val type: String = "recite"
        ) : LiveVideoChallenge()

        @Serializable
        @SerialName("movement")
        data class MovementQuery(
            @SerialName("query") override val query: String,
            @Transient override val type: String = "movement"
        ) : LiveVideoChallenge()
    }
}
