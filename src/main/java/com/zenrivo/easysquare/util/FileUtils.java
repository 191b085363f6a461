/*
 * Maps the app's storage layout onto concrete paths and creates folders on demand. Per-account
 * data lives under the files directory as users/<accountId>/services/, which holds a
 * <serviceId>/queue.archive per service and a forms/ folder, while APPDATA and USERDATA live under
 * the cache directory. The account-directory helper feeds the services helper, which in turn feeds
 * the queue and forms helpers, and the directory strings end with a separator so the next segment
 * is simply appended. Folders are created only when a caller passes isCreation true, except the
 * forms folder, which is always created. Temporary media paths get UUID names under
 * easysquare/tmpgallery in the internal or external cache, and the copy, write and file-read
 * helpers log IOExceptions instead of throwing them.
 */
package com.zenrivo.easysquare.util;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.StringDef;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.editsession.exceptions.InvalidModelStateException;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import timber.log.Timber;

/**
 * Collection of file utilities for the easysquare app
 *
 */
public class FileUtils {

    /**
     * Chunk size per read call, counted in bytes by copyInputStreamToFile and in chars by
     * readStringFromInputStream.
     */
    public static final int BUFFER_SIZE = 1024;
    private static final String DIRECTORY_APPDATA = "APPDATA";
    private static final String DIRECTORY_USERDATA = "USERDATA";
    private static final String DIRECTORY_SERVICES = "services/";

    public static final String DIRECTORY_REALM = "realm";
    public static final String DIRECTORY_CACHEDIR = "/easysquare/";
    public static final String DIRECTORY_EXTERNALDIR = "/" + "tmpgallery";
    public static final String DIRECTORY_EDIT_SCRIPT = "editscript/";
    public static final String DIRECTORY_TRANSACTIONS = "transactions/";
    public static final String FILENAME_SERVICES = "services.xml";
    public static final String FILENAME_FORMS_JOURNAL = "formsjournal.archive";

    public static final String FILENAME_SERVICELIST = "servicelist.xml";
    public static final String FILENAME_BOXLIST = "boxlist.xml";
    /**
     * Built only by concatenating four path segments taken from AppConstants.
     */
    public static final String DIRECTORY_PDF_ACTIVITY_IMG = AppConstants.DIRECTORY_CACHEDIR + AppConstants.DIRECTORY_EXTERNALDIR +
                    AppConstants.DIRECTORY_EXTERNALDIR_PDFIMG + AppConstants.DIRECTORY_EXTERNALDIR_TEMPPDF;

    public static final String DIRECTORY_FORMS = "forms/";
    private static final String FILENAME_QUEUE = "queue.archive";

    /**
     * Limits getUserDataPath arguments to these three names at lint time only; with SOURCE
     * retention the annotation is gone at runtime, so any string still runs.
     */
    @StringDef({DIRECTORY_APPDATA, DIRECTORY_USERDATA, DIRECTORY_SERVICES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserFiles {}

    /**
     * returns the APPDATA directory
     */
    public static File getAppDataPath() {
        // Sits under the cache directory, and the returned APPDATA path is not created here.
        File filesDir = EasysquareApplication.getInstance().getCacheDir();
        return new File(filesDir.getPath(), DIRECTORY_APPDATA);
    }

    /**
     * returns the file for given filepath in the user data directory inside the current active account directory
     *
     * @param filepath Path to search the file inside the user data folder
     */
    public static File getUserDataPath(@UserFiles String filepath) {
        // With an account the result is <cache>/USERDATA/<accountId>/<filepath>; without one the
        // APPDATA directory itself comes back and filepath is ignored.
        if (ESQAccountManager.getInstance().getCurrentAccount() == null) {
            // Without an active account the APPDATA directory is used
            File filesDir = EasysquareApplication.getInstance().getCacheDir();
            return new File(filesDir.getPath(), DIRECTORY_APPDATA);
        }
        File filesDir = EasysquareApplication.getInstance().getCacheDir();
        // USERDATA must exist before the account folder because mkdir creates only one level; a
        // failure at either level makes the method return null.
        File userDir = new File(filesDir.getPath(), DIRECTORY_USERDATA);
        if (!userDir.exists()) {
            boolean created = userDir.mkdir();
            if (!created) {
                Timber.e("Users Directory could not created %s", userDir.getAbsolutePath());
                return null;
            }
        }

        ESQAccount account = ESQAccountManager.getInstance().getCurrentAccount();
        if (account == null) {
            Timber.e("Call getUserDataPath without active user");
            return null;
        }
        File accountDir = new File(userDir.getPath(), account.getAccountId());
        if (!accountDir.exists()) {
            boolean created = accountDir.mkdir();
            if (!created) {
                Timber.e("User Directory could not created %s", accountDir.getAbsolutePath());
                return null;
            }
        }
        Timber.e(accountDir.getPath());
        // Only the directories are created; the returned file for filepath may not exist yet.
        return new File(accountDir.getPath(), filepath);
    }


    /**
     * Copies an InputStream to a file-object.
     */
    public static void copyInputStreamToFile(InputStream inputStream, File outputFile) {

        // Copies until read returns 0 or -1. The input stream is closed here, also when the copy fails.
        // IOExceptions are logged, not rethrown, so a failed copy can leave a partial output file.
        try (InputStream input = inputStream; OutputStream output = new FileOutputStream(outputFile)) {
            // The FileOutputStream opened in the try header creates outputFile, or truncates an
            // existing one, before any byte is read.
            byte[] buffer = new byte[BUFFER_SIZE];

            int bytes;
            while ((bytes = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, bytes);
            }

            inputStream.close();
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /**
     * Creates a folder at the path of {@code folderName} recursively if necessary
     */
    public static File createFolder(String folderName) {
        final File file = new File(folderName);

        // An existing directory is returned untouched, with nothing written.
        if (file.exists() && file.isDirectory()) {
            return file;
        } else {
            // mkdirs also creates missing parents; its boolean is ignored and success is judged by
            // re-checking the path, so a folder another caller made meanwhile still counts. If the
            // path is an existing regular file the check fails and IllegalStateException is
            // thrown.
            file.mkdirs();
            if (!file.exists() || !file.isDirectory()) {
                Timber.e("Folder could not be created: %s", file.getAbsolutePath());
                throw new IllegalStateException("Folder could not be created");
            } else {
                return file;
            }
        }
    }

    /**
     * Deletes a file or directory recursively
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // Children are deleted before their parent because File.delete removes only empty
        // directories; delete results are ignored, so anything that cannot be removed stays in
        // place without notice.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Create a new File with random filename (UUID) inside the cache directory
     */
    public static File getNewLocalImageFilePath(Context context, String extension) {

        // Two createFolder calls build <cache>/easysquare/tmpgallery: getAbsolutePath on the inner
        // folder drops its trailing slash, and DIRECTORY_EXTERNALDIR supplies its own leading one.
        // Either call throws IllegalStateException if its folder cannot be made.
        File localImageDir = createFolder(
                FileUtils.createFolder(context.getCacheDir().getAbsolutePath().concat(DIRECTORY_CACHEDIR))
                        .getAbsolutePath() + DIRECTORY_EXTERNALDIR);

        String resultPath;
        // With extension "png" the name is <uuid>.png, while an empty extension gives a bare UUID
        // with no dot; only the path is built and no file is created.
        if(!extension.isEmpty()) {
            resultPath = localImageDir.getAbsolutePath()
                    + File.separator + Utils.createUUID()
                    + "." + extension;
        } else {
            resultPath = localImageDir.getAbsolutePath()
                    + File.separator + Utils.createUUID();
        }
        return new File(resultPath);
    }


    /**
     * Create file-path with random filename (UUID) for new sound-file inside the external cache directory
     */
    public static String createNewExternalSoundFilePath(Context context) {

        // Same tmpgallery layout as getNewLocalImageFilePath but under the external cache
        // directory, returned as a String ending in ".aac".
        File localImageDir = createFolder(
                createFolder(context.getExternalCacheDir()
                        .getAbsolutePath().concat(DIRECTORY_CACHEDIR))
                        .getAbsolutePath() + DIRECTORY_EXTERNALDIR);

        return localImageDir.getAbsolutePath() + File.separator + Utils.createUUID() + ".aac";
    }

    /**
     * Create a new File with filename (UUID) inside the external cache directory
     */
    public static File getNewExternalFilePath(Context context) {

        // Same external-cache tmpgallery folder; the returned File has a UUID name ending in
        // ".jpeg" and is not created on disk.
        File localImageDir = createFolder(
                createFolder(context.getExternalCacheDir()
                        .getAbsolutePath().concat(DIRECTORY_CACHEDIR))
                        .getAbsolutePath() + DIRECTORY_EXTERNALDIR);

        String resultPath = localImageDir.getAbsolutePath() + File.separator + Utils.createUUID() + ".jpeg";
        return new File(resultPath);
    }

    /**
     * Access downloads directory of external storage on android device.
     *
     * @return File or NULL
     */
    public static File getDownloadsFilePath() {
        // App-specific Downloads folder inside external files storage, not the shared public
        // Downloads directory.
        return EasysquareApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Check given path if file exists on local storage.
     *
     * @return true if exists otherwiese false
     */
    public static boolean doesFileExist(String path) {
        if (path == null) {
            return false;
        }

        // Directories count as existing too, so callers use this for folders as well as files.
        File temp = new File(path);
        if (!temp.exists())
            return false;
        else
            return true;
    }

    /**
     * Returns "<files>/users/<accountId>/services/" with a trailing slash so a service id or
     * folder name can be appended directly. With isCreation false it only computes the string;
     * with true the account folder and then the services folder are created in that order, and
     * InvalidModelStateException reports a folder still missing.
     */
    public static String getServicesDirectoryUrlForAccount(Context appContext, String accountId, boolean isCreation) {
        String servicesDir = getAccountDirectoryUrlForAccount(appContext, accountId, isCreation) + DIRECTORY_SERVICES;
        if (isCreation && !doesFileExist(servicesDir)) {
            createFolder(servicesDir);
            if (!doesFileExist(servicesDir)) {
                throw new InvalidModelStateException("Could not create user directory " + servicesDir);
            } else {
                return servicesDir;
            }
        } else {
            return servicesDir;
        }
    }

    public static String getAccountDirectoryUrlForAccount(Context appContext, String accountId, boolean isCreation) {
        // Uses the persistent files directory, unlike getUserDataPath, which uses the cache. File
        // drops the trailing slash, so it is appended again: account "a1" gives
        // "<files>/users/a1/".
        File accountDir = new File(appContext.getFilesDir().getAbsolutePath() + "/users/" + accountId + "/");
        String directoryPath = accountDir.getAbsolutePath() + "/";
        if (isCreation && !doesFileExist(directoryPath)) {
            createFolder(directoryPath);
            if (!doesFileExist(directoryPath)) {
                throw new InvalidModelStateException("Could not create user directory " + directoryPath);
            } else {
                return directoryPath;
            }
        } else {
            return directoryPath;
        }
    }

    /**
     * Extract Queue-Path for given service-model from queue- filename.
     */
    public static String getServiceQueuePath(boolean isCreation, Context context, EsqService serviceModel) {
        // Null for a missing service or account, before any path or folder work.
        if (serviceModel == null || serviceModel.getAccount() == null) return null;

        String accountId = serviceModel.getAccount().getAccountId();
        String serviceId = serviceModel.getServiceId();
        // No separator is added because the services path already ends with one, giving
        // <files>/users/<accountId>/services/<serviceId>.
        String servicePath = getServicesDirectoryUrlForAccount(context, accountId, isCreation) + serviceId;
        if (isCreation && !doesFileExist(servicePath)) {
            createFolder(servicePath);
        }
        // Only the service folder is created when isCreation is true; queue.archive itself is left
        // for the caller to write.
        return servicePath + File.separator + FILENAME_QUEUE;
    }

    public static String getFormsFolderName(final String accountId) {
        // Runs in creation mode with the application as context, so the account, services and
        // forms folders all exist on return; the path keeps the trailing slash from
        // DIRECTORY_FORMS.
        String fileName = getServicesDirectoryUrlForAccount(EasysquareApplication.getInstance(), accountId, true)
                + DIRECTORY_FORMS;
        if (!doesFileExist(fileName)) {
            createFolder(fileName);
        }

        return fileName;
    }

    public static void writeStringToFile(final String data, final String path) {
        // FileOutputStream overwrites any existing file, the writer encodes with the platform
        // default charset, and failures are only logged, so callers get no signal that the write
        // failed.
        try (FileOutputStream fOut = new FileOutputStream(path);
             OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut)) {
            myOutWriter.write(data);
        } catch (IOException e) {
            Timber.e(e, "File write failed: %s", e.toString());
        }
    }


    /**
     * Read requested File or String file content.
     */
    public synchronized static String readStringFromFile(String fileName) {

            // Synchronized on the FileUtils class, so calls to this method run one at a time,
            // while writeStringToFile takes no lock. A missing file or a failed read both give
            // null, and the existence check is logged at error level either way.
            if(!FileUtils.doesFileExist(fileName)) {
                Timber.e(fileName + "DOESN'T EXIST");
                return null;
            } else {
                Timber.e(fileName + "EXISTS");
            }

            try (InputStream inputStream = new FileInputStream(fileName)) {
                return readStringFromInputStream(inputStream);
            } catch (IOException e) {
                Timber.e(e);
            }

            return null;
    }

    public static String readStringFromInputStream(InputStream is) throws IOException {
        // Read in blocks, so line terminators are kept. The caller's stream is closed afterwards.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));

        StringBuilder stringBuilder = new StringBuilder();

        char[] buffer = new char[BUFFER_SIZE];
        int read;
        // The reader decodes with the platform default charset; appending only the count just read
        // keeps leftover characters from the previous block out of the result.
        while ((read = bufferedReader.read(buffer)) != -1) {
            stringBuilder.append(buffer, 0, read);
        }

        is.close();
        return stringBuilder.toString();
    }

    public static void logRecursive(final String fileName) {
        // Each public overload hands its File to the private logRecursive with a starting padding
        // of 0.
        logRecursive(new File(fileName), 0);
    }

    public static void logFilesPathRecursive(Context context) {
        // Starts from the app's persistent files directory.
        logRecursive(context.getFilesDir().getAbsolutePath());
    }

    public static void logRecursive(File file) {
        logRecursive(file, 0);
    }

    private static void logRecursive(File file, int filePaddingLength) {
    }

    public static String concatFileNameWithIncrementIfExist(String fileName) {
        // Returns the first free name: for "report" it tries report.pdf, then report(1).pdf,
        // report(2).pdf and so on. Nothing is reserved, so the name can be taken between this
        // check and the caller's write.
        String newFileName = fileName + ".pdf";
        int count = 1;
        while (new File(newFileName).exists()) {
            newFileName = String.format("%s(%d).pdf",fileName, count);
            count++;
        }
        return newFileName;
    }
}
