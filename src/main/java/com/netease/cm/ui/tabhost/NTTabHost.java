/*
 * A TabHost that saves and restores the current tab index and adds three hooks for clicks from an
 * NTTabWidget. The hooks are a listener for taps on the already current tab, an interceptor that
 * can veto a switch, and a switch that turns off all tab changes. All three work only when setup()
 * finds an NTTabWidget, because the click listener is installed there.
 */
package com.netease.cm.ui.tabhost;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

/**
 * 基于 {@link TabHost} 的实现
 * @see TabHost
 */
public class NTTabHost extends TabHost {

    public interface OnSameTabSelectedListener {
        /**
         * 重复点击
         */
        public void onSameTabSelected();
    }

    public interface CurrentTabInterceptor {
        /**
         * 判断当前tab是否可以跳转
         * @param index 当前tab index
         * @return 是否截断跳转
         */
        boolean shouldIntercept(int index);
    }

    /**
     * Writes the current tab index after the superclass state; the Parcel constructor reads it
     * back in that same order.
     */
    static class SavedState extends BaseSavedState {
        int currentTab;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentTab = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentTab);
        }

        /**
         * Parcelable requires this static CREATOR for unparceling.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * 重复点击的标签事件监听
     */
    private OnSameTabSelectedListener sameTabListener;

    /**
     * 点击标签切换前的拦截器
     */
    private CurrentTabInterceptor tabInterceptor;

    /**
     * 是否可以响应点击标签的切换
     */
    private boolean canChange = true;

    public NTTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects state made by onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The tab is restored after the superclass state, so the index is applied last.
        setCurrentTab(savedState.currentTab);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.currentTab = getCurrentTab();
        return savedState;
    }

    /**
     * 设置是否可以响应点击标签的切换
     */
    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    /**
     * 设置一个tab跳转前拦截器
     */
    public void setCurrentTabInterceptor(CurrentTabInterceptor interceptor) {
        this.tabInterceptor = interceptor;
    }

    /**
     * 设置 {@link OnSameTabSelectedListener}
     */
    public void setOnSameTabSelectedListener(OnSameTabSelectedListener listener) {
        this.sameTabListener = listener;
    }

    @Override
    public void setup() {
        super.setup();
        // The selection hooks are wired only when the tab widget is an NTTabWidget.
        if (getTabWidget() instanceof NTTabWidget) {
            ((NTTabWidget) getTabWidget()).setTabSelectionListener(new NTTabWidget.TabSelectionListener() {
                @Override
                public void onTabSelected(int tabIndex, boolean clicked) {
                    // Fires for a click on the tab already shown. It runs before the canChange
                    // check, so it still fires when changes are disabled.
                    if (clicked && sameTabListener != null && tabIndex == getCurrentTab()) {
                        sameTabListener.onSameTabSelected();
                    }
                    if (!canChange) {
                        return;
                    }
                    // A tab switch happens only when no interceptor exists or it returns false for
                    // this index.
                    if (tabInterceptor == null || !tabInterceptor.shouldIntercept(tabIndex)) {
                        setCurrentTab(tabIndex);
                    }

                    // On a click, focus moves to the content even if the interceptor blocked the
                    // switch.
                    if (clicked) {
                        if (getTabContentView() != null) {
                            getTabContentView().requestFocus(View.FOCUS_FORWARD);
                        }
                    }
                }
            });
        }
    }
}
