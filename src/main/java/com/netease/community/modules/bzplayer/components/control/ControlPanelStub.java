/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.netease.community.modules.bzplayer.components.control;

public final class ControlPanelStub {}
