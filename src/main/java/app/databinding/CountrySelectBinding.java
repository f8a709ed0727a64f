/*
 * Binds a country-selection screen with these views: an index bar, a flag image, a search input, a
 * search-result list, a recycler view and an empty-state text. Its one bindable variable is a
 * country list repository, readable through a getter and assigned through an abstract setter that
 * a concrete subclass implements. Every view field is final and non-null once the constructor has
 * run.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.verify.countryselect.CountryListRepository;
import com.netease.community.verify.schoolselect.widget.IndexBar;
import com.netease.community.verify.view.VerifySearchItemListView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class CountrySelectBinding extends ViewDataBinding {
    @NonNull
    public final IndexBar indexBar;

    @NonNull
    public final NTESImageView2 flagImage;

    @NonNull
    public final MyEditText searchInput;

    @NonNull
    public final VerifySearchItemListView resultList;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MyTextView emptyText;

    /**
     * Protected so the subclass's setCountry can assign it; getCountry returns whatever was last
     * stored, which may be null.
     */
    @Bindable
    protected CountryListRepository country;

    /**
     * Only stores the six views; no listeners are attached here.
     */
    protected CountrySelectBinding(Object _bindingComponent, View _root, int _localFieldCount, IndexBar indexBar, NTESImageView2 flagImage, MyEditText searchInput, VerifySearchItemListView resultList, RecyclerView recyclerView, MyTextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indexBar = indexBar;
        this.flagImage = flagImage;
        this.searchInput = searchInput;
        this.resultList = resultList;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    /**
     * Accepts null, and getCountry then also returns null.
     */
    public abstract void setCountry(@Nullable CountryListRepository country);

    @Nullable
    public CountryListRepository getCountry() {
        return country;
    }
}
