package app.telemetry

class ChallengeUuidLoader(private val collector: TtsVoiceResolver) {
    suspend fun load() {
        // Any failure is swallowed, so load() never throws and may queue nothing.
        try {
            // Checks the in-memory key first, then the database. A stored value is cached so later
            // loads skip the read.
            val cachedKey = CaptchaTtsDatabaseHolder.cachedKey
                ?: CaptchaTtsDatabaseHolder.getDatabase(collector.context).getValue("challenge").also {
                    CaptchaTtsDatabaseHolder.cachedKey = it
                }

            if (cachedKey != null) {
                SdkClient.instance.queueEvent(VoiceChallenge(cachedKey))
                return
            }

            // Reached only when nothing is stored. A null result stores and queues nothing.
            val challengeUuid = collector.enableTtsEngine(collector.context)
            if (challengeUuid != null) {
                CaptchaTtsDatabaseHolder.getDatabase(collector.context)
                    .setValue("challenge", challengeUuid)
                    .also { CaptchaTtsDatabaseHolder.cachedKey = challengeUuid }
                SdkClient.instance.queueEvent(VoiceChallenge(challengeUuid))
            }
        } catch (_: Throwable) {
        }
    }
}
