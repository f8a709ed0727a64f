package com.netease.newsreader.common.album.mvp;

import androidx.fragment.app.Fragment;

/**
 * Base of the album's pages inside AlbumActivityNew (album list, tabs, camera tab).
 */
public abstract class BaseFragment extends Fragment {
}
