/*
 * Distinguishes the two tab kinds, basic and template.
 */
package com.netease.community.modules.edit.image.pintu

enum class TabCategory { BASIC, TEMPLATE }
