/*
 * Holds the views of the home screen's drawer layout, including the side menu as its own nested
 * binding, and two bindable inputs: a pager adapter and a HomeTabViewModel. Subclasses implement
 * the setters, and callers use them to feed data in.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.netease.community.biz.home.HomeTabViewModel;
import com.netease.cm.ui.tabhost.NTTabHost;
import com.netease.cm.ui.tabhost.NTTabWidget;

public abstract class HomeDrawerBinding extends ViewDataBinding {

	@NonNull
	public final DrawerLayout drawerLayout;

	/**
	 * A binding of its own for the side menu, so its views are reached through this field rather
	 * than directly.
	 */
	@NonNull
	public final DrawerMenuBaseBinding sideMenu;

	@NonNull
	public final NTTabHost tabHost;

	@NonNull
	public final RelativeLayout rootLayout;

	@NonNull
	public final ViewPager2 pager;

	@NonNull
	public final FrameLayout container;

	@NonNull
	public final NTTabWidget tabWidget;

	/**
	 * A raw RecyclerView.Adapter, which is the adapter type ViewPager2 takes; setPagerAdapter
	 * accepts null.
	 */
	@Bindable
	protected RecyclerView.Adapter mPagerAdapter;

	@Bindable
	protected HomeTabViewModel mHomeInfo;


	protected HomeDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount
			, DrawerLayout drawerLayout, DrawerMenuBaseBinding sideMenu, NTTabHost tabHost, RelativeLayout rootLayout, ViewPager2 pager, FrameLayout container, NTTabWidget tabWidget) {
		super(_bindingComponent, _root, _localFieldCount);
		this.drawerLayout = drawerLayout;
		this.sideMenu = sideMenu;
		this.tabHost = tabHost;
		this.rootLayout = rootLayout;
		this.pager = pager;
		this.container = container;
		this.tabWidget = tabWidget;

	}

	public abstract void setPagerAdapter(@Nullable RecyclerView.Adapter pagerAdapter);

	public abstract void setHomeInfo(@Nullable HomeTabViewModel homeInfo);
}
