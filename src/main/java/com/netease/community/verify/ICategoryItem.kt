/*
 * Verification list entry that also carries a mutable selection flag.
 */
package com.netease.community.verify

interface ICategoryItem : IVerifyItem {
    var isSelected: Boolean
}
