/*
 * An exit-confirmation dialog that can show an exit ad image taken from the init data. initData
 * reads the ad status and image URL. When the status is 1 and the URL is not empty, it shows the
 * cached static bitmap or, if there is none, downloads the image with loadImg. loadImg decodes the
 * image on the UI thread and stores it in that static field for later dialogs. Quit reports
 * QUIT_GAME through the dialog callback, continue dismisses the dialog, and tapping the image
 * opens the ad URL in a browser.
 */
package com.galrolio.sdk.overseas.login.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.entity.InitData;
import com.galrolio.sdk.overseas.manager.BaseDialog;
import com.galrolio.sdk.overseas.network.OkHttpClientInstance;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class QuitFragment extends BaseDialog implements View.OnClickListener {
    private View rootView;
    private TextView tv_quit_text;
    private ImageButton iv_quit_img;
    private Button btn_quit;
    private Button btn_continue;
    private int status;
    private String imgUrl,url;
    /**
     * Static, so a decoded image outlives this dialog and later quit dialogs in the same process
     * show it without downloading again.
     */
    public static Bitmap bitmap;

    @Override
    protected int getLayoutResId() {
        return UIManager.getLayout(getActivity(), "bn_os_fragment_quit");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from BaseDialog is created once and cached, like the other screens here.
        if (null == rootView) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            initView();
            initData();
        }
        return rootView;
    }

    public void initView() {
        tv_quit_text = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_tv_quit_text"));
        iv_quit_img = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_iv_quit_img"));
        btn_quit = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_btn_quit"));
        btn_continue =rootView.findViewById(UIManager.getID(getActivity(), "bn_os_btn_continue")) ;
        iv_quit_img.setOnClickListener(this);
        btn_quit.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
    }

    public void initData(){
        try {
            // A status that is not numeric, or missing init data, throws and is caught below,
            // leaving the text-only dialog.
            status = Integer.valueOf(InitData.getInitData().getContent().getExit_ad().getStatus());
            imgUrl = InitData.getInitData().getContent().getExit_ad().getImg();
            // A status other than 1 or an empty image URL keeps the plain quit text and never
            // fetches anything.
            if(status == 1){
                if(!TextUtils.isEmpty(imgUrl)){
                    // Reuse the cached exit ad image if it was already loaded
                    if(null != bitmap){
                        iv_quit_img.setImageBitmap(bitmap);
                        iv_quit_img.setVisibility(View.VISIBLE);
                        tv_quit_text.setVisibility(View.GONE);
                    } else {
                        loadImg();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == btn_quit.getId()) {
            // Quit only reports QUIT_GAME with a localized message; what happens next is left to
            // the callback holder.
            getCallBack().onFinished(YW_Constants.User.QUIT_GAME, MyCommon.jsonMsg(UIManager.getText("bn_os_btn_quit_game_text")));
        }
        if(id == btn_continue.getId()) {
            dismiss();
        }
        if(id == iv_quit_img.getId()){
            // The ad URL is read when the image is tapped rather than in initData; an empty URL
            // does nothing.
            url = InitData.getInitData().getContent().getExit_ad().getUrl();

            if(!TextUtils.isEmpty(url)){
                MyCommon.openBrowser(getActivity(),url);
            }
        }
    }

    public void loadImg() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // Each load builds its own client from a fresh builder that first gets the SSL setup from
        // OkHttpClientInstance.
        OkHttpClientInstance.getInstance().setSSL(builder);
        // The GET runs asynchronously, so both callbacks arrive off the UI thread and any view
        // change has to be posted back.
        builder.build().newCall(new Request.Builder().get().url(imgUrl).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("Exit_AD Load Fail , Network Error , " + e.getMessage());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            Log.d("Exit_AD Load Fail , Network Error , Code : " + response.code() + " , Msg : " + response.message());
                            // Closes the response on the error path; on success, reading the body
                            // bytes consumes it.
                            response.close();
                            return;
                        }
                        try {
                            byte[] bytes = response.body().bytes();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The decoded result goes straight into the static field; a
                                    // null result keeps the field empty, so the next quit dialog
                                    // tries the download again.
                                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    // Bytes that are no image leave the text shown
                                    if (bitmap == null) {
                                        return;
                                    }
                                    iv_quit_img.setImageBitmap(bitmap);
                                    iv_quit_img.setVisibility(View.VISIBLE);
                                    tv_quit_text.setVisibility(View.GONE);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
