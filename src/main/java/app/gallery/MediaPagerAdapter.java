/*
 * Builds ViewPager pages for a media gallery. For each position, instantiateItem wraps a content
 * view made by the subclass, together with a centered loading indicator, in a FrameLayout. It
 * routes that view's taps, long presses, switch changes and video state changes back through this
 * adapter to the listeners given to the setters. It also records the content view in a
 * position-keyed cache that destroyItem clears. The static createPageView picks a viewer for an
 * AlbumFile, starts its loading and hides the indicator once the viewer no longer needs it.
 * Listeners should be set before pages are instantiated, because each page checks them only when
 * it is created.
 */
package app.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.LoadListener;
import com.netease.cm.core.module.image.internal.Target;
import com.netease.community.livephoto.view.LivePhotoSwitch;
import com.netease.community.modules.comment.emoji.view.LargeEmojiView;
import com.netease.newsreader.common.album.AlbumFactory;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.widget.galleryview.gif.GalleryGifView;
import com.netease.newsreader.common.album.widget.galleryview.photo.GalleryLivePhotoView;
import com.netease.newsreader.common.album.widget.galleryview.photo.GalleryPhotoView;
import com.netease.newsreader.common.album.widget.galleryview.video.GalleryVideoView;
import com.netease.newsreader.common.base.view.ThemeBinder;

import java.util.ArrayList;
import java.util.List;

import res.AppLayouts;

import app.theme.ThemeManager2;

import app.touch.ViewUtils;

/**
 * A {@link PagerAdapter} for photo and video.
 * Use {@link #setOnViewClickListener(View.OnClickListener)} to delegate short click on each view;
 * Use {@link #setOnViewLongClickListener(View.OnClickListener)} to delegate long click on each view;
 * <p>
 * Override {@link #createItemView(Context, Object, View)} to update the content view of per
 * item.
 *
 * @param <T> The type of the item.
 */
public abstract class MediaPagerAdapter<T> extends PagerAdapter implements View.OnLongClickListener,
    GalleryGifView.OnViewClickListener,
    GalleryPhotoView.OnViewTapListener,
    GalleryVideoView.OnVideoClickListener, GalleryVideoView.OnVideoStateChangedListener, View.OnClickListener {

  /**
   * Returns null when item is not an AlbumFile. Media type 1 yields a gif, live photo or
   * still-image viewer, chosen by the file's flags; type 3 yields a LargeEmojiView; every other
   * type yields a GalleryVideoView. Each view fills its parent. For type 3 the loading view is
   * left as the caller passed it.
   */
  public static <Data> View createPageView(Context context, Data item, View loadingView) {
    if ((item instanceof AlbumFile)) {
      AlbumFile albumFile = (AlbumFile) item;
      int mediaType = albumFile.getMediaType();
      if (1 == mediaType) {
        // Made visible before loading starts; the gif and still-image branches hide it again only
        // from onLoadSuccess, so it stays up until content arrives.
        ViewUtils.show(loadingView);

        if (albumFile.isGif()) {
          GalleryGifView gifView = new GalleryGifView(context);
          gifView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
          // Loads the full file into the gif view; the listener reacts only to success, where it
          // removes the loading indicator.
          AlbumFactory.getConfig().getStrategy().loadFile(context, gifView, albumFile, new LoadListener<Uri>() {
            @Override
            public void onLoadStarted() {

            }

            @Override
            public boolean onLoadFailed(Uri uri, Target target, Failure failure) {
              return false;
            }

            @Override
            public boolean onLoadSuccess(Uri uri, Target target, Drawable obtainedDrawable, boolean delayedLoaded) {
              ViewUtils.setGone(loadingView);
              return false;
            }
          });
          return gifView;
        } else if (albumFile.isLivePhoto()) {
          // The live photo view binds its file directly and has no load callback here, so the
          // indicator is removed at once.
          ViewUtils.setGone(loadingView);
          GalleryLivePhotoView galleryLivePhotoView = new GalleryLivePhotoView(context);
          galleryLivePhotoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
          galleryLivePhotoView.bindAlbumFile(albumFile);
          return galleryLivePhotoView;
        } else {
          GalleryPhotoView photoView = new GalleryPhotoView(context);
          photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
          // Still images load through loadFileThumbnail rather than the loadFile used for gifs;
          // the indicator clears on success.
          AlbumFactory.getConfig().getStrategy().loadFileThumbnail(context, photoView, albumFile, new LoadListener<Uri>() {
            @Override
            public void onLoadStarted() {

            }

            @Override
            public boolean onLoadFailed(Uri uri, Target target, Failure failure) {
              return false;
            }

            @Override
            public boolean onLoadSuccess(Uri uri, Target target, Drawable obtainedDrawable, boolean delayedLoaded) {
              ViewUtils.setGone(loadingView);
              return false;
            }
          });
          return photoView;
        }
      } else if (3 == mediaType) {
        LargeEmojiView emojiView = new LargeEmojiView(context);
        emojiView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        // The emoji content is set directly from the file's getPreViewEmoji value.
        emojiView.setEmoji(((AlbumFile) item).getPreViewEmoji());
        return emojiView;
      } else {
        // Video pages never wait on the indicator. The thumbnail is loaded into the view's image
        // part, and the player source depends on isNet: a network file plays from its media Uri, a
        // local one from the AlbumFile itself.
        ViewUtils.setGone(loadingView);
        GalleryVideoView videoView = new GalleryVideoView(context);
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        if (albumFile.isNet()) {
          AlbumFactory.getConfig().getStrategy().loadVideoThumbnail(context, videoView.getImageView(), ((AlbumFile) item).getMediaUri());
          AlbumFactory.getConfig().getStrategy().setPlayerSource(context, videoView.getVideoView(), albumFile.getMediaUri());
        } else {
          AlbumFactory.getConfig().getStrategy().loadVideoThumbnail(context, videoView.getImageView(), ((AlbumFile) item).getMediaUri());
          AlbumFactory.getConfig().getStrategy().setPlayerSourceFromFile(context, videoView.getVideoView(), albumFile);
        }
        return videoView;
      }
    }
    return null;

  }

  /**
   * Inflates the loading bar with container as parent only to resolve layout params (attach is
   * false). It then replaces those params so the bar wraps its content and sits centered in the
   * page FrameLayout. Uses the context passed to the constructor.
   */
  private View createLoadingView(FrameLayout container) {
    View loadingView = LayoutInflater.from(context).inflate(AppLayouts.base_loadingbar_layout, container, false);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    loadingView.setLayoutParams(params);
    return loadingView;
  }
  /**
   * Handed as-is to each GalleryLivePhotoView when it is instantiated; pages that already exist
   * keep whatever value was set at that time.
   */
  private LivePhotoSwitch.OnSwitchStateChangeListener mOnSwitchStateChangeListener;

  public void setOnSwitchStateChangeListener(LivePhotoSwitch.OnSwitchStateChangeListener onSwitchStateChangeListener) {
    this.mOnSwitchStateChangeListener = onSwitchStateChangeListener;
  }

  /**
   * {@link GalleryPhotoView.OnViewTapListener}
   */

  @Override
  public void onViewTap(View view, float x, float y) {
    // Registered in instantiateItem only when clickListener was non-null; the tap coordinates are
    // dropped and only the view is forwarded.
    clickListener.onClick(view);
  }

  /**
   * {@link GalleryGifView.OnViewClickListener}
   */

  @Override
  public void onViewClick(View view) {
    // Gif view clicks are forwarded to clickListener, which is registered only when it was
    // non-null at instantiation.
    clickListener.onClick(view);
  }

  @Override
  public void onVideoStateChanged(int state) {
    // Registered only when videoStateListener was non-null at instantiation; the state value is
    // passed through unchanged.
    videoStateListener.onVideoStateChanged(state);
  }

  /**
   * Set only through setItems, which stores a copy, so later changes to the caller's list are not
   * seen; null means zero pages.
   */
  private List<T> items;
  private Context context;

  private View.OnClickListener clickListener;
  private View.OnClickListener longClickListener;
  private GalleryVideoView.OnVideoStateChangedListener videoStateListener;

  /**
   * Holds content views, not their FrameLayout wrappers, keyed by pager position. It is filled in
   * instantiateItem and emptied in destroyItem, so it holds only the pages the ViewPager currently
   * keeps.
   */
  private SparseArray<View> viewCache;

  public MediaPagerAdapter(Context context) {
    this.context = context;
    this.viewCache = new SparseArray<>();
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    // object is the FrameLayout returned by instantiateItem, so removing it also detaches the
    // loading view.
    container.removeView((View) object);
    viewCache.remove(position);
  }

  @Override
  public int getCount() {
    return this.items == null ? 0 : items.size();
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    // POSITION_NONE makes the ViewPager destroy and recreate every page on notifyDataSetChanged,
    // so new items and listeners reach all pages, at the cost of rebuilding them.
    return PagerAdapter.POSITION_NONE;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    // container 为ViewPager.
    FrameLayout contentViewLayout = new FrameLayout(context);
    // 加载View.
    View loadingView = createLoadingView(contentViewLayout);
    // 内容View
    View contentView = createItemView(context, this.items.get(position), loadingView);

    // findViewByPosition matches pages by this Integer tag.
    contentView.setTag(position);
    viewCache.put(position, contentView);

    // 内容View的事件回调委托
    if (contentView instanceof GalleryPhotoView) {
      // Each viewer type has its own callback interface. The adapter registers itself only for
      // callbacks whose outer listener is set, and only GalleryPhotoView gets long-click handling.
      GalleryPhotoView galleryPhotoView = (GalleryPhotoView) contentView;
      if (clickListener != null) {
        galleryPhotoView.setOnViewTapListener(this);
      }
      if (longClickListener != null) {
        galleryPhotoView.setOnLongClickListener(this);
      }
    } else if (contentView instanceof GalleryLivePhotoView) {
      GalleryLivePhotoView galleryPhotoView = (GalleryLivePhotoView) contentView;
      if (clickListener != null) {
        galleryPhotoView.setOnClickListener(this);
      }
      if (mOnSwitchStateChangeListener != null) {
        galleryPhotoView.setOnSwitchStateChangeListener(this.mOnSwitchStateChangeListener);
      }
    } else if (contentView instanceof GalleryGifView) {
      GalleryGifView galleryGifView = (GalleryGifView) contentView;
      if (clickListener != null) {
        galleryGifView.setOnViewClickListener(this);
      }
    } else if (contentView instanceof GalleryVideoView) {
      GalleryVideoView galleryVideoView = (GalleryVideoView) contentView;
      if (clickListener != null) {
        galleryVideoView.setOnViewClickListener(this);
      }
      if (null != videoStateListener) {
        galleryVideoView.setOnVideoStateChangedListener(this);
      }
    }
    // 内容View和LoadingView添加到容器布局中
    contentViewLayout.addView(contentView);
    // Added after the content view, so the loading indicator is drawn on top of it.
    contentViewLayout.addView(loadingView);
    // 主题更换绑定
    ThemeBinder.bindTheme(context, ThemeManager2.getInstance(), loadingView);

    // 内容View添加到ViewPager中
    container.addView(contentViewLayout);

    // The ViewPager passes this wrapper back to destroyItem and isViewFromObject as the page's key
    // object.
    return contentViewLayout;
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }


  /**
   * Create a View used as item of ViewPager.
   * Override this method to custom item instance.
   *
   * @param context     The current {@link Context}
   * @param item        Product item.
   * @param loadingView Loading view, auto from progress view in layout xml.
   * @return View.
   */
  protected abstract View createItemView(Context context, T item, View loadingView);

  @NonNull
  public List<View> getActiveViews() {
    // Collects cache values in SparseArray key order, which is ascending position, and returns a
    // new list on each call.
    List<View> views = new ArrayList<>();
    for (int i = 0; i < viewCache.size(); i++) {
      int key = viewCache.keyAt(i);
      views.add(viewCache.get(key));
    }
    return views;
  }

  /**
   * Scans the active views by their Integer tag rather than reading viewCache directly; returns
   * null when the page at that position is not currently instantiated.
   */
  public View findViewByPosition(int position) {
    for (View view : getActiveViews()) {
      Object cacheTag = view.getTag();
      if (cacheTag instanceof Integer && ((Integer) cacheTag) == position) {
        return view;
      }
    }
    return null;
  }

  public void setItems(List<T> items) {
    // Copies the list but sends no notification, so the pager sees the change only after
    // notifyDataSetChanged.
    this.items = items == null ? null : new ArrayList<>(items);
  }

  public void setOnViewClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public void setOnViewLongClickListener(View.OnClickListener longClickListener) {
    this.longClickListener = longClickListener;
  }


  @Override
  public void onClick(View v) {
    // Used for live-photo clicks, which are registered only when clickListener was non-null.
    clickListener.onClick(v);
  }

  @Override
  public boolean onLongClick(View view) {
    // Returns true, so the long press is consumed after it is forwarded.
    longClickListener.onClick(view);
    return true;
  }

  public void setOnVideoStateChangedListener(GalleryVideoView.OnVideoStateChangedListener videoStateListener) {
    this.videoStateListener = videoStateListener;
  }
}
