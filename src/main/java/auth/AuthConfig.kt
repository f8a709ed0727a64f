package auth

/**
 * Whose local stream a voice call sends: the id of the stream and the caller's passport.
 */
class AuthConfig(val streamId: String, val passport: String)
