/*
 * Shows the settings screen where the user picks what appears in the info line under their nick on
 * comments: a custom tail text, a personal label, or nothing, with a live preview next to their
 * avatar. initViews builds the option list, binds it to the DevicesGroup and installs an anonymous
 * listener that posts the chosen show type and then re-selects the option from the stored profile
 * flags. Picking the custom option a second time opens an edit dialog, and commitTail posts the
 * new text and saves it into ProfileManager and option 0. The pending flag is set while a
 * show-type request is in flight and is reported through that listener's isBusy.
 */
package com.netease.community.biz.pc.account.tail;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.config.ConfigDefault;
import com.netease.community.biz.pc.DeviceNameRouter;
import com.netease.community.biz.pc.account.bean.DeviceInfoBean;
import com.netease.community.view.topbar.define.TopBarDefineKt;
import com.netease.newsreader.common.AppCommon;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.head.AvatarInfoBean;
import com.netease.newsreader.common.base.view.head.AvatarView;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import java.util.ArrayList;
import java.util.List;

import statistics.StatisticsReporter;

import request.RequestWrapper;

import progress.ProgressDialogBuilder;

import dialog.CustomDialog;
import dialog.DialogListener;

import json.JsonParser;

import util.StringUtils;

import api.RequestFactory;

import profile.ProfileHolder;

import listener.ResponseListener;

import parser.ResponseParser;

import skin.SkinSetter;

/**
 * The fragment is also an ItemClickListener for device entries, but initViews installs its own
 * anonymous listener on devicesGroup for the tail options.
 */
public class SmallTailSettingFragment extends BaseFragment implements DevicesGroup.ItemClickListener {
   private DevicesGroup devicesGroup;
   private TextView nickTextView;
   private AvatarView avatarView;
   private TextView deviceTextView;
   private String deviceName;
   /**
    * Order matters: index 0 is always the custom-tail option, which both commitTail and the click
    * handler rely on.
    */
   private List<DeviceInfoBean> tailOptions = new ArrayList();
   /**
    * Read only by interceptItemClick here; taps at positions past its end are ignored.
    */
   private List<DeviceInfoBean> deviceList = new ArrayList();
   private NRProgressDialog progressDialog;
   /**
    * Set to true when an unselected option is tapped, and cleared on both the response and the
    * error path of the show-type request.
    */
   private boolean pending = false;

   public SmallTailSettingFragment() {
      // Holds an empty string until onViewCreated reads the name from DeviceNameRouter.
      this.deviceName = "";
   }

   /**
    * Opens the tail editor and reads the text from the nick_edit field when the user confirms.
    */
   private void showCustomTailDialog() {
      NRSmallTailEditTextDialog.createBuilder().setTitle(this.getString(R.string.biz_setting_small_tail)).setButtonListener(new DialogListener() {
         @Override
         public boolean onPositive(CustomDialog dialog) {
            StatisticsReporter.trackDialogEvent("自定义小尾巴弹窗_确定");
            String input = ((EditText)dialog.getContentView().findViewById(R.id.nick_edit)).getText().toString();
            // Input is rejected only when there is no saved custom tail and the field is empty.
            // With a saved tail "abc" and an empty field, commitTail("") is still sent.
            if (StringUtils.isEmpty(AppCommon.get().getUserCenter().getUserInfo().getSelfDefineDevice()) && StringUtils.isEmpty(input)) {
               ToastUtils.show(SmallTailSettingFragment.this.getContext(), SmallTailSettingFragment.this.getString(R.string.biz_small_tail_toast_not_null));
               return false;
            } else {
               SmallTailSettingFragment.this.commitTail(input);
               return false;
            }
         }

         @Override
         public boolean onNegative(CustomDialog dialog) {
            StatisticsReporter.trackDialogEvent("自定义小尾巴弹窗_取消");
            return false;
         }
      }).show(this.getActivity());
      // The exposure event is tracked after show() returns.
      StatisticsReporter.trackDialogEvent("自定义小尾巴弹窗_曝光");
   }

   private void onCustomTailSelected() {
      this.showCustomTailDialog();
   }

   /**
    * The nick comes from ProfileManager, while the avatar head and user id come from the user
    * center.
    */
   private String getUserNick() {
      return ProfileManager.INSTANCE.getData().getNick();
   }

   /**
    * Only the head image is set on the bean; AvatarView.loadAvatar receives it together with the
    * user id.
    */
   private AvatarInfoBean buildAvatarInfo() {
      AvatarInfoBean avatarInfo = new AvatarInfoBean();
      avatarInfo.setHead(AppCommon.get().getUserCenter().getUserInfo().getHead());
      return avatarInfo;
   }

   /**
    * Feeds the device part of the preview into composeTail.
    */
   private String buildTailText() {
      String text = this.getDeviceNameForTail();
      text = this.composeTail(text);
      return text;
   }

   // Builds the preview line shown under the nick, depending on which display type is enabled.
   private String composeTail(String device) {
      String location = "";
      if (StringUtils.isEmpty("")) {
         location = this.getString(R.string.default_location);
      }

      String selfDefineTail = this.getSelfDefineTail();
      String authText = this.getAuthText();
      // Long auth text is cut to 11 characters plus "...", so a 15-character text shows as 14
      // characters.
      if (!TextUtils.isEmpty(authText) && authText.length() > 11) {
         authText = authText.substring(0, 11) + "...";
      }

      String personalLabel = this.getPersonalLabel();
      // Priority is custom tail, then auth text, then personal label. Each applies only when its
      // flag is on and its text is non-empty, and otherwise falls through. For example, the tail
      // flag is on but the tail is empty, and the label flag is on with label L: the result is "L
      // location  device".
      if (AppCommon.get().getUserCenter().getUserInfo().isShowCommentTail() && !TextUtils.isEmpty(selfDefineTail)) {
         return location + "  " + selfDefineTail + "  " + device;
      }

      if (AppCommon.get().getUserCenter().getUserInfo().isShowCommentAuth() && !TextUtils.isEmpty(authText)) {
         return authText + "  " + location + "  " + device;
      }

      if (AppCommon.get().getUserCenter().getUserInfo().isShowPersonalLabel() && !TextUtils.isEmpty(personalLabel)) {
         return personalLabel + "  " + location + "  " + device;
      }

      // Both remaining paths produce the same location-plus-device text.
      if (AppCommon.get().getUserCenter().getUserInfo().isShowCommentInfoNo()) {
         return location + "  " + device;
      }

      return location + "  " + device;
   }

   private String getDeviceNameForTail() {
      // When the router reports the default device name, the device part is empty, so the preview
      // has no device.
      return DeviceNameRouter.getDeviceName().equals(this.getString(R.string.default_device_name)) ? "" : DeviceNameRouter.getTailDeviceName();
   }

   private String getAuthText() {
      return "";
   }

   private String getSelfDefineTail() {
      return ProfileManager.INSTANCE.getData().getSelfDefineDevice();
   }

   private String getPersonalLabel() {
      return AppCommon.get().getUserCenter().getUserInfo().getPersonalLabelText();
   }

   @Override
   protected int getContentViewLayout() {
      return R.layout.biz_profile_setting_tail_fragment_layout;
   }

   /**
    * Maps the profile flags to the type codes used by the options: "1" custom, "2" label, "0"
    * hidden. The custom flag is read from ProfileManager and the others from the user center.
    * initViews builds no option with type "-2" or "-1", so in those cases no position is set.
    */
   private void selectCurrentTailType() {
      String type;
      if (ProfileManager.INSTANCE.getData().isShowCommentTail()) {
         type = "1";
      } else if (AppCommon.get().getUserCenter().getUserInfo().isShowCommentAuth()) {
         type = "-2";
      } else if (AppCommon.get().getUserCenter().getUserInfo().isShowPersonalLabel()) {
         type = "2";
      } else if (AppCommon.get().getUserCenter().getUserInfo().isShowCommentInfoNo()) {
         type = "0";
      } else {
         type = "-1";
      }

      // The loop does not stop at the first match, so if types repeated, the last match would win.
      for(int i = 0; i < this.tailOptions.size(); ++i) {
         if (TextUtils.equals(this.tailOptions.get(i).getType(), type)) {
            this.devicesGroup.setSelectedPosition(i);
         }
      }

   }

   /**
    * Requires progressDialog, which initViews creates, and the views bound there, since both
    * callbacks touch them.
    */
   private void commitTail(String tail) {
      this.progressDialog.showDialog(this.getActivity());
      RequestWrapper request = new RequestWrapper<>(RequestFactory.createSelfDefineTailRequest(tail), new ResponseParser<BaseCodeMsgBean>() {
         @Override
         public BaseCodeMsgBean parseResponse(String json) {
            return JsonParser.fromJson(json, new TypeToken<BaseCodeMsgBean>() {
            });
         }
      }, new ResponseListener<BaseCodeMsgBean>() {
         @Override
         public void onResponse(int requestId, BaseCodeMsgBean response) {
            SmallTailSettingFragment.this.progressDialog.dismiss();
            String code = response.getCode();
            // A null code is mapped to "" because switching on a null String throws
            // NullPointerException. Such a code then takes the default branch.
            switch(code == null ? "" : code) {
            case "0":
               ProfileHolder<ProfileData> store = ProfileManager.INSTANCE;
               // The profile copy is updated and written back through setData so later reads of
               // getSelfDefineDevice see the new tail.
               ProfileData data = (ProfileData)store.getData();
               data.setSelfDefineDevice(tail);
               store.setData(data);
               SmallTailSettingFragment.this.tailOptions.get(0).setTailText(tail);
               // The group is rebound after editing option 0 so it shows the new text, and the
               // selection is then restored because rebinding may reset it.
               SmallTailSettingFragment.this.devicesGroup.setDevices(SmallTailSettingFragment.this.tailOptions);
               SmallTailSettingFragment.this.selectCurrentTailType();
               SmallTailSettingFragment.this.deviceTextView.setText(SmallTailSettingFragment.this.buildTailText());
               // The server message is shown on success only when present; on failure it is shown
               // as is.
               if (DataUtils.valid(response.getMsg())) {
                  ToastUtils.show(SmallTailSettingFragment.this.getContext(), response.getMsg());
               }

               StatisticsReporter.trackEvent("设置小尾巴");
               break;
            default:
               ToastUtils.show(SmallTailSettingFragment.this.getContext(), response.getMsg());
            }

         }

         @Override
         public void onErrorResponse(int requestId, VolleyError error) {
            (new Handler()).postDelayed(new Runnable() {
               @Override
               public void run() {
                  if (SmallTailSettingFragment.this.progressDialog != null) {
                     SmallTailSettingFragment.this.progressDialog.dismiss();
                  }

               }
            }, 200L);
            ToastUtils.showResId(SmallTailSettingFragment.this.getContext(), R.string.net_err);
         }
      });
      this.sendRequest(request);
   }

   @Override
   public boolean interceptItemClick(int position, boolean isSelected) {
      if (position < this.deviceList.size()) {
         DeviceInfoBean device = this.deviceList.get(position);
         String id = device.getId();
         if (TextUtils.isEmpty(id)) {
            return true;
         }

         ConfigDefault.setDeviceInfo(id + "," + device.getDeviceName());
         this.deviceTextView.setText(this.buildTailText());
         Support.get().getCacheProvider().notifyListeners("key_device_info_updated");
         StatisticsReporter.trackClickEvent("评论信息设置_" + device.getDeviceName());
      }

      return true;
   }

   @Override
   protected void initViews(View view) {
      super.initViews(view);
      // Created before any commit can happen, because commitTail calls showDialog on it with no
      // null check.
      this.progressDialog = (NRProgressDialog)ProgressDialogBuilder.create().message(R.string.biz_small_tail_commit).build();
      this.devicesGroup = (DevicesGroup)view.findViewById(R.id.person_info_content);
      // The list is rebuilt in a fixed order: custom tail, then the label if one exists, then
      // "不显示".
      this.tailOptions = new ArrayList();
      DeviceInfoBean customTail = new DeviceInfoBean();
      customTail.setVipAssociate(true);
      customTail.setShowLoading(true);
      customTail.setDeviceName("自定义小尾巴");
      customTail.setType("1");
      customTail.setTailText(this.getSelfDefineTail());
      customTail.setTailImg(R.drawable.biz_pc_comment_info_set_pencil_icon);
      customTail.setEnableTailClick(true);
      this.tailOptions.add(customTail);
      // The label option is added only when label text exists, so "不显示" sits at position 1 or 2.
      if (!TextUtils.isEmpty(AppCommon.get().getUserCenter().getUserInfo().getPersonalLabelText())) {
         DeviceInfoBean personalLabel = new DeviceInfoBean();
         personalLabel.setShowLoading(true);
         personalLabel.setDeviceName("个性标签");
         personalLabel.setType("2");
         personalLabel.setTailText(AppCommon.get().getUserCenter().getUserInfo().getPersonalLabelText());
         this.tailOptions.add(personalLabel);
      }

      DeviceInfoBean hidden = new DeviceInfoBean();
      hidden.setShowLoading(true);
      hidden.setDeviceName("不显示");
      hidden.setType("0");
      this.tailOptions.add(hidden);
      // The options are bound before selectCurrentTailType, which sets positions inside the bound
      // list.
      this.devicesGroup.setDevices(this.tailOptions);
      this.selectCurrentTailType();
      this.devicesGroup.setOnItemClickListener(new DevicesGroup.ItemClickListener() {
         private BaseCodeMsgBean parseResponse(String json) {
            return JsonParser.fromJson(json, new TypeToken<BaseCodeMsgBean>() {
            });
         }

         @Override
         public boolean interceptItemClick(int position, boolean isSelected) {
            // The position comes from the group and indexes tailOptions directly.
            DeviceInfoBean option = SmallTailSettingFragment.this.tailOptions.get(position);
            String event;
            if (option != null) {
               event = "评论信息设置_" + option.getDeviceName();
            } else {
               event = "";
            }

            StatisticsReporter.trackClickEvent(event);
            // Marks the screen busy before the request is built, so isBusy is true until a
            // callback clears it.
            if (!isSelected) {
               SmallTailSettingFragment.this.pending = true;
            }

            // Tapping the already selected custom tail opens the editor.
            if (position == 0 && isSelected) {
               SmallTailSettingFragment.this.onCustomTailSelected();
            }

            // Only taps on an unselected option send a request. Tapping a selected option other
            // than 0 just tracks the click.
            if (!isSelected) {
               String type;
               if (option != null) {
                  type = option.getType();
               } else {
                  type = "";
               }

               RequestWrapper request = new RequestWrapper<>(RequestFactory.createCommentShowTypeRequest(type), (json) -> {
                  return this.parseResponse(json);
               }, new ResponseListener<BaseCodeMsgBean>() {
                  @Override
                  public void onResponse(int requestId, BaseCodeMsgBean response) {
                     // An empty code shows the server message. Code "0" saves cmtShowType into the
                     // profile and refreshes the preview, and any other code shows the message.
                     if (TextUtils.isEmpty(response.getCode())) {
                        ToastUtils.show(SmallTailSettingFragment.this.getContext(), response.getMsg());
                     } else {
                        String code = response.getCode();
                        switch(code) {
                        case "0":
                           ProfileHolder<ProfileData> store = ProfileManager.INSTANCE;
                           ProfileData data = (ProfileData)store.getData();
                           data.setCmtShowType(type);
                           store.setData(data);
                           SmallTailSettingFragment.this.deviceTextView.setText(SmallTailSettingFragment.this.buildTailText());
                           break;
                        default:
                           ToastUtils.show(SmallTailSettingFragment.this.getContext(), response.getMsg());
                        }
                     }

                     // The selection is re-derived from the stored flags after every response, so
                     // the group matches the saved state whether or not the change took.
                     SmallTailSettingFragment.this.selectCurrentTailType();
                     SmallTailSettingFragment.this.pending = false;
                  }

                  @Override
                  public void onErrorResponse(int requestId, VolleyError error) {
                     // On failure the previous selection is restored from the stored flags before
                     // pending is cleared.
                     SmallTailSettingFragment.this.selectCurrentTailType();
                     ToastUtils.showResId(SmallTailSettingFragment.this.getContext(), R.string.net_err);
                     SmallTailSettingFragment.this.pending = false;
                  }
               });
               SmallTailSettingFragment.this.sendRequest(request);
            }

            return true;
         }

         @Override
         public boolean isBusy() {
            // The busy state for the tail options comes from this listener, not from the
            // fragment's own isBusy.
            return SmallTailSettingFragment.this.pending;
         }
      });
      this.avatarView = (AvatarView)view.findViewById(R.id.small_tail_user_icon);
      this.nickTextView = (TextView)view.findViewById(R.id.small_tail_user_nick);
      // The avatar is loaded by the user-center user id, using the head image set in
      // buildAvatarInfo.
      this.avatarView.loadAvatar(AppCommon.get().getUserCenter().getUserInfo().getUserId(), this.buildAvatarInfo());
      this.nickTextView.setText(this.getUserNick());
      this.deviceTextView = (TextView)view.findViewById(R.id.small_tail_user_device);
      // The preview is built only after deviceTextView is found, since composeTail's result is
      // written into it.
      String tailText = this.buildTailText();
      this.deviceTextView.setText(tailText);
   }

   @Override
   protected void applyTheme(@NonNull SkinSetter skin, View view) {
      super.applyTheme(skin, view);
      // Forces the avatar to redraw under the new skin.
      ViewGroup avatar = this.avatarView;
      if (avatar != null) {
         avatar.invalidate();
      }

      // The group refreshes its own item theming here; its background is set further down.
      if (this.devicesGroup != null) {
         this.devicesGroup.refreshTheme();
      }

      skin.setBackgroundDrawable(view.findViewById(R.id.top_gradient_view), R.drawable.biz_pc_comment_info_setting_top_gradient);
      skin.setBackgroundColor(view.findViewById(R.id.layout_head), R.color.milk_background);
      skin.setBackgroundDrawable(this.devicesGroup, R.drawable.biz_comment_settting_item_bg);
      skin.setBackgroundColor(this.getView(), R.color.milk_bluegrey1);
      skin.setTextColor(this.deviceTextView, R.color.milk_blackBB);
      skin.setTextColor(this.nickTextView, R.color.milk_black33);
      skin.setImageDrawable((ImageView)view.findViewById(R.id.small_tail_support), R.drawable.biz_support_content_card_unsupport_black66);
   }

   @Override
   protected TopBarElement createTopBar() {
      return TopBarDefineKt.titleTopBar(this, this.getString(R.string.biz_setting_comment_info_set));
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onListenerChange(String key, int type, int code, Object value) {
      super.onListenerChange(key, type, code, value);
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Overwrites the empty value set by the constructor once the view exists.
      this.deviceName = DeviceNameRouter.getDeviceName();
   }

   @Override
   public boolean isBusy() {
      return false;
   }
}
