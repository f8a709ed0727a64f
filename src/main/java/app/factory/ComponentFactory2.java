/*
 * Stateless static helpers that build comment input views for an activity and parent view, hand
 * out a new player factory, and start emoji loading.
 */
package app.factory;

import android.view.ViewGroup;

import app.emoji.EmojiManager;

import comment.reply.CommentReplyInputView;

import app.player.factory.DefaultPlayerFactory;

import com.netease.newsreader.common.base.activity.FragmentActivity;

import comment.reply.api.CommentInputView;

public class ComponentFactory2 {

    /**
     * Returns a new DefaultPlayerFactory typed as Object, so callers must cast it.
     */
    public static Object createEmptyHolder(){
        return new DefaultPlayerFactory();
    }

    public static void releaseAll(){
        // Only calls load on the EmojiManager singleton.
        EmojiManager.getInstance().load();
    }

    public static CommentInputView createVideoCard(FragmentActivity activity, ViewGroup parent, int type ){
        // The qualified name selects the concrete comment.reply class, because the imported simple
        // name CommentInputView is the api type this method returns.
        return new comment.reply.CommentInputView(activity,parent,type);
    }

    public static CommentInputView createVideoCardWithSize(FragmentActivity activity, ViewGroup parent, int type,int size){
        return new comment.reply.CommentInputView(activity,parent,type,size);
    }

    public static CommentInputView createListCard(FragmentActivity mActivity, ViewGroup footView, int listType) {
        return new CommentReplyInputView(mActivity,footView,listType);
    }
}
