/*
 * One class serves many roles through a single delegate field: a task pool keyed by identifier, an
 * Android log tag, a credential source, bytes to Base64-encode, a stack, and a padded AES-CBC
 * cipher. Each constructor stores one kind of object, and each method casts delegate to the kind
 * it needs. So only the methods matching the constructor used work; the others fail with
 * ClassCastException.
 */
package app.task2;

import security.RandomHolder;

import android.util.Base64;
import android.util.Log;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentials;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import log.QCloudLog;

import store.ObjectDictionary;

import logger.Logger;

import digest.DigestHolder;

import org.bouncycastle.crypto.engines.AESFastEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class TaskRegistry implements QCloudCredentialProvider, Logger {




    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public volatile static TaskRegistry instance;
    public Object delegate;

    public TaskRegistry(byte[] tag) {
        delegate = tag;
    }
    public TaskRegistry(String object) {
        delegate = object;
    }
    // 2: stack, 8: dictionary, anything else: task map
    public TaskRegistry(int capacity) {
        Object var = null;
        switch (capacity) {
            case 2:
                var = new Stack<>();
                break;
            case 8:
                var = new ObjectDictionary();
                break;
               default:
                   var = new ConcurrentHashMap<String, CloudTask>(30);
        }
        delegate = var;
    }
    public TaskRegistry(boolean forEncryption, byte[] key, byte[] iv)
    {
        // PaddedBufferedBlockCipher pads with PKCS7 by default. init fixes the direction, key and
        // IV for later processBytes2 and doFinal2 calls.
        AESFastEngine engine = new AESFastEngine();
        CBCBlockCipher blockCipher = new CBCBlockCipher(engine);
        PaddedBufferedBlockCipher paddedCipher = new PaddedBufferedBlockCipher(blockCipher);

        delegate = paddedCipher;
        KeyParameter keyParameter = new KeyParameter(key);
        ParametersWithIV parameters = new ParametersWithIV(keyParameter, iv);
        ((PaddedBufferedBlockCipher) delegate).init(forEncryption, parameters);
    }

    public TaskRegistry(DigestHolder digest) {
        delegate = digest;
    }

    public TaskRegistry(QCloudCredentials sink) {
        delegate = sink;
    }

    public TaskRegistry(Field field) {
        delegate = field;
    }


    public static TaskRegistry getInstance() {
        if (instance == null) {
            synchronized (TaskRegistry.class) {
                if(instance == null) {
                    // 0 falls to the default branch, so the shared instance holds the
                    // ConcurrentHashMap task pool.
                    instance = new TaskRegistry(0);
                }
            }
        }
        return instance;
    }


    public CloudTask getTask(String tag) {
        return ((Map<String, CloudTask>) delegate).get(tag);
    }

    @Override
    public void log(Level level, String message) {
        // Level.OFF messages are dropped; delegate serves as the Android log tag.
        if (level != Level.OFF) {
            Log.println(toAndroidLogPriority(level), (String) delegate, message);
        }
    }

    @Override
    public QCloudCredentials getCredentials() {
        return (QCloudCredentials) delegate;
    }

    @Override
    public void log(Level level, String message, Throwable throwable) {
        if (level != Level.OFF) {
            Log.println(toAndroidLogPriority(level), (String) delegate, message + "\n" + Log.getStackTraceString(throwable));
        }
    }


    /**
     * A second task with the same identifier replaces the first in the pool.
     */
    public void addTask(CloudTask task) {
        ((Map<String, CloudTask>) delegate).put(task.identifier, task);
        QCloudLog.debug("QCloudTask", "[Pool] ADD %s, %d cached", task.identifier, ((Map<String, CloudTask>) delegate).size());
    }


    public String encodeBase64() {
        byte[] digest = (byte[]) delegate;
        SecureRandom random = RandomHolder.random;
        // Flag 3 combines NO_PADDING and NO_WRAP, so there are no trailing '=' signs and no line
        // breaks: 16 bytes give 22 characters.
        return Base64.encodeToString(digest, 3);
    }

    public boolean isStackEmpty() {
        return ((Stack) delegate).isEmpty();
    }

    public byte[] doFinal2() {
            // getOutputSize(0) is the most that the buffered bytes plus padding can yield. When
            // decrypting, stripped padding makes the real length shorter, so the result is trimmed
            // to it.
            byte[] bArray = new byte[((PaddedBufferedBlockCipher) delegate).getOutputSize(0)];
        try {
            int length = ((PaddedBufferedBlockCipher) delegate).doFinal(bArray, 0);
            if (length != bArray.length) {
                byte[] smallerArray = new byte[length];
                System.arraycopy(bArray, 0, smallerArray, 0, length);
                return smallerArray;
            }
        } catch (Exception e) {
            // A wrong key or damaged data fails the padding check: null, not the empty buffer.
            return null;
        }
        return bArray;
    }


    /**
     * Maps java.util.logging levels onto android.util.Log priorities: FINEST and FINER (below 500)
     * give VERBOSE 2, FINE and CONFIG give DEBUG 3, INFO 800 gives 4, WARNING 900 gives 5, and
     * SEVERE 1000 and up give ERROR 6.
     */
    public int toAndroidLogPriority(Level level) {
        int level2 = level.intValue();
        if (level2 < 800) {
            if (level2 < 500) {
                return 2;
            }
            return 3;
        } else if (level2 < 900) {
            return 4;
        } else {
            if (level2 < 1000) {
                return 5;
            }
            return 6;
        }
    }


    public void removeTask(CloudTask task) {
        // Logs only when a task was actually present, so removing the same task twice logs once.
        CloudTask removedTask = ((Map<String, CloudTask>) delegate).remove(task.identifier);
        if (removedTask != null) {
            QCloudLog.debug("QCloudTask", "[Pool] REMOVE %s, %d cached", task.identifier, ((Map<String, CloudTask>) delegate).size());
        }
    }

    public byte[] processBytes2(byte[] a, int b, int c) {
        // The cipher buffers partial blocks, so fewer than c bytes may come out now. For example,
        // encrypting 20 bytes into an empty buffer yields 16, and the other 4 are held until the
        // next call or doFinal2.
        int outputSize = ((PaddedBufferedBlockCipher) delegate).getUpdateOutputSize(c);
        byte[] bArray = null;
        if (outputSize > 0)
          bArray = new byte[outputSize];
           ((PaddedBufferedBlockCipher) delegate).processBytes(a, b, c, bArray, 0);
        return bArray;
    }




}
