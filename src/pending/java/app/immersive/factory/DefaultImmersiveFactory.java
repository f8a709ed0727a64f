/*
 * Supplies the immersive page's parts for a given host, handing that host to almost every object
 * it builds. Each call builds a new instance. Most methods choose an alternative class for type 3
 * and a default class for any other value. createPlayerView switches on type 0 instead, while
 * createBinder and createHeaderProvider ignore the type entirely.
 */
package app.immersive.factory;

import androidx.annotation.NonNull;

import com.netease.community.modules.video.immersive.biz.interaction.BaseInteractionBizImpl2;
import com.netease.community.modules.video.immersive.biz.interaction.VideoInteractionBizImpl;

import feed.immersive.ImmersiveContract;

import video.comment.CommentModalBizImpl;
import video.comment.NoOpCommentModal;
import video.immersive.VideoEventPresenter;

import commentreply.CommentReplyPresenter;
import commentreply.EmptyReplyPresenter;

import app.immersive.page.ImmersiveCommentPresenter;
import app.immersive.page.GalroNoPresenter;

import immersivedata.ImmersiveDataPresenter;
import app.immersive2.ImmersiveListFragment;
import immersiveload.ImmersiveLoadPresenter;
import app.immersive4.ImmersiveCommentVideo;
import immersiveplayer.ImmersivePlayerPresenter;
import itemlist.BaseImmersivePresenter;
import itemlist.ItemListPresenter;
import app.layout.ListVideoTransition;
import app.layout.VideoTransition;

public class DefaultImmersiveFactory implements ImmersiveFactory {

    /**
     * Shared by every part this factory creates, so all of them act on the same host.
     */
    private ImmersiveContract.ImmersiveHost host;

    public DefaultImmersiveFactory(ImmersiveContract.ImmersiveHost host) {
        this.host = host;
    }

    @NonNull
    @Override
    public ImmersiveContract.ControlsContract createListHelper(int type) {
        switch (type) {
            case 3:
                return new ui.holder2.SwitchSettingItem(host);
            default:
                return new app.video.guide.ImmersiveSwitchGuide(host);
        }
    }

    @NonNull
    @Override
    public ImmersiveContract.VideoViewContract createPageView(int type) {
        switch (type) {
            case 3:
                return new ImmersiveCommentPresenter(host);
            default:
                // The same fixed label is passed to VideoEventPresenter in createPlayerView.
                return new GalroNoPresenter(host,"沉浸页");
        }
    }

    @NonNull
    @Override
    public ImmersiveContract.GestureContract createCardView(int type) {
        switch (type) {
            case 3:
                return new BaseInteractionBizImpl2(host);
            default:
                return new VideoInteractionBizImpl(host);
        }
    }

    @NonNull
    @Override
    public ImmersiveContract.ActionContract createStateHolder(int type) {
        switch (type) {
            case 3:
                // Both classes also receive the type itself, so they can vary their behaviour by
                // it.
                return new ListVideoTransition(host,type);
            default:
                return new VideoTransition(host,type);
        }
    }

    @NonNull
    @Override
    public ImmersiveContract.DialogContract createDecorator(int type) {
        switch (type) {
            case 3:
                // This is the only part built without the host.
                return new NoOpCommentModal();
            default:
                return new CommentModalBizImpl(host);
        }
    }

    /**
     * Unlike the other switches, type 0 selects the alternative here, and type 3 falls to the
     * default ImmersivePresenter.
     */
    @Override
    public ImmersiveContract.CoverContract createPlayerView(int type) {
        switch (type) {
            case 0:
                return new VideoEventPresenter(host,"沉浸页");
            default:
                return new video.immersive.ImmersivePresenter(host);
        }
    }

    @Override
    public ImmersiveContract.PlayerContract createOverlay(int type) {
        switch (type) {
            case 3:
                return new ImmersiveCommentVideo(host);
            default:
                return new ImmersivePlayerPresenter(host);
        }
    }

    @NonNull
    @Override
    public ImmersiveContract.LoadContract createActionView(int type) {
        switch (type) {
            case 3:
                return new ImmersiveLoadPresenter(host);
            default:
                return new app.list.ListLoadPresenter(host);
        }
    }

    @Override
    public ImmersiveContract.ItemListContract createTipView(int type) {
        switch (type) {
            case 3:
                return new BaseImmersivePresenter(host);
            default:
                return new ItemListPresenter(host);
        }
    }

    /**
     * The type is ignored, so every type gets the same controller class.
     */
    @Override
    public ImmersiveContract.PageControlContract createBinder(int type) {
        return new app.video.accessibility.ImmersiveAccessibilityController(host);
    }

    @NonNull
    @Override
    public ImmersiveContract.ProgressContract createHeaderProvider(int type) {
        // The type is ignored here as well; this method always builds a CalneDorPresenter.
        return new calnedor.CalneDorPresenter(host);
    }

    @NonNull
    @Override
    public ImmersiveContract.CommentContract createFooterView(int type) {
        switch (type) {
            case 3:
                // Type 3 gets EmptyReplyPresenter in place of CommentReplyPresenter.
                return new EmptyReplyPresenter(host);
            default:
                return new CommentReplyPresenter(host);
        }
    }

    @NonNull
    @Override
    public ImmersiveContract.DataContract createStatusView(int type) {
        switch (type) {
            case 3:
                // Type 3 gets ImmersiveListFragment as its data part; every other type gets
                // ImmersiveDataPresenter.
                return new ImmersiveListFragment(host);
            default:
                return new ImmersiveDataPresenter(host);
        }
    }
}
