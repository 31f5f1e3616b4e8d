/*
 * Static file helpers: filtering a string to an allowed character set, reading text files and
 * assets into one line, copying a stream to a file through a temp file, and deleting files with a
 * rename-then-delete fallback. Deletion and path handling are chained: deleteFileSafe falls back
 * to deleteSingleFile, which builds its target through getCanonicalPath, which uses isSafePath and
 * filterSafeChars. copyStreamToFile uses deleteFileSafe to remove its temp file.
 */
package app.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.util.LogUtil;
import app.core.common.util.io.StreamCopier;

import com.huawei.bonuspoint.system.context.BonusPointApplication;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class FileUtils {
    /**
     * With matches(), the whole path must consist of letters, digits, underscore and slash:
     * "/data/x" matches but "/data/x.tmp" does not.
     */
    public static final Pattern PATH_PATTERN = Pattern.compile("[a-zA-Z0-9_\\/]{1,}$");

    private static final String NORMAL_CHAR
            = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-=[];\\',./ ~!@#$%^&*()_+\"{}|:<>?";

    /**
     * Keeps only the characters listed in NORMAL_CHAR.
     */
    @Nullable
    public static String filterSafeChars(String writeStr) {
        if (writeStr == null) {
            return null;
        }

        StringBuffer strClean = new StringBuffer();
        for (int i = 0; i < writeStr.length(); i++) {
            for (int j = 0; j < NORMAL_CHAR.length(); j++) {
                if (writeStr.charAt(i) == NORMAL_CHAR.charAt(j)) {
                    strClean.append(NORMAL_CHAR.charAt(j));
                    break;
                }
            }
        }
        return strClean.toString();
    }

    /**
     * Copies the stream into a temp file next to destFile and renames it onto destFile
     * if exactly fileSize bytes were copied.
     */
    public static boolean copyStreamToFile(InputStream ins, File destFile, long fileSize) {
        if (ins == null || destFile == null || fileSize <= 0) {
            LogUtil.logWarn("FileUtil", "copyTo param is not valid.");
            return false;
        } else if (fileSize > 32 * 1024 * 1024) {
            LogUtil.logWarn("FileUtil", "copyTo byte is out of gauge");
            return false;
        }
        long size = 0;
        File tempFile = null;
        OutputStream out = null;
        try {
            File destParent = destFile.getParentFile();
            // mkdirs() returns false when the directory already exists, so isDirectory() separates
            // that case from a real failure.
            if (destParent == null || (!destParent.mkdirs() && !destParent.isDirectory())) {
                return false;
            }
            // Creating the temp file in the destination's own directory keeps the later renameTo
            // on the same filesystem.
            tempFile = File.createTempFile("hwpoint-", ".tmp", destParent);
        } catch (IOException e) {
            tempFile = null;
            LogUtil.logWarn("FileUtil", "create file failed.");
        }
        if (tempFile == null) {
            return false;
        }
        boolean result = false;
        try {
            out = new BufferedOutputStream(new FileOutputStream(tempFile));
            size = StreamCopier.copy(ins, out);
            // On a size mismatch the destination is left untouched, and the finally block removes
            // the partial temp file.
            if (size != fileSize) {
                return false;
            }
            // The old file is removed first because renameTo onto an existing file can fail. A
            // failed delete is only logged, and the rename result then decides.
            if (!destFile.delete()) {
                LogUtil.logWarn("FileUtil", "delete old config file failed");
            }
            result = tempFile.renameTo(destFile);
        } catch (IOException e) {
            LogUtil.logWarn("FileUtil", "copy to file failed.");
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                LogUtil.logWarn("FileUtil", "IOException, close input stream fail");
            }
            // After a successful rename the temp path no longer exists, so this call does nothing.
            // On every failure path it removes the leftover.
            FileUtils.deleteFileSafe(tempFile);
        }
        return result;
    }

    /**
     * Renames the file to a unique path first, then deletes it.
     */
    public static boolean deleteSingleFile(File oldPath) {
        if (oldPath == null) {
            return false;
        }
        try {
            // Appends the current time in milliseconds to the canonical path, so "/data/x" becomes
            // "/data/x12345" for a time of 12345, giving a name unlikely to clash.
            String newPath = FileUtils.getCanonicalPath(oldPath.getCanonicalPath() + System.currentTimeMillis());
            File to = new File(newPath);
            if (oldPath.renameTo(to)) {
                return to.delete();
            }
            return false;
        } catch (IOException e) {
            LogUtil.logError("FileUtil", "delete single file error");
            return false;
        }
    }

    /**
     * Returns false for null or non-existent paths. A plain delete is tried first, then the
     * rename-and-delete route, and a SecurityException is logged and reported as false.
     */
    public static boolean deleteFileSafe(File path) {
        boolean isDelete = false;
        if (path != null && path.exists()) {
            try {
                isDelete = path.delete();
                if (!isDelete) {
                    isDelete = deleteSingleFile(path);
                }
            } catch (SecurityException e) {
                LogUtil.logError("FileUtil", "deleteSingleFileSafe meet SecurityException!");
            }
        }
        return isDelete;
    }

    /**
     * Line separators are dropped, so a file with lines "a" and "b" yields "ab". On an
     * IOException, the text read before the failure is returned.
     */
    public static String readFileText(String fileName, Context context) {
        BufferedReader br = null;
        FileInputStream fInputStream = null;
        StringBuilder strBuffer = new StringBuilder();
        try {
            File configFile = new File(fileName);
            fInputStream = new FileInputStream(configFile);
            br = new BufferedReader(new InputStreamReader(fInputStream, StandardCharsets.UTF_8));
            for (String readLine; (readLine = br.readLine()) != null; ) {
                strBuffer.append(readLine);
            }
        } catch (IOException e) {
            LogUtil.logWarn("FileUtil", "getJson. IOException, when read file");
        } finally {
            try {
                if (fInputStream != null) {
                    fInputStream.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                LogUtil.logWarn("FileUtil", "IOException, close input stream fail");
            }
        }
        return strBuffer.toString();
    }
    /**
     * Throws for null or empty input. A canonical path that passes isSafePath is filtered, which
     * leaves it unchanged because every pattern character is in NORMAL_CHAR. Any other path is
     * returned unfiltered.
     */
    public static String getCanonicalPath(String file) throws IOException {
        if (TextUtils.isEmpty(file)) {
            throw new IOException("file path is null");
        }

        String absoluteFilePath = new File(file).getCanonicalPath();
        if (isSafePath(absoluteFilePath)) {
            return filterSafeChars(absoluteFilePath);
        }
        return absoluteFilePath;
    }
    public static boolean isSafePath(String path) {
        if (path == null) {
            return false;
        }
        java.util.regex.Matcher matcher = PATH_PATTERN.matcher(path);
        return matcher.matches();
    }

    /**
     * Reads an asset from the application's asset manager and joins its lines without separators.
     * Unlike readFileText, a failure returns "", because result is only set after the whole asset
     * has been read.
     */
    public static String readAssetText(String raw) {
        String result = "";
        BufferedReader br = null;
        InputStream ins = null;
        AssetManager assetManager = BonusPointApplication.getContext().getAssets();
        try {
            ins = assetManager.open(raw);
            br = new BufferedReader(new InputStreamReader(ins, StandardCharsets.UTF_8));
            StringBuilder strBuffer = new StringBuilder();
            for (String readLine; (readLine = br.readLine()) != null; ) {
                strBuffer.append(readLine);
            }
            result = strBuffer.toString();
        } catch (IOException e) {
            LogUtil.logWarn("FileUtil", "IOException, when read file");
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (ins != null) {
                    ins.close();
                }
            } catch (IOException e) {
                LogUtil.logWarn("FileUtil", "IOException, close input stream fail");
            }
        }
        return result;
    }
}
