package descriptor

/**
 * Describes one kind of socket message: the type name its metadata carries and a readable text for
 * each protocol command, used when messages are logged.
 */
interface MessageDescriptor {

    fun getTypeName(): String

    fun describe(command: Int): String
}
