/*
 * Connects MainMineFragment to its layout. The constructor looks up each required view, stores it
 * in the target's fields and routes clicks on seven views through one debounced listener each to
 * target.onClick. unbind() clears the fields, removes the listeners and drops the target, so it
 * can run only once; a second call throws IllegalStateException. The private view fields keep the
 * clickable views reachable for unbind(), including five that have no field on the target.
 */
package com.dianping.movieheaven.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;

public class MainMineFragment_ViewBinding<T extends MainMineFragment> implements Unbinder {
  protected T target;

  private View viewUserHaveLogin;
  private View viewUserHavenoLogin;
  private View viewUmengCommSetting;
  private View viewUmengCommDownload;
  private View viewUmengCommPlayhistory;
  private View viewUmengCommFavortes;
  private View viewUmengCommShare;

  /**
   * findRequiredView and findRequiredViewAsType fail when the id is absent or the view has another
   * type, naming the field or method from the description string in the error.
   */
  public MainMineFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvUserName = finder.findRequiredViewAsType(source, R.id.user_name_tv, "field 'tvUserName'", TextView.class);
    target.ivHeadIcon = finder.findRequiredViewAsType(source, R.id.userinfo_headicon, "field 'ivHeadIcon'", ImageView.class);
    target.tvScore = finder.findRequiredViewAsType(source, R.id.user_score_tv, "field 'tvScore'", TextView.class);
    target.ivIconDownload = finder.findRequiredViewAsType(source, R.id.umeng_comm_item_icon_download, "field 'ivIconDownload'", ImageView.class);
    target.ivIconHistory = finder.findRequiredViewAsType(source, R.id.umeng_comm_item_icon_history, "field 'ivIconHistory'", ImageView.class);
    target.ivIconShare = finder.findRequiredViewAsType(source, R.id.umeng_comm_share_iv, "field 'ivIconShare'", ImageView.class);
    // Bound as a plain View, so any view type with this id is accepted.
    target.viewVip = finder.findRequiredView(source, R.id.umeng_comm_score, "field 'viewVip'");
    target.tvVip = finder.findRequiredViewAsType(source, R.id.umeng_comm_tv_vip, "field 'tvVip'", TextView.class);
    target.ivUserVip = finder.findRequiredViewAsType(source, R.id.umeng_comm_user_vip, "field 'ivUserVip'", ImageView.class);
    // This view is both stored in a target field and given a listener, which is why the
    // description names the field and onClick.
    viewUserHaveLogin = finder.findRequiredView(source, R.id.user_have_login, "field 'viewHaveLogin' and method 'onClick'");
    target.viewHaveLogin = viewUserHaveLogin;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable task posted
    // on the main thread has run, so a quick double tap reaches onClick once.
    viewUserHaveLogin.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven views share target.onClick, which has to tell them apart by the view it is
        // passed.
        target.onClick(p0);
      }
    });
    viewUserHavenoLogin = finder.findRequiredView(source, R.id.user_haveno_login, "field 'viewHaveNoLogin' and method 'onClick'");
    target.viewHaveNoLogin = viewUserHavenoLogin;
    viewUserHavenoLogin.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click binding only: the target has no field for this view, so the private field is the only
    // reference unbind() has.
    viewUmengCommSetting = finder.findRequiredView(source, R.id.umeng_comm_setting, "method 'onClick'");
    viewUmengCommSetting.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewUmengCommDownload = finder.findRequiredView(source, R.id.umeng_comm_download, "method 'onClick'");
    viewUmengCommDownload.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewUmengCommPlayhistory = finder.findRequiredView(source, R.id.umeng_comm_playhistory, "method 'onClick'");
    viewUmengCommPlayhistory.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewUmengCommFavortes = finder.findRequiredView(source, R.id.umeng_comm_favortes, "method 'onClick'");
    viewUmengCommFavortes.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewUmengCommShare = finder.findRequiredView(source, R.id.umeng_comm_share, "method 'onClick'");
    viewUmengCommShare.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so this guard makes unbind() single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewHaveLogin = null;
    target.viewHaveNoLogin = null;
    target.tvUserName = null;
    target.ivHeadIcon = null;
    target.tvScore = null;
    target.ivIconDownload = null;
    target.ivIconHistory = null;
    target.ivIconShare = null;
    target.viewVip = null;
    target.tvVip = null;
    target.ivUserVip = null;

    // Each listener captures target, so removing them keeps the views from holding the fragment
    // after unbinding.
    viewUserHaveLogin.setOnClickListener(null);
    viewUserHaveLogin = null;
    viewUserHavenoLogin.setOnClickListener(null);
    viewUserHavenoLogin = null;
    viewUmengCommSetting.setOnClickListener(null);
    viewUmengCommSetting = null;
    viewUmengCommDownload.setOnClickListener(null);
    viewUmengCommDownload = null;
    viewUmengCommPlayhistory.setOnClickListener(null);
    viewUmengCommPlayhistory = null;
    viewUmengCommFavortes.setOnClickListener(null);
    viewUmengCommFavortes = null;
    viewUmengCommShare.setOnClickListener(null);
    viewUmengCommShare = null;

    this.target = null;
  }
}
