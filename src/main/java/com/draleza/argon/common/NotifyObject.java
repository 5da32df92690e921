/*
 * Describes a notification and carries it as a string through intents and SharedPreferences. to()
 * writes it with Java serialization and maps each byte to one char through ISO-8859-1, and from()
 * reverses this. While reading, only NotifyObject and the list and number classes its fields use
 * are resolved. Any other class, or any proxy, throws InvalidClassException. toBytes returns the
 * raw serialized bytes instead.
 */
package com.draleza.argon.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotifyObject implements Serializable {
    public String title;
    public String subText;
    public String content;
    /**
     * The list starts empty. Its runtime type must stay ArrayList, because that is the only list
     * class from() accepts.
     */
    public List<Long> times = new ArrayList<Long>();
    /**
     * Must be set before NotifyUtil.NotifyByAlarm, which unboxes it as the RTC_WAKEUP alarm time
     * in milliseconds since the epoch.
     */
    public Long firstTime;
    public String activityClass;
    /**
     * Serves as the alarm request code, the "notice_obj_" preference key suffix and the
     * notification id all at once.
     */
    public Integer type;
    public String param;
    public int icon;

    public static byte[] toBytes(NotifyObject obj) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(obj);
        oo.close();
        byte[] bytes = bo.toByteArray();
        bo.close();//释放流内存
        return bytes;
    }

    public static NotifyObject from(String str) throws IOException, ClassNotFoundException {
        // ISO-8859-1 turns each char from U+0000 to U+00FF back into exactly one byte, so the
        // bytes written by to() are restored unchanged.
        ByteArrayInputStream bi = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
        ObjectInputStream oi = new ObjectInputStream(bi) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!isAllowedClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in notification data");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in notification data");
            }
        };
        NotifyObject obj = (NotifyObject)oi.readObject();
        oi.close();
        bi.close();
        return obj;
    }

    private static boolean isAllowedClass(String name) {
        // Number is needed because serializing a Long or an Integer also writes the descriptor of
        // their Serializable superclass Number, and resolveClass is called for that descriptor
        // too.
        return NotifyObject.class.getName().equals(name)
                || "java.util.ArrayList".equals(name)
                || "java.lang.Long".equals(name)
                || "java.lang.Integer".equals(name)
                || "java.lang.Number".equals(name);
    }

    public static String to(NotifyObject obj) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(obj);
        oo.close();
        byte[] bytes = bo.toByteArray();
        // Each byte becomes one char, for example byte 0xAC becomes U+00AC, so the string has as
        // many chars as there are bytes.
        String str = new String(bytes,"ISO-8859-1");
        bo.close();//释放流内存
        return str;
    }
}
