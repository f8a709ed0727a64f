package message

/**
 * A native bridge message of the older channel; NativeRpcMessage.convertMessage takes one.
 */
open class NativeMessage
