/*
 * Signs the user in with QQ through the Umeng social SDK and then with the app's own server. When
 * QQ is already authorized, tapping the button asks Umeng for the profile directly; otherwise it
 * starts OAuth first. One listener, umAuthListener, gets both results: an authorization result
 * triggers a profile request, and a profile result triggers a server login through RetrofitUtil.
 * On success the UserInfo goes to the account service and the activity finishes. The click handler
 * and the listener share the progress dialog field, and onActivityResult passes activity results
 * on to UMShareAPI.
 */
package com.dianping.movieheaven.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.model.UserInfo;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class LoginActivity extends TempletActivity {

    @BindView(R.id.umeng_simplify_login_with_qq)
    TextView tvBtn;

    UMShareAPI mShareAPI;

    private ProgressDialog dialog;

    @Override
    public void initView() {
        super.initView();

        setTitle("登录");

        setView(R.layout.activity_login);
        mShareAPI = UMShareAPI.get(this);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An authorized user skips OAuth and goes straight to the profile request, showing
                // the progress dialog first.
                if (mShareAPI.isAuthorize(LoginActivity.this, SHARE_MEDIA.QQ)) {
                    dialog = ProgressDialog.show(LoginActivity.this, null, "正在登录...请稍后");
                    mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                } else {
                    mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                }
            }
        });
    }

    /**
     * This listener handles both the OAuth reply and the profile reply, and tells them apart by
     * the action code.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
            // 授权完成后继续获取用户信息，否则用用户信息登录
            if (action == 0) {
                // The dialog is shown only just before a profile request. The plain OAuth path has
                // no dialog, which is why onError and onCancel check for null.
                dialog = ProgressDialog.show(LoginActivity.this, null, "正在登录...请稍后");
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("usersourceid", data.get("openid"));
                map.put("usersource", "qq");
                map.put("username", data.get("screen_name"));
                map.put("userimg", data.get("profile_image_url"));

                // Gender is sent as 1 only when the profile value is exactly "男". Any other value,
                // including a missing one, sends 0.
                map.put("gender", String.valueOf("男".equals(data.get("gender")) ? 1 : 0));

                // The success and error actions both dismiss the dialog and finish the activity.
                // They differ only in whether the account service gets the user or a login
                // failure.
                RetrofitUtil.getService()
                        .login(map)
                        .compose(RetrofitUtil.applySchedulers())
                        .subscribe(new Action1<UserInfo>() {
                            @Override
                            public void call(UserInfo userInfo) {
                                // A profile result only comes after getPlatformInfo, and every
                                // call to it is made right after the dialog is shown, so dialog is
                                // set here.
                                dialog.dismiss();
                                MainApplication.getInstance().getAccountService().update(userInfo);
                                finish();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                dialog.dismiss();
                                MainApplication.getInstance().getAccountService().loginFailed();
                                finish();
                            }
                        });
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            // SDK errors and cancels only show a toast and hide the dialog. The activity stays
            // open so the user can try again.
            Toast.makeText(getApplicationContext(), "登录失败.", Toast.LENGTH_SHORT).show();
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "登录取消.", Toast.LENGTH_SHORT).show();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes the activity result on to UMShareAPI for the SDK to handle.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }
}
