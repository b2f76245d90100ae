/*
 * Keeps, for each notification name, the observers registered under it with one method name each,
 * and delivers a notification by calling that method reflectively on every observer still
 * reachable. addObserver creates a name's map on first use. The removeObserver overloads take an
 * observer out of one name or out of all names, and drop any name whose map becomes empty, so
 * sendNotification then finds no map for it.
 */
package com.obsadex.app;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NotificationCenter {
    /**
     * WeakReference keys compare by identity, so each registration is its own key, and the map
     * does not keep observers alive.
     */
    private Map<String, Map<WeakReference<Object>, String>> observerList = new HashMap<>();

    /**
     * 发送通知
     */
    public void sendNotification(String Notification, Object obj) {
        Map<WeakReference<Object>, String> map = observerList.get(Notification);
        if (map != null) {
            // A copy, so a handler may add or remove observers while this loop runs.
            Set<WeakReference<Object>> keys = new HashSet<>(map.keySet());
            for (WeakReference<Object> key : keys) {
                // A collected observer leaves its reference in the map, so get() can return null
                // and the entry is just skipped; so is one an earlier handler removed.
                if (key == null || !map.containsKey(key)) {
                    continue;
                }
                Object o = key.get();
                if (o == null) {
                    continue;
                }
                String methodName = map.get(key);

                Class eClass = o.getClass();
                // Every failure is printed and the loop continues with the next observer. This
                // includes an exception thrown by the handler itself, which arrives wrapped in
                // InvocationTargetException.
                try {
                    // getMethod finds only public methods, inherited ones included, that take
                    // exactly one parameter declared as Object; a handler taking a narrower type
                    // raises NoSuchMethodException.
                    Method method = eClass.getMethod(methodName, Object.class);
                    method.invoke(o, obj);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 移除指定通知中 object观察者
     */
    public void removeObserver(Object object, String Notification) {
        Map<WeakReference<Object>, String> map = observerList.get(Notification);
        if (map != null) {
            Set<WeakReference<Object>> keys = map.keySet();
            for (WeakReference<Object> ref : keys) {
                // Observers are matched by identity and only the first match is removed. The break
                // also stops the iterator before it is used on the changed map, where HashMap
                // would throw ConcurrentModificationException.
                if (ref != null && ref.get() == object) {
                    map.remove(ref);
                    break;
                }
            }
            if (map.size() == 0) {
                observerList.remove(Notification);
            }
        }
    }

    /**
     * 移除所有通知中 object观察者
     */
    public void removeObserver(Object object) {
        // Copied because observerList.remove inside the loop changes the key set.
        Set<String> keys = new HashSet<>(observerList.keySet());
        for (String key : keys) {
            Map<WeakReference<Object>, String> map = observerList.get(key);
            if (map != null) {
                Set<WeakReference<Object>> keys2 = map.keySet();
                for (WeakReference<Object> ref : keys2) {
                    if (ref != null && ref.get() == object) {
                        map.remove(ref);
                        break;
                    }
                }
                if (map.size() == 0) {
                    observerList.remove(key);
                }
            }
        }
    }

    /**
     * 观察者模式 将主题和观察者联系在一起 --save the observerList
     */
    public void addObserver(Object observer, String Notification, String methodName) {
        Map map = observerList.get(Notification);

        if (map != null) {
            boolean isAdd = false;
            Set<WeakReference> keys = map.keySet();
            for (WeakReference weakReference : keys) {
                // Registering the same object again keeps its existing reference and only replaces
                // the method name, so the observer is still called once per notification.
                if (weakReference != null && weakReference.get() == observer) {
                    map.remove(weakReference);
                    map.put(weakReference, methodName);
                    isAdd = true;
                    break;
                }
            }
            if (!isAdd) {
                map.put(new WeakReference<Object>(observer), methodName);
            }

        }
        else {
            Map map1 = new HashMap<>();
            map1.put(new WeakReference<Object>(observer), methodName);
            observerList.put(Notification, map1);
        }
    }
}
