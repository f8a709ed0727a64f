/*
 * A tab host that shows one fragment per tab inside the container given by android:inflatedId.
 * Each entry in tabs ties a tag to a fragment class, its arguments and the instance once made. On
 * each tab change it hides or detaches the current fragment and shows, attaches or first creates
 * the new one. When attached to a window it picks up fragments the FragmentManager already holds
 * under those tags and detaches all but the current one. It keeps itself as the TabHost listener
 * and forwards each change to the listener callers set.
 */
package com.netease.cm.ui.tabhost;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 基于 {@link android.widget.TabHost}的fragment版实现，可变换为 {@link NTTabWidget}
 *
 */
public class NTFragmentTabHost extends NTTabHost implements TabHost.OnTabChangeListener {
	/**
	 * Looked up by tag with a linear scan; when tags repeat, doTabChange keeps the last match.
	 */
	private final ArrayList<TabInfo2> tabs = new ArrayList<>();

	private Context context;
	private FragmentManager fragmentManager;
	/**
	 * Resource id read from android:inflatedId; 0 when the attribute is missing.
	 */
	private int containerId;
	private TabHost.OnTabChangeListener externalTabListener;
	private TabInfo2 currentTab;
	/**
	 * True only between onAttachedToWindow and onDetachedFromWindow; tab changes outside that
	 * window create no transactions.
	 */
	private boolean attached;
	/**
	 * Detach tears down the fragment's view but keeps it in the manager; hide keeps the view and
	 * only makes it invisible.
	 */
	private boolean detachOnTabChange;

	private static final class TabInfo2 {
		private String tag;
		private Class<?> clazz;
		private Bundle args;
		private Fragment fragment;

		private static Fragment getFragment(TabInfo2 tab2) {
			return tab2.fragment;
		}

		private static Class getClazz(TabInfo2 tab2) {
			return tab2.clazz;
		}

		private static Bundle getArgs(TabInfo2 tab2) {
			return tab2.args;
		}

		private static String getTag(TabInfo2 tab2) {
			return tab2.tag;
		}

		private static void setFragment(TabInfo2 tab2, Fragment fragment) {
			tab2.fragment = fragment;
		}

	}

	public NTFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@SuppressLint("ResourceType")
	private void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] {
				android.R.attr.inflatedId
		}, 0, 0);
		containerId = typedArray.getResourceId(0, 0);
		typedArray.recycle();
		// Registers this on the superclass directly. The override of setOnTabChangedListener below
		// stores a caller's listener separately, so callers cannot replace this one.
		super.setOnTabChangedListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		String currentTabTag = getCurrentTabTag();

		FragmentTransaction fragmentTransaction = null;
		for (int i = 0; i < tabs.size(); i++) {
			TabInfo2 tab2 = tabs.get(i);
			// The fragment is found by its tag; this returns null if the manager has none, and the
			// later change creates one.
			TabInfo2.setFragment(tab2, fragmentManager.findFragmentByTag(TabInfo2.getTag(tab2)));
			if (TabInfo2.getFragment(tab2) != null && !TabInfo2.getFragment(tab2).isDetached()) {
				if (TabInfo2.getTag(tab2).equals(currentTabTag)) {
					currentTab = tab2;
				} else {
					if (fragmentTransaction == null) {
						fragmentTransaction = fragmentManager.beginTransaction();
					}
					// Non-current fragments are detached, so only the current tab's fragment stays
					// live. All detaches share one transaction, created on demand.
					fragmentTransaction.detach(TabInfo2.getFragment(tab2));
				}
			}
		}
		attached = true;
		// doTabChange throws IllegalStateException for an unknown tag, so it is skipped when no
		// tabs exist.
		if (!tabs.isEmpty()) {
			fragmentTransaction = doTabChange(currentTabTag, fragmentTransaction);
		}
		if (fragmentTransaction != null) {
			fragmentTransaction.commitAllowingStateLoss();
			// commitAllowingStateLoss is used because this may run after state was saved;
			// executePendingTransactions applies the changes right away.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Before attachment only the external listener hears the change; onAttachedToWindow later
		// catches up from getCurrentTabTag.
		if (attached) {
			FragmentTransaction fragmentTransaction = doTabChange(tabId, null);
			if (fragmentTransaction != null) {
				// commit() throws IllegalStateException if the manager's state has already been
				// saved.
				fragmentTransaction.commit();
			}
		}
		if (externalTabListener != null) {
			externalTabListener.onTabChanged(tabId);
		}
	}

	private FragmentTransaction doTabChange(String tabId, FragmentTransaction fragmentTransaction) {
		TabInfo2 tab2 = null;
		for (int i = 0; i < tabs.size(); i++) {
			TabInfo2 tab2Tmp = tabs.get(i);
			if (TabInfo2.getTag(tab2Tmp).equals(tabId)) {
				tab2 = tab2Tmp;
			}
		}
		if (tab2 == null) {
			throw new IllegalStateException("No tab known for tag " + tabId);
		}
		// Selecting the current tab again changes nothing and returns the passed transaction,
		// which may be null.
		if (currentTab != tab2) {
			if (fragmentTransaction == null) {
				fragmentTransaction = fragmentManager.beginTransaction();
			}
			if (currentTab != null && TabInfo2.getFragment(currentTab) != null) {
				if (detachOnTabChange) {
					fragmentTransaction.detach(TabInfo2.getFragment(currentTab));
				} else {
					fragmentTransaction.hide(TabInfo2.getFragment(currentTab));
				}
			}
			if (TabInfo2.getFragment(tab2) == null) {
				// Instances are created lazily from the class name and args the first time a tab
				// is shown, then added under the tab's tag so onAttachedToWindow can find them
				// again.
				TabInfo2.setFragment(tab2, Fragment.instantiate(context,
						TabInfo2.getClazz(tab2).getName(), TabInfo2.getArgs(tab2)));
				fragmentTransaction.add(containerId, TabInfo2.getFragment(tab2), TabInfo2
						.getTag(tab2));
			} else {
				if (detachOnTabChange) {
					fragmentTransaction.attach(TabInfo2.getFragment(tab2));
				} else {
					fragmentTransaction.show(TabInfo2.getFragment(tab2));
				}
			}
			// Updated as soon as the transaction is built, before it is committed.
			currentTab = tab2;
		}
		return fragmentTransaction;
	}

	public void setDetachWhenTabChanged(boolean detach) {
		detachOnTabChange = detach;
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener onTabChangeListener) {
		externalTabListener = onTabChangeListener;
	}

}
