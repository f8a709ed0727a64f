/*
 * Adds no members to NRStandardDialog; it differs from it only in its class name.
 */
package com.netease.newsreader.common.base.dialog.active;

import com.netease.newsreader.common.base.dialog.standard.NRStandardDialog;

public class NRHintButtonDialog extends NRStandardDialog {
}
