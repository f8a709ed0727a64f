/*
 * IPEntity pairs one resolved address with a mutable score that addScore adjusts by signed
 * amounts.
 */
package com.netease.newsreader.common.net.dns

import com.netease.newsreader.support.IdInterface.IGsonBean
import java.net.InetAddress

data class IPEntity(val ip: InetAddress) : IGsonBean {

    var score = 0

    fun addScore(score: Int) {
        this.score += score
    }
}
