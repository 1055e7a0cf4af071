/*
 * Stand-in for the class that the data binding compiler generates for an app (it is in no
 * artifact): the merged mapper that DataBindingUtil loads by name, holding the app's own generated
 * mapper, com.zaldemex.beebird.DataBinderMapperImpl, which brings in its library mappers.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zaldemex.beebird.DataBinderMapperImpl());
    }
}
