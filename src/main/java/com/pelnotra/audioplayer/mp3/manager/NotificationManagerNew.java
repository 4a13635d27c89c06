/*
 * Routes player events, keyed by integer id, to observers registered for that id, and always calls
 * them on the main thread. postNotificationName delivers at once when it is already on the main
 * looper, and otherwise posts the delivery to a Handler bound to the main looper. Delivery walks a
 * snapshot of the id's list and checks membership again before each call. The instance lock guards
 * the observer map, but callbacks run outside it.
 */
package com.pelnotra.audioplayer.mp3.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Observer hub of the player. Notifications reach observers on the main thread: newaudioloaded
 * calls newSongLoaded(args), every other id calls didReceivedNotification(id, args).
 */
public class NotificationManagerNew {
    public static final int audioDidReset = 1;
    public static final int audioPlayStateChanged = 2;
    public static final int audioDidStarted = 3;
    public static final int audioProgressDidChanged = 4;
    public static final int newaudioloaded = 5;

    private static NotificationManagerNew mInstance;
    /**
     * Observer lists keyed by notification id. A list is created on the first add for its id and
     * stays in the map, possibly empty, after removals.
     */
    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<ArrayList<NotificationCenterDelegate>>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);

        void newSongLoaded(Object... args);
    }

    public static synchronized NotificationManagerNew getInstance() {
        if (mInstance == null) {
            mInstance = new NotificationManagerNew();
        }
        return mInstance;
    }

    public synchronized void addObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<NotificationCenterDelegate>();
            observers.put(id, list);
        }
        // An observer added twice for one id is kept once, so it is called once per notification.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void postNotificationName(final int id, final Object... args) {
        // On the main thread delivery is synchronous: every observer has run before
        // postNotificationName returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(id, args);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(id, args);
                }
            });
        }
    }

    private void deliver(int id, Object... args) {
        // A copy is walked, so observers may add or remove themselves while being notified.
        ArrayList<NotificationCenterDelegate> copy;
        synchronized (this) {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            if (list == null || list.isEmpty()) {
                return;
            }
            copy = new ArrayList<NotificationCenterDelegate>(list);
        }
        for (int i = 0; i < copy.size(); i++) {
            NotificationCenterDelegate delegate = copy.get(i);
            // Checked again under the lock, so an observer removed by an earlier callback in this
            // pass is not called; one added during the pass is not in the copy and waits for the
            // next notification.
            synchronized (this) {
                ArrayList<NotificationCenterDelegate> list = observers.get(id);
                if (list == null || !list.contains(delegate)) {
                    continue;
                }
            }
            if (id == newaudioloaded) {
                delegate.newSongLoaded(args);
            } else {
                delegate.didReceivedNotification(id, args);
            }
        }
    }
}
