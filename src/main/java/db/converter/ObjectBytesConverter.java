/*
 * Stores any Java-serializable value in a greenDAO blob column using Java object serialization,
 * and reads it back with an unchecked cast to T. Null maps to null in both directions. Any I/O or
 * class-lookup failure is printed and also returns null, so callers cannot tell a stored null from
 * a failed conversion.
 */
package db.converter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ObjectBytesConverter<T> implements PropertyConverter<T, byte[]> {

    @Override
    public byte[] convertToDatabaseValue(T data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(data);
            // Flushing pushes the stream's buffered block data into baos; without it toByteArray
            // could return incomplete bytes.
            oos.flush();
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing here does not affect the array already returned, because toByteArray
                // hands back a copy.
                if (oos != null) oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertToEntityProperty(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayInputStream bais;
        Object a = null;
        ObjectInputStream ois = null;
        try {
            bais = new ByteArrayInputStream(data);
            ois = new ObjectInputStream(bais);
            // ClassNotFoundException arises when the stored class cannot be resolved in this
            // process.
            a = ois.readObject();
            // The cast is unchecked, so a payload of another type fails only later, where the
            // caller uses it as T.
            return (T) a;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
