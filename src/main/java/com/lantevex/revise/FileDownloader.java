/*
 * Downloads a URL into a local file in one blocking call, copying the response body in 1 MB
 * chunks. Errors are printed and swallowed, so callers get no failure signal and may be left with
 * a partial file.
 */
package com.lantevex.revise;

import com.alberix.revise.util.CommunFunctions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    private static final int  MEGABYTE = 1024 * 1024;

    /**
     * The directory argument is the destination file itself, opened by FileOutputStream, not a
     * folder to write into.
     */
    public static void downloadFile(String fileUrl, File directory){
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(fileUrl);
            urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            fileOutputStream = new FileOutputStream(directory);
            urlConnection.getContentLength();

            byte[] buffer = new byte[MEGABYTE];
            int bufferLength = 0;
            // Copying stops when read returns 0 or -1.
            while((bufferLength = inputStream.read(buffer))>0 ){
                fileOutputStream.write(buffer, 0, bufferLength);

            }
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // On success these run after the explicit close; on error paths they are the only
            // close.
            CommunFunctions.closeQuietly(fileOutputStream);
            CommunFunctions.closeQuietly(inputStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }


}
