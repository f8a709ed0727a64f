/*
 * Base for comment input views that holds the hosting activity only through a weak reference and
 * builds a CommentInputController in its constructor, handing it the host callback the subclass
 * creates. Subclasses fill the typed data field and the hint, and the controller is exposed
 * through the panel view type.
 */
package comment.reply;

import android.content.Context;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.activity.FragmentActivity;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

import comment.CommentPanelView;
import comment.input.CommentInputController;

/**
 * @desc: 输入抽象类，封装一些基本属性和操作
 */

public abstract class AbstractInputView<T> {

    protected WeakReference<FragmentActivity> activityRef;
    protected CommentInputController inputController;
    protected T data;
    protected CharSequence hint;

    public AbstractInputView(FragmentActivity activity, ViewGroup parent, int picsMaxCount) {
        this(activity, parent, picsMaxCount, 6);
    }

    public AbstractInputView(FragmentActivity activity, ViewGroup parent, int picsMaxCount, int sourceType) {
        activityRef = new WeakReference<>(activity);
        // createInputCallback runs here, inside the superclass constructor, so a subclass
        // implementation runs before that subclass's own field initializers and constructor body.
        inputController = new CommentInputController(activity, parent, picsMaxCount, sourceType, createInputCallback());
    }

    @NotNull
    protected abstract CommentInputController.CommentInputHost createInputCallback();

    public Context getContext(){
        return activityRef != null ? activityRef.get() : null;
    }

    public CommentPanelView getInputController(){
        return inputController;
    }

    public T getData(){
        return data;
    }

}
