/*
 * Collects file-system helpers behind a weakly held shared instance. They cover finding the SD
 * card and cache directories and splitting path strings into folder, name and extension. They also
 * create, write, read, copy, move and delete files, and read assets and raw resources. Most
 * readers and writers turn I/O failures into CustomException, while a few only print the stack
 * trace and report through a boolean or return value. Internal-cache lookup and asset-byte reads
 * use the static ltLibrary.context, so it must be set before those calls; the other Android
 * lookups take a Context argument.
 */
package com.obsadex.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;

import com.obsadex.exception.CustomException;
import com.obsadex.ltLibrary;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 文件读取工具类
 * </p>
 */
public class FileHelper {
    //----------------------- singleton -----------------------------//
    private static WeakReference<FileHelper> instance;

    static public FileHelper Instance() {
        // The instance is held only weakly, so once no caller keeps a strong reference the
        // collector may clear it and the next call builds a new one; callers should not expect the
        // same object across calls.
        FileHelper helper = instance == null ? null : instance.get();
        if (helper == null) {
            helper = new FileHelper();
            instance = new WeakReference<FileHelper>(helper);
        }
        return helper;
    }

    /**
     * 判断是否有SD卡
     *
     * @return
     */
    public boolean isHaveStorage() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts; a read-only mount or any other state returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 获取外部缓存文件夹(一般情况下你可以考虑将对应着一个<application>标签的文件或缓存信息保存在该目录下)
     */
    public File getExternalCacheDirectory(Context context) {
        File file = null;
        // External storage is used when it is mounted or built in (not removable); otherwise
        // nothing is set and null is returned, which getCacheDir treats as the cue to fall back to
        // the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            file = context.getExternalCacheDir();
            // getExternalCacheDir can return null, so the conventional per-app path
            // Android/data/<package>/cache under the storage root is built by hand instead.
            if (file == null)
                file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache");
            if (file != null && !file.exists()) {
                // A failed mkdirs is only logged; the File is still returned even though the
                // directory may not exist.
                if (!file.mkdirs()) {
                    LogUtils.e("getExternalDirectory", "getExternalDirectory fail ,the reason is make directory fail !");
                }
            }
        }
        return file;
    }

    /**
     * 获取SD卡根路径
     */
    public String getSDPath() {
        if (isHaveStorage())
            return Environment.getExternalStorageDirectory().toString();
        return null;
    }

    public File getInternalCacheDirectory() {
        // Reads the static ltLibrary.context rather than taking a Context, so that context must be
        // initialised first; a failed mkdirs is only logged.
        File file = ltLibrary.context.getCacheDir();
        if (file.exists() == false) {
            if (!file.mkdirs()) {
                LogUtils.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
            }
        }
        return file;
    }

    public File getCacheDir(Context context) {
        // External cache is preferred; internal cache is used only when the external lookup
        // returned null because no usable external storage was found.
        File file = getExternalCacheDirectory(context);
        if (file == null)
            file = getInternalCacheDirectory();
        if (file == null)
            LogUtils.e("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        else {
            if (file.exists() == false) {
                if (!file.mkdirs()) {
                    LogUtils.e("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
                }
            }
        }
        return file;
    }

    /**
     * 获取文件的名称, 相比{@link File#getName()}, 当有扩展名时, 不返回扩展名
     *
     * @param path
     * @return
     */
    public String getFileNameWithoutExtension(String path) {
        // Null or empty input is returned unchanged. Only the segment after the last separator is
        // considered, so a dot in a folder name is ignored: "/root/a.b/file" gives extDot 7 and
        // filePos 9, and since filePos > extDot the result is "file"; "/root/a/a.txt" gives "a".
        if (StringUtils.isEmpty(path)) {
            return path;
        }
        int extDot = path.lastIndexOf(".");
        int filePos = path.lastIndexOf(File.separator);
        // Without a separator the whole string is the name, so "a.txt" becomes "a".
        if (filePos == -1) {
            return (extDot == -1 ? path : path.substring(0, extDot));
        }

        if (extDot == -1) {
            return path.substring(filePos + 1);
        }
        return (filePos < extDot ? path.substring(filePos + 1, extDot)
                : path.substring(filePos + 1));

    }

    /**
     * 获取文件扩展名
     *
     * @param path
     * @return
     */
    public String getFileExtension(String path) {
        // Blank input, null included, is returned as is. The extension is the text after the last
        // dot, so "a.tar.gz" gives "gz".
        if (StringUtils.isBlank(path)) {
            return path;
        }
        int extDot = path.lastIndexOf(".");
        int index = path.lastIndexOf(File.separator);
        if (extDot == -1) {
            return "";
        }
        // A dot before the last separator belongs to a folder: for "/root/a.b/file" extDot 7 <
        // index 9, so the result is empty.
        return extDot < index ? "" : path.substring(extDot + 1);

    }

    /**
     * 文件转换为输入流
     *
     * @throws CustomException
     */
    public FileInputStream toStream(File file) {
        try {
            // The checked FileNotFoundException is rethrown as CustomException, which the
            // signature does not declare, so callers are not forced to catch it.
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new CustomException(e);
        }
    }

    /**
     * 获取File的InputStream
     * 附带缓冲池功能
     *
     * @param file
     * @return
     * @throws CustomException
     */
    public BufferedInputStream getInputStream(File file) throws CustomException {
        // Closing the returned buffered stream is left to the caller; closing it also closes the
        // underlying FileInputStream.
        FileInputStream fis = toStream(file);
        return new BufferedInputStream(fis);
    }

    public long getFileSize(String filePath) {
        // Zero is returned for a blank path, a missing path or a directory, so a zero result
        // cannot be told apart from an empty file.
        if (StringUtils.isBlank(filePath)) {
            return 0;
        }
        File file = new File(filePath);
        return (file.exists() && file.isFile() ? file.length() : 0);
    }

    /**
     * 获取文件所在文件路径,	/root/a/a.txt =>  /root/a
     *
     * @param filePath
     * @return
     */
    public String getFolderPath(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }
        // "/root/a/a.txt" gives "/root/a"; "a.txt" has no separator and gives "", and "/a.txt"
        // also gives "" because the separator is at index 0.
        int filePosi = filePath.lastIndexOf(File.separator);
        return (filePosi == -1) ? "" : filePath.substring(0, filePosi);
    }

    /**
     * 获取文件的名称	, /root/a/a.txt =>  a.txt
     *
     * @param filePath
     * @return
     */
    public String getFileName(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }
        int filePosi = filePath.lastIndexOf(File.separator);
        // A path ending in the separator, such as "/root/a/", gives an empty name.
        return (filePosi == -1) ? filePath : filePath.substring(filePosi + 1);
    }

    /**
     * 创建目录
     *
     * @param filePath
     * @return
     */
    public boolean makeDirs(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // isDirectory is false for a path that does not exist yet, so such a path is treated as a
        // file path and only its parent is created: makeDirs("/root/a/b") on a fresh tree creates
        // /root/a but not b.
        if (!file.isDirectory()) {
            file = new File(getFolderPath(filePath));
        }
        // An existing directory counts as success without calling mkdirs, which would return false
        // for it.
        return (file.exists() && file.isDirectory()) ? true : file.mkdirs();
    }

    /**
     * 创建文件
     *
     * @param file
     * @return
     */
    public boolean createFile(File file) {
        // An existing path counts as success even when it is a directory.
        if (!file.exists()) {
            try {
                // The mkdirs result is not checked; if the parent still does not exist,
                // createNewFile throws and false is returned.
                if (file.getParentFile() != null)
                    file.getParentFile().mkdirs();
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 把文件Stream写入文件
     *
     * @param aFile 		写入文件路径
     * @param aInput		写入文件内容
     * @param append 	追加true， 覆盖false
     * @return
     */
    public boolean writeFile(File aFile, InputStream aInput, boolean append) throws CustomException {
        OutputStream output = null;
        try {
            // The result of createFile is not checked; FileOutputStream itself creates the file,
            // truncating it or appending to it according to append.
            createFile(aFile);
            output = new FileOutputStream(aFile, append);
            byte[] buffer = new byte[1024];
            int n = 0;
            // Copies in 1024-byte chunks until read returns -1, so the whole input is consumed.
            while (-1 != (n = aInput.read(buffer))) {
                output.write(buffer, 0, n);
            }
            output.flush();
            return true;
        } catch (FileNotFoundException e) {
            throw new CustomException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new CustomException("IOException occurred. ", e);
        } finally {
            // Both streams are closed here whenever the output was opened, so after a successful
            // call the caller's input stream is closed and cannot be reused.
            if (null != output) {
                try {
                    output.close();
                    aInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean writeFile(String aFilePath, InputStream aInput, boolean append) throws CustomException {
        File file = null;
        // A null path is passed on as a null File to the File overload.
        if (!(aFilePath == null)) {
            file = new File(aFilePath);
        }
        return writeFile(file, aInput, append);
    }

    public boolean writeFile(File aFile, InputStream aInput) throws CustomException {
        return writeFile(aFile, aInput, false);
    }

    /**
     * 写文件
     *
     * @param aFile 		写入文件路径
     * @param aContent		写入文件内容
     * @param append	追加 or 覆盖
     * @return
     */
    public boolean writeFile(File aFile, String aContent, boolean append) throws CustomException {
        // Empty or null content returns false without touching the file, so this overload cannot
        // truncate a file to zero length.
        if (StringUtils.isEmpty(aContent)) {
            return false;
        }

        FileWriter fileWriter = null;
        try {
            if (!createFile(aFile)) {
                return false;
            }
            // FileWriter encodes with the platform default charset.
            fileWriter = new FileWriter(aFile, append);
            fileWriter.write(aContent);
            fileWriter.close();
        } catch (IOException e) {
            // Unlike the stream overload, I/O failures here surface as a plain RuntimeException,
            // so a catch for CustomException does not see them.
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 覆盖写入文件
     *
     * @param aFile 	写入文件路径
     * @param aContent	写入文件内容
     * @return
     * @throws CustomException
     */
    public boolean writeFile(File aFile, String aContent) {
        return writeFile(aFile, aContent, false);
    }

    /**
     * 写入文件
     *
     * @param buffer
     * @param file
     * @return
     */
    public File writeFile(byte[] buffer, final File file) {
        FileOutputStream fout = null;
        try {
            // Always overwrites. Any failure is printed and null is returned.
            fout = new FileOutputStream(file);
            fout.write(buffer);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.closeIO(fout);
        }
        return file;
    }

    /**
     * 将文档内容整个读为String
     *
     * @param file
     * @return
     */
    public String readFile2String(File file) throws CustomException {
        // A missing path or a directory gives an empty string rather than an exception; the text
        // is decoded with the platform default charset.
        if (!file.isFile()) return "";
        String result = "";
        try {
            InputStream stream = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(stream);
            BufferedReader buffer = new BufferedReader(isr);
            String line = null;
            while ((line = buffer.readLine()) != null) {
                // Every line, the last included, is followed by "\n", so a file holding "a" CR LF
                // "b" is read back as "a\nb\n".
                result = result + line + "\n";
            }
            stream.close();
            return result;
        } catch (FileNotFoundException e) {
            throw new CustomException(e);
        } catch (IOException e) {
            throw new CustomException(e);
        }
    }

    /**
     * 文件流按指定编码转换成String
     *
     * @param is
     * @param charsetName
     * @return
     * @throws CustomException
     */
    public static String readInputStream2Str(InputStream is, String charsetName) throws CustomException {
        InputStreamReader isr;
        try {
            // The stream is never closed here, so closing it stays with the caller; an unknown
            // charset name becomes CustomException.
            isr = new InputStreamReader(is, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new CustomException(e);
        }
        BufferedReader br = new BufferedReader(isr);
        StringBuffer content = new StringBuffer();
        String str = null;
        try {
            while ((str = br.readLine()) != null) {
                // As in readFile2String, each line gets a trailing "\n" and CR LF endings become
                // "\n".
                content.append(str).append("\n");
            }
        } catch (IOException e) {
            throw new CustomException(e);
        }
        return content.toString();
    }

    /**
     * 文件转换成String, 编码格式是 UTF-8
     *
     * @param file
     * @return
     * @throws CustomException
     */
    public String readFile2Str(File file) throws CustomException {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return readInputStream2Str(in, "UTF-8");
        } catch (FileNotFoundException e) {
            throw new CustomException(e);
        } finally {
            CloseUtils.closeIO(in);
        }
    }

    /**
     * 将文档内容整个读为List
     *
     * @param file    本地文档
     * @param encoder 编码格式
     * @return
     */
    public List<String> readFileToList(File file, final String encoder) throws CustomException {
        InputStreamReader isr;
        List<String> list = new ArrayList<String>();
        // A missing input is an error here, unlike readFile2String, which returns an empty string.
        if (file == null || !file.exists() || !file.isFile()) {
            throw new CustomException("File not found");
        }
        BufferedReader buffer = null;
        try {
            isr = new InputStreamReader(new FileInputStream(file), encoder);
            buffer = new BufferedReader(isr);
            String line = null;
            while ((line = buffer.readLine()) != null) {
                // Lines are stored without their terminators; an empty file gives an empty list.
                list.add(line);
            }
            buffer.close();
        } catch (IOException e) {
            throw new CustomException(e);
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * 读取文件的 byte[] 数组
     *
     * @param file
     * @return
     * @throws CustomException
     */
    public byte[] readFileByte(File file) throws CustomException {
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new CustomException(e);
        }
        // Reading in 1024-byte chunks into a growing buffer handles files of any length without
        // knowing the size up front.
        byte[] bytes = new byte[1024];
        int n = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            while ((n = input.read(bytes)) != -1) {
                outStream.write(bytes, 0, n);
            }
            byte[] b = outStream.toByteArray();
            outStream.close();
            input.close();
            return b;

        } catch (IOException e) {
            throw new CustomException(e);
        }
    }

    /**
     * 获取assets 文档
     *
     * @param context
     * @param fileName
     * @return
     * @throws CustomException
     */
    public String readAsset(Context context, String fileName) throws CustomException {
        InputStream in = null;
        try {
            AssetManager assetManager = context.getResources().getAssets();
            // Any failure, including a missing asset name, becomes CustomException; the asset is
            // decoded as UTF-8.
            in = assetManager.open(fileName);
            return readInputStream2Str(in, "UTF-8");
        } catch (Exception e) {
            throw new CustomException(e);
        } finally {
            CloseUtils.closeIO(in);
        }
    }

    /**
     * 获取assets文档
     *
     * @param filePath
     * @return
     * @throws CustomException
     */
    public byte[] readAsset2Bytes(String filePath) throws CustomException {
        InputStream in;
        try {
            in = ltLibrary.context.getAssets().open(filePath);
            // The array is sized from available() and filled with a single read, so the result is
            // only as complete as those two calls report.
            int len = in.available();
            byte[] data = new byte[len];
            in.read(data);
            in.close();
            return data;
        } catch (Exception e) {
            throw new CustomException(e);
        }
    }

    public List<String> readFileFromRaw(Context context, int resId, final String charsetName) throws CustomException {
        InputStreamReader inputreader;
        List<String> list = new ArrayList<String>();
        BufferedReader buffer = null;
        try {
            Resources r = context.getResources();
            // An unsupported charset name raises UnsupportedEncodingException, an IOException, so
            // it too becomes CustomException.
            inputreader = new InputStreamReader(r.openRawResource(resId), charsetName);
            buffer = new BufferedReader(inputreader);
            String line = null;
            while ((line = buffer.readLine()) != null) {
                list.add(line);
            }
            buffer.close();
        } catch (IOException e) {
            throw new CustomException(e);
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * 从Raw获取文档, 默认编码格式是: UTF-8
     *
     * @param context
     * @param resId
     * @return
     */
    public List<String> readFileFromRaw(Context context, int resId) {
        return readFileFromRaw(context, resId, "UTF-8");
    }

    public boolean rename(String source, String dest) {
        File test = new File(source);
        File to = new File(dest);

        // A missing source gives false without trying; otherwise the result of File.renameTo is
        // returned as is.
        if (test.exists())
            return test.renameTo(to);
        else
            return false;
    }

    /**
     * 文件拷贝
     *
     * @param source
     * @param dest
     * @throws IOException
     */
    public static void copyFile(File source, File dest) throws IOException {
        if (!dest.exists())
            dest.createNewFile();
        FileChannel inChannel = new FileInputStream(source).getChannel();
        FileChannel outChannel = null;
        try {
            // Opening the output stream truncates an existing destination, so its old contents are
            // replaced.
            outChannel = new FileOutputStream(dest).getChannel();
            // The whole source, from position 0 to its current size, is passed in one transferTo
            // call; both channels are closed even if it throws.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * 删除文件
     *
     * @param file
     * @return
     */
    public boolean deleteFile(File file) {
        // False for null or for a path that is a directory; true when the path does not exist, so
        // deleting twice still succeeds.
        return file != null && (!file.exists()
                || (file.isFile() && file.delete()));
    }

    /**
     * 删除文件夹
     *
     * @param dir
     * @return
     */
    public boolean deleteDir(File dir) {
        if (dir == null) return false;
        // dir doesn't exist then return true
        if (!dir.exists()) return true;
        // dir isn't a directory then return false
        if (!dir.isDirectory()) return false;

        // Children go first, depth-first, because delete only removes an empty directory. The
        // first failure stops the walk and returns false, leaving the rest in place; a null
        // listing is treated as empty.
        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!deleteFile(file)) return false;
                } else if (file.isDirectory()) {
                    if (!deleteDir(file)) return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 删除指定目录下文件及目录
     *
     * @param dir
     * @return
     */
    public boolean deleteFilesInDir(File dir) {
        if (dir == null) return false;
        // dir doesn't exist then return true
        if (!dir.exists()) return true;
        // dir isn't a directory then return false
        if (!dir.isDirectory()) return false;

        // Same walk as deleteDir, but dir itself is kept; true means every child was removed.
        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!deleteFile(file)) return false;
                } else if (file.isDirectory()) {
                    if (!deleteDir(file)) return false;
                }
            }
        }
        return true;
    }

    /**
     * This is a method to move file
     *
     * @param originFile the origin file which you want to move
     * @param targetFile the target file
     */
    public void moveFile(File originFile, File targetFile) {
        // A rename is tried first; when it fails, for example across file systems, the file is
        // copied and then deleted. The delete result is ignored; a failed copy throws
        // CustomException.
        if (!originFile.renameTo(targetFile)) {
            try {
                copyFile(originFile, targetFile);
                deleteFile(originFile);
            } catch (IOException e) {
                throw new CustomException(e);
            }
        }
    }
}
