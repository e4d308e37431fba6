/*
 * Contract for SDK init, login, logout, login response, exit and pay, each reporting through
 * H5ICallback. Nested interfaces push role info as maps and expose the app key, pay sign and
 * channel strings.
 */
package com.galrolio.h5sdk.overseas.iapi;

import java.util.HashMap;

public interface IAppStatus
{
    void init(int orientation , boolean isLog , H5ICallback callback);
    void login(H5ICallback callback);
    void logout(H5ICallback callback);
    void onLoginRsp(String paramsJsonStr , H5ICallback callback);
    void exit(H5ICallback callback);
    void pay(HashMap<String , Object> map , H5ICallback callback);

    public interface Update
    {
        void onLoginRoleInfo(HashMap<String , Object> map);
        void onUpdateRoleInfo(HashMap<String , Object> map);
    }

    public interface GameInfo
    {
        String getAppKey();
        String getPaySign();
        String getJHChannel();
    }


}
