/*
 * Starts file downloads through the Aria download library and reacts when they finish. A caller
 * passes a URL and an optional name to startDownload on the shared instance. It skips URLs whose
 * earlier file still exists, picks a category folder from FileTypeUtils.getFileType, and stores
 * that category as JSON in the task's extend field. Because the constructor registers this object
 * as Aria's listener, onTaskComplete later reads that field back and hands finished APK downloads
 * to the installer.
 */
package app.download2;

import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

import app.base.BaseApplication;
import app.base.common.channel.ChannelUtils;
import com.commonlib.core.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadHelper implements DownloadTaskListener {

    public static DownloadHelper instance;

    public DownloadHelper() {

        // Registering here is what routes Aria task callbacks such as onTaskComplete to this
        // object; an instance built without it would receive none.
        Aria.download(this).register();
    }
    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Only completion is acted on; this and the other lifecycle callbacks are empty.
     */
    @Override
    public void onPre(DownloadTask task) {

    }

    @Override
    public void onTaskPre(DownloadTask task) {

    }

    @Override
    public void onTaskStart(DownloadTask task) {

    }

    @Override
    public void onTaskRunning(DownloadTask task) {

    }

    @Override
    public void onTaskResume(DownloadTask task) {

    }

    @Override
    public void onTaskStop(DownloadTask task) {

    }

    @Override
    public void onTaskCancel(DownloadTask task) {

    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {

    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        // The extend field is the JSON written by startDownload, e.g. {"downloadType":2} for an
        // APK; any other type, or a task with no entity, is left alone.
        if (task != null && task.getDownloadEntity() != null) {
            String extField = task.getExtendField();
            if (FileTypeUtils.isApkDownload(extField)) {
                ChannelUtils.installApk(BaseApplication.getInstance(), new File(task.getDownloadEntity().getFilePath()));
            }
        }
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {

    }

    @Override
    public void onWait(DownloadTask task) {

    }

    public void startDownload(String url, String contentDisposition,
                              String mimetype,String fileName) {
        // Without a caller-supplied name, one is guessed from the URL, the Content-Disposition
        // header and the MIME type.
        if (TextUtils.isEmpty(fileName)) {
            fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        }
        List<DownloadEntity> downloadEntities = Aria.download(this)
                .getDownloadEntity(url);
        // Only the first stored entity for the URL is checked. If its file is still on disk the
        // request stops here with a toast; otherwise that stale task is cancelled so a fresh one
        // can be created below.
        if (downloadEntities != null && downloadEntities.size() > 0) {
            String filePath = downloadEntities.get(0).getFilePath();
            if (new File(filePath).exists()) {
                ToastUtil.show("下载内容已存在");
                return;
            } else {
                Aria.download(this).load(downloadEntities.get(0).getId()).cancel(true);
            }
        }
        ToastUtil.show("已加入下载列表");
        // Categories map to subfolders: 1 Image, 2 Apk, 3 Video, 4 Music, 5 Doc, 6 Other.
        int fileType = FileTypeUtils.getFileType(url,fileName,mimetype);

        String dirPath = Environment.getExternalStorageDirectory().getPath() + "/ExampleVendor/Browser/";
        switch (fileType) {
            case 1:
                dirPath = dirPath + "Image/";
                break;
            case 2:
                dirPath = dirPath + "Apk/";
                break;
            case 3:
                dirPath = dirPath + "Video/";
                break;
            case 4:
                dirPath = dirPath + "Music/";
                break;
            case 5:
                dirPath = dirPath + "Doc/";
                break;
            case 6:
                dirPath = dirPath + "Other/";
                break;
            default:
                break;
        }
        File dirFile = new File(dirPath);
        // mkdirs creates the base and category folders together on first use.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Compares canonical paths, so a name such as "../x.apk" that resolves outside the
        // category folder is rejected and no task is created.
        if (!isInsideDir(dirFile, new File(dirFile, fileName))) {
            return;
        }
        dirPath = dirPath + fileName;
        JSONObject jsonObject = new JSONObject();
        try {
            // This number is what onTaskComplete, through FileTypeUtils.isApkDownload, reads back
            // from the extend field.
            jsonObject.put("downloadType", fileType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Aria.download(this)
                .load(url)     //读取下载地址
                .setFilePath(dirPath) //设置文件保存的完整路径
                .ignoreCheckPermissions() //忽略权限检查
                .setExtendField(jsonObject.toString())      //设置扩展字段
                .create();   //创建并启动下载
    }

    /**
     * Returns true only when file's canonical path begins with dir's canonical path plus a
     * separator; the separator keeps a sibling like "/d/Image2/a" from matching "/d/Image". An I/O
     * error while resolving counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
