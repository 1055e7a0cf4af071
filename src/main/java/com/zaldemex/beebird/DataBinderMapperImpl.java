/*
 * Maps this module's data-binding layouts to their generated binding classes for the data-binding
 * runtime. A layout resource id is first turned into a small internal constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked against the expected
 * "layout/<name>_0" string before the matching binding class is built. getLayoutId runs the
 * reverse path from tag string to resource id, and convertBrIdToString turns binding variable ids
 * into names. collectDependencies adds the mapper of the base adapters library, so its lookups are
 * consulted too.
 */
package com.zaldemex.beebird;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaldemex.beebird.databinding.A308ChannelListItemBindingImpl;
import com.zaldemex.beebird.databinding.A308ConfigFileDetailListItemBindingImpl;
import com.zaldemex.beebird.databinding.A308PresetChannelGridItemBindingImpl;
import com.zaldemex.beebird.databinding.FragmentA308BatchConfigurationBindingImpl;
import com.zaldemex.beebird.databinding.FragmentA308BtEarConnGuideBindingImpl;
import com.zaldemex.beebird.databinding.FragmentA308BtEarConnHelpBindingImpl;
import com.zaldemex.beebird.databinding.FragmentA308BtEarConnectBindingImpl;
import com.zaldemex.beebird.databinding.FragmentA308BtEarDisConnBindingImpl;
import com.zaldemex.beebird.databinding.FragmentA308ChannelEditBindingImpl;
import com.zaldemex.beebird.databinding.FragmentA308ChannelListBindingImpl;
import com.zaldemex.beebird.databinding.FragmentA308ConfigFileDetailBindingImpl;
import com.zaldemex.beebird.databinding.FragmentA308ConfigFileListBindingImpl;
import com.zaldemex.beebird.databinding.FragmentA308CustomChannelBindingImpl;
import com.zaldemex.beebird.databinding.FragmentA308OtaBindingImpl;
import com.zaldemex.beebird.databinding.FragmentA308PresetChannelBindingImpl;
import com.zaldemex.beebird.databinding.FragmentA308SettingBindingImpl;
import com.zaldemex.beebird.databinding.FragmentA308SettingMoreBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every table is static and filled in a static initializer, so instances carry no state of their
 * own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The internal ids run from 1 to 17 and none is 0, because SparseIntArray.get returns 0 for a
   * missing key and getDataBinder reads 0 as "not one of these layouts". Adding a layout takes a
   * new constant, an entry in both lookup tables and a new switch case.
   */
  private static final int LAYOUT_A308CHANNELLISTITEM = 1;

  private static final int LAYOUT_A308CONFIGFILEDETAILLISTITEM = 2;

  private static final int LAYOUT_A308PRESETCHANNELGRIDITEM = 3;

  private static final int LAYOUT_FRAGMENTA308BATCHCONFIGURATION = 4;

  private static final int LAYOUT_FRAGMENTA308BTEARCONNGUIDE = 5;

  private static final int LAYOUT_FRAGMENTA308BTEARCONNHELP = 6;

  private static final int LAYOUT_FRAGMENTA308BTEARCONNECT = 7;

  private static final int LAYOUT_FRAGMENTA308BTEARDISCONN = 8;

  private static final int LAYOUT_FRAGMENTA308CHANNELEDIT = 9;

  private static final int LAYOUT_FRAGMENTA308CHANNELLIST = 10;

  private static final int LAYOUT_FRAGMENTA308CONFIGFILEDETAIL = 11;

  private static final int LAYOUT_FRAGMENTA308CONFIGFILELIST = 12;

  private static final int LAYOUT_FRAGMENTA308CUSTOMCHANNEL = 13;

  private static final int LAYOUT_FRAGMENTA308OTA = 14;

  private static final int LAYOUT_FRAGMENTA308PRESETCHANNEL = 15;

  private static final int LAYOUT_FRAGMENTA308SETTING = 16;

  private static final int LAYOUT_FRAGMENTA308SETTINGMORE = 17;

  /**
   * The key is the R.layout resource id and the value is the internal constant. The capacity of 17
   * matches the entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.a308_channel_list_item, LAYOUT_A308CHANNELLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.a308_config_file_detail_list_item, LAYOUT_A308CONFIGFILEDETAILLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.a308_preset_channel_grid_item, LAYOUT_A308PRESETCHANNELGRIDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_a308_batch_configuration, LAYOUT_FRAGMENTA308BATCHCONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_a308_bt_ear_conn_guide, LAYOUT_FRAGMENTA308BTEARCONNGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_a308_bt_ear_conn_help, LAYOUT_FRAGMENTA308BTEARCONNHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_a308_bt_ear_connect, LAYOUT_FRAGMENTA308BTEARCONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_a308_bt_ear_dis_conn, LAYOUT_FRAGMENTA308BTEARDISCONN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_a308_channel_edit, LAYOUT_FRAGMENTA308CHANNELEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_a308_channel_list, LAYOUT_FRAGMENTA308CHANNELLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_a308_config_file_detail, LAYOUT_FRAGMENTA308CONFIGFILEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_a308_config_file_list, LAYOUT_FRAGMENTA308CONFIGFILELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_a308_custom_channel, LAYOUT_FRAGMENTA308CUSTOMCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_a308_ota, LAYOUT_FRAGMENTA308OTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_a308_preset_channel, LAYOUT_FRAGMENTA308PRESETCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_a308_setting, LAYOUT_FRAGMENTA308SETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_a308_setting_more, LAYOUT_FRAGMENTA308SETTINGMORE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list holding only the base adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns a binding for a single root view, or null when layoutId is not one of the seventeen
   * layouts listed here. For a known layout, a missing tag raises RuntimeException. A tag other
   * than the expected one raises IllegalArgumentException naming the layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // Example: passing R.layout.fragment_a308_ota yields 14. An id that was not put in the static
    // block yields 0, skips the whole block and reaches the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once before the switch, so a missing tag fails the same way for every
      // known layout. Because equals is called on the string literal, a tag of any other type
      // never matches and ends in the case's IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" form of its tag and builds the matching BindingImpl from
      // the component and the view. Every case either returns or throws, so no case falls through
      // to the next.
      switch(localizedLayoutId) {
        case  LAYOUT_A308CHANNELLISTITEM: {
          if ("layout/a308_channel_list_item_0".equals(tag)) {
            return new A308ChannelListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for a308_channel_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_A308CONFIGFILEDETAILLISTITEM: {
          if ("layout/a308_config_file_detail_list_item_0".equals(tag)) {
            return new A308ConfigFileDetailListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for a308_config_file_detail_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_A308PRESETCHANNELGRIDITEM: {
          if ("layout/a308_preset_channel_grid_item_0".equals(tag)) {
            return new A308PresetChannelGridItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for a308_preset_channel_grid_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTA308BATCHCONFIGURATION: {
          if ("layout/fragment_a308_batch_configuration_0".equals(tag)) {
            return new FragmentA308BatchConfigurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_a308_batch_configuration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTA308BTEARCONNGUIDE: {
          if ("layout/fragment_a308_bt_ear_conn_guide_0".equals(tag)) {
            return new FragmentA308BtEarConnGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_a308_bt_ear_conn_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTA308BTEARCONNHELP: {
          if ("layout/fragment_a308_bt_ear_conn_help_0".equals(tag)) {
            return new FragmentA308BtEarConnHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_a308_bt_ear_conn_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTA308BTEARCONNECT: {
          if ("layout/fragment_a308_bt_ear_connect_0".equals(tag)) {
            return new FragmentA308BtEarConnectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_a308_bt_ear_connect is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTA308BTEARDISCONN: {
          if ("layout/fragment_a308_bt_ear_dis_conn_0".equals(tag)) {
            return new FragmentA308BtEarDisConnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_a308_bt_ear_dis_conn is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTA308CHANNELEDIT: {
          if ("layout/fragment_a308_channel_edit_0".equals(tag)) {
            return new FragmentA308ChannelEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_a308_channel_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTA308CHANNELLIST: {
          if ("layout/fragment_a308_channel_list_0".equals(tag)) {
            return new FragmentA308ChannelListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_a308_channel_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTA308CONFIGFILEDETAIL: {
          if ("layout/fragment_a308_config_file_detail_0".equals(tag)) {
            return new FragmentA308ConfigFileDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_a308_config_file_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTA308CONFIGFILELIST: {
          if ("layout/fragment_a308_config_file_list_0".equals(tag)) {
            return new FragmentA308ConfigFileListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_a308_config_file_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTA308CUSTOMCHANNEL: {
          if ("layout/fragment_a308_custom_channel_0".equals(tag)) {
            return new FragmentA308CustomChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_a308_custom_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTA308OTA: {
          // For R.layout.fragment_a308_ota with the tag "layout/fragment_a308_ota_0", this returns
          // a FragmentA308OtaBindingImpl; a tag such as "layout/fragment_a308_ota_1" throws.
          if ("layout/fragment_a308_ota_0".equals(tag)) {
            return new FragmentA308OtaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_a308_ota is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTA308PRESETCHANNEL: {
          if ("layout/fragment_a308_preset_channel_0".equals(tag)) {
            return new FragmentA308PresetChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_a308_preset_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTA308SETTING: {
          if ("layout/fragment_a308_setting_0".equals(tag)) {
            return new FragmentA308SettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_a308_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTA308SETTINGMORE: {
          if ("layout/fragment_a308_setting_more_0".equals(tag)) {
            return new FragmentA308SettingMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_a308_setting_more is invalid. Received: " + tag);
        }
      }
    }
    // Only layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP get here.
    return null;
  }

  /**
   * Reverses the tag check above: given a tag string, it returns the layout resource id, and 0 for
   * a null or unknown tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The HashMap sits in a nested holder class, so it is built on the first tag lookup. The null
    // test stands before the return because auto-unboxing a null Integer would throw.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Handles bindings that span several root views. The switch has no cases, so for a known layout
   * this returns null once the first view's tag is confirmed present. A null or empty array
   * returns null at once.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Returns the binding variable name for a BR id, or null when the id has no entry, since
   * SparseArray.get yields null for a missing key. For example, 3 gives "viewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Id 0 maps to "_all" and ids 1 to 4 map to the four variable names below. The capacity of 5
   * matches these entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "isReadyToClick");
      sKeys.put(3, "viewModel");
      sKeys.put(4, "xmlOwner");
    }
  }

  /**
   * Each key is a layout name in the "layout/<name>_0" form that getDataBinder checks, paired with
   * its resource id. This table and INTERNAL_LAYOUT_ID_LOOKUP list the same 17 layouts and have to
   * be changed together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/a308_channel_list_item_0", R.layout.a308_channel_list_item);
      sKeys.put("layout/a308_config_file_detail_list_item_0", R.layout.a308_config_file_detail_list_item);
      sKeys.put("layout/a308_preset_channel_grid_item_0", R.layout.a308_preset_channel_grid_item);
      sKeys.put("layout/fragment_a308_batch_configuration_0", R.layout.fragment_a308_batch_configuration);
      sKeys.put("layout/fragment_a308_bt_ear_conn_guide_0", R.layout.fragment_a308_bt_ear_conn_guide);
      sKeys.put("layout/fragment_a308_bt_ear_conn_help_0", R.layout.fragment_a308_bt_ear_conn_help);
      sKeys.put("layout/fragment_a308_bt_ear_connect_0", R.layout.fragment_a308_bt_ear_connect);
      sKeys.put("layout/fragment_a308_bt_ear_dis_conn_0", R.layout.fragment_a308_bt_ear_dis_conn);
      sKeys.put("layout/fragment_a308_channel_edit_0", R.layout.fragment_a308_channel_edit);
      sKeys.put("layout/fragment_a308_channel_list_0", R.layout.fragment_a308_channel_list);
      sKeys.put("layout/fragment_a308_config_file_detail_0", R.layout.fragment_a308_config_file_detail);
      sKeys.put("layout/fragment_a308_config_file_list_0", R.layout.fragment_a308_config_file_list);
      sKeys.put("layout/fragment_a308_custom_channel_0", R.layout.fragment_a308_custom_channel);
      sKeys.put("layout/fragment_a308_ota_0", R.layout.fragment_a308_ota);
      sKeys.put("layout/fragment_a308_preset_channel_0", R.layout.fragment_a308_preset_channel);
      sKeys.put("layout/fragment_a308_setting_0", R.layout.fragment_a308_setting);
      sKeys.put("layout/fragment_a308_setting_more_0", R.layout.fragment_a308_setting_more);
    }
  }
}
