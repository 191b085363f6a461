/*
 * Reads and writes XML objects with the shared Simple XML serializer off the main thread, and
 * reports results through callbacks posted to the main looper. Each read or write call starts its
 * own handler thread, which runs one task and then quits. The singleton's read-write lock orders
 * those tasks. Reads take the read lock, writes take the write lock and then the read lock, and
 * the background method releases them when the operation ends. A synchronous byte write and direct
 * access to the serializer are also offered.
 */
package com.zenrivo.easysquare.util.simplexml;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.util.FileUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.simpleframework.xml.Serializer;

import timber.log.Timber;

public class AsyncSerializer {

    private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private final Lock readLock = readWriteLock.readLock();
    private final Lock writeLock = readWriteLock.writeLock();

    private final Serializer serializer;


    private AsyncSerializer() {
        // The serializer is fetched once, when the holder class first creates the singleton.
        serializer = EasysquareApplication.getSerializer();
    }


    public static AsyncSerializer getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM's class
     * initialization builds the instance lazily and only once.
     */
    private static class LazyHolder {
        static final AsyncSerializer INSTANCE = new AsyncSerializer();
    }


    public <T> void read(Class<? extends T> clazz, File file, AsyncDeserializationCallback callback) {
        HandlerThread handlerThread = new HandlerThread("DeserializationThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(() -> {
            // The read lock is taken before reading; while a write holds the lock, the read waits
            // for it to finish.
            readLock.lock();
            readOnBackground(clazz, file, callback);
            // Ends this thread's looper after its one posted task, so each read's thread stops
            // once its work is done.
            handlerThread.quitSafely();
        });
    }

    private <T> void readOnBackground(Class<? extends T> clazz, File file, AsyncDeserializationCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            Object object = serializer.read(clazz, file);
            mainHandler.post(() -> callback.onReadXmlFinished(object));
        }
        catch (Exception e) {
            mainHandler.post(() -> {
                Timber.e("ERROR reading of file %s", file.getName());
                callback.onError(e);
            });
        }
        // Released after the result or error callback has been posted, not after that callback has
        // run on the main thread.
        readLock.unlock();
    }

    public void write(Object object, File file, AsyncSerializationCallback callback) {
        HandlerThread handlerThread = new HandlerThread("SerializationThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(() -> {
            writeLock.lock();
            // A reentrant read-write lock lets the holder of the write lock also take the read
            // lock; writeOnBackground releases both, the write lock first.
            readLock.lock();
            // Any existing file or directory at the path is deleted under the lock, before the
            // write starts.
            if(FileUtils.doesFileExist(file.getAbsolutePath())){
                FileUtils.deleteRecursive(file);
            }
            writeOnBackground(object, file, callback);
            handlerThread.quitSafely();
        });
    }

    /**
     * Synchronous raw write; the file is truncated to data.length after writing. Errors are only
     * logged.
     */
    public void write(File file, byte[] data){
        try (RandomAccessFile writer = new RandomAccessFile(file.getPath(), "rw")) {
            writer.write(data);
            // Mode "rw" does not shrink an existing file, so without this a 4-byte write over a
            // 10-byte file would leave 6 old bytes at the end.
            writer.setLength(data.length);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private void writeOnBackground(Object object, File file, AsyncSerializationCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            serializer.write(object, file);
            mainHandler.post(callback::onWriteXmlFinished);
        } catch (Exception e) {
            mainHandler.post(() -> callback.onError(e));
        }
        writeLock.unlock();
        readLock.unlock();
    }


    /**
     * Calls made on the returned serializer take neither lock.
     */
    public Serializer getSyncSerializer() {
        return serializer;
    }


    public interface AsyncSerializationCallback {
        void onWriteXmlFinished();

        void onError(Exception e);
    }

    public interface AsyncDeserializationCallback {
        <T> void onReadXmlFinished(T result);

        void onError(Exception e);
    }
}
