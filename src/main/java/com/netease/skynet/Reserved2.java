/*
 * Empty package-private class with no members.
 */
package com.netease.skynet;

class Reserved2 {

}
