/*
 * Shows a dialog with a title, optional subtitle and icon, up to three buttons (ok, cancel, hint)
 * and a content area that holds, in order of priority, a custom view, a single-choice list of
 * strings, or plain text. The DialogViewCallback methods split the work: onLoadArguments copies
 * the Bundle into fields, createView fills and wires the views, onViewInit applies theme colors
 * and backgrounds, and onViewCreated sets accessibility on the two main buttons. Each button click
 * goes through onClick to the DialogCallback that resolveListener finds, and the dialog dismisses
 * itself unless that callback returns true.
 */
package dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.community.utils.AccessibilityHelper;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.support.utils.sys.SdkVersion;

import app.common.dialog.DialogViewCallback;
import compat.ViewCompat2;
import app.res.ColorRes2;
import app.res.DimenIds;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

/**
 * Reads dialog settings from the arguments bundle in onLoadArguments, builds the views in
 * createView and sends button clicks to a DialogCallback. onLoadArguments has to run first,
 * because createView and onClick use the fields and dialog reference it sets.
 */
public class DialogDelegate implements View.OnClickListener, DialogViewCallback {
    private String title;
    private String content;
    private String positiveTitle;
    private String negativeTitle;
    private BaseDialogFragment2 dialog;
    private String callbackTag;
    /**
     * Gravity for the plain-text content only; it defaults to Gravity.LEFT when the Bundle has no
     * value.
     */
    private int contentGravity;
    private Bundle arguments;
    private String[] contentItems;
    /**
     * Raw index from the Bundle, -1 when absent; createView clamps it into the list range before
     * checking that row.
     */
    private int selectedPosition;
    /**
     * listAdapter and listView are set only when createView builds a list, so onViewInit can
     * refresh the rows and re-theme the selector; both stay null for custom-view or text dialogs.
     */
    private DialogListAdapter listAdapter;
    private ListView listView;
    /**
     * Drawable resource for the title icon; 0 means no icon.
     */
    private int titleIcon;
    private boolean negativeShown;
    private boolean positiveShown;
    private String subTitle;
    private View customView;
    /**
     * Taken once from the ThemeManager2 singleton when the delegate is built; createView checks it
     * for null before loading the title icon.
     */
    private ThemeSetter resourceManager = ThemeManager2.getInstance();
    private String noHintTitle;
    private boolean noHintShown;
    /**
     * Assigned in createView; until then getContentContainer returns null.
     */
    private FrameLayout contentContainer;

    //custom dialog listener
    protected DialogCallback listener;

    /**
     * Sets a listener to the dialog
     */
    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public void setCustomView(View customView) {
        // The view is added to the content container in createView and replaces list and text
        // content; since a View can have only one parent, running createView again with the same
        // view would throw in addView.
        this.customView = customView;
    }

    /**
     * Method executed on click
     *
     * @see View.OnClickListener#onClick
     */
    @Override
    public void onClick(View view) {
        // With no callback at all, every click, on any view, just dismisses.
        if (resolveListener() == null) {
            this.dialog.dismissSelf();
            return;
        }

        // For each button a true return from the callback keeps the dialog open; false falls
        // through to dismissSelf.
        if (view.getId() == ViewIds.ok) {
            if (resolveListener().onConfirm(this)) {
                return;
            }
        } else if (view.getId() == ViewIds.cancel) {
            if (resolveListener().onCancel2(this)) {
                return;
            }
        } else if (view.getId() == ViewIds.hint) {
            // onHint is not part of DialogCallback, so the hint click reaches only listeners that
            // extend DefaultDialogCallback; for any other listener it dismisses.
            if (resolveListener() instanceof DefaultDialogCallback && ((DefaultDialogCallback) resolveListener()).onHint(this)) {
                return;
            }
        }
        // Reached on a false return or on a click from any other view id.
        dialog.dismissSelf();
    }

    /**
     * Lookup order is the explicit listener, then the target fragment, then the hosting activity.
     * Returns null when none of them implements DialogCallback. Reads dialog, so it needs
     * onLoadArguments to have run.
     */
    private DialogCallback resolveListener() {
        DialogCallback backupCallback = listener;
        if (backupCallback != null) {
            return backupCallback;
        }

        //get target
        Fragment target = dialog.getTargetFragment();
        if (target != null && target instanceof DialogCallback) {
            return (DialogCallback) target;
        }

        if (backupCallback != null) {
            return backupCallback;
        }

        // Reached only when listener is null, so the final return yields null if the activity is
        // not a DialogCallback either.
        FragmentActivity activity = dialog.getActivity();
        if (activity != null && activity instanceof DialogCallback) {
            return (DialogCallback) activity;
        }

        return backupCallback;
    }

    @Override
    public void onViewInit(Context context, ThemeSetter manager, View rootView) {
        // Every lookup in this method is null-checked, so a layout missing any of these views is
        // still themed without failing.
        View rootContainer = rootView.findViewById(ViewIds.dialog_container);
        if (rootContainer != null) {
            ViewCompat2.getBackgroundSetter().setBackground(rootContainer, manager.resolveDrawable(context, DrawableIds.base_dialog_bg));
        }

        TextView title = rootView.findViewById(ViewIds.dialog_title);
        if (title != null) {
            title.setTextColor(manager.resolveColorStateList(context, ColorRes2.bee_Black33));
        }
        TextView sub_title = rootView.findViewById(ViewIds.dialog_sub_title);
        if (sub_title != null) {
            sub_title.setTextColor(manager.resolveColorStateList(context, ColorRes2.bee_Black33));
        }
        TextView content = rootView.findViewById(ViewIds.dialog_content);
        if (content != null) {
            content.setTextColor(manager.resolveColorStateList(context, ColorRes2.bee_Black33));
        }

        TextView ok = rootView.findViewById(ViewIds.ok);
        if (ok != null) {
            ok.setTextColor(manager.resolveColorStateList(context, ColorRes2.base_alert_dialog_ok_color));
            ViewCompat2.getBackgroundSetter().setBackground(ok, manager.resolveDrawable(context, DrawableIds.base_item_bg_selector));
        }
        TextView cancel = rootView.findViewById(ViewIds.cancel);
        if (cancel != null) {
            cancel.setTextColor(manager.resolveColorStateList(context, ColorRes2.bee_Black66));
            ViewCompat2.getBackgroundSetter().setBackground(cancel, manager.resolveDrawable(context, DrawableIds.base_item_bg_selector));
        }
        TextView hint = rootView.findViewById(ViewIds.hint);
        if (hint != null) {
            hint.setTextColor(manager.resolveColorStateList(context, ColorRes2.bee_Black66));
            ViewCompat2.getBackgroundSetter().setBackground(hint, manager.resolveDrawable(context, DrawableIds.base_item_bg_selector));
        }

        // listView exists only after createView built a list, so for text or custom-view dialogs
        // this block is skipped.
        AbsListView lv = listView;
        if (lv != null) {
            lv.setSelector(manager.resolveDrawable(context, DrawableIds.base_item_bg_selector));
            // Below Honeycomb the themed selector is replaced with the transparent resource
            // through the int overload of setSelector.
            if (!SdkVersion.isHoneycomb()) {
                lv.setSelector(ColorRes2.transparent);
            }
            if (listAdapter != null) {
                // Refreshing makes the list call getView again, and each row re-reads its radio
                // drawable and text color from the theme.
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadArguments(@NonNull Bundle arguments, BaseDialogFragment2 dialog) {
        this.arguments = arguments;
        title = arguments.getString("mTitle");
        subTitle = arguments.getString("sub_title");
        content = arguments.getString("content");
        positiveTitle = arguments.getString("positive_title");
        negativeTitle = arguments.getString("negative_title");
        contentItems = arguments.getStringArray("content_item_array");
        // Defaults: ok and cancel shown unless set false, hint hidden unless set true, no
        // selection (-1) and no icon (0) when the keys are absent.
        positiveShown = arguments.getBoolean("positive_show", true);
        negativeShown = arguments.getBoolean("negative_show", true);
        selectedPosition = arguments.getInt("content_item_selected_position", -1);
        titleIcon = arguments.getInt("title_icon");
        this.dialog = dialog;
        callbackTag = arguments.getString("callback_tag");
        contentGravity = arguments.getInt("content_gravity", Gravity.LEFT);
        noHintTitle = arguments.getString("no_hint_title");
        noHintShown = arguments.getBoolean("no_hint_show", false);
    }

    /**
     * Creates and configures the view
     */
    @Override
    public View createView(View rootView, Context context) {
        if (context == null) {
            return null;
        }

        // The title, subtitle, button, hint and content lookups are used without null checks, so
        // rootView must contain all of them.
        TextView title = rootView.findViewById(ViewIds.dialog_title);
        if (!TextUtils.isEmpty(this.title)) {
            // The icon is shown only with a non-empty title and a non-zero titleIcon.
            if (titleIcon != 0) {
                Drawable tmpDrawable = null;
                if (resourceManager != null) {
                    tmpDrawable = resourceManager.resolveDrawable(context, titleIcon);
                }
                if (tmpDrawable != null) {
                    // setCompoundDrawables uses the bounds as given, so the icon is sized to a
                    // square of the text size; a 42 px title gives bounds 0,0,42,42.
                    int textSize = (int) title.getTextSize();
                    tmpDrawable.setBounds(0, 0, textSize, textSize);
                    title.setCompoundDrawables(tmpDrawable, null, null, null);
                }
            }
            title.setText(this.title);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        TextView subTitle = rootView.findViewById(ViewIds.dialog_sub_title);
        if (!TextUtils.isEmpty(this.subTitle)) {
            subTitle.setText(this.subTitle);
            subTitle.setVisibility(View.VISIBLE);
        } else {
            subTitle.setVisibility(View.GONE);
        }

        //positive button
        TextView positive = rootView.findViewById(ViewIds.ok);
        // Visibility comes from the flag alone; an empty title leaves the layout's own button
        // text.
        positive.setVisibility(positiveShown ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(positiveTitle)) {
            positive.setText(positiveTitle);
        }
        // All three buttons share this delegate as listener, and onClick tells them apart by view
        // id.
        positive.setOnClickListener(this);

        //negative button
        TextView negative = rootView.findViewById(ViewIds.cancel);
        negative.setVisibility(negativeShown ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(negativeTitle)) {
            negative.setText(negativeTitle);
        }
        negative.setOnClickListener(this);

        TextView noHint = rootView.findViewById(ViewIds.hint);
        noHint.setVisibility(noHintShown ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(noHintTitle)) {
            noHint.setText(noHintTitle);
        }
        noHint.setOnClickListener(this);

        // show custom view here
        contentContainer = (FrameLayout) rootView.findViewById(ViewIds.dialog_content_container);

        TextView content = rootView.findViewById(ViewIds.dialog_content);
        // A custom view wins over both the item list and the text: the text is hidden and the list
        // is never built.
        if (customView != null) {
            content.setVisibility(View.GONE);
            ViewGroup.LayoutParams lps = customView.getLayoutParams();
            if (lps == null) {
                // Fallback params fill the width and wrap the height, the same as the list below.
                lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                customView.setLayoutParams(lps);
            }
            contentContainer.addView(customView);
        } else {
            if (contentItems != null && contentItems.length > 0) {
                content.setVisibility(View.GONE);
                ListView dialogList = new ListView(context);
                dialogList.setDividerHeight(0);
                dialogList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                contentContainer.addView(dialogList, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                listAdapter = new DialogListAdapter(context, contentItems);
                dialogList.setAdapter(listAdapter);
                // Clamps into 0..count-1: with 3 items, -1 becomes 0 and 5 becomes 2, so one row
                // is always checked.
                selectedPosition = Math.max(0, Math.min(selectedPosition, listAdapter.getCount() - 1));
                dialogList.setItemChecked(selectedPosition, true);
                listView = dialogList;
            } else if (!TextUtils.isEmpty(this.content)) {
                // Gravity applies only in this branch; lists and custom views ignore it.
                content.setGravity(contentGravity);
                content.setText(this.content);
                content.setVisibility(View.VISIBLE);
            } else {
                // With no custom view, no items and empty text, the content area stays empty.
                content.setVisibility(View.GONE);
            }
        }
        // end custom view

        return rootView;
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only ok and cancel get the accessibility delegate; the hint button does not.
        AccessibilityHelper.setAccessibilityDelegate((TextView) view.findViewById(ViewIds.ok));
        AccessibilityHelper.setAccessibilityDelegate((TextView) view.findViewById(ViewIds.cancel));
        AccessibilityHelper.announceAccessibilityWarning(view.getContext());
    }

    /**
     * Non-static inner class, so getView can call the outer isCheckboxPaddingFixEnabled.
     */
    private class DialogListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private String[] items;
        private ThemeSetter theme;

        DialogListAdapter(Context context, String[] items) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
            theme = ThemeManager2.getInstance();
        }

        @Override
        public int getCount() {
            return null == items ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns "" for null items; getCount is 0 then, so the list does not ask for any row.
            return null == items ? "" : items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, which also keeps the
            // padding fix below from being added twice to a reused row.
            View view = inflater.inflate(AppLayouts.base_simple_dialog_list_item_layout, null);
            // The row layout's android.R.id.text1 must be a CheckBox for this cast.
            CheckBox checkBox = (CheckBox) view.findViewById(android.R.id.text1);
            if (isCheckboxPaddingFixEnabled()) {
                int paddingFix = context.getResources().getDimensionPixelSize(DimenIds.base_alert_dialog_checkbox_padding_fix);
                // Only the left padding grows, by the dimension value: 10 px of left padding plus
                // a 6 px fix gives 16 px.
                checkBox.setPadding(checkBox.getPaddingLeft() + paddingFix, checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());
            }
            if (theme != null) {
                // With no theme, the row keeps the layout's default button drawable and text
                // color.
                checkBox.setButtonDrawable(theme.resolveDrawable(context, DrawableIds.base_radio_selector));
            }
            checkBox.setText(getItem(position).toString());
            if (theme != null) {
                theme.setTextColor(checkBox, ColorRes2.base_alert_dialog_content_color);
            }
            return view;
        }
    }

    /**
     * Always true, so every row gets the padding fix.
     */
    private boolean isCheckboxPaddingFixEnabled() {
        return true;
    }
}
