/*
 * Small file helpers for the uuid copies. getRuiFile resolves a name to a file in a rui folder at
 * the root of external storage, and creates that folder when it is missing. writeString and
 * readString store and load text in such files. Each method swallows exceptions and returns null,
 * returns an empty string or writes nothing, so callers see a failure only as missing data.
 */
package app.core.common.device;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.charset.Charset;

public class LocalFileHelper {

    /**
     * Overwrites the file with UTF-8 bytes; null or empty text leaves an empty file, and missing
     * parent folders are created first.
     */
    public static void writeString(String str, File file) {
        if (file == null) return;

        String s = TextUtils.isEmpty(str) ? "" : str;
        byte[] bytes = s.getBytes(Charset.forName("UTF-8"));
        if (bytes == null) return;
        FileOutputStream stream = null;
        BufferedOutputStream bos = null;
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            stream = new FileOutputStream(file);
            bos = new BufferedOutputStream(stream);
            bos.write(bytes);
        } catch (Exception e) {

        } finally {
            try {
                // Closing bos flushes its buffered bytes and closes the underlying stream, so the
                // data reaches the file here.
                if (bos != null) bos.close();
                if (stream != null) stream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null for an empty name, when there is no external storage directory, or on any
     * exception.
     */
    public static File getRuiFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) return null;
        try {
            File sdCardDir = Environment.getExternalStorageDirectory();
            if (sdCardDir == null) return null;

            File ruiDir = new File(sdCardDir.getAbsolutePath(), "rui");
            // Permissions are set only when the folder is created by this call.
            if (!ruiDir.exists()) {
                ruiDir.mkdirs();
                ruiDir.setWritable(true);
                ruiDir.setReadable(true);
                ruiDir.setExecutable(true);
            }

            return new File(ruiDir, fileName);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Lines are joined without separators, so a file holding abc and def on two lines reads as
     * abcdef. A null or missing file gives an empty string, and a read error returns whatever was
     * read before it.
     */
    public static String readString(File file) {
        if (file != null && file.exists()) {
            FileReader reader = null;
            BufferedReader bufferedReader = null;
            StringBuffer buffer = new StringBuffer();
            try {
                reader = new FileReader(file);
                bufferedReader = new BufferedReader(reader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (bufferedReader != null) bufferedReader.close();
                    if (reader != null) reader.close();
                } catch (Exception e) {
                }
            }
            return buffer.toString();
        }
        return "";
    }
}
