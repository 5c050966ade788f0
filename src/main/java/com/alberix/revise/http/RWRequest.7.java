package com.alberix.revise.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.component.NewNotificationBuilder;
import com.alberix.revise.util.Constants;
import com.alberix.revise.util.MyResources;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import org.json.JSONObject;

/**
 * tempFile and responseCode are static, so concurrent calls share them.
 */
public class RWRequest {
    static File tempFile;
    static int responseCode;

    /**
     * Returns 200 only for an HTTP 200 reply. A missing uuid, any other status or any exception
     * gives 201. A zip reply with no temp file left gives -1. The last HTTP status, or -1, is also
     * kept in responseCode.
     */
    public static int bookDownloadResponse(int dwnldNumber, int classNumber, int bookSeries,
                                           Context ctx, String bookThumbnail, String bookAuthor,
                                           String bookName, NewNotificationBuilder notificationBuilder,
                                           ReviseWiseApplication app, int bookSerial, String isfree,
                                           String catName) {
        try {
            SharedPreferences sp = null;
            final Context context = ctx;
            String userEmail = null;


            sp = context.getSharedPreferences("revisewise", 0);
            Constants.UUID = sp.getString("uuid", "");
            userEmail = sp.getString("userEmail", "");
            String versionName="";

            // If the lookup fails, versionName stays "" and the request is still built.
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName  = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String downloadBookReq = MyResources.requestBookDownload(userEmail, dwnldNumber, classNumber, bookSeries,versionName);
            int response = -1;
            // Reset so a failure before the reply does not leave the previous call's status in
            // responseCode.
            responseCode = response;


            // Without a stored uuid no request is sent.
            if (Constants.UUID.trim().length() != 0) {

                HttpURLConnection connection = null;
                try {
                    URL url = new URL("https://www.books.example/rw/ws/book/download");

                    connection = (HttpURLConnection) url.openConnection();

                    // With a null body the POST is still sent by getResponseCode, just with no
                    // payload.
                    if (downloadBookReq != null) {
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setUseCaches(true);
                        connection.setRequestMethod("POST");
                        // Each of connect and read may wait 10 s before failing.
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        connection.setRequestProperty("uuid", Constants.UUID);
                        connection.setRequestProperty("Connection", "close");
                        connection.setRequestProperty("Content-Length", "" + downloadBookReq.length());

                        OutputStream housing = connection.getOutputStream();
                        try {
                            housing.write(downloadBookReq.getBytes());
                            housing.close();
                        }
                        finally {
                            try{ housing.close();}
                            catch(IOException e) { e.printStackTrace(); }
                        }
                    }

                    response = connection.getResponseCode();
                    responseCode = response;


                    // Only 200 is processed. Every other status is reported as 201.
                    if (response == HttpURLConnection.HTTP_OK) {

                        // Content types are compared as whole strings, ignoring case only. A
                        // header with a space after ";" matches neither branch, and the call
                        // returns 200 without doing anything.
                        if (connection.getContentType().equalsIgnoreCase("application/json;charset=UTF-8")) {

                            InputStream in = connection.getInputStream();

                            try {
                                StringBuffer sb = new StringBuffer();
                                int len = 0;
                                byte[] buffer = new byte[1024];
                                while ((len = in.read(buffer)) > 0) {
                                    sb.append(new String(buffer, 0, len));
                                }
                                String jsonStr = sb.toString();
                                ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                                JSONObject jObj = new JSONObject(jsonStr);
                                // A reply missing "ack" or "message" throws JSONException, which
                                // ends as 201.
                                responseBean.setAck(jObj.getString("ack"));
                                responseBean.setMsg(jObj.getString("message"));
                                in.close();
                            }
                            finally {
                                try{ in.close();}
                                catch(IOException e) { e.printStackTrace(); }
                            }
                        } else if (connection.getContentType().equalsIgnoreCase("application/zip;charset=UTF-8")) {
                            String fileName = connection.getHeaderField("fileName");
                            File bookFolder = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise");
                            // The header file name is checked both with and without the "temp_"
                            // prefix, because both paths are written below. A name like "../x.zip"
                            // resolves outside the folder and throws, which the outer catch turns
                            // into 201. A missing header becomes "temp_null" and "null".
                            if (!isInsideFolder(bookFolder, new File(bookFolder, "temp_" + fileName))
                                    || !isInsideFolder(bookFolder, new File(bookFolder, String.valueOf(fileName)))) {
                                throw new IOException("Invalid file name: " + fileName);
                            }
                            InputStream in = connection.getInputStream();

                            int count = -1;
                            long fileSize = 0;
                            long total = 0;
                            long fileLength = 0;

                            try {

                                tempFile = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + "temp_" + fileName);
                                FileOutputStream out = new FileOutputStream(tempFile);

                                byte[] buffer = new byte[1024];

                                while ((count = in.read(buffer)) != -1) {
                                    total += count;
                                    out.write(buffer, 0, count);
                                    // Integer percent of Content-Length. For example, 512000 of
                                    // 1024000 bytes gives 50.
                                    fileSize = (total * 100 / connection.getContentLength());
                                    notificationBuilder.progressUpdate((int) fileSize);
                                }
                                fileLength = connection.getContentLength();
                                out.close();
                            } catch (SocketException e) {
                                e.printStackTrace();
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(context, R.string.Error_in_downloading_the_book, Toast.LENGTH_LONG).show();
                                        if (tempFile != null) {
                                            tempFile.delete();
                                            tempFile = null;
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(context, R.string.Error_in_downloading_the_book, Toast.LENGTH_LONG).show();
                                        if (tempFile != null) {
                                            tempFile.delete();
                                            tempFile = null;
                                        }
                                    }
                                });
                            } finally {
                                // Without a temp file there is nothing to store
                                if (tempFile == null) {
                                    return -1;
                                }
                                try {
                                    File file1 = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName);

                                    // The old copy is removed first so renameTo can take its name.
                                    if (file1.exists()) {
                                        file1.delete();
                                    }

                                    tempFile.renameTo(file1);
                                    long file1Length = file1.length();
                                    notificationBuilder.completed();

                                    // An existing row is updated. Otherwise a new row is inserted,
                                    // with "" in the isfree position plus catName.
                                    if (app.getReviseWiseDownloadDB().isDwnldExists(dwnldNumber)) {
                                        String bookThumbnail1 = bookThumbnail;
                                        // Thumbnails without an "http" prefix are treated as names
                                        // under the image base address.
                                        if(!bookThumbnail.startsWith("http"))
                                            bookThumbnail1 = "https://www.books.example/revisewise/images/"+bookThumbnail;
                                        // Status "1" is stored only when the renamed file is
                                        // non-empty and matches Content-Length. For example,
                                        // 1024000 bytes against 1024000 gives "1". fileLength
                                        // stays 0 unless the read loop finished, so a broken
                                        // transfer stores "0".
                                        if (file1Length != 0 && file1Length == fileLength)
                                            app.getReviseWiseDownloadDB().updateDownloadBook("1", bookName, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, "book_url", dwnldNumber, String.valueOf(bookSeries), bookThumbnail1, bookAuthor, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, bookSerial, isfree);
                                        else
                                            app.getReviseWiseDownloadDB().updateDownloadBook("0", bookName, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, "book_url", dwnldNumber, String.valueOf(bookSeries), bookThumbnail1, bookAuthor, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, bookSerial, isfree);
                                    } else {
                                        String bookThumbnail1 = bookThumbnail;
                                        if(!bookThumbnail.startsWith("http"))
                                            bookThumbnail1 = "https://www.books.example/revisewise/images/"+bookThumbnail;
                                        if (file1Length != 0 && file1Length == fileLength) {
                                            app.getReviseWiseDownloadDB().insertDownloadBook("1", bookName, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, "book_url", dwnldNumber, String.valueOf(bookSeries), bookThumbnail1, bookAuthor, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, bookSerial, "", catName);
                                        } else
                                            app.getReviseWiseDownloadDB().insertDownloadBook("0", bookName, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, "book_url", dwnldNumber, String.valueOf(bookSeries), bookThumbnail1, bookAuthor, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, bookSerial, "", catName);

                                    }
                                    // The cart row is removed whichever status was stored.
                                    app.getReviseWiseCartDB().deleteRow(dwnldNumber);
                                    in.close();
                                }
                                catch(IOException e) { e.printStackTrace(); }
                            }
                        }
                    } else
                        response = 201;
                } catch (Exception ex) {
                    response = 201;
                    ex.printStackTrace();
                }
                finally {
                    connection.disconnect();
                }
            } else {
                response = 201;
            }
            return response;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before the prefix test. The trailing separator
     * keeps a sibling such as "ReviseWise2/x" from matching "ReviseWise". A target equal to the
     * folder itself returns false.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String folderPath = folder.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(folderPath);
    }
}
