/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.netease.community.utils

 object Placeholder
