package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates when it loads; the data-binding compiler writes it for
 * each app. It hands every layout to the app's own mapper, which adds the adapters library's
 * mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.netease.community.DataBinderMapperImpl());
  }
}
