/*
 * Supplies the message type name "instruction" and turns numeric command codes into descriptions
 * taken from every SkyNetInstructionMessageCommand entry.
 */
package com.netease.newsreader.chat.instruction

import descriptor.MessageDescriptor

import kotlin.LazyThreadSafetyMode

class InstructionMessage {

    /**
     * 消息描述统一，定义消息metadata typeName，协议指令的描述
     */
    class Descriptor : MessageDescriptor {
        override fun getTypeName(): String {
            return "instruction"
        }

        /**
         * Built once, under a lock, on first use; if two entries share a value, the later one
         * wins.
         */
        private val descMap: HashMap<Int, String> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HashMap<Int, String>().apply {
                SkyNetInstructionMessageCommand.values().forEach {
                    put(it.value, it.description)
                }
            }
        }

        /**
         * Unknown codes yield the text "null", not a null reference.
         */
        override fun describe(command: Int) = descMap[command] ?: "null"
    }
}
