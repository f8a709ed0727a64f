/*
 * Shows a pushed news item as an in-app notice: the type label, title and content come from a
 * BeanPush in the bundle, a tap opens PushActivity with that item, and dragging it away reports a
 * push-close event. Data binding lives in applyStatusBarStyle, so it runs during construction and
 * again on each theme change.
 */
package com.netease.community.biz.push.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import analytics.GalaxyReporter;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.push.newpush.PushActivity;
import com.netease.community.biz.push.newpush.bean.BeanPush;
import com.netease.community.biz.push.newpush.bean.BeanPushGalaxy;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import push2.PushGalaxyConverter;
import push2.PushModel;

import app.R;

import app.theme.ThemeManager2;

public class NewsPushNoticeLayout extends BaseNoticeLayout implements View.OnClickListener {

  private BeanPush pushBean;

  public NewsPushNoticeLayout(Context context, Bundle bundle) {
    super(context, bundle);
    // Runs after the super constructor, so the inflated drag container already exists; a tap
    // anywhere on it goes to onClick.
    getRootView().findViewById(R.id.drag_container).setOnClickListener(this);
  }

  @Override
  public void applyTheme(boolean isNightTheme) {
    applyStatusBarStyle();
  }

  @Override
  protected int getLayoutHeightNoStatusBar() {
    // 68 dp for the content; the base class adds the status-bar height on top.
    return (int) ScreenUtils.dp2px(68);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.layout_push_inner_notice;
  }

  @Override
  protected View findExtraView(View view) {
    // No spacer view, so the base class resizes nothing for the status bar.
    return null;
  }

  @Override
  protected View findDragView(View view) {
    return view.findViewById(R.id.drag_container);
  }

  @Override
  protected void applyStatusBarStyle() {
    super.applyStatusBarStyle();
    // pushBean has no field initializer, so the value set here during the super constructor
    // survives. The bundle must hold a BeanPush under this key, since its getters are called
    // without a null check.
    pushBean = getBundle().getParcelable("bundle_template_transmission_data");
    TextView type = (TextView) getRootView().findViewById(R.id.push_type);
    // Falls back to the app name when DataUtils.valid rejects the type name.
    type.setText(DataUtils.valid(pushBean.getTypeName()) ? pushBean.getTypeName() : getResources().getString(R.string.app_name));
    ThemeManager2.getInstance().setViewBackground(type,R.drawable.biz_push_inner_type_bg_shape);
    ThemeManager2.getInstance().setTextColor(type, R.color.milk_Text);
    TextView title = (TextView) getRootView().findViewById(R.id.title);
    title.setText(pushBean.getTitle());
    ThemeManager2.getInstance().setTextColor(title, R.color.milk_black33);
    TextView content = (TextView) getRootView().findViewById(R.id.content);
    content.setText(pushBean.getContent());
    ThemeManager2.getInstance().setTextColor(content, R.color.milk_black66);
    ThemeManager2.getInstance().setViewBackground(findDragView(getRootView()), R.drawable.biz_push_inner_notice_bg);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if(id == R.id.drag_container) {
      // The bean is read again from the bundle and re-wrapped under the same key in a new bundle,
      // passed as the "template_transmission_data" extra.
      BeanPush bean = getBundle().getParcelable("bundle_template_transmission_data");
      Intent pushIntent = new Intent(getContext(), PushActivity.class);
      Bundle b = new Bundle();
      b.putParcelable("bundle_template_transmission_data", bean);
      pushIntent.putExtra("template_transmission_data", b);
      // The context is the Activity the notice was built for.
      getContext().startActivity(pushIntent);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  public void onNoticeDismissed() {
    reportPushStat();
  }

  private void reportPushStat() {
    // Nothing is reported when no bean was bound.
    if(pushBean == null) {
      return;
    }
    // The flag from startGalaxy is handed back to endGalaxy, bracketing the report.
    boolean galaxyOpen = PushModel.startGalaxy(false);
    BeanPushGalaxy beanPushGalaxy = PushGalaxyConverter.convertToGalaxy(pushBean);
    // Empty strings are sent for id and type when conversion returns null.
    GalaxyReporter.reportInPushClose(beanPushGalaxy == null ? "" : beanPushGalaxy.getPushId(), beanPushGalaxy == null ? "" : beanPushGalaxy.getPushType());
    PushModel.endGalaxy(galaxyOpen);
  }
}
