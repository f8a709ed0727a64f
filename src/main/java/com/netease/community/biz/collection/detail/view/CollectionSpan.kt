package com.netease.community.biz.collection.detail.view

import android.text.style.ClickableSpan

/**
 * A clickable span in collection text. ClickableMovementMethod finds these under the touch point
 * and calls onClick on release.
 */
abstract class CollectionSpan : ClickableSpan()
