/*
 * One server entry from the list; freeMinutes and rewardMinutes return timeLimit and addMinutes.
 */
package com.banana.bean

class VpnServerBean {
    var id = 0
    var name = ""
    var country = ""
    var server = ""
    var isVip = false
    var isDefaultS = false
    var timeLimit = 0
    var addMinutes = 0

    fun freeMinutes() = timeLimit

    fun rewardMinutes() = addMinutes
}
