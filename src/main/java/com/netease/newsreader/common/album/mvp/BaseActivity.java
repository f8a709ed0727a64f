package com.netease.newsreader.common.album.mvp;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the album's own activities (gallery, preview, camera, crop); they run on the
 * AppCompat-based Album_Theme_Activity.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
