/*
 * Activity-backed action bar host. It finds the action bar layout inside the activity by a
 * resource id, caches its title, left and right text views and left and right icon views, then
 * applies title, colour, text and click settings to whichever of those views exist. initActionBar
 * must run before the setters: until bindActionBarLayout fills the fields, every setter finds null
 * views and does nothing. Binding hides all five child views, so a view only appears once a setter
 * such as setTitle or setLeftText makes it visible.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.netease.newsreader.common.album.Callback2;

import app.res.ViewIds;

class ActivityActionBarHost extends ActionBarHost<Activity> {

    private ViewGroup actionBarLayout;
    private TextView leftTextView;
    private TextView rightTextView;
    private TextView titleView;
    private View contentView;
    private ImageView leftIconView;
    private ImageView rightIconView;

    ActivityActionBarHost(Activity host) {
        super(host);
        contentView = host.findViewById(android.R.id.content);
    }

    @Override
    void hideKeyboard() {
        Activity activity = getHost();
        // Only the focused view's window token can be used to dismiss the soft keyboard; when
        // nothing has focus there is nothing to hide.
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    @Override
    Context getContext() {
        return getHost();
    }

    @Override
    void initActionBar() {
        Activity activity = getHost();
        ViewGroup viewRoot = (ViewGroup) activity.findViewById(ViewIds.action_bar_layout);
        bindActionBarLayout(viewRoot);
    }

    @Override
    void setTitleColor(ColorStateList textColors) {
        // One colour state list is shared by the title and both text buttons, so they change
        // colour together with states such as selected.
        if (titleView != null) {
            titleView.setTextColor(textColors);
        }
        if (leftTextView != null) {
            leftTextView.setTextColor(textColors);
        }

        if (rightTextView != null) {
            rightTextView.setTextColor(textColors);
        }
    }

    @Override
    void setBackgroundColor(@ColorInt int color) {
        if (actionBarLayout != null) {
            actionBarLayout.setBackgroundColor(color);
        }
    }

    @Override
    void setLeftText(@StringRes int leftText) {
        // A resource id of 0 means no text, and the left text view keeps whatever visibility it
        // had, which is hidden right after binding.
        if (leftTextView != null && leftText != 0) {
            leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setText(leftText);
        }
    }

    @Override
    void setLeftClickListener(Callback2<View> listener) {
        // The left text and the left icon get the same callback, so tapping either one triggers
        // it.
        setClickListener(leftTextView, listener);
        setClickListener(leftIconView, listener);
    }

    @Override
    void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            // A new title clears the selected state first, so a title previously toggled through
            // setTitleSelected starts unselected again.
            titleView.setSelected(false);
            titleView.setText(title);
        }
    }

    @Override
    void setTitleSelected(boolean select) {
        if (titleView != null) {
            titleView.setSelected(select);
        }
    }

    /**
     * A null root leaves the child fields with their previous values (null on the first bind),
     * which turns every setter into a no-op. A child missing from the layout stays null and is
     * skipped by each null check.
     */
    void bindActionBarLayout(ViewGroup viewRoot) {
        actionBarLayout = viewRoot;
        if (actionBarLayout != null) {
            titleView = (TextView) actionBarLayout.findViewById(ViewIds.action_bar_title_tv);
            leftTextView = (TextView) actionBarLayout.findViewById(ViewIds.action_bar_left_tv);
            rightTextView = (TextView) actionBarLayout.findViewById(ViewIds.action_bar_right_tv);
            leftIconView = (ImageView) actionBarLayout.findViewById(ViewIds.action_bar_left_iv);
            rightIconView = (ImageView) actionBarLayout.findViewById(ViewIds.action_bar_right_iv);
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
            if (leftTextView != null) {
                leftTextView.setVisibility(View.GONE);
            }
            if (leftIconView != null) {
                leftIconView.setVisibility(View.GONE);
            }
            if (rightTextView != null) {
                rightTextView.setVisibility(View.GONE);
            }
            if (rightIconView != null) {
                rightIconView.setVisibility(View.GONE);
            }

        }
    }
}
