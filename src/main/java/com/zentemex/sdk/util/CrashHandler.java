/*
 * Installs a process-wide handler for uncaught exceptions. init keeps the context and app id,
 * saves the current default handler and registers this singleton in its place. When a thread dies,
 * uncaughtException calls handleException, which shows a toast on a new looper thread, logs the
 * throwable and builds a report from its message plus up to ten stack frames. sendReport then
 * uploads the report on an AsyncTask. For any non-null throwable the process then waits three
 * seconds and is killed, so init must run before the first crash.
 */
package com.zentemex.sdk.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static CrashHandler instance = new CrashHandler();
    private Context context;

    private Map<String, String> cache = new HashMap<String, String>();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static String appId;
    private Properties properties = new Properties();

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {
    }

    /** 获取CrashHandler实例 单例模式 */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * The upload runs in doInBackground and this method returns at once, so the upload only has
     * until the process is killed after the three-second sleep in uncaughtException.
     */
    private void sendReport(final String message){
        AsyncTask<Void,Void,Void> task = new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                return ApiClient.getInstance(context).uploadCrashLog(message);
            }

        };
        task.execute();
    }

    /** 异常处理，收集错误信息 发送错误报告等操作均在此完成 */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // Toast needs a Looper, so a fresh thread prepares one and loops, letting the toast appear
        // while the crashing thread carries on.
        new Thread() {
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "很抱歉，程序异常", Toast.LENGTH_LONG).show();
                Looper.loop();
            }

        }.start();
        Log.e("CrashHandler", "error info", ex);
        // getMessage may return null, and concatenation then begins the report with the text
        // "null".
        String message = ex.getMessage();
        // Frames are appended with no separator and capped at ten: for a 25-frame trace, indices 0
        // to 9 are added and the loop breaks at i == 10.
        for (int i = 0; i < ex.getStackTrace().length; i++) {
            if (i == 10)
                break;
            else {
                StackTraceElement ste = ex.getStackTrace()[i];
                message += "CLASSNAME:" + ste.getClassName() + "          FileName:" + ste.getFileName() + "           MetHodNaMe:" + ste.getMethodName() + "              LineNumber:" + ste.getLineNumber();
            }

        }
        sendReport(message);
        return true;
    }

    /** 初始化 */
    public void init(Context context , String appId) {
        this.context = context;
        CrashHandler.appId = appId;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The saved handler runs only when the throwable is null and a previous handler was saved.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // The pause gives the toast and the background upload time to run before the process
            // is ended.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);// 关闭已启动的虚拟机
        }

    }

}
