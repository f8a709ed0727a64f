/*
 * Shows a small dialog, built on NRSimpleDialog, for adding or editing the user's custom tail
 * text. createContentView inflates an edit field with a clear button and prefills it from the
 * profile's self-defined device text. It then attaches an input filter that caps the text at 14
 * weighted units, a text watcher that shows the clear button only while there is text, and a
 * clear-button listener. onApplyTheme recolors the edit text, and onViewCreated gives the clear
 * button an accessibility description.
 */
package com.netease.community.biz.pc.account.tail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import app.R;
import com.netease.community.biz.account.ProfileManager;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;

import helper.TextHelper;

import skin.SkinSetter;

import utils.StringUtils;

/**
 * 尾巴新增、编辑小弹窗
 */
public class NRSmallTailEditTextDialog extends NRSimpleDialog {

    /**
     * Limit in weighted units: characters that StringUtils.isDoubleByte reports as double-byte
     * count 2 in the filter and all others count 1, so 14 fits 14 single characters or 7
     * double-byte ones.
     */
    private final int maxLength = 14;// 编辑最大长度

    private String chinesePattern = "[\\u4e00-\\u9fa5]";

    public NRSmallTailEditTextDialog() {
    }

    /**
     * Entry point for callers: a NRSimpleDialog.Builder bound to this dialog class.
     */
    public static NRSimpleDialog.Builder createBuilder() {
        return new NRSimpleDialog.Builder(NRSmallTailEditTextDialog.class);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onApplyTheme(SkinSetter skinSetter, View view) {
        super.onApplyTheme(skinSetter, view);
        skinSetter.setTextColor((EditText) view.findViewById(R.id.nick_edit), R.color.biz_pc_profile_modify_nick_dialog_title_color);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup contentParent) {
        View view = inflater.inflate(R.layout.biz_profile_setting_modify_nick_edit, contentParent, false);
        final View clearNick = view.findViewById(R.id.clear_nick);
        final EditText editText = view.findViewById(R.id.nick_edit);
        editText.setHint(R.string.biz_small_tail_edit_hint);
        editText.setText("");
        // The prefill is set before setFilters below, so stored profile text is shown as is,
        // without passing through the length filter.
        String tailText = ProfileManager.INSTANCE.getProfile().getSelfDefineDevice();
        if (TextHelper.isEmpty(tailText)) {
            clearNick.setVisibility(View.INVISIBLE);
        } else {
            editText.setText(tailText);
            clearNick.setVisibility(View.VISIBLE);
        }
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int maxLenTemp = maxLength;

                int destCount = StringUtils.getLength(dest.toString());
                int sourceCount = StringUtils.getLength(source.toString());
                // When the combined length fits, source is returned unchanged; otherwise only its
                // longest prefix that fits is kept. Example: if dest measures 12 and source is
                // "abc" with no double-byte characters, 'a' brings the count to 13 and 'b' to 14,
                // both kept, and 'c' would make 15, so "ab" is returned.
                if (destCount + sourceCount > maxLenTemp) {
                    StringBuffer buffer = new StringBuffer();
                    int count = 0;
                    // 不能超过剩余的输入上限；否则超过输入上限后会将正在输入的也过滤掉；
                    for (int i = 0; destCount + count <= maxLenTemp; i++) {
                        char c = source.charAt(i);
                        if (StringUtils.isDoubleByte(String.valueOf(c))) {
                            count += 2;
                            if (destCount + count > maxLenTemp) {
                                String returnS = buffer.toString();
                                return returnS;
                            }
                        } else {
                            count += 1;
                            if (destCount + count > maxLenTemp) {
                                String returnS = buffer.toString();
                                return returnS;
                            }
                        }
                        buffer.append(c);
                    }
                    return buffer.toString();
                } else {
                    return source;
                }
            }
        }});

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is looked up through the dialog's current view on each change;
                // with no view there is nothing to update.
                View dialogView = getView();
                if (dialogView == null) {
                    return;
                }
                View clearNick = dialogView.findViewById(R.id.clear_nick);
                if (clearNick != null) {
                    if (TextUtils.isEmpty(s)) {
                        clearNick.setVisibility(View.INVISIBLE);
                    } else {
                        clearNick.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (clearNick != null) {
            clearNick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View dialogView = getView();
                    if (dialogView == null) {
                        return;
                    }
                    EditText editText = (EditText) dialogView.findViewById(R.id.nick_edit);
                    if (editText == null) {
                        return;
                    }
                    // setText("") also fires the watcher above, which hides the button on its own;
                    // the explicit hide does the same directly.
                    editText.setText("");
                    v.setVisibility(View.INVISIBLE);
                }
            });
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDialogStyle();
    }

    @Override
    protected void applyBuilderParams(NRSimpleDialog.Builder builder) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View visImv = view.findViewById(R.id.clear_nick);
        // Gives the clear button a spoken label from a string resource for screen readers.
        visImv.setContentDescription(Core.context().getString( R.string.biz_visually_impaired_dialog_close));
    }
}
