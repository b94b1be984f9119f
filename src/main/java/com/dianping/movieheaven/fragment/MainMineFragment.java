/*
 * Shows the user's personal page, switching between a logged-in card (avatar, name, points,
 * membership label) and a login prompt according to the account service. initView gets the shared
 * account service, registers this fragment as a listener and renders once. Each account or profile
 * change then re-runs bindView, and onDestroyView unregisters the fragment so the service stops
 * calling into views that are gone. Menu rows open other screens through app-scheme URIs, while
 * the membership row has its own listener.
 */
package com.dianping.movieheaven.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.account.AccountListener;
import com.dianping.movieheaven.account.AccountService;
import com.dianping.movieheaven.account.LoginOnViewClickListener;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.share.ShareHelper;
import com.milk.base.BaseFragment;
import com.milk.utils.ImageUtils;

public class MainMineFragment extends BaseFragment implements AccountListener {

    private static final String TAG = "MainMineFragment";

    /**
     * Set in initView; bindView, the membership listener and onDestroyView all use it, so none of
     * them may run before initView.
     */
    AccountService accountService;

    @BindView(R.id.user_have_login)
    View viewHaveLogin;
    @BindView(R.id.user_haveno_login)
    View viewHaveNoLogin;
    @BindView(R.id.user_name_tv)
    TextView tvUserName;
    @BindView(R.id.userinfo_headicon)
    ImageView ivHeadIcon;
    @BindView(R.id.user_score_tv)
    TextView tvScore;
    @BindView(R.id.umeng_comm_item_icon_download)
    ImageView ivIconDownload;
    @BindView(R.id.umeng_comm_item_icon_history)
    ImageView ivIconHistory;
    @BindView(R.id.umeng_comm_share_iv)
    ImageView ivIconShare;
    @BindView(R.id.umeng_comm_score)
    View viewVip;
    @BindView(R.id.umeng_comm_tv_vip)
    TextView tvVip;
    @BindView(R.id.umeng_comm_user_vip)
    ImageView ivUserVip;
    /**
     * Handles the membership row in doAfterLogin: a member gets a toast saying ads are already
     * removed, and anyone else is sent to the payment screen with the membership name and a price
     * of 8.00 in the query.
     */
    private LoginOnViewClickListener listener = new LoginOnViewClickListener() {
        @Override
        protected void doAfterLogin(View v) {
            switch (v.getId()) {
                case R.id.umeng_comm_score:
                    if (accountService.profile().isVip()) {
                        showToast("您已经是会员用户，享受看片无广告.");
                    } else {
                        startActivity("movieheaven://pay?name=电影天堂会员&price=8.00");
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mainmine;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The order matters: the service must be set before addListener is called and before
        // bindView reads the login state.
        accountService = MainApplication.getInstance().getAccountService();
        accountService.addListener(this);
        bindView();
    }

    private void bindView() {
        // Profile fields are read only in the logged-in branch; logged-out users see only the
        // login prompt.
        if (accountService.isLogin()) {
            viewHaveLogin.setVisibility(View.VISIBLE);
            viewHaveNoLogin.setVisibility(View.GONE);
            ImageUtils.loadImage(accountService.profile().getUserimg(), ivHeadIcon);
            tvUserName.setText(accountService.profile().getUsername());
            tvScore.setText("积分:  " + accountService.profile().getUserscore());
            if (accountService.profile().isVip()) {
                tvVip.setText("会员用户");
            } else {
                tvVip.setText("会员去广告(\u00a58/月)");
            }

        } else {
            viewHaveLogin.setVisibility(View.GONE);
            viewHaveNoLogin.setVisibility(View.VISIBLE);
        }
        // Each of the three menu icons is tinted with its own color: green for downloads, blue for
        // history and #5197FF for share.
        Drawable drawableDownload = ivIconDownload.getDrawable();
        ivIconDownload.setImageDrawable(ImageUtils.tintDrawable(drawableDownload, ColorStateList.valueOf(Color.GREEN)));
        Drawable drawableHistory = ivIconHistory.getDrawable();
        ivIconHistory.setImageDrawable(ImageUtils.tintDrawable(drawableHistory, ColorStateList.valueOf(Color.BLUE)));
        Drawable drawableShare = ivIconShare.getDrawable();
        ivIconShare.setImageDrawable(ImageUtils.tintDrawable(drawableShare, ColorStateList.valueOf(Color.parseColor("#5197FF"))));
        // The membership row goes through the listener above rather than onClick, whose @OnClick
        // list does not include its id.
        viewVip.setOnClickListener(listener);

    }

    @Override
    @OnClick({R.id.user_have_login
            , R.id.user_haveno_login
            , R.id.umeng_comm_setting
            , R.id.umeng_comm_download
            , R.id.umeng_comm_playhistory
            , R.id.umeng_comm_favortes
            , R.id.umeng_comm_share
    })
    public void onClick(View v) {
        // The superclass handler runs first for every bound view; the logged-in card's id is bound
        // but has no case here, so tapping it does only what super.onClick does.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_haveno_login:
                startActivity("movieheaven://login");
                break;
            case R.id.umeng_comm_favortes:
                startActivity("movieheaven://favorite");
                break;
            case R.id.umeng_comm_setting:
                startActivity("movieheaven://setting");
                break;
            case R.id.umeng_comm_download:
                startActivity("movieheaven://download");
                break;
            case R.id.umeng_comm_playhistory:
                startActivity("movieheaven://playHistory");
                break;
            case R.id.umeng_comm_share:
                // Shares a fixed text that invites friends to download the app for the latest HD
                // films.
                ShareHelper.getInstance().doShare(getActivity(), "", "我正在用电影天堂APP看电影,能看最新的高清大片,大家都来下载吧");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener balances addListener in initView; without it the service would
        // keep calling bindView on views that no longer exist.
        accountService.removeListener(this);
    }

    @Override
    public void onAccountChanged(AccountService sender) {
        // Both account callbacks redraw the whole card from the service's current state.
        bindView();
    }

    @Override
    public void onProfileChanged(AccountService sender) {
        bindView();
    }
}
