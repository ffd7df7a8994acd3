/*
 * Converts a Serializable object to a string and back by running Java serialization and writing
 * each byte as two letters from 'a' to 'p', one per 4-bit half, high half first. deserialize
 * undoes the same encoding through hexToBytes and then ObjectInputStream. Empty input maps to null
 * and a null object to "", so the two calls also round-trip an empty value.
 */
package com.zalmetor.zone.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtil
{
    public static Object deserialize(String serialized) throws IOException, ClassNotFoundException
    {
        // Both null and "" return null without touching the streams.
        if (serialized == null || serialized.length() == 0)
            return null;

        ByteArrayInputStream byteStream = new ByteArrayInputStream(hexToBytes(serialized));
        ObjectInputStream objectStream = new ObjectInputStream(byteStream);
        return objectStream.readObject();
    }

    public static String serialize(Serializable object) throws IOException
    {
        if (object == null)
            return "";

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
        objectStream.writeObject(object);
        // Closing flushes the object stream's buffered bytes into byteStream before they are read
        // out.
        objectStream.close();
        return bytesToHex(byteStream.toByteArray());
    }


    public static String bytesToHex(byte[] data)
    {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < data.length; i++)
        {
            // Example: byte 0x3C gives 'd' (3) then 'm' (12); a negative byte such as -1 is masked
            // to 15 and 15, giving "pp".
            result.append((char) (((data[i] >> 4) & 0xF) + 'a'));
            result.append((char) (((data[i]) & 0xF) + 'a'));
        }
        return result.toString();
    }

    public static byte[] hexToBytes(String data)
    {
        byte[] result = new byte[data.length() / 2];
        for (int i = 0; i < data.length(); i += 2)
        {
            // Expects an even-length string of letters 'a' to 'p'; for "pp", 15 << 4 = 240 wraps
            // to -16 in the byte cast, and adding 15 gives -1, the byte bytesToHex started from.
            result[i / 2] = (byte) ((data.charAt(i) - 'a') << 4);
            result[i / 2] += (byte) ((data.charAt(i + 1)) - 'a');
        }
        return result;
    }
}
