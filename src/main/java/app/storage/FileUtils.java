package app.storage;

import android.content.Context;

import dev.jmsoft.sntunnel.R;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    /**
     * Reads a bundled asset as text with no size limit. The asset name is only used in the
     * too-large message.
     */
    public static String readAsset(Context context, String name) throws IOException {
        return readStream(context.getResources().getAssets().open(name), 0L, name);
    }

    /**
     * Reads a file from the app's private storage as text with no size limit.
     */
    public static String readFile(Context context, String name) throws IOException {
        return readStream(context.openFileInput(name), 0L, name);
    }

    // A maxLength of zero or less disables the size limit.
    public static String readStream(InputStream inputStream, long maxLength, String name) throws IOException {
        // The stream is closed on every path, including a failed read or the size-limit throw.
        try {
            // InputStreamReader uses the platform default charset, which is UTF-8 on Android.
            // writeFile encodes with the same default.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            char[] buffer = new char[4096];
            while (true) {
                int read = bufferedReader.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    break;
                }
                stringBuilder.append(buffer, 0, read);
                // The limit is checked after appending, so up to 4095 extra chars may be read
                // before the throw. With a limit of 5000 and full reads, it fails at 8192 chars.
                if (maxLength > 0 && stringBuilder.length() > maxLength) {
                    throw new FileTooLargeException(name, maxLength);
                }
            }
            return stringBuilder.toString();
        } finally {
            inputStream.close();
        }
    }

    public static void writeFile(Context context, String name, String content) throws IOException {
        // MODE_PRIVATE replaces any existing content.
        FileOutputStream outputStream = context.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            outputStream.write(content.getBytes());
        } finally {
            outputStream.close();
        }
    }

    /**
     * This is an IOException subtype, so callers can tell it apart from I/O failures. Its message
     * formats the name and the limit into a string resource.
     */
    public static class FileTooLargeException extends IOException {
        public FileTooLargeException(String name, long maxLength) {
            super(String.format(app.net.ResUtils.getString(R.string.file_too_large), name, maxLength));
        }
    }
}
