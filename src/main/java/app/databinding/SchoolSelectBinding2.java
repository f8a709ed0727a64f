/*
 * Gives a school-picking layout typed view fields and one bindable CollegeViewModel. The protected
 * constructor stores the six views once. setSchoolData is abstract, so how a new model is stored
 * and applied depends on the implementation. getSchoolData returns mSchoolData, which stays null
 * until something assigns it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.verify.schoolselect.CollegeViewModel;
import com.netease.community.verify.schoolselect.widget.IndexBar;
import com.netease.community.verify.view.VerifySearchItemListView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class SchoolSelectBinding2 extends ViewDataBinding {
  @NonNull
  public final IndexBar indexBar;

  @NonNull
  public final NTESImageView2 coverImage;

  @NonNull
  public final MyEditText searchEdit;

  @NonNull
  public final VerifySearchItemListView resultList;

  @NonNull
  public final RecyclerView schoolList;

  @NonNull
  public final MyTextView emptyText;

  @Bindable
  protected CollegeViewModel mSchoolData;

  protected SchoolSelectBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      IndexBar indexBar, NTESImageView2 coverImage, MyEditText searchEdit,
      VerifySearchItemListView resultList, RecyclerView schoolList, MyTextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indexBar = indexBar;
    this.coverImage = coverImage;
    this.searchEdit = searchEdit;
    this.resultList = resultList;
    this.schoolList = schoolList;
    this.emptyText = emptyText;
  }

  public abstract void setSchoolData(@Nullable CollegeViewModel schoolData);

  @Nullable
  public CollegeViewModel getSchoolData() {
    return mSchoolData;
  }
}
