/*
 * Runs the account operations behind the floating widget: fetching bound email and phone, changing
 * the password, sending a mail code, binding or unbinding email or phone, and a resend countdown
 * on a button. Each network method calls SDKApi with an OkHttpInterface.CallBack and parses the
 * JSON reply, treating "ret" equal to 1 as success. Results go to the ICallback passed in, except
 * for the password change, which reports through the ChangePwdInterface set beforehand on the
 * shared instance. Successful info fetches also write email and phone into UserInfo and persist
 * them through LoginModel.
 */
package com.galrolio.sdk.overseas.floatwidget.model;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.entity.LoginInfo;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.floatwidget.iapi.ChangePwdInterface;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.iapi.OkHttpInterface;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.manager.SDKApi;
import com.galrolio.sdk.overseas.view.res.UIManager;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class FloatWidgetModel {
    /**
     * Created eagerly, so getInstance and the public field always refer to the same object.
     */
    public static final FloatWidgetModel instance = new FloatWidgetModel();

    public static FloatWidgetModel getInstance() {
        return instance;
    }

    /**
     * The listener is shared state on the singleton: a change started before setChangePwdInterface
     * is called has nowhere to report.
     */
    private ChangePwdInterface changePwdInterface;

    public void setChangePwdInterface(ChangePwdInterface changePwdInterface) {
        this.changePwdInterface = changePwdInterface;
    }


    /**
     * 更新用户信息
     *
     * @param userName
     * @param email
     */
    public void upDateUserInfo(String userName, String email) {
        // The email goes into the in-memory UserInfo first and is then saved through LoginModel
        // under the entry keyed by userName.
        UserInfo.getInstance().setEmail(email);
        LoginModel.getInstance().upDateUsetInfo("email", email, "userName", userName);
    }

    /**
     * Bind-type codes compared with LoginInfo.getBindType(); 1 and 3 mean binding and 2 and 4 mean
     * unbinding.
     */
    public class Type {
        public static final int BIND_EMAIL = 1;
        public static final int UN_BIND_EMAIL = 2;
        public static final int BIND_PHONE = 3;
        public static final int UN_BIND_PHONE = 4;
    }

    /**
     * 更新用户手机信息
     *
     * @param type
     * @param userName
     * @param tel
     */
    public void upDatePhoneInfo(int type, String userName, String tel) {
        // A phone value containing a space is split into its first two parts, which are joined
        // with a comma before being stored.
        String[] arrs = tel.split(" ");
        if (arrs.length >= 2) {
            // For example "44 7000" becomes "44,7000"; any parts after the second are dropped.
            tel = arrs[0] + "," + arrs[1];
            LoginModel.getInstance().upDateUsetInfo("tel", tel, "userName", userName);
        } else {
            LoginModel.getInstance().upDateUsetInfo("tel", tel, "userName", userName);
            // Only an unbind with a phone value that has no space also resets the stored loginType
            // to "userName".
            if (type == Type.UN_BIND_PHONE) {
                LoginModel.getInstance().upDateUsetInfo("loginType", "userName", "userName", userName);
            }
        }
        // UserInfo receives the comma-joined form whenever that conversion ran.
        UserInfo.getInstance().setPhone(tel);
    }


    /**
     *
     * 获取用户绑定信息接口
     *
     * @param userName  //用户账号
     * @param lastToken  //登录令牌
     * @param iCallback
     */
    public void getUserInfoApi(final String userName, String lastToken, final ICallback iCallback) {
        SDKApi.getInstance().info(userName, lastToken, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int code, Call call, Response response, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A reply without "ret" defaults to 0 and is handled as a server failure.
                    int ret = jsonObject.optInt("ret", 0);
                    if (ret == 1) {
                        // optJSONObject returns null when "content" is missing, so the following
                        // call throws and the catch block reports failure with a null result.
                        String mail = jsonObject.optJSONObject("content").optString("mail");
                        String phone = jsonObject.optJSONObject("content").optString("phone");
                        upDateUserInfo(userName, mail);
                        // The type -1 matches no Type code, so the loginType reset never happens
                        // on this path.
                        upDatePhoneInfo(-1, userName, phone);
                        // On success the caller receives the whole parsed reply, while every
                        // failure path passes null.
                        iCallback.onFinished(1, jsonObject);
                    } else {
                        Log.d("getUserInfoApi Fail , Server Error");
                        iCallback.onFinished(0, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("getUserInfoApi Fail , Data Analysis Error");
                    iCallback.onFinished(0, null);
                }
            }

            @Override
            public void onFailure(int code, Call call, String msg) {
                Log.d("getUserInfoApi Fail , Server Request Error, Msg : " + msg);
                iCallback.onFinished(0, null);
            }
        });
    }


    /**
     * 更改密码接口
     *
     * @param userName
     * @param oldPwd
     * @param newPwd
     * @param lastToken
     */
    public void changePassWord(final String userName, String oldPwd, final String newPwd, String lastToken) {
        // Both the old and the new password are transformed by LoginModel.generatePassword before
        // they are sent; neither plain value goes to chgPwd.
        String oldPwdMd5 = LoginModel.getInstance().generatePassword(oldPwd);
        final String newPwdMd5 = LoginModel.getInstance().generatePassword(newPwd);

        SDKApi.getInstance().chgPwd(userName, oldPwdMd5, newPwdMd5, lastToken, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int code, Call call, Response response, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // With no default given, optInt yields 0 for a missing or non-numeric "ret",
                    // which counts as a failure.
                    int ret = jsonObject.optInt("ret");
                    String msg = jsonObject.optString("msg");
                    if (ret == 1) {
                        if (changePwdInterface != null) {
                            // The success callback gets the new password as typed, not the
                            // transformed value that was sent.
                            changePwdInterface.onChangePwdSuccess(userName, newPwd);
                        }
                    } else {
                        // The server's msg is appended only when it is non-empty, giving
                        // "<modify-fail text> , <msg>".
                        String errorMsg = UIManager.getText("bn_os_modify_fail");
                        if (!TextUtils.isEmpty(msg)) {
                            errorMsg += " , " + msg;
                        }
                        Log.d("changePassWord Fail , Server Error");
                        changePwdInterface.onChangePwdFail(errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (changePwdInterface != null) {
                        Log.d("changePassWord Fail , Data Analysis Error");
                        // A reply that cannot be parsed gets the fixed parsing-error text in place
                        // of a server message.
                        String errorMsg = UIManager.getText("bn_os_modify_fail") + " , " + UIManager.getText("bn_os_data_parsing_error");
                        changePwdInterface.onChangePwdFail(errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(int code, Call call, String msg) {
                if (changePwdInterface != null) {
                    Log.d("changePassWord Fail , Server Request Error, Msg : " + msg);
                    // The transport error message is always appended, even when it is empty, so
                    // the text can end in " , ".
                    String errorMsg = UIManager.getText("bn_os_modify_fail") + " , " + msg;
                    changePwdInterface.onChangePwdFail(errorMsg);
                }
            }
        });
    }


    /**
     * Requests a code for the given email and reports 1 or 0 with a message wrapped by
     * MyCommon.jsonMsg.
     */
    public void sendCode(String email, String lastToken, final ICallback iCallback) {
        SDKApi.getInstance().sendMailCode(email, lastToken, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int code, Call call, Response response, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.optInt("ret", 0);
                    String msg = jsonObject.optString("msg");
                    if (ret == 1) {
                        String msgString = UIManager.getText("bn_os_send_success");
                        // The server's msg is shown when the reply carries one; the localized
                        // send-success text is used only when "msg" is absent.
                        iCallback.onFinished(1, MyCommon.jsonMsg(jsonObject.optString("msg", msgString)));
                    } else {
                        String errorMsg = UIManager.getText("bn_os_send_fail");
                        if (!TextUtils.isEmpty(msg)) {
                            errorMsg += " , " + msg;
                        }
                        Log.d("sendCode Fail , Server Error");
                        // As with the other calls, a non-empty server msg is appended after the
                        // localized send-fail text.
                        iCallback.onFinished(0, MyCommon.jsonMsg(errorMsg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("sendCode Fail , Data Analysis Error");
                    String errorMsg = UIManager.getText("bn_os_send_fail") + " , " + UIManager.getText("bn_os_data_parsing_error");
                    iCallback.onFinished(0, MyCommon.jsonMsg(errorMsg));
                }
            }

            @Override
            public void onFailure(int code, Call call, String msg) {
                Log.d("sendCode Fail , Server Request Error, Msg : " + msg);
                String errorMsg = UIManager.getText("bn_os_send_fail") + " , " + msg;
                iCallback.onFinished(0, MyCommon.jsonMsg(errorMsg));
            }
        });
    }

    /**
     *
     * 绑定或解绑邮箱、手机接口
     *
     * @param bindInfo
     * @param iCallback
     */
    public void opBindEmailOrPhone(final LoginInfo bindInfo, final ICallback iCallback) {
        SDKApi.getInstance().opBind(bindInfo, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int code, Call call, Response response, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.optInt("ret", 0);
                    String msg = jsonObject.optString("msg");
                    if (ret == 1) {
                        String msgSuccess = UIManager.getText("bn_os_un_bind_success");
                        // The success text defaults to the unbind wording and switches to the bind
                        // wording only for codes 1 and 3, so any other code reads as an unbind.
                        if (bindInfo.getBindType() == Type.BIND_EMAIL || bindInfo.getBindType() == Type.BIND_PHONE) {
                            msgSuccess = UIManager.getText("bn_os_bind_success");
                        }
                        iCallback.onFinished(1, MyCommon.jsonMsg(msgSuccess));
                    } else {
                        String errorMsg = UIManager.getText("bn_os_un_bind_fail");
                        // Failure wording is chosen the same way as for success, then the server
                        // msg is appended when non-empty.
                        if (bindInfo.getBindType() == Type.BIND_EMAIL || bindInfo.getBindType() == Type.BIND_PHONE) {
                            errorMsg = UIManager.getText("bn_os_bind_fail");
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            errorMsg += " , " + msg;
                        }
                        Log.d("opBindEmail Fail , Server Error");
                        iCallback.onFinished(0, MyCommon.jsonMsg(errorMsg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("opBindEmail Fail , Data Analysis Error");
                    // A parse failure here reports only the parsing-error text, without the bind
                    // or unbind prefix.
                    String errorMsg = UIManager.getText("bn_os_data_parsing_error");
                    iCallback.onFinished(0, MyCommon.jsonMsg(errorMsg));
                }
            }

            @Override
            public void onFailure(int code, Call call, String msg) {
                Log.d("opBindEmail Fail , Server Request Error, Msg : " + msg);
                // A transport failure gets the same bind or unbind choice, followed by the request
                // error message.
                if (bindInfo.getBindType() == Type.BIND_EMAIL || bindInfo.getBindType() == Type.BIND_PHONE) {
                    String errorMsg = UIManager.getText("bn_os_bind_fail") + " , " + msg;
                    iCallback.onFinished(0, MyCommon.jsonMsg(errorMsg));
                } else {
                    String errorMsg = UIManager.getText("bn_os_un_bind_fail") + " , " + msg;
                    iCallback.onFinished(0, MyCommon.jsonMsg(errorMsg));
                }
            }
        });
    }

    /**
     *
     * 发送邮件和短信倒计时
     *
     * @param timesendEmail
     */
    public void countDown(final Button timesendEmail) {
        // The button stays unclickable until the countdown finishes, so a second request cannot be
        // sent during the wait.
        timesendEmail.setClickable(false);
        // The countdown runs for 45 s with a tick about every second.
        new CountDownTimer(45000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The seconds shown come from integer division, so 44999 ms remaining displays as
                // "44s" followed by the resend text.
                timesendEmail.setText(millisUntilFinished / 1000 + "s " + UIManager.getText("bn_os_btn_second_resend"));
            }

            @Override
            public void onFinish() {
                // When the timer finishes, the button is clickable again and its label becomes the
                // plain resend text.
                timesendEmail.setClickable(true);
                timesendEmail.setText(UIManager.getText("bn_os_resend"));
            }
        }.start();
    }

}
