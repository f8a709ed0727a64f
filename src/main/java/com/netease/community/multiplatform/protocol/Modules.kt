/*
 * Holds the string keys that protocol plugins return as their default module name;
 * NtesAiCallUpProtocol, for example, reports ai through getDefaultModuleName.
 */
package com.netease.community.multiplatform.protocol

import java.io.Serializable

object NtesProtocols {

    object Modules : Serializable {

        const val user = "user"
        const val net = "net"
        const val db = "db"
        const val task = "task"
        const val kv = "kv"
        const val file = "file"
        const val navigator = "navigator"
        const val track = "track"
        const val im = "im"
        const val debug = "debug"
        const val share = "share"
        const val memory = "memory"
        const val lifeCycle = "lifeCycle"
        const val comment = "comment"
        const val media = "media"
        const val app = "app"
        const val toast = "toast"
        const val groupChat = "groupChat"
        const val location = "location"
        const val scoreRank = "scoreRank"
        const val search = "search"
        /**
         * The string is all lowercase while the constant name is camel case, so callers receive
         * "ntesapp".
         */
        const val ntesApp = "ntesapp"
        const val log = "log"
        const val permission = "permission"
        const val ai = "ai"
        const val claw = "claw"
        /**
         * Hive 框架能力
         */
        const val hive = "hive"

        /**
         * 发帖模块
         */
        const val publish = "publish"

    }
}
