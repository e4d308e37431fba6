/*
 * Downloads one FilePoint's URL with OkHttp off the main thread and streams the body into the
 * target directory and file name. Progress, completion and failure are each posted through a
 * Handler on the main looper, so the listener always runs on the UI thread. start returns at once;
 * calling it again downloads anew and overwrites the file.
 */
package com.galrolio.sdk.overseas.manager.download;

import android.os.Handler;
import android.os.Looper;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.entity.FilePoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载任务: 在后台线程下载 FilePoint 的文件到 目录/文件名, 进度(0-100)和结果在主线程回调
 */
public class DownloadTask {

    private FilePoint mPoint;
    private DownloadListner mListner;
    /**
     * Bound to the main looper when built, so the task can be created on any thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public DownloadTask(FilePoint point, DownloadListner listner) {
        this.mPoint = point;
        this.mListner = listner;
    }

    /**
     * 开始下载
     */
    public void start() {
        Log.d("DownloadTask Start , Url : " + mPoint.getUrl());
        Request request = new Request.Builder().url(mPoint.getUrl()).build();
        // A new client is made per call; enqueue runs the request asynchronously and calls back on
        // an OkHttp worker thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Non-2xx replies fail with the code and reason, such as 404 Not Found,
                        // and no file is written.
                        postFail(response.code() + " " + response.message());
                        return;
                    }
                    // Blocks this worker thread until the body is written; onFinished is posted
                    // only if save returns normally.
                    save(response.body());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListner.onFinished();
                        }
                    });
                } catch (IOException e) {
                    postFail(e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    // 写入文件, 每变化1%回调一次进度
    private void save(ResponseBody body) throws IOException {
        File file = new File(mPoint.getFilePath(), mPoint.getFileName());
        // This is -1 when the length is unknown; then no progress is posted in the loop, only the
        // final 100.
        long total = body.contentLength();
        long current = 0;
        int lastProgress = -1;
        InputStream in = body.byteStream();
        // Opened before the try, so if this throws, the input stream is left for response.close in
        // start.
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                if (total > 0) {
                    // Long arithmetic avoids overflow on large files; 512 of 2048 bytes gives 25,
                    // and posting only on change caps the calls at 101.
                    int progress = (int) (current * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        postProgress(progress);
                    }
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        if (lastProgress != 100) {
            postProgress(100);
        }
    }

    private void postProgress(final float progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListner.onProgress(progress);
            }
        });
    }

    private void postFail(final String err) {
        Log.d("DownloadTask Fail , Msg : " + err);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListner.onFail(err);
            }
        });
    }
}
