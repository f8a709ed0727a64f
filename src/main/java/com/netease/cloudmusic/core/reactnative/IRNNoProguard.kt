package com.netease.cloudmusic.core.reactnative

/**
 * Marks RN model classes that are read and written by reflection (JSON), so their members keep
 * their names.
 */
interface IRNNoProguard
