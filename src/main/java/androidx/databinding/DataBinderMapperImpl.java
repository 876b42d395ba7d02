/*
 * addMapper registers the module's generated mapper in the merged lookup when DataBindingUtil
 * creates this class.
 */
package androidx.databinding;

/** The app's mapper, which DataBindingUtil loads by this name: the app module's layouts first. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.rallevex.copydata.DataBinderMapperImpl());
  }
}
