/*
 * Requests Android runtime permissions for a list from the game, merged with the two permissions
 * the SDK always adds, and reports success through a stored callback. onRequestRunPermission
 * starts the request with code 1; the host must pass the system result to
 * onRequestPermissionsResult, which either reports success or shows a dialog offering to ask again
 * or to open the app's settings page. Choosing settings sets a flag that onResume, reached through
 * OverseasSDK.onResume, uses to rerun the whole request with the saved list and callback.
 */
package com.galrolio.sdk.overseas.manager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    /**
     * Both this public field and getInstance give the same eagerly created object.
     */
    public final static PermissionManager instance = new PermissionManager();
    /**
     * The callback and requested list are kept so onResume can repeat the request after the user
     * returns from settings.
     */
    private ICallback callback;
    private boolean isShowConfig = false;
    private List<String> requesPermissionLists = new ArrayList<>();
    /**
     * Gathers permissions that still need asking; entries are only added in this class, so a
     * permission listed once is requested again on later calls.
     */
    private List<String> permissionLists = new ArrayList<>();

    public static PermissionManager getInstance() {
        return instance;
    }

    private String[] sdkPermissionList = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    public void onRequestRunPermission(Activity activity, List<String> requesPermissionLists, ICallback callback) {
        Log.d("PermissionManager onRequestRunPermission start");
        // A null or empty list is replaced with a new one; otherwise the caller's own list is
        // extended in the merge below, so it must accept add.
        if (requesPermissionLists == null || requesPermissionLists.size() <= 0) {
            Log.d("PermissionManager onRequestRunPermission , game permissions is null or size is 0");
            requesPermissionLists = new ArrayList<>();
        }
        // 合并权限
        for (String p : sdkPermissionList) {
            if (!requesPermissionLists.contains(p)) {
                requesPermissionLists.add(p);
            }
        }
        this.callback = callback;
        this.requesPermissionLists = requesPermissionLists;

        Log.d("PermissionManager onRequestRunPermission , requesPermissionLists : " + this.requesPermissionLists.toString());
        for (String p : requesPermissionLists) {
            // A permission is queued when it is not yet granted and not already queued. For
            // example, with storage granted and phone state not, only READ_PHONE_STATE is
            // requested.
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED && !permissionLists.contains(p)) {
                permissionLists.add(p);
            }
        }

        if (permissionLists.size() > 0) {
            // Request code 1 must match the check in onRequestPermissionsResult, or the result is
            // ignored.
            ActivityCompat.requestPermissions(activity, permissionLists.toArray(new String[permissionLists.size()]), 1);
        } else {
            Log.d("PermissionManager onRequestRunPermission Success");
            callback.onFinished(YW_Constants.Init.PERMISSION_SUCCESS, MyCommon.jsonMsg("权限申请成功"));
        }
    }

    public void onResume(Activity activity) {
        Log.d("PermissionManager onResume");
        if (isShowConfig) {
            Log.d("PermissionManager onResume , isShowConfig = true");
            isShowConfig = false;
            onRequestRunPermission(activity, requesPermissionLists, callback);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("PermissionManager onRequestPermissionsResult start");
        if (requestCode == 1) {
            // An empty result array ends without any callback.
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                // permissions[i] and grantResults[i] describe the same permission, so each denied
                // entry is collected by its index.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }

                if (deniedPermissions.isEmpty()) {
                    Log.d("PermissionManager onRequestPermissionsResult Success");
                    callback.onFinished(YW_Constants.Init.PERMISSION_SUCCESS, MyCommon.jsonMsg("权限申请成功"));

                } else {
                    requestFail(activity, deniedPermissions);
                }
            }
        }
    }

    /**
     * Shows a dialog the user cannot cancel. Retry asks again for only the denied permissions with
     * code 1, so the answer comes back through onRequestPermissionsResult. The settings button
     * opens this app's details page and sets isShowConfig so onResume repeats the full request.
     */
    public void requestFail(final Activity activity, final List<String> permissions) {
        Log.d("PermissionManager requestFail , permissions : " + permissions.toString());
        new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                .setCancelable(false)
                .setTitle(activity.getString(UIManager.getString(activity, "bn_os_permission_fail")))
                .setMessage(activity.getString(UIManager.getString(activity, "bn_os_permission_prompt")))
                .setPositiveButton(activity.getString(UIManager.getString(activity, "bn_os_reacquire")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), 1);
                    }
                })
                .setNegativeButton(activity.getString(UIManager.getString(activity, "bn_os_open_setting")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent localIntent = new Intent();
                        // This action string is the platform's application-details settings
                        // screen, and the package URI picks this app.
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(localIntent);
                        isShowConfig = true;
                    }
                }).create().show();
    }

}
