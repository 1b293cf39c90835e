package exceptions

/** What the SDK's calls (api.ForterSdk) throw when they cannot answer. */
class ForterException(message: String) : Exception(message)
