package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.valretia.zippie.utils.log.ZippiLog;

import app.util.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Files and folders: the cached objects in the app's private files (list_country.dat and the
 * others) and the media folders on the shared storage.
 */
public class FileUtils {

    /**
     * Reads an object written by writeObject; null when the file is missing or unreadable.
     */
    public static Object readObject(Context context, String name) {
        File file = context.getFileStreamPath(name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            ZippiLog.e("readObject " + name + ": " + e);
            return null;
        }
    }

    /**
     * Writes a serializable object to the app's private file of that name, replacing it.
     */
    public static boolean writeObject(Context context, String name, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            ZippiLog.e("writeObject " + name + ": " + e);
            return false;
        }
    }

    public static boolean deleteFile(Context context, String name) {
        return context.deleteFile(name);
    }

    /**
     * Copies a private file into back_up_folder, beside the preferences saved at logout.
     */
    public static void backupFile(Context context, String name) {
        File file = context.getFileStreamPath(name);
        if (!file.exists()) {
            return;
        }
        try {
            copyFile(file, new File(context.getFilesDir().getParent() + "/back_up_folder/", name));
        } catch (IOException e) {
            ZippiLog.e("backupFile " + name + ": " + e);
        }
    }

    /**
     * Makes the folder and its parents when missing.
     */
    public static void createDirectory(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
    }

    /**
     * The folder of a sticker named "package\sticker" (as a message names it), made when missing.
     */
    public static File createFolder(String stickerId) throws IOException {
        File dir = getStickerFolder(stickerId);
        createDirectory(dir);
        return dir;
    }

    /**
     * The folder of a sticker named "package/sticker" or "package\sticker".
     */
    public static File getStickerFolder(String stickerId) throws IOException {
        File base = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.message/stickersemoji/stickers/");
        File dir = new File(base, stickerId.replace('\\', '/'));
        if (!(dir.getCanonicalPath() + File.separator).startsWith(base.getCanonicalPath() + File.separator)) {
            throw new IOException("sticker outside the stickers folder: " + stickerId);
        }
        return dir;
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteDirectory(File file) throws IOException {
        clearDirectory(file);
        if (file.exists() && !file.delete()) {
            throw new IOException("can't delete " + file);
        }
    }

    /**
     * Deletes what a folder holds and keeps the folder.
     */
    public static void clearDirectory(File dir) throws IOException {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
    }

    public static void deleteFile(File file) throws IOException {
        deleteDirectory(file);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * A file that exists and is not empty.
     */
    public static boolean isFileValid(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static void copyFile(File from, File to) throws IOException {
        createDirectory(to.getParentFile());
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            IoUtils.copy(in, out);
        }
    }

    public static void copyDirectory(File from, File to) throws IOException {
        if (from.isDirectory()) {
            createDirectory(to);
            String[] names = from.list();
            if (names != null) {
                for (String name : names) {
                    copyDirectory(new File(from, name), new File(to, name));
                }
            }
        } else {
            copyFile(from, to);
        }
    }

    /**
     * Moves a file, copying it where a rename can't.
     */
    public static void moveFile(File from, File to) throws IOException {
        if (!from.renameTo(to)) {
            copyFile(from, to);
            deleteFile(from);
        }
    }

    /**
     * The last part of a path or URL, "a/b/c.jpg?x=1" giving "c.jpg".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The file path of a content or file Uri; null when it has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            ZippiLog.e("getPathFromUri " + uri + ": " + e);
        }
        return null;
    }

    public static byte[] readBytes(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
        }
        return bytes;
    }

    public static void writeString(File file, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /**
     * The frame duration that a sticker's metadata file gives, the first number in it; 0 when it
     * holds none or can't be read.
     */
    public static int getMetadataDuration(String path) {
        try {
            Matcher matcher = Pattern.compile("\\d+").matcher(new String(readBytes(new File(path)), "UTF-8"));
            return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }
}
